/*
 * Robolectric tests of the splash screen. They check that the package's launcher intent resolves
 * to SplashActivity and that the app's directories exist before any activity is built. They also
 * check that the countdown finishes the splash and opens MainActivity, and that a tap does so at
 * once without the countdown later opening a second screen.
 */
package com.calvetec.charger.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calvetec.charger.storage.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Building from the package's launch intent also checks that the launcher entry points at
        // SplashActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void countdownOpensMainScreenAfterStartUp() throws Exception {
        // Both directories already exist before any activity is built.
        assertTrue(new File(AppPaths.ROOT_DIR).isDirectory());
        assertTrue(new File(AppPaths.TEMP_DIR).isDirectory());

        SplashActivity splash = launch();
        // Nothing is opened straight after setup; the countdown has not yet finished.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Each round sleeps 50 ms and drains the main looper, stopping when the splash finishes or
        // after 5000 ms of wall-clock time.
        long end = System.currentTimeMillis() + 5000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapSkipsCountdown() throws Exception {
        SplashActivity splash = launch();
        ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The tap finishes the splash and opens MainActivity without waiting.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // After 2 s more, with the looper drained, no second MainActivity is started, so the
        // skipped countdown does nothing further.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
