/*
 * Robolectric tests of the settings screen and the service it controls. They check the switch and
 * seek bar defaults, that each control writes its PrefUtils key and shows a matching toast, and
 * that a fresh SettingsActivity reads the stored values back. They also check that the smart
 * switch starts and stops FasterChargerService and that MainActivity starts that service while the
 * smart setting is on. The last test checks that a created service opens MainActivity on a
 * power-connected broadcast and stops reacting once destroyed.
 */
package com.calvetec.charger.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.calvetec.charger.service.FasterChargerService;
import com.calvetec.charger.util.PrefUtils;
import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The Robolectric application; the tests use it to resolve the expected toast strings, send
     * broadcasts and read which activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SettingsActivity open() {
        // setup() takes a new instance through create, start and resume, so each call gives a
        // screen built from the preferences stored at that moment.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private boolean checked(SettingsActivity settings, int id) {
        // The view with this id must be a Switch, or the cast throws ClassCastException.
        return ((Switch) settings.findViewById(id)).isChecked();
    }

    @Test
    public void showsDefaultsAndSavesEachChange() {
        SettingsActivity settings = open();
        // These pin the screen's state before anything is stored in this test: ringtone and
        // vibrate on, smart and airplane off, volume 90 on both the bar and its label.
        assertTrue(checked(settings, R.id.sw_ringtone));
        assertTrue(checked(settings, R.id.sw_vibrate));
        assertFalse(checked(settings, R.id.sw_smart_feature));
        assertFalse(checked(settings, R.id.sw_airplane));
        assertEquals(90, ((SeekBar) settings.findViewById(R.id.sb_volume)).getProgress());
        assertEquals("90", ((TextView) settings.findViewById(R.id.tv_volume)).getText().toString());

        settings.findViewById(R.id.sw_ringtone).performClick();
        settings.findViewById(R.id.sw_vibrate).performClick();
        // The default passed here is true, so a false result can only come from a value the clicks
        // stored.
        assertFalse(PrefUtils.getBoolean("setting_ringtone", true));
        assertFalse(PrefUtils.getBoolean("setting_vibrate", true));
        // Turning ringtone or vibrate off shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        // Each switch turned on shows its own message; reading the latest toast right after every
        // click ties each message to its switch.
        settings.findViewById(R.id.sw_airplane).performClick();
        assertTrue(PrefUtils.getBoolean("setting_airplane", false));
        assertEquals(app.getString(R.string.mode_airplane_turn_on), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.sw_ringtone).performClick();
        assertEquals(app.getString(R.string.mode_alert_on), ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.sw_vibrate).performClick();
        assertEquals(app.getString(R.string.mode_vibrate_turn_on), ShadowToast.getTextOfLatestToast());

        ((SeekBar) settings.findViewById(R.id.sb_volume)).setProgress(40);
        // The default 90 differs from 40, so this proves the seek bar change was written; the
        // label follows the bar.
        assertEquals(40, PrefUtils.getInt("setting_volume", 90));
        assertEquals("40", ((TextView) settings.findViewById(R.id.tv_volume)).getText().toString());

        // A second activity must show the stored airplane and volume values, not the defaults.
        SettingsActivity reopened = open();
        assertTrue(checked(reopened, R.id.sw_airplane));
        assertEquals(40, ((SeekBar) reopened.findViewById(R.id.sb_volume)).getProgress());
    }

    @Test
    public void smartSwitchStartsAndStopsService() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.sw_smart_feature).performClick();
        assertTrue(PrefUtils.getBoolean("setting_smart", false));
        // getNextStartedService takes the recorded intent off the queue, so a second call would
        // return the following one.
        assertEquals(FasterChargerService.class.getName(),
                shadowOf(settings).getNextStartedService().getComponent().getClassName());
        assertEquals(app.getString(R.string.mode_auto_open_turn_on), ShadowToast.getTextOfLatestToast());

        // A second click turns the smart setting off and records a stop of the same service.
        settings.findViewById(R.id.sw_smart_feature).performClick();
        assertFalse(PrefUtils.getBoolean("setting_smart", true));
        assertEquals(FasterChargerService.class.getName(),
                shadowOf(settings).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void mainScreenRestartsServiceOnResumeWhileSmartIsOn() {
        // The flag is stored before the activity is built, so setup() sees it during start-up.
        PrefUtils.putBoolean("setting_smart", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(FasterChargerService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void runningServiceOpensMainScreenWhenChargerIsPlugged() {
        // Only create() runs, so the reaction below depends on what the service sets up in
        // onCreate.
        ServiceController<FasterChargerService> service = Robolectric.buildService(FasterChargerService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Idling the main looper delivers the queued broadcast before the started activities are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The intent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a non-activity context such as a service.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // After destroy the same broadcast opens nothing, so the destroyed service no longer
        // reacts to the charger being plugged in.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
