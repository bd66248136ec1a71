/*
 * Binds the QR code layout, which has no data variables. The constructor maps three slots, gives
 * qrCode and qrCodeDown to QrBaseBinding, keeps only the root layout and invalidates once. Every
 * later pass just clears mDirtyFlags, because no view takes a value from data.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellalia.exhibition.view.exhibition_mobile_view.R;

public class QrCodeBinding extends QrBaseBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These ids fill slots 1 and 2 of the 3-slot array; slot 0 is cast to the root
        // ConstraintLayout.
        sViewsWithIds.put(R.id.qrCode, 1);
        sViewsWithIds.put(R.id.qrCodeDown, 2);
    }
    // views
    private final ConstraintLayout rootLayout;

    public QrCodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private QrCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (Button) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so every call reports false and changes no state.
        return false;
    }

    @Override public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // fields
    private long mDirtyFlags = 0xffffffffffffffffL;
    // runtime functions
    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, so hasPendingBindings turns false after the first
        // run and stays false until invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
