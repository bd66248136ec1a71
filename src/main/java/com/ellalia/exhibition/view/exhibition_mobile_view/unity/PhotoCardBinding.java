/*
 * Binds an ExhibitDetailDialog item to a photo card layout. The public constructor maps the layout
 * into a 12-slot array, hands eight slots to PhotoItemBinding and keeps four more views itself.
 * setItem stores the item, sets bit 0x1 and asks for a rebind, while invalidateAll sets bit 0x2
 * instead. executeBindings takes and clears the bits under the lock, then, if either bit was set,
 * copies image, speech, sentences and photoWeight into the views. The only state shared between
 * these calls is mDirtyFlags, and every access to it holds synchronized(this).
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.getstream.photoview.PhotoView;
import com.ellalia.exhibition.view.exhibition_mobile_view.BR;
import com.ellalia.exhibition.view.exhibition_mobile_view.R;
import com.ellalia.exhibition.view.exhibition_mobile_view.helper.DimensionUtils;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.ExhibitDetailDialog;

import java.util.List;

public class PhotoCardBinding extends PhotoItemBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The ids here fill slots 7 to 11 of the binding array; foot, horn1, horn2 and x go to the
        // superclass, which keeps none of them.
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.foot, 8);
        sViewsWithIds.put(R.id.horn1, 9);
        sViewsWithIds.put(R.id.horn2, 10);
        sViewsWithIds.put(R.id.x, 11);
    }
    // views
    private final ConstraintLayout mainLayout;
    private final PhotoView photoView;
    private final ConstraintLayout contentLayout;
    private final TextView speechView;

    /**
     * mapBindings walks root once and returns 12 slots, which the private constructor casts to
     * fixed view types; a slot holding another view type fails with ClassCastException during
     * construction.
     */
    public PhotoCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PhotoCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters here: layout is slot 0, player is slot 5 and title1 is slot 6.
        // Slot 7 (R.id.title) is passed up but not kept.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[8]
                , (ImageView) bindings[9]
                , (ImageView) bindings[10]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (ImageView) bindings[11]
        );
        // Each kept view has its tag cleared once it has been mapped and stored.
        this.layout.setTag(null);
        this.mainLayout = (ConstraintLayout) bindings[1];
        this.mainLayout.setTag(null);
        this.photoView = (PhotoView) bindings[2];
        this.photoView.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.speechView = (TextView) bindings[4];
        this.speechView.setTag(null);
        this.player.setTag(null);
        this.title1.setTag(null);
        // Storing this binding on the root and then invalidating makes the first executeBindings
        // run with bit 0x2, which passes the 0x3 check, so every view is bound once even before
        // setItem is called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(ExhibitDetailDialog item) {
        // item is assigned before the dirty bit is set, so any pass that sees bit 0x1 reads the
        // new item.
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for BR.item; a value of another type fails the cast with
        // ClassCastException instead of returning false.
        if (BR.item == variableId) {
            setItem((ExhibitDetailDialog) variable);
            return true;
        }
        return false;
    }

    @Override public void invalidateAll() {
        synchronized(this) {
            // Plain assignment, not OR, so a pending 0x1 bit is replaced; nothing is lost, since
            // 0x2 alone passes the same 0x3 check.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, so both setItem and invalidateAll report pending work until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes made inside item after setItem reach the views only
        // when setItem or invalidateAll runs again.
        return false;
    }

    // fields
    private long mDirtyFlags = 0xffffffffffffffffL;
    // runtime functions
    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means a setItem that arrives during the
        // rest of this pass sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // item is read once into a local, so the whole pass works from one item even if setItem
        // runs meanwhile.
        ExhibitDetailDialog item = this.item;
        String itemText = null;
        Drawable itemImageDrawable = null;
        int contentLayoutViewVISIBLEContentLayoutViewGONE = 0;
        float layoutWeightF10fSubtract1f = 0;
        boolean layoutWeightF10f = false;
        List<String> itemSentences = null;
        float dialogGetZoom10f = 0;
        int videoContentVISIBLEVideoContentINVISIBLE = 0;
        boolean greeterSubScriptionBoolean = false;

        // player's visibility depends only on whether sentences is null: a null list, including
        // the null-item case, gives GONE, and any non-null list, even an empty one, gives VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every value keeps its default: no drawable, no text, player
                // GONE and photoWeight 0.
                if (item != null) {
                    // read item.image
                    itemImageDrawable = item.image;
                    // read item.sentences
                    itemSentences = item.sentences;
                    // read item.photoWeight
                    dialogGetZoom10f = item.photoWeight;
                    // read item.speech
                    itemText = item.speech;
                }

            // read item.sentences == null
            greeterSubScriptionBoolean = (itemSentences) == (null);
            // read 1f - item.photoWeight
            layoutWeightF10fSubtract1f = (float)(1f - dialogGetZoom10f);


            if((dirtyFlags & 0x3L) != 0) {
                if(greeterSubScriptionBoolean) {
                        dirtyFlags |= 0x10L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
            }


                // read item.sentences == null ? View.GONE : View.VISIBLE
                contentLayoutViewVISIBLEContentLayoutViewGONE = ((greeterSubScriptionBoolean) ? (View.GONE) : (View.VISIBLE));

            // read 1f-item.photoWeight > 0
            layoutWeightF10f = layoutWeightF10fSubtract1f > 0f;
            if((dirtyFlags & 0x3L) != 0) {
                if(layoutWeightF10f) {
                        dirtyFlags |= 0x8L;
                    }
                    else {
                        dirtyFlags |= 0x4L;
                    }
            }


                // read (1f-item.photoWeight > 0) ? View.GONE : View.VISIBLE
                videoContentVISIBLEVideoContentINVISIBLE = ((layoutWeightF10f) ? (View.GONE) : (View.VISIBLE));

        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The two weights always add up to 1. Example: photoWeight 0.6 gives mainLayout 0.6 and
            // contentLayout 0.4, and since 0.4 > 0, title1 is GONE. Only a photoWeight of 1 or
            // more shows title1.
            DimensionUtils.setLayoutWeight(this.mainLayout, dialogGetZoom10f);
            // A null drawable, as with a null item, clears the image shown in photoView.
            ImageViewBindingAdapter.setImageDrawable(this.photoView, itemImageDrawable);
            DimensionUtils.setLayoutWeight(this.contentLayout, layoutWeightF10fSubtract1f);
            // textView, text
            TextViewBindingAdapter.setText(this.speechView, itemText);
            this.player.setVisibility(contentLayoutViewVISIBLEContentLayoutViewGONE);
            this.title1.setVisibility(videoContentVISIBLEVideoContentINVISIBLE);
        }
    }
}
