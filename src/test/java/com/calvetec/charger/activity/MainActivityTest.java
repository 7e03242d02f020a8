/*
 * Drives the main screen under Robolectric: setUp builds one resumed MainActivity, and battery()
 * with its two shorthands pushes sticky battery broadcasts, then moves the looper clock 16 ms so
 * receivers and posted work run. Tests tap the optimize button, the back key, cards and toolbar
 * items, then read views, toasts, dialogs, shadow system services and the preferences PrefUtils
 * writes. Preferences persist across activities within a test, so the rate-prompt tests depend on
 * the order of their taps.
 */
package com.calvetec.charger.activity;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.charger.util.PrefUtils;
import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

import devlight.io.library.ArcProgressStackView;
import me.itangqi.waveloadingview.WaveLoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    /**
     * Kept alongside the activity so a test can drive the same instance through pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Frames only as the clock moves, as on a device, so the main screen's endless pulse
        // animation cannot keep the looper busy for ever; later() lets the clock move.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Level, status and plug type are the only extras set; each call replaces the previous sticky
     * broadcast, and later(16) lets the screen handle it.
     */
    private void battery(int level, int status, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        // Sixteen milliseconds, about one frame, runs the receiver and any work posted for the
        // next frame.
        later(16);
    }

    private void charging(int level) {
        battery(level, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
    }

    private void unplugged(int level) {
        // Plug value 0 means no power source.
        battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    }

    private void later(long millis) {
        // Moves the main looper's clock forward and runs every task due by then, including delayed
        // ones and choreographer frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String status() {
        return ((TextView) activity.findViewById(R.id.tv_charge_status)).getText().toString();
    }

    private TextView button() {
        return activity.findViewById(R.id.btn_optimize);
    }

    private WaveLoadingView wave() {
        return activity.findViewById(R.id.waveLoadingView);
    }

    private Toolbar toolbar() {
        // Assumes the toolbar is the first child of the layout root inside the content view.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (Toolbar) root.getChildAt(0);
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Starts with both radios on so the tests can see the screen switch them off and back on.
     */
    private void radiosOn() {
        wifi().setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Registers a store activity for the intent the rate action builds, package included, so the
     * store branch is taken instead of the google_play_not_found toast.
     */
    private void storeResolves() {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(storePage()))
                .setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, info);
    }

    private String storePage() {
        return "market://details?id=" + app.getPackageName();
    }

    /**
     * Consumes the next started intent; with no start pending the null intent throws.
     */
    private String nextStarted() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsLevelAndPlugStateFromBatteryBroadcast() {
        // Charging at 57 percent on AC drives the wave, its centre text and the first arc model to
        // the same value.
        charging(57);
        assertEquals(57, wave().getProgressValue());
        assertEquals("57%", wave().getCenterTitle());
        ArcProgressStackView arc = activity.findViewById(R.id.av_progress_battery);
        assertEquals(57f, arc.getModels().get(0).getProgress(), 0f);
        assertEquals(app.getString(R.string.plugged_in_charging), status());
        // Half a second of clock lets the wave animation start; after unplugging the same wait
        // shows it stopped.
        later(500);
        assertTrue(wave().isWaving());

        unplugged(56);
        assertEquals(app.getString(R.string.plugged_out_charging), status());
        later(500);
        assertFalse(wave().isWaving());
    }

    @Test
    public void plugTypes() {
        // USB counts as plugged in, while a wireless plug, even with charging status, gets the
        // plugged-out text.
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(app.getString(R.string.plugged_in_charging), status());
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_WIRELESS);
        assertEquals(app.getString(R.string.plugged_out_charging), status());
    }

    @Test
    public void optimizeWhileChargingStartsSuperFastMode() {
        // Another installed package gives the optimizer something to close; getBackgroundPackage
        // then reports the last package passed to killBackgroundProcesses.
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        // Turns the airplane setting on, under which the tap is expected to send an airplane-mode
        // broadcast.
        PrefUtils.putBoolean("setting_airplane", true);
        radiosOn();
        charging(60);

        // One tap while charging below full starts the mode.
        button().performClick();

        assertEquals(app.getString(R.string.super_fast_mode_on), status());
        assertEquals(app.getString(R.string.stop), button().getText().toString());
        assertEquals(app.getString(R.string.thank_for_using), ShadowToast.getTextOfLatestToast());
        assertFalse(wifi().isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("org.example.other",
                shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        // The last airplane-mode broadcast counts; getBooleanExtra defaults to true, so a
        // broadcast missing the extra fails the check.
        Intent airplane = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(sent.getAction())) {
                airplane = sent;
            }
        }
        assertNotNull(airplane);
        assertFalse(airplane.getBooleanExtra("state", true));
    }

    @Test
    public void secondTapStopsAndTurnsRadiosBackOn() {
        radiosOn();
        charging(60);
        // The second tap on the same button is the stop.
        button().performClick();
        button().performClick();

        assertEquals(app.getString(R.string.optimize), button().getText().toString());
        assertTrue(wifi().isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // Radios the user turns off afterwards stay off when unplugging ends the request.
        wifi().setWifiEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        unplugged(60);
        assertFalse(wifi().isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void withNoNetworkBluetoothIsStillTurnedBackOn() {
        // No active network; the test shows Bluetooth is restored anyway.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        radiosOn();
        charging(60);
        button().performClick();
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        button().performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void refusedStartKeepsClickParity() {
        // A tap while unplugged is refused with a toast and leaves the button on optimize, so the
        // tap after plugging in starts the mode instead of counting as a stop.
        unplugged(60);
        button().performClick();
        assertEquals(app.getString(R.string.plug_in_charger_first), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.optimize), button().getText().toString());

        charging(60);
        button().performClick();
        assertEquals(app.getString(R.string.stop), button().getText().toString());
    }

    @Test
    public void fullBatteryRefusesToStart() {
        // At 100 percent the start is refused even though the phone is charging.
        charging(100);
        button().performClick();
        assertEquals(app.getString(R.string.battery_full), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.optimize), button().getText().toString());
    }

    @Test
    public void unpluggingStopsSuperFastModeAndNextTapStartsIt() {
        charging(60);
        button().performClick();
        // Unplugging during the mode resets the button, so the next tap starts rather than stops.
        unplugged(60);
        assertEquals(app.getString(R.string.optimize), button().getText().toString());

        charging(60);
        button().performClick();
        assertEquals(app.getString(R.string.stop), button().getText().toString());
    }

    @Test
    public void fullBatteryRingsVibratesAndShowsDialog() {
        Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Gives the shadow player a 60-second alarm with no preparation delay so it can prepare
        // and play; the create listener captures the player the screen makes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, alarm), new ShadowMediaPlayer.MediaInfo(60000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        // Starts at 99 percent so the start is not refused; the 100 percent broadcast below is
        // then the full-charge event.
        charging(99);
        button().performClick();

        charging(100);
        // Gives the full-charge handling time to run before the checks.
        later(250);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The expected ring volume is 90 percent of the maximum with integer division: a maximum
        // of 15 gives 1350 / 100 = 13.
        assertEquals(90 * audio.getStreamMaxVolume(AudioManager.STREAM_RING) / 100,
                audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(player[0].isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Reaching full also ends the mode.
        assertEquals(app.getString(R.string.optimize), button().getText().toString());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button silences the alarm and stops the vibration once its work has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        later(16);
        assertFalse(player[0].isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void backShowsRatePromptAndNoThanksCountsAndLeaves() {
        // The first back press shows the rate prompt instead of leaving.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned sure = (Spanned) ((TextView) dialog.findViewById(R.id.tv_sure)).getText();
        // Exactly one coloured span is expected, covering the single character 5.
        ForegroundColorSpan[] spans = sure.getSpans(0, sure.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("5", sure.subSequence(sure.getSpanStart(spans[0]), sure.getSpanEnd(spans[0])).toString());
        assertEquals(app.getResources().getColor(R.color.contact_edit_finish), spans[0].getForegroundColor());
        assertFalse(activity.isFinishing());

        // Declining counts one in user_times, dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.tv_no).performClick();
        assertEquals(1, PrefUtils.getInt("user_times", 0));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sureMarksRatedAndOpensStorePage() {
        storeResolves();
        activity.onBackPressed();
        // Agreeing stores 100 in user_times, the value that later skips the prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();

        assertEquals(100, PrefUtils.getInt("user_times", 0));
        assertEquals(storePage(), shadowOf(activity).getNextStartedActivity().getData().toString());
        // Three seconds after the store page opens, a hint toast appears.
        later(3000);
        assertEquals(app.getString(R.string.scrolling_up_to_rating), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoreAppRatingToasts() {
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(app.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clearing toasts makes the next check prove the menu action toasted on its own.
        ShadowToast.reset();
        later(16);
        // The toolbar rate item goes through the same store check as the prompt.
        toolbar().getMenu().performIdentifierAction(R.id.menu_rate_us, 0);
        assertEquals(app.getString(R.string.google_play_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ratePromptSkippedAfterTwoDeclinesOrOnceRated() {
        // Each fresh activity shares the same preferences, so two declines add up in user_times;
        // after them the activity from setUp leaves on its first back press.
        for (int decline = 0; decline < 2; decline++) {
            MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A rated user, stored as 100, also skips the prompt.
        PrefUtils.putInt("user_times", 100);
        MainActivity rated = Robolectric.buildActivity(MainActivity.class).setup().get();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
    }

    @Test
    public void toolbarMenuRatesAndShares() {
        storeResolves();
        // Runs pending main-thread work before the toolbar menu is read.
        later(16);
        Menu menu = toolbar().getMenu();

        menu.performIdentifierAction(R.id.menu_rate_us, 0);
        assertEquals(storePage(), shadowOf(activity).getNextStartedActivity().getData().toString());

        menu.performIdentifierAction(R.id.menu_share_us, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; its text starts with the app name
        // and ends with the package's store id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.app_name)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
    }

    @Test
    public void cardsOpenSettingsAndBatteryDetails() {
        // The battery info card opens settings, and the battery detail card opens the detail
        // screen.
        activity.findViewById(R.id.tv_battery_info).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.cv_battery_detail).performClick();
        assertEquals(BatteryDetailActivity.class.getName(), nextStarted());
        // leaving and coming back reports the screen to the analytics SDK both ways
        controller.pause().stop().restart().start().resume();
    }
}
