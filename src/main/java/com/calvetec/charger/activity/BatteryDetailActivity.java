/*
 * Shows a one-screen summary of the battery and the device. A receiver registered for the battery
 * broadcast in initContent turns each broadcast's health, level, plug, technology, temperature and
 * voltage extras into text on the bound views, next to the device model and OS release. That
 * receiver is the only source of updates, and it lives from initContent until onDestroy
 * unregisters it. A click handler opens the system battery-usage screen when the device has one.
 */
package com.calvetec.charger.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calvetec.charger.activity.base.BaseActivity;
import com.calvetec.charger.databinding.BatteryInfoBinding;
import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

public class BatteryDetailActivity extends BaseActivity<BatteryInfoBinding> {

    private BatteryInfoReceiver batteryReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_detail;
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
        return getString(R.string.battery_info);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The battery broadcast is sticky, so registering delivers the current state at once and
        // the screen fills without waiting for the next change.
        batteryReceiver = new BatteryInfoReceiver();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // The null check lets a second call, or a destroy before initContent ran, skip
        // unregistering.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class BatteryInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0, which falls through to the defaults chosen below.
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            // Defaults: any health code other than the four checked, such as unknown, shows as
            // good, and any plug code other than USB or AC shows as none.
            String healthToShow = getString(R.string.good);
            String pluggedToShow = getString(R.string.none);

            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                healthToShow = getString(R.string.good);
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                healthToShow = getString(R.string.over_heat);
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                healthToShow = getString(R.string.battery_dead);
            }
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                healthToShow = getString(R.string.battery_cool);
            }
            if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                pluggedToShow = getString(R.string.usb);
            }

            if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                pluggedToShow = getString(R.string.charger);
            }

            // Covers 0 (unplugged) and any other code, such as wireless, so those end as none
            // whatever the branches above set.
            if (plugged != BatteryManager.BATTERY_PLUGGED_AC && plugged != BatteryManager.BATTERY_PLUGGED_USB) {
                pluggedToShow = getString(R.string.none);
            }


            binding.healthText.setText(healthToShow);
            // The raw level extra is shown as it comes, with a percent sign added.
            binding.levelText.setText(level + "%");
            binding.pluggedText.setText(pluggedToShow);
            // Temperature arrives in tenths of a degree and integer division drops the fraction,
            // so 287 is shown as 28°C.
            binding.temperatureText.setText((temperature / 10) + "°C");
            binding.technologyText.setText(technology);
            binding.voltageText.setText(voltage + "mV");

            binding.modelText.setText(Build.MODEL);
            binding.versionText.setText(Build.VERSION.RELEASE);
        }
    }

    public void onBatteryUsageClick(View view) {
        // startActivity throws when no activity handles the intent, so the screen is opened only
        // when resolveActivity finds a handler.
        Intent i = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        if (getPackageManager().resolveActivity(i, 0) != null)  // Make sure it's available
        {
            startActivity(i);
        }
    }
}
