/*
 * Holds direct references to the settings screen's controls: the ringtone, vibrate, smart-feature
 * and airplane switches, the volume seek bar with its label, and the included title bar.
 * SettingsActivity loads preferences into these controls, attaches listeners to them, and uses
 * titleBinding.toolbar as its action bar. mapBindings fills an 8-slot array in one pass over the
 * tree. Slot 0 is the root, slot 1 is the included view_title, and slots 2–7 are the registered
 * ids. The binding has no variables, so a rebind pass only clears the flags and forwards to the
 * title.
 */
package com.calvetec.charger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

public class SettingsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final Switch airplaneSwitch;
    @NonNull
    public final Switch ringtoneSwitch;
    @NonNull
    public final Switch smartSwitch;
    @Nullable
    public final TitleBinding titleBinding;
    @NonNull
    public final Switch vibrateSwitch;
    @NonNull
    public final SeekBar volumeSeekBar;
    @NonNull
    public final TextView volumeText;
    /**
     * Begins at -1 so the binding reports pending work before its first invalidateAll. That call
     * then sets it to 2.
     */
    private long mDirtyFlags = -1;

    public SettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // 8 is the highest slot index read below (7) plus one. Adding a control means raising it
        // and registering the new id.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.airplaneSwitch = (Switch) bindings[7];
        this.ringtoneSwitch = (Switch) bindings[2];
        this.smartSwitch = (Switch) bindings[6];
        this.titleBinding = (TitleBinding) bindings[1];
        // Registers the title as a contained child, so its bindings run as part of this binding's
        // pass.
        this.setContainedBinding(this.titleBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.vibrateSwitch = (Switch) bindings[5];
        this.volumeSeekBar = (SeekBar) bindings[4];
        this.volumeText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] { "view_title" },
                new int[] { 1 },
                new int[] { R.layout.view_title });
        sViewsWithIds = new SparseIntArray();
        // The constructor casts these same slots, so they must change together. For example,
        // sw_vibrate goes to slot 5, which becomes vibrateSwitch, and sb_volume goes to slot 4,
        // which becomes volumeSeekBar.
        sViewsWithIds.put(R.id.sw_ringtone, 2);
        sViewsWithIds.put(R.id.tv_volume, 3);
        sViewsWithIds.put(R.id.sb_volume, 4);
        sViewsWithIds.put(R.id.sw_vibrate, 5);
        sViewsWithIds.put(R.id.sw_smart_feature, 6);
        sViewsWithIds.put(R.id.sw_airplane, 7);
    }

    /**
     * Dirties both this binding and the title, then schedules one rebind. The pass only clears
     * flags because nothing here is bound to data.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
        }
        titleBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists while either flag is set, this binding's own or the nested title's.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flag together under the lock keeps a concurrent
            // invalidateAll from being lost. The included title's bindings run next.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no layout variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
