/*
 * Walks the app's start-up path under Robolectric: it resolves the launcher activity from the
 * package manager, drives it to resumed, waits for it to start the next screen, brings that screen
 * up, then feeds it a battery broadcast and prints four things the screen shows. Nothing is
 * asserted; a failure shows as an exception, for example when the first screen starts nothing
 * within the wait.
 */
package com.calvetec.charger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (surefire's default includes skip the name): starts the app with Robolectric as its
 * Android host, the way a launcher does, and prints what the main screen shows.
 * Run it with: mvn -q -Dstyle.color=never test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, so it names whichever
        // activity is marked as the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, post-create, resume and visible in order, as a launcher
        // start would.
        ActivityController<Activity> splash = Robolectric.buildActivity(activityClass(launch), launch).setup();
        System.out.println("Launched " + splash.get().getClass().getSimpleName());

        // Five seconds of polling; a null result makes activityClass fail on the missing component
        // below.
        Intent next = waitForNextActivity(splash.get(), 5000);
        System.out.println("Splash finishing: " + splash.get().isFinishing());
        ActivityController<Activity> main = Robolectric.buildActivity(activityClass(next), next).setup();
        // The first screen is torn down only after the next one is resumed, the same order a
        // device uses when one activity replaces another.
        splash.pause().stop().destroy();
        System.out.println("Opened " + main.get().getClass().getSimpleName());

        // A charging, AC-plugged battery at 57 percent; being sticky, it also reaches receivers
        // registered later.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        context.sendStickyBroadcast(battery);
        // Runs the queued receiver work so the screen has handled the broadcast before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        Activity screen = main.get();
        System.out.println("Title:  " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        System.out.println("Level:  " + ((WaveLoadingView) screen.findViewById(R.id.waveLoadingView)).getCenterTitle());
        System.out.println("Status: " + ((TextView) screen.findViewById(R.id.tv_charge_status)).getText());
        System.out.println("Button: " + ((TextView) screen.findViewById(R.id.btn_optimize)).getText());
    }

    /** Lets time pass as on a device, running the main thread's work, until the activity starts another. */
    static Intent waitForNextActivity(Activity activity, long timeoutMillis) throws InterruptedException {
        // Wall-clock deadline; each pass sleeps 50 ms and then runs the main thread's due tasks,
        // which is where a delayed start by the activity would fire.
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        // getNextStartedActivity removes the intent it returns, so the loop stops on the first
        // start and the caller sees it once; after the deadline the result is null.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component in the intent; the cast is unchecked because the class is
        // loaded by name.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
