/*
 * Binds a VideoDialog to the video layout: the dialog's nickName goes into titleView, and clicks
 * on closeView dismiss the dialog. setDialog sets bit 0x1 and invalidateAll sets bit 0x2.
 * executeBindings sets the title when either bit is set but attaches the click listener only on a
 * 0x2 pass, which the constructor's invalidateAll provides for the first binding. The click path
 * reads the dialog field at click time, so it acts on the dialog most recently stored by
 * setDialog.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ellalia.exhibition.view.exhibition_mobile_view.BR;
import com.ellalia.exhibition.view.exhibition_mobile_view.R;
import com.ellalia.exhibition.view.exhibition_mobile_view.click.listener.PositionClickListener;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.VideoDialog;

public class VideoPlayerBinding extends VideoBaseBinding implements PositionClickListener.ItemClickCallback  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These ids fill slots 3 to 5 of the 6-slot array and go to VideoBaseBinding, which keeps
        // none; slots 0 to 2 become the root, closeView and titleView.
        sViewsWithIds.put(R.id.animateView, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.x, 5);
    }
    // views
    private final ConstraintLayout rootLayout;
    private final TextView titleView;

    public VideoPlayerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VideoPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (PlayerView) bindings[3]
                , (ConstraintLayout) bindings[4]
                , (ImageView) bindings[5]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // closeView is held as a plain View, so its cast accepts any view type in slot 1.
        this.closeView = (View) bindings[1];
        this.closeView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 1);
        // Runs after mCallback2 is assigned, so the first 0x2 pass has a listener to attach.
        invalidateAll();
    }

    @Override
    public void setDialog(VideoDialog dialog) {
        this.dialog = dialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dialog);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.dialog == variableId) {
            setDialog((VideoDialog) variable);
            return true;
        }
        return false;
    }

    @Override public void invalidateAll() {
        synchronized(this) {
            // Plain assignment replaces a pending 0x1 bit; 0x2 still passes the 0x3 check, so the
            // title is also refreshed.
            mDirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // fields
    private final View closeView;
    private final View.OnClickListener mCallback2;
    private long mDirtyFlags = 0xffffffffffffffffL;
    // runtime functions
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bindingsNickName = null;
        VideoDialog dialog = this.dialog;
        // Only bit 0x2 attaches the listener; a pass triggered by setDialog alone leaves the
        // listener already in place.
        if ((dirtyFlags & 0x2L) != 0) {
            this.closeView.setOnClickListener(mCallback2);
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // A null dialog leaves nickName null, so titleView is given null text.
                if (dialog != null) {
                    // read dialog.nickName
                    bindingsNickName = dialog.nickName;
                }

            // textView, text
            TextViewBindingAdapter.setText(this.titleView, bindingsNickName);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int sourceId, View v) {
        // localize variables for thread safety
        VideoDialog dialog = this.dialog;
        // dialog != null
        boolean dialogJavaLangObjectNull = (dialog) != (null);
        // dialog was copied once above, so a concurrent setDialog(null) cannot land between the
        // check and dismiss(). With no dialog a click does nothing, and source id and view are
        // ignored.
        if (dialogJavaLangObjectNull) {


            dialog.dismiss();
        }
    }
}
