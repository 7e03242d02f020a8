/*
 * Shows the charger preferences and writes each change straight back to PrefUtils. BaseActivity
 * calls initContent before initListeners. So the stored values (ringtone and vibrate default on,
 * smart and airplane default off, volume default 90) are loaded into the controls before any
 * handler is attached, and loading them fires nothing. All four switches share onCheckedChanged,
 * which picks the preference key by view id. The seek bar saves and shows each progress value. The
 * smart switch also starts or stops FasterChargerService.
 */
package com.calvetec.charger.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.calvetec.charger.activity.base.BaseActivity;
import com.calvetec.charger.databinding.SettingsBinding;
import com.calvetec.charger.util.PrefUtils;
import com.calvetec.charger.util.ToastHelper;
import com.calvetec.charger.service.FasterChargerService;
import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

public class SettingsActivity extends BaseActivity<SettingsBinding> implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void preInit() {

    }

    @Override
    protected Toolbar getToolbar() {
        // The toolbar lives in the included title layout; BaseActivity turns it into the action
        // bar.
        return binding.titleBinding.toolbar;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.setting);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        binding.ringtoneSwitch.setChecked(PrefUtils.getBoolean("setting_ringtone",true));
        // When nothing is saved yet this yields 90. The same value feeds the label and the seek
        // bar, so the two start out matching.
        int volume = PrefUtils.getInt("setting_volume",90);
        binding.volumeText.setText(String.valueOf(volume));
        binding.volumeSeekBar.setProgress(volume);
        binding.vibrateSwitch.setChecked(PrefUtils.getBoolean("setting_vibrate",true));
        binding.smartSwitch.setChecked(PrefUtils.getBoolean("setting_smart",false));
        binding.airplaneSwitch.setChecked(PrefUtils.getBoolean("setting_airplane",false));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        binding.ringtoneSwitch.setOnCheckedChangeListener(this);
        binding.vibrateSwitch.setOnCheckedChangeListener(this);
        binding.airplaneSwitch.setOnCheckedChangeListener(this);
        binding.smartSwitch.setOnCheckedChangeListener(this);
        binding.volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress step, whether fromUser is true or false, so dragging from
                // 90 to 80 writes 89, 88 and so on down to 80 rather than only the final value.
                PrefUtils.putInt("setting_volume",progress);
                binding.volumeText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids not listed here fall through and nothing is saved. Each case stores the new state
        // first, and only the switch-on direction shows a toast.
        switch (buttonView.getId()){
            case R.id.sw_airplane:
                PrefUtils.putBoolean("setting_airplane",isChecked);
                if(isChecked){
                    ToastHelper.showToast(this,R.string.mode_airplane_turn_on);
                }
                break;
            case R.id.sw_ringtone:
                PrefUtils.putBoolean("setting_ringtone",isChecked);
                if(isChecked){
                    ToastHelper.showToast(this,R.string.mode_alert_on);
                }
                break;
            case R.id.sw_smart_feature:
                PrefUtils.putBoolean("setting_smart",isChecked);
                if(isChecked){
                    // The preference is written before the service call, so the stored flag and
                    // the service start or stop always move together from this switch.
                    startService(new Intent(this,FasterChargerService.class));
                    ToastHelper.showToast(this,R.string.mode_auto_open_turn_on);
                }else {
                    stopService(new Intent(this,FasterChargerService.class));
                }
                break;
            case R.id.sw_vibrate:
                PrefUtils.putBoolean("setting_vibrate",isChecked);
                if(isChecked){
                    ToastHelper.showToast(this,R.string.mode_vibrate_turn_on);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }
}
