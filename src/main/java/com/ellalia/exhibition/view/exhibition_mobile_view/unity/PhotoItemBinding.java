package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ellalia.exhibition.view.exhibition_mobile_view.ui.ExhibitDetailDialog;

/**
 * Base for the photo item layout binding, where item carries the data shown.
 */
public abstract class PhotoItemBinding extends ViewDataBinding {


    public final ConstraintLayout root;
    public final ImageView imageView1;
    public final TextView textView1;

    protected ExhibitDetailDialog item;

    /**
     * Of the eleven view parameters only root, imageView1 and textViews are kept. The textView1
     * field holds textViews, not the textView1 parameter.
     */
    protected PhotoItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout imageContentLayout,
                               ImageView image, ImageView imageViews, ConstraintLayout root, ImageView imageView1, TextView textView1, TextView textViews, ImageView imageView2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.imageView1 = imageView1;
        this.textView1 = textViews;
    }

    public abstract void setItem(ExhibitDetailDialog item);

}
