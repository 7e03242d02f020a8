/*
 * Holds direct references to the views of the charging-progress screen: the stacked arc progress,
 * the wave view, the ripple frames, the status text, the optimize button and the cards.
 * mapBindings fills a 12-slot array in a single pass over the tree. Slot 0 is the root
 * LinearLayout, slot 1 is the included title, and slots 2–11 are the ids registered in the static
 * block; the constructor casts each slot into its typed field. The binding declares no variables,
 * so a rebind only clears its dirty flag and runs any pending work in the nested title binding.
 */
package com.calvetec.charger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

import devlight.io.library.ArcProgressStackView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class ChargeProgressBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final CardView batteryDetailCard;
    @NonNull
    public final CardView batteryInfoCard;
    @NonNull
    public final CardView chargeStartCard;
    @NonNull
    public final FrameLayout chargeProgressLayout;
    @NonNull
    public final TextView chargeStatusText;
    @NonNull
    public final Button optimizeButton;
    @NonNull
    public final ArcProgressStackView progressView;
    @NonNull
    public final FrameLayout rippleBigBgLayout;
    @NonNull
    public final FrameLayout rippleLayout;
    @Nullable
    public final TitleBinding titleBinding;
    @NonNull
    public final WaveLoadingView waveLoadingView;
    /**
     * -1 keeps the binding dirty from construction. The constructor's invalidateAll replaces it
     * with 2, and executeBindings brings it to 0.
     */
    private long mDirtyFlags = -1;

    public ChargeProgressBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Twelve slots cover the root, the title include and ten id'd views, which is the highest
        // index used below (11) plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.batteryDetailCard = (CardView) bindings[11];
        this.batteryInfoCard = (CardView) bindings[10];
        this.chargeStartCard = (CardView) bindings[8];
        this.chargeProgressLayout = (FrameLayout) bindings[2];
        this.chargeStatusText = (TextView) bindings[7];
        this.optimizeButton = (Button) bindings[9];
        this.progressView = (ArcProgressStackView) bindings[5];
        this.rippleBigBgLayout = (FrameLayout) bindings[4];
        this.rippleLayout = (FrameLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBinding = (TitleBinding) bindings[1];
        // The included title is registered as a child binding, so the calls that refresh this
        // binding also reach it.
        this.setContainedBinding(this.titleBinding);
        this.waveLoadingView = (WaveLoadingView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[] { "view_title" },
                new int[] { 1 },
                new int[] { R.layout.view_title });
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the casts in the constructor. For example,
        // av_progress_battery goes to slot 5, which is cast to ArcProgressStackView for
        // progressView, and cv_battery_detail goes to slot 11, which becomes batteryDetailCard.
        sViewsWithIds.put(R.id.fl_charge_progress, 2);
        sViewsWithIds.put(R.id.fl_ripple, 3);
        sViewsWithIds.put(R.id.fl_ripple_bg_big, 4);
        sViewsWithIds.put(R.id.av_progress_battery, 5);
        sViewsWithIds.put(R.id.waveLoadingView, 6);
        sViewsWithIds.put(R.id.tv_charge_status, 7);
        sViewsWithIds.put(R.id.cv_charge_start, 8);
        sViewsWithIds.put(R.id.btn_optimize, 9);
        sViewsWithIds.put(R.id.tv_battery_info, 10);
        sViewsWithIds.put(R.id.cv_battery_detail, 11);
    }

    /**
     * Dirties the title as well, because this binding has nothing of its own to bind. The
     * scheduled pass mainly serves the included layout.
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
        // Returns true while either this binding's flag or the nested title's flag is set.
        // Otherwise it returns false.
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
            // Swapping the flag to 0 inside the lock means an invalidateAll made during the pass
            // stays set for a later rebind. The title's pending bindings run afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no layout variables, every id returns false, meaning nothing was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so this never asks for a rebind.
        return false;
    }
}
