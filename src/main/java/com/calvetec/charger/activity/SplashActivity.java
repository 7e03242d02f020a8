/*
 * Holds the splash screen for a short countdown, then hands over to the main screen. A Timer fires
 * every 500 ms on its own thread and posts each tick to the UI thread, so countdown is only
 * touched there. When the count drops below 1, finishSplash launches the main screen, cancels the
 * timer and finishes the activity. onDestroy also cancels the timer so ticks stop once the
 * activity is gone.
 */
package com.calvetec.charger.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calvetec.charger.activity.base.BaseActivity;
import com.calvetec.charger.databinding.ContainerBinding;
import com.calvetec.charger.util.MainLauncher;
import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * SplashActivity class to show splash screen
 */
public class SplashActivity extends BaseActivity<ContainerBinding> implements View.OnClickListener{

    private Timer timer;
    /**
     * Ticks come at 500, 1000 and 1500 ms, so the third tick takes the count from 1 to 0 and ends
     * the splash about 1.5 s after start.
     */
    private int countdown = 3;
    private boolean restartRequested = false;

    @Override
    protected void preInit() {

    }

    @Override
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initContent(Bundle savedInstanceState){
        prepareAnimation();
        startCountdown();
    }

    private void prepareAnimation(){

    }

    private void startCountdown(){
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdown--;
                        // When this flag is set, the tick clears it and resets the count to 4
                        // instead of checking it. The next tick lowers it to 3, so the full
                        // countdown starts over.
                        if (restartRequested) {
                            restartRequested = false;
                            countdown = 4;
                        } else if(countdown < 1){

                            finishSplash();
                        }
                    }
                });
            }
        }, 500, 500);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        stopCountdown();
    }

    private void stopCountdown(){
        // timer is null only if startCountdown never ran, for example when onDestroy comes first.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void initListeners(){

    }

    private void finishSplash(){
        MainLauncher.launch(this);
        // Cancelling stops the Timer from scheduling further ticks after the hand-over.
        stopCountdown();
        this.finish();
    }

    @Override
    public void onClick(View v){
        finishSplash();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_splash;
    }

}
