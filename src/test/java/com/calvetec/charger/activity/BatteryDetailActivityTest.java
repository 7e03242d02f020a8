/*
 * Drives the battery details screen, and the settings screen's toolbar, under Robolectric. Each
 * test opens a resumed activity, pushes sticky battery broadcasts through battery(), which also
 * runs the main looper so the screen's receiver has handled them, and reads the labels back
 * through text(). The other tests register a fake power-usage resolver or click the toolbar's up
 * button, then look for a started intent or a finishing activity.
 */
package com.calvetec.charger.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume, so its receivers are registered
     * before battery() sends anything.
     */
    private BatteryDetailActivity open() {
        return Robolectric.buildActivity(BatteryDetailActivity.class).setup().get();
    }

    /**
     * Technology, temperature and voltage are fixed; only health, plug type and level vary between
     * calls. Each call replaces the sticky broadcast, so it is what the screen sees next.
     */
    private void battery(int health, int plugged, int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        // Delivers the broadcast to registered receivers before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBatteryDetailsLive() {
        BatteryDetailActivity details = open();
        battery(BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_PLUGGED_USB, 40);
        // Overheat health maps to the over_heat string and a USB plug to the usb string.
        assertEquals(app.getString(R.string.over_heat), text(details, R.id.tv_health));
        assertEquals("40%", text(details, R.id.tv_level));
        assertEquals(app.getString(R.string.usb), text(details, R.id.tv_plugged));
        // The temperature extra is in tenths of a degree Celsius: 315 shows as 31, so the fraction
        // is dropped rather than rounded up to 32.
        assertEquals("31°C", text(details, R.id.tv_temperature));
        assertEquals("Li-ion", text(details, R.id.tv_technology));
        assertEquals("4100mV", text(details, R.id.tv_voltage));
        // Model and OS version come from Build, not from the broadcast.
        assertEquals(Build.MODEL, text(details, R.id.tv_model));
        assertEquals(Build.VERSION.RELEASE, text(details, R.id.tv_version));

        // A second broadcast updates the same views, so the screen follows changes rather than
        // reading once.
        battery(BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_PLUGGED_AC, 41);
        assertEquals(app.getString(R.string.battery_cool), text(details, R.id.tv_health));
        assertEquals("41%", text(details, R.id.tv_level));
        assertEquals(app.getString(R.string.charger), text(details, R.id.tv_plugged));
    }

    @Test
    public void healthAndPlugLabels() {
        BatteryDetailActivity details = open();
        // Expects the dead label, and the none label for a wireless plug.
        battery(BatteryManager.BATTERY_HEALTH_DEAD, BatteryManager.BATTERY_PLUGGED_WIRELESS, 5);
        assertEquals(app.getString(R.string.battery_dead), text(details, R.id.tv_health));
        assertEquals(app.getString(R.string.none), text(details, R.id.tv_plugged));
        // Plug 0 is no power source; an unspecified-failure health is expected to read as the good
        // label.
        battery(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, 0, 5);
        assertEquals(app.getString(R.string.good), text(details, R.id.tv_health));
    }

    @Test
    public void batteryUsageOpensPowerUsageScreenOnlyWhenOneExists() {
        BatteryDetailActivity details = open();
        // With no activity able to handle the power-usage intent, the click starts nothing.
        details.findViewById(R.id.cv_charge_start).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());

        // A resolver registered for ACTION_POWER_USAGE_SUMMARY makes the same click start that
        // intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "PowerUsageSummary";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), info);
        details.findViewById(R.id.cv_charge_start).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(details).getNextStartedActivity().getAction());
    }

    @Test
    public void toolbarUpArrowGoesBack() {
        for (Activity screen : new Activity[] {open(), Robolectric.buildActivity(SettingsActivity.class).setup().get()}) {
            // Takes the first child of the content view's root as the toolbar; this holds only
            // while each layout places the toolbar first.
            ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            ViewGroup toolbar = (ViewGroup) root.getChildAt(0);
            View up = null;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                // The up arrow is the toolbar's ImageButton; with several, the last one is used,
                // and with none up stays null and the click throws.
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    up = toolbar.getChildAt(i);
                }
            }
            // Checked before the click so that finishing is shown to come from the up arrow.
            assertFalse(screen.isFinishing());
            up.performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
