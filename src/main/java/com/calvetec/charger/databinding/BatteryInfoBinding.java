/*
 * Holds direct references to the views of a battery-information layout, so callers can use them
 * without finding them by id. The constructor has mapBindings walk the inflated tree once into an
 * 11-slot array. Slot 0 is the root, slot 1 is the included title layout, and slots 2–10 are the
 * views whose ids are registered in the static block; each slot is then cast into its field. No
 * variables are bound, so a rebind pass only clears the dirty flag and forwards to the nested
 * title binding.
 */
package com.calvetec.charger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

public class BatteryInfoBinding extends ViewDataBinding {

    /**
     * Describes the one include: view_title, placed under the root (index 0) into slot 1, where it
     * becomes a TitleBinding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final CardView chargeStartCard;
    @NonNull
    public final TextView healthText;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView modelText;
    @NonNull
    public final TextView pluggedText;
    @NonNull
    public final TextView technologyText;
    @NonNull
    public final TextView temperatureText;
    @Nullable
    public final TitleBinding titleBinding;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView voltageText;
    /**
     * Starts at -1, with every bit set, so the binding counts as dirty even before invalidateAll
     * runs. invalidateAll sets it to 2, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    public BatteryInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // 11 is the highest slot index used below (10) plus one. Adding a view means raising it.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.chargeStartCard = (CardView) bindings[2];
        this.titleBinding = (TitleBinding) bindings[1];
        this.setContainedBinding(this.titleBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.healthText = (TextView) bindings[4];
        this.levelText = (TextView) bindings[6];
        this.modelText = (TextView) bindings[9];
        this.pluggedText = (TextView) bindings[3];
        this.technologyText = (TextView) bindings[8];
        this.temperatureText = (TextView) bindings[5];
        this.versionText = (TextView) bindings[10];
        this.voltageText = (TextView) bindings[7];
        // Links the root view to this binding so the data binding library can find the binding
        // from the view.
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[] { "view_title" },
                new int[] { 1 },
                new int[] { R.layout.view_title });
        sViewsWithIds = new SparseIntArray();
        // Each id is paired with its array slot, and the constructor reads the same indices, so
        // the two must change together. For example, tv_level goes to slot 6, which becomes
        // levelText.
        sViewsWithIds.put(R.id.cv_charge_start, 2);
        sViewsWithIds.put(R.id.tv_plugged, 3);
        sViewsWithIds.put(R.id.tv_health, 4);
        sViewsWithIds.put(R.id.tv_temperature, 5);
        sViewsWithIds.put(R.id.tv_level, 6);
        sViewsWithIds.put(R.id.tv_voltage, 7);
        sViewsWithIds.put(R.id.tv_technology, 8);
        sViewsWithIds.put(R.id.tv_model, 9);
        sViewsWithIds.put(R.id.tv_version, 10);
    }

    /**
     * Marks this binding and its title dirty, then schedules one rebind. Neither pass has
     * expressions to evaluate, so the rebind only clears flags.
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
        // Reports pending work while either this binding's flag or the included title's flag is
        // set.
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
            // The flag is read and cleared under the lock, so an invalidateAll from another thread
            // is either taken in this pass or left set for the next one. After that, only the
            // title's pending work runs.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every variable id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never schedules a rebind.
        return false;
    }
}
