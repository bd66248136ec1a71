/*
 * Declares the shared type for photo card bindings: of the ten views its constructor receives it
 * keeps layout, player and title1, and it holds an ExhibitDetailDialog that subclasses set through
 * setItem.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ellalia.exhibition.view.exhibition_mobile_view.ui.ExhibitDetailDialog;

public abstract class PhotoItemBinding extends ViewDataBinding {


    public final ConstraintLayout layout;
    public final ImageView player;
    public final TextView title1;

    /**
     * Starts null; the constructor does not set it.
     */
    protected ExhibitDetailDialog item;

    /**
     * Of the view parameters only layout, player and title1 are kept.
     */
    protected PhotoItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout foot,
                               ImageView horn1, ImageView horn2, ConstraintLayout layout, ImageView player, TextView title, TextView title1, ImageView x) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
        this.player = player;
        this.title1 = title1;
    }

    public abstract void setItem(ExhibitDetailDialog item);

}
