/*
 * Gives every screen the same startup order: lock the screen to portrait, inflate the layout
 * through data binding, set up the toolbar, then call preInit, initContent and initListeners.
 * Subclasses supply the layout id, toolbar and title through abstract hooks. A layout id of -1
 * skips inflation and every hook, and binding stays null. The class also reports resume and pause
 * to the analytics agent, and it turns the toolbar's up arrow into back navigation.
 */
package com.calvetec.charger.activity.base;

import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;
import com.umeng.analytics.MobclickAgent;
import com.youdao.material.a;

/**
 * Base Activity class which provided the functionality(help) for solving the repeated activity basic functionality
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity
        implements Toolbar.OnMenuItemClickListener{

    // binding to hold binding for other views from main layout.
    protected T binding;

    protected a adHelper = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final int layoutId = getLayoutId();
        if (layoutId != -1) {
            binding = DataBindingUtil.setContentView(this, layoutId);
            setupToolbar();
            // The hooks run only after binding and the toolbar exist. Because initContent runs
            // before initListeners, state a subclass restores there is already in place before any
            // listener can react to it.
            preInit();
            initContent(savedInstanceState);
            initListeners();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle){
        super.onRestoreInstanceState(bundle);
    }

    /**
     * Does nothing when getToolbar returns null. A null or empty title falls back to app_name.
     * Once the toolbar is the support action bar, its up arrow reports clicks to
     * onOptionsItemSelected.
     */
    private void setupToolbar(){
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            String titleText = getTitleText();
            if (!TextUtils.isEmpty(titleText)) {
                toolbar.setTitle(titleText);
            } else {
                toolbar.setTitle(R.string.app_name);
            }
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setOnMenuItemClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item){
        // Returns false, so toolbar menu clicks go unhandled unless a subclass overrides this.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The up arrow enabled in setupToolbar reports android.R.id.home; it is treated exactly
        // like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected abstract int getLayoutId();

    protected abstract void preInit();

    protected abstract Toolbar getToolbar();

    protected abstract String getTitleText();

    protected abstract void initContent(Bundle savedInstanceState);

    protected abstract void initListeners();

}
