/*
 * Shows the favorite state of an ExhibitionViewModel on shareIcon: collection_2 when
 * viewModel.favorite holds "1", collection_1 otherwise. setViewModel sets bit 0x2 and
 * invalidateAll sets bit 0x4. A change in the registered favorite LiveData sets bit 0x1 through
 * onFieldChange. Any of the three makes executeBindings re-read favorite, register it again in
 * slot 0 and reload the drawable. mDirtyFlags is shared by these paths, and every access to it
 * holds the binding's lock.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ellalia.exhibition.view.exhibition_mobile_view.BR;
import com.ellalia.exhibition.view.exhibition_mobile_view.R;
import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;

public class ShareDialogBinding extends ShareBaseBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These ids fill slots 2 to 7; slot 1 becomes shareIcon and slot 0 the root layout in the
        // private constructor.
        sViewsWithIds.put(R.id.weChart, 2);
        sViewsWithIds.put(R.id.weChartFriends, 3);
        sViewsWithIds.put(R.id.qq, 4);
        sViewsWithIds.put(R.id.weibo, 5);
        sViewsWithIds.put(R.id.qrCode, 6);
        sViewsWithIds.put(R.id.link, 7);
    }
    // views
    private final ConstraintLayout rootLayout;

    public ShareDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ShareDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the single observable slot, number 0, in which favorite is
        // registered.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (ImageView) bindings[7]
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[5]
        );
        this.shareIcon.setTag(null);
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

    @Override public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping any pending 0x1 or 0x2 bit; 0x4 alone still passes
            // the 0x7 check, so the next pass does the full work.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Only fieldId 0 sets bit 0x1 and returns true, which is what tells the binding to schedule a
     * rebind; any other field id reports no change.
     */
    private boolean onLiveDataChanged(MutableLiveData<String> viewModelFavorite, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.viewModel; any other id returns false without touching state.
        if (BR.viewModel == variableId) {
            setViewModel((ExhibitionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ExhibitionViewModel viewModel) {
        // viewModel is stored before bit 0x2 is set, so a pass that sees the bit reads the new
        // model.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so changes reported for any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onLiveDataChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    // fields
    private long mDirtyFlags = 0xffffffffffffffffL;
    // runtime functions
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing in one locked step keeps a LiveData change that arrives mid-pass
            // as a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExhibitionViewModel viewModel = this.viewModel;
        java.lang.String viewModelFavoriteGetValue1 = null;
        Drawable viewModelFavoriteGetValueEquals1Drawabl = null;
        boolean viewModelFavoriteGetValueEquals11 = false;
        LiveData<String> viewModelFavorite = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // With a null viewModel, favorite stays null, so slot 0 is registered with null
                // and the icon falls back to collection_1.
                if (viewModel != null) {
                    // read viewModel.favorite
                    viewModelFavorite = viewModel.favorite;
                }
                // Registration runs on every pass, so after setViewModel swaps models, changes to
                // the new model's favorite are the ones that reach onFieldChange.
                updateLiveDataRegistration(0, viewModelFavorite);


                // getValue may return null; since "1".equals(null) is false, null and any value
                // other than "1", for example "0" or "true", all give collection_1.
                if (viewModelFavorite != null) {
                    // read viewModel.favorite.getValue()
                    viewModelFavoriteGetValue1 = viewModelFavorite.getValue();
                }


                // read "1".equals(viewModel.favorite.getValue())
                viewModelFavoriteGetValueEquals11 = "1".equals(viewModelFavoriteGetValue1);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelFavoriteGetValueEquals11) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x8L;
                    }
            }


                // read "1".equals(viewModel.favorite.getValue()) ? R.drawable.collection_2 : R.drawable.collection_1
                viewModelFavoriteGetValueEquals1Drawabl = AppCompatResources.getDrawable(shareIcon.getContext(), ((viewModelFavoriteGetValueEquals11) ? (R.drawable.collection_2) : (R.drawable.collection_1)));

        }

        if ((dirtyFlags & 0x7L) != 0) {
            // The drawable is loaded with shareIcon's own context and set on every pass where any
            // of the three bits was dirty.
            ImageViewBindingAdapter.setImageDrawable(this.shareIcon, viewModelFavoriteGetValueEquals1Drawabl);
        }
    }
}
