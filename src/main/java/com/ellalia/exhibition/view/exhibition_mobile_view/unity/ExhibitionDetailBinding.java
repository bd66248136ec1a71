package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.ellalia.exhibition.view.exhibition_mobile_view.function.ExhibitionViewModel;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.TextForceView;

/**
 * Base for the exhibition detail layout binding. It exposes sixteen views as public fields, and
 * the view model arrives through setViewModel.
 */
public abstract class ExhibitionDetailBinding extends ViewDataBinding {


    public final ConstraintLayout remNoData;
    public final FlexboxLayout tagContainer;
    public final ImageView mAvatarImage;
    public final ImageView mRoundedAvatarImage;
    public final ImageView musicIcco;
    public final ImageView nAutoImage;
    public final TextForceView remText3;
    public final ImageView remText5;
    public final ImageView rightProgressText;
    public final TextView rightRemText;
    public final TextView rightText;
    public final ProgressBar songListText;
    public final ConstraintLayout userLike;
    public final TextView userName;
    public final TextView loadTipsText;
    public final TextView projectTitleText;


    protected ExhibitionViewModel controller;

    /**
     * Only some parameters are kept, and field names do not follow parameter names. For example,
     * imageView2 holds imageView3, imageView4 holds imageView8 and textView1 holds textView2.
     * guideline, line, error and several image views are not stored.
     */
    protected ExhibitionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout root,
                                      FlexboxLayout tagContainer, ImageView imageView1, ImageView imageView2, Guideline guideline, ImageView imageView3, ImageView imageView4,
                                      ImageView imageView5, ImageView imageView6, TextView textView1, ImageView imageView7, ImageView imageView8, TextForceView textForceView, ImageView imageView9,
                                      View line, ImageView imageView10, TextView textView2, TextView textView3, ProgressBar progressBar, ImageView imageView11, ConstraintLayout layout,
                                      TextView textView4, ImageView imageView12, TextView textView5, TextView textView6, ConstraintLayout error) {
        super(_bindingComponent, _root, _localFieldCount);
        this.remNoData = root;
        this.tagContainer = tagContainer;
        this.mAvatarImage = imageView1;
        this.mRoundedAvatarImage = imageView3;
        this.musicIcco = imageView5;
        this.nAutoImage = imageView8;
        this.remText3 = textForceView;
        this.remText5 = imageView9;
        this.rightProgressText = imageView10;
        this.rightRemText = textView2;
        this.rightText = textView3;
        this.songListText = progressBar;
        this.userLike = layout;
        this.userName = textView4;
        this.loadTipsText = textView5;
        this.projectTitleText = textView6;
    }

    /**
     * Sets the view model that the layout reads from.
     */
    public abstract void setViewModel(ExhibitionViewModel viewModel);

}
