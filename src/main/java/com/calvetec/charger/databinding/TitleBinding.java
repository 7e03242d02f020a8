/*
 * Wraps the view_title layout, whose root view is itself the Toolbar, so a one-slot array holds
 * everything. The battery-info, charge-progress and settings bindings include it and drive it
 * through invalidateAll, hasPendingBindings and executeBindingsOn. It binds no variables, and its
 * rebind pass only clears the flag.
 */
package com.calvetec.charger.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

public class TitleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Toolbar toolbar;
    /**
     * -1 leaves it dirty from construction until the constructor's invalidateAll narrows it to bit
     * 1.
     */
    private long mDirtyFlags = -1;

    public TitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar) bindings[0];
        // The Toolbar is the root, so it occupies slot 0 and is also the view linked by
        // setRootTag.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        // Both are null because this layout has no includes and needs no ids; its only view is the
        // root in slot 0.
        sViewsWithIds = null;
    }

    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit; invalidateAll schedules a pass that only clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Parent bindings consult this when checking their own pending work.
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
            dirtyFlags = mDirtyFlags;
            // Clearing the flag is the whole pass, since there is nothing bound here to refresh.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
