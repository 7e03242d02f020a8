/*
 * Binds a layout whose RelativeLayout root holds two id'd children and no includes, so a 3-slot
 * array is enough. Slot 0 is the root, slot 1 the container and slot 2 the bottom content.
 * SplashActivity takes this binding type. There are no variables or observed fields, so the dirty
 * flag only drives an empty rebind pass.
 */
package com.calvetec.charger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fast.charging.battery.charger.batterysaver.fastcharger.quickcharge.R;

public class ContainerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout bottomContentLayout;
    @NonNull
    public final RelativeLayout containerLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    public ContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 0 observable fields, unlike the bindings in this package that pass 1 and contain
        // a title.
        super(bindingComponent, root, 0);
        // 3 slots cover the root plus the two ids registered below, at indices 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bottomContentLayout = (LinearLayout) bindings[2];
        this.containerLayout = (RelativeLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // null because this layout includes no other layout, so mapBindings creates no nested
        // bindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lv_container, 1);
        sViewsWithIds.put(R.id.lv_bottom_content, 2);
    }

    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit is enough here. With no included binding, there is no child to
                // invalidate.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag is cleared under the lock, and nothing else follows, because this layout
            // has no expressions or child bindings to update.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
