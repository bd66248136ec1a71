/*
 * Declares the share dialog binding type: its constructor takes seven image views but keeps only
 * shareIcon, and subclasses supply setViewModel for the viewModel field.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;

public abstract class ShareBaseBinding extends ViewDataBinding {


    public final ImageView shareIcon;

    /**
     * Starts null; the constructor leaves it unset.
     */
    protected ExhibitionViewModel viewModel;

    protected ShareBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView shareIcon, ImageView link
            , ImageView qq, ImageView qrCode, ImageView weChart, ImageView weChartFriends, ImageView weibo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shareIcon = shareIcon;
    }

    public abstract void setViewModel(ExhibitionViewModel viewModel);

}
