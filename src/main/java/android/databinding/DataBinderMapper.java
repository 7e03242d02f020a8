/*
 * Resolves layouts to their binding classes for the data binding library: getLayoutId turns a root
 * view's tag into a layout id, and getDataBinder builds the binding for a single-root layout from
 * that id. An id or tag outside the five known layouts yields null or 0, the multi-view overload
 * always yields null, and convertBrIdToString names only id 0.
 */
package android.databinding;

import com.calvetec.charger.databinding.BatteryInfoBinding;
import com.calvetec.charger.databinding.ChargeProgressBinding;
import com.calvetec.charger.databinding.ContainerBinding;
import com.calvetec.charger.databinding.SettingsBinding;
import com.calvetec.charger.databinding.TitleBinding;
import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

/**
 * What the data binding compiler would generate for the app: maps each of its five layouts to its
 * binding class. The library calls these members and reads TARGET_MIN_SDK.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Each binding is built around the already inflated root view; a layout id not listed here
     * falls through to null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_splash:
                return new ContainerBinding(bindingComponent, view);
            case R.layout.activity_main:
                return new ChargeProgressBinding(bindingComponent, view);
            case R.layout.activity_settings:
                return new SettingsBinding(bindingComponent, view);
            case R.layout.activity_battery_detail:
                return new BatteryInfoBinding(bindingComponent, view);
            case R.layout.view_title:
                return new TitleBinding(bindingComponent, view);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // none of the layouts has a <merge> root
        return null;
    }

    int getLayoutId(String tag) {
        // A view without a tag maps to 0, the same result as an unrecognised tag.
        if (tag == null) {
            return 0;
        }
        // Tags are matched whole, so a layout tag with any suffix other than _0 also ends at 0.
        switch (tag) {
            case "layout/activity_splash_0":
                return R.layout.activity_splash;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_settings_0":
                return R.layout.activity_settings;
            case "layout/activity_battery_detail_0":
                return R.layout.activity_battery_detail;
            case "layout/view_title_0":
                return R.layout.view_title;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }
}
