/*
 * Shows the battery level as a wave and an arc, and runs a toggled super-fast mode. A battery
 * broadcast receiver keeps batteryLevel, the full flag and the status text current, while the
 * optimize button flips clickCount between odd (idle) and even (active). Starting the mode records
 * which radios were on, turns Wi-Fi, Bluetooth and mobile data off and kills background processes.
 * A ChargeMonitor then re-posts itself every 250 ms on the status view to watch for 100 %. A tap,
 * an unplug or a full charge stops the mode, resets the counter, ends the monitor and turns back
 * on only the radios recorded at start.
 */
package com.calvetec.charger.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.calvetec.charger.activity.base.BaseActivity;
import com.calvetec.charger.databinding.ChargeProgressBinding;
import com.calvetec.charger.util.MainLauncher;
import com.calvetec.charger.util.PrefUtils;
import com.calvetec.charger.util.StoreUtils;
import com.calvetec.charger.util.ToastHelper;
import com.calvetec.charger.service.FasterChargerService;
import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;
import com.umeng.analytics.MobclickAgent;

import devlight.io.library.ArcProgressStackView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<ChargeProgressBinding> {

    private ChargeReceiver chargeReceiver;
    private Vibrator vibrator;

    /**
     * A new one is made on each starting tap and kept afterwards, so stopSuperFastMode and
     * onDestroy end whichever monitor was made last; it is null until the first tap.
     */
    private ChargeMonitor monitorThread;

    /**
     * True only while the last broadcast reported a level of exactly 100, and while it is true
     * toggleCharging refuses to start the mode.
     */
    private boolean batteryFull = false;
    /**
     * Set once the mode has really started (status charging, not charging or full); while it is
     * true the receiver keeps the fast-mode text instead of showing plug state.
     */
    private boolean superFastMode = false;
    /**
     * Tap parity: odd means idle and even means on or starting. It starts at 1, so the first tap
     * makes it 2 and starts the mode.
     */
    private int clickCount = 1;
    /**
     * The level extra from the latest battery broadcast, 0 until the first one arrives.
     */
    private int batteryLevel = 0;
    /**
     * Set on every start attempt, even one turned down for discharging; the receiver's unplug
     * branch uses it to call stopSuperFastMode once and then clears it.
     */
    private boolean fastModeRequested = false;

    /**
     * Radio states captured by recordNetworkState before the radios are turned off; restoreRadios
     * turns on only the ones that are true.
     */
    private boolean wasWifiConnected;
    private boolean wasMobileConnecting;
    private boolean wasBluetoothOn;

    /**
     * Kept so stopAlarm can stop the tone that playAlarm started.
     */
    private Ringtone ringtone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void preInit() {
    }

    @Override
    protected Toolbar getToolbar() {
        return binding.titleBinding.toolbar;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // This is the main screen, so no up arrow is shown.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        chargeReceiver = new ChargeReceiver();
        // The sticky battery broadcast arrives right after registering, so level, progress and
        // status text fill without waiting for a change.
        registerReceiver(chargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        startPulseAnimation();
    }

    @Override
    protected void initListeners() {
        binding.optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCharging();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The arc models are rebuilt on each resume and the current level applied again; with the
        // smart setting on, the charger service is started on every resume.
        refreshArcModels();
        if (PrefUtils.getBoolean("setting_smart", false)) {
            Intent intent = new Intent(getBaseContext(), FasterChargerService.class);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered once, and the monitor is flagged so any run still posted
        // does nothing after the activity is gone.
        if (chargeReceiver != null) {
            unregisterReceiver(chargeReceiver);
            chargeReceiver = null;
        }
        if (monitorThread != null) {
            monitorThread.stopRunning();
        }
        super.onDestroy();
    }

    private void setPulse(final boolean pulse) {
        // new Handler() binds to the main thread's looper, where the receiver runs, so the wave
        // view call happens there 500 ms later; each broadcast posts one more call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pulse) {
                    binding.waveLoadingView.a();
                } else {
                    binding.waveLoadingView.b();
                }
            }
        }, 500);
    }

    private void refreshProgress() {
        // Feeds batteryLevel to the wave view as both its value and an "NN%" title, then to the
        // arc models.
        binding.waveLoadingView.setProgressValue(batteryLevel);
        binding.waveLoadingView.setCenterTitle(batteryLevel + "%");
        updateArcProgress(batteryLevel);
    }

    private void refreshArcModels() {

        // Builds a single model from the first colour in each of two string arrays and replaces
        // whatever models the view had before.
        String[] devlight = getResources().getStringArray(R.array.devlight);
        String[] medical = getResources().getStringArray(R.array.medical_express);

        ArrayList<ArcProgressStackView.a> models = new ArrayList<>();
        models.add(new ArcProgressStackView.a("", 1f, Color.parseColor(medical[0]), Color.parseColor(devlight[0])));
        binding.progressView.setModels(models);
        updateArcProgress(batteryLevel);
    }

    private void updateArcProgress(int level) {
        for (ArcProgressStackView.a m : binding.progressView.getModels()) {
            m.a((float) level);
        }
        // get(0) needs a non-empty model list, which refreshArcModels sets up; only that first
        // model is passed the yellow colour value.
        binding.progressView.getModels().get(0).a(ContextCompat.getColor(binding.progressView.getContext(), R.color.yellow));

        binding.progressView.a();
    }

    private void startPulseAnimation() {
        // The ripple behind the button grows from 1.0 to 1.7 around its centre while fading from
        // 0.8 to 0 alpha.
        ScaleAnimation animationSize = new ScaleAnimation(1.0f, 1.7f, 1.0f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.0f);

        animationSize.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSize.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatMode(Animation.RESTART);

        // true makes both animations share the set's interpolator; every cycle lasts 1000 ms and
        // restarts forever after a first 500 ms delay.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animationSize);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setStartOffset(500);
        animationSet.setDuration(1000);

        binding.rippleLayout.startAnimation(animationSet);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_rate_us:
                StoreUtils.rateApp(this);
                return true;
            case R.id.menu_share_us:
                StoreUtils.shareApp(this);
                return true;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public void onBackPressed() {
        // When the rate dialog is shown, back does not close the activity; the dialog's buttons
        // decide what happens next.
        if (!showRateDialogIfNeeded()) {
            super.onBackPressed();
        }
    }

    private boolean showRateDialogIfNeeded() {
        final int userTimes = PrefUtils.getInt("user_times", 0);
        // Count trace: 0 shows the dialog and "no" makes it 1, 1 shows it again and "no" makes it
        // 2, after which back works normally; 100 means the user chose to rate.
        if (userTimes == 100 || userTimes == 2 || userTimes >= 103) {
            return false;
        }
        // Writes back the value it just read, so showing the dialog does not change the count;
        // only the buttons do.
        PrefUtils.putInt("user_times", userTimes);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.lv_rate_us_guide, null);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.show();

        final TextView noButton = view.findViewById(R.id.tv_no);
        final TextView sureButton = view.findViewById(R.id.tv_sure);

        // Only the first "5" in the accept label is coloured.
        SpannableString spanString = highlightSubstring(getString(R.string.ok_sure), "5", R.color.contact_edit_finish);
        sureButton.setText(spanString);

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "rate_no_thanks");
                // Each refusal raises the count by one and closes the activity, so a user who
                // always refuses sees the dialog at most twice.
                PrefUtils.putInt("user_times", userTimes + 1);
                dialog.dismiss();
                finish();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 100 marks the user as having accepted, which stops the dialog from showing
                // again.
                PrefUtils.putInt("user_times", 100);
                MobclickAgent.onEvent(MainActivity.this, "rate_sure");
                dialog.dismiss();

                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                // The intent is limited to the store package, and resolveActivity is checked first
                // so a missing store shows a not-found toast instead of starting nothing.
                rateIntent.setPackage("com.android.vending");
                rateIntent.setData(Uri.parse("market://details?id=com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge"));
                try {
                    if (rateIntent.resolveActivity(getPackageManager()) != null) {
                        // The toast is queued 3 s ahead so it shows over the store page once that
                        // opens; on the main thread's handler, as the dismissed dialog's views no
                        // longer run posted work.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.showToast(R.string.scrolling_up_to_rating);
                            }
                        }, 3000);
                        startActivity(rateIntent);
                    } else {
                        ToastHelper.showToast(R.string.google_play_not_found);
                    }
                } catch (Exception e) {
                }
            }
        });
        return true;
    }

    @NonNull
    private SpannableString highlightSubstring(String text, String highlight, int colorId) {
        SpannableString spanString = new SpannableString(text);
        int start = text.indexOf(highlight);
        if (-1 != start) {
            int end = start + highlight.length();
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(colorId));
            spanString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }

    public void onSettingsClick(View view) {
        MainLauncher.openSettings(this);
    }

    public void onDetailClick(View view) {
        MainLauncher.openDetail(this);
    }

    public void playAlarm() {
        // The volume is set before playing, and the tone is kept in ringtone so stopAlarm can end
        // it.
        setAlarmVolume();
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        ringtone.play();
    }

    private void setAlarmVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Multiplying before dividing keeps the result: with the default 90 and a maximum of 7, 90
        // * 7 / 100 = 630 / 100 = 6, while dividing first would give 0 for any setting below 100.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, getVolumeSetting() * maxVolume / 100, AudioManager.FLAG_PLAY_SOUND);
    }

    private void stopAlarm() {
        // Null means nothing is playing, so repeated calls do nothing.
        if (null != ringtone) {
            ringtone.stop();
            ringtone = null;
        }
    }

    public void onStartClick(View view) {
    }

    public void toggleCharging() {
        // A full battery turns the tap down without changing clickCount.
        if (batteryFull) {
            ToastHelper.showToast(R.string.battery_full);
            return;
        }
        clickCount = clickCount + 1;
        // From 1 a tap makes 2 (even) and starts the mode; from 2 it makes 3 (odd) and stops it.
        if ((clickCount % 2 == 0)) {
            // A fresh monitor with running set to true; the one before it was already flagged to
            // stop.
            monitorThread = new ChargeMonitor();
            startSuperFastMode();
        } else {
            stopSuperFastMode();
        }
    }

    private void stopSuperFastMode() {
        superFastMode = false;
        // Back to idle (odd), also when unplugging or a full battery stopped it, so the next tap
        // starts the mode again.
        clickCount = 1;
        binding.optimizeButton.setText(R.string.optimize);
        // stopRunning makes the monitor's next posted run do nothing, which ends its 250 ms loop.
        monitorThread.interrupt();
        monitorThread.stopRunning();
        restoreRadios();
        // The full flag is worked out again from the last level the receiver saw.
        updateFullFlag();
    }

    /**
     * Turns back on only the Wi-Fi, Bluetooth and mobile data that recordNetworkState found on at
     * the last start.
     */
    public void restoreRadios() {
        if (wasWifiConnected)
            enableWifi();
        if (wasBluetoothOn)
            enableBluetooth();
        if (wasMobileConnecting)
            setMobileData(true, this);
        // Restored once: a later stop restores only what a later start recorded.
        wasWifiConnected = wasBluetoothOn = wasMobileConnecting = false;
    }

    public void enableWifi() {
        // Taken from the application context, since a WifiManager obtained through an activity
        // context can keep that activity alive.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    public void disableWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
    }

    public void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter.isEnabled())
            bluetoothAdapter.enable();
        else
            bluetoothAdapter.enable();
    }

    public void disableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth, so the method does nothing
        // there.
        if (bluetoothAdapter == null) return;
        if (bluetoothAdapter.isEnabled())
            bluetoothAdapter.disable();
        else
            bluetoothAdapter.disable();
    }

    /**
     * Turn off airplane mode
     */
    public void turnOffAirplaneMode() {
        // Depends on the airplane preference, not the device's actual state; any exception while
        // sending becomes a toast instead of propagating.
        if (isAirplaneEnabled()) {
            try {
                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.putExtra("state", false);
                sendBroadcast(intent);
            } catch (Exception e) {
                ToastHelper.showToast(R.string.cannot_open_airplane);
            }
        }
    }

    /**
     * Kill the background processes of all non-system applications
     */
    public void killBackgroundApps() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // PERMISSION_GRANTED is 0, so as a flags argument it asks for no extra package details.
        List<ApplicationInfo> appList = this.getPackageManager().getInstalledApplications(PackageManager.PERMISSION_GRANTED);
        for (ApplicationInfo info : appList) {
            // FLAG_SYSTEM is bit value 1, so the mask gives 0 or 1 and != 1 keeps only non-system
            // apps.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 1) {
                if (!info.packageName.equals("mypackage")) {
                    am.killBackgroundProcesses(info.packageName);
                }
            }
        }
    }

    public void startSuperFastMode() {
        // Set even if the status check below turns the start down; the receiver clears it on the
        // next unplugged broadcast.
        fastModeRequested = true;

        int status = BatteryManager.BATTERY_STATUS_UNKNOWN;

        try {
            // A null receiver only returns the current sticky battery intent without registering;
            // if there is none, the NullPointerException below leaves status as unknown.
            Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            // A missing extra gives -1, which goes to the default branch.
            status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        } catch (NullPointerException npe) {
            // Defaults to unknown
        }

        // Charging, not charging and full all start the mode and differ only in the order of the
        // last two calls; discharging and unknown undo the tap.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                binding.chargeStatusText.setText(R.string.super_fast_mode_on);
                // Recorded before anything is switched off, so restoreRadios knows what to turn
                // back on.
                recordNetworkState();
                binding.optimizeButton.setText(R.string.stop);
                ToastHelper.showToast(R.string.thank_for_using);
                // run() is called directly, so the first check happens right away on this thread,
                // and later checks are posted to the status view every 250 ms.
                monitorThread.run();
                superFastMode = true;
                disableWifi();
                disableBluetooth();
                killBackgroundApps();
                turnOffAirplaneMode();
                setMobileData(false, this);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                // Undoes the tap's increment so the count is odd again and the next tap tries to
                // start once more.
                --clickCount;
                ToastHelper.showToast(R.string.plug_in_charger_first);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                binding.chargeStatusText.setText(R.string.super_fast_mode_on);
                recordNetworkState();
                binding.optimizeButton.setText(R.string.stop);
                ToastHelper.showToast(R.string.thank_for_using);
                monitorThread.run();
                superFastMode = true;
                disableWifi();
                disableBluetooth();
                killBackgroundApps();
                setMobileData(false, this);
                turnOffAirplaneMode();
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                binding.chargeStatusText.setText(R.string.super_fast_mode_on);
                recordNetworkState();
                binding.optimizeButton.setText(R.string.stop);
                ToastHelper.showToast(R.string.thank_for_using);
                monitorThread.run();
                superFastMode = true;
                disableWifi();
                disableBluetooth();
                killBackgroundApps();
                setMobileData(false, this);
                turnOffAirplaneMode();
                break;
            default:
                // Same undo for an unknown or missing status.
                --clickCount;
                break;
        }
    }

    boolean setMobileData(boolean enabled, Context context) {
        try {
            // Only API level 8 goes through the telephony interface's enable/disable methods;
            // every other level calls setMobileDataEnabled on ConnectivityManager's mService
            // field.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                final TelephonyManager telephonyService = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

                final Method getITelephony = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                Object ITelephony = getITelephony.invoke(telephonyService);
                Class<?> ITelephonyClass = Class.forName(ITelephony.getClass().getName());

                Method setDataEnabled;

                if (enabled) {
                    setDataEnabled = ITelephonyClass.getDeclaredMethod("enableDataConnectivity");
                } else {
                    setDataEnabled = ITelephonyClass.getDeclaredMethod("disableDataConnectivity");
                }

                setDataEnabled.setAccessible(true);
                setDataEnabled.invoke(ITelephony);
            } else {
                ConnectivityManager dataManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                Field serviceField = Class.forName(dataManager.getClass().getName()).getDeclaredField("mService");
                serviceField.setAccessible(true);
                Object connectivityService = serviceField.get(dataManager);
                Method setMobileDataEnabled = Class.forName(connectivityService.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                setMobileDataEnabled.setAccessible(true);
                setMobileDataEnabled.invoke(connectivityService, enabled);
            }

            // True only when the whole reflective chain completes; any exception on the way gives
            // false.
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public void recordNetworkState() {
        try {
            // getActiveNetworkInfo() is null with no network, which counts as not connected.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            // Any active connection before Wi-Fi is turned off counts as Wi-Fi being connected.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                wasWifiConnected = true;
            }

            // Wi-Fi goes off and the thread waits 1 s, so a connection still reported afterwards
            // is taken as mobile data.
            disableWifi();

            // Sleeps on the calling thread, which is the main thread when the tap starts the mode.
            Thread.sleep(1000);



            activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                wasMobileConnecting = true;
            }

            // With no Bluetooth adapter the next line throws and the catch swallows it, leaving
            // the Bluetooth flag false while the flags already set keep their values.
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

            if (bluetooth.isEnabled())
                wasBluetoothOn = true;
        } catch (Exception e) {
        }
    }

    private void stopVibration() {
        // vibrator stays null until the monitor starts a vibration.
        if (null != vibrator) {
            vibrator.cancel();
        }
    }

    public void showFullDialog() {
        // The dialog can't be cancelled, so only OK closes it, and OK is the only place the alarm
        // and vibration are stopped.
        new AlertDialog.Builder(this).setMessage(R.string.battery_full)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        stopAlarm();
                        stopVibration();
                    }
                }).setCancelable(false).show();
    }

    private boolean isRingtoneEnabled() {
        // The full-charge alarm is on unless the setting was turned off.
        return PrefUtils.getBoolean("setting_ringtone", true);
    }

    private boolean isVibrateEnabled() {
        return PrefUtils.getBoolean("setting_vibrate", true);
    }

    private int getVolumeSetting() {
        // Percent of the maximum ring volume, 90 by default.
        return PrefUtils.getInt("setting_volume", 90);
    }

    public boolean isAirplaneEnabled() {
        return PrefUtils.getBoolean("setting_airplane", false);
    }

    private void updateFullFlag() {
        // Full means exactly 100, so 99 still lets the mode start.
        if (batteryLevel == 100) {
            batteryFull = true;
        } else {
            batteryFull = false;
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread alongside the monitor's
     * posted checks.
     */
    private class ChargeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

            // The flag is updated before the views so a tap right after sees the new level.
            updateFullFlag();

            refreshProgress();

            if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                if (superFastMode) {
                    binding.chargeStatusText.setText(R.string.super_fast_mode_on);
                } else {
                    binding.chargeStatusText.setText(R.string.plugged_in_charging);
                    setPulse(true);
                }
            }

            if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                if (superFastMode) {
                    binding.chargeStatusText.setText(R.string.super_fast_mode_on);
                } else {
                    binding.chargeStatusText.setText(R.string.plugged_in_charging);
                    setPulse(true);
                }
            }
            // Any plug value other than AC or USB, 0 for unplugged included, is treated as
            // unplugged.
            if (plugged != BatteryManager.BATTERY_PLUGGED_AC && plugged != BatteryManager.BATTERY_PLUGGED_USB) {
                if (superFastMode) {
                    binding.chargeStatusText.setText(R.string.super_fast_mode_on);
                } else {
                    binding.chargeStatusText.setText(R.string.plugged_out_charging);
                    setPulse(false);
                }
                // Stops only after a start attempt; clearing the flag afterwards keeps later
                // unplugged broadcasts from calling stop again.
                if (fastModeRequested) {
                    stopSuperFastMode();
                }
                fastModeRequested = false;
            }
        }
    }

    /**
     * Its run is called directly and then re-posted on the status view's handler, so every check
     * runs on the main thread.
     */
    public class ChargeMonitor extends Thread {
        /**
         * Cleared by stopRunning; a run that finds it false neither re-posts nor checks the level.
         */
        boolean running = true;
        /**
         * Delay in milliseconds between checks.
         */
        int interval = 250;

        public void stopRunning() {
            running = false;
        }

        @Override
        public void run() {
            if (running) {
                // Re-posts itself before checking, so the loop keeps going for as long as the
                // level stays below 100.
                binding.chargeStatusText.postDelayed(this, interval);
                // At 100 %, the alarm, vibration and dialog fire, then the mode stops; the dialog's
                // OK stops the alarm and the vibration. Returning
                // after stopSuperFastMode keeps the posted loop from scheduling again at full.
                if (batteryLevel == 100) {
                    if (isRingtoneEnabled()) {
                        playAlarm();
                    }
                    if (isVibrateEnabled()) {
                        // Kept in the field so stopVibration can cancel it; the pattern waits 0,
                        // vibrates 100, pauses 200, vibrates 300 and pauses 400 ms, 1000 ms per
                        // pass, and repeats from index 0 until cancelled.
                        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // Start without a delay
                        // Vibrate for 100 milliseconds
                        // Sleep for 200 milliseconds
                        long[] pattern = {0, 100, 200, 300, 400};
                        // The '0' here means to repeat indefinitely
                        // '0' is actually the index at which the pattern keeps repeating from (the start)
                        // To repeat the pattern from any other point, you could increase the index, e.g. '1'
                        vibrator.vibrate(pattern, 0);
                    }
                    showFullDialog();
                    stopSuperFastMode();
                    return;
                }
            }
        }
    }
}
