/*
 * Declares the binding type for an exhibition detail layout as public final view references plus a
 * protected ExhibitionViewModel field. The constructor receives 26 views and passes the binding
 * component, root and observed-field count to ViewDataBinding. It then stores 16 of the views in
 * fields. Subclasses decide through setViewModel how a view model reaches the views.
 */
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

public abstract class ExhibitionDetailBinding extends ViewDataBinding {


    /**
     * Public and final, so callers reach these views directly once the constructor returns, and
     * each reference stays fixed for the life of the binding.
     */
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


    /**
     * Left null by the constructor; nothing in this class assigns it.
     */
    protected ExhibitionViewModel controller;

    /**
     * Only the views that the binding reads are kept. back, glButtonBottom, logo, nAutoIco, nAutoText,
     * oAutoNext, oAutoVerticalLine, speedIco, starIco and unityLayout are not stored.
     */
    protected ExhibitionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout remNoData,
                                      FlexboxLayout tagContainer, ImageView mAvatarImage, ImageView back, Guideline glButtonBottom, ImageView mRoundedAvatarImage, ImageView logo,
                                      ImageView musicIcco, ImageView nAutoIco, TextView nAutoText, ImageView oAutoNext, ImageView nAutoImage, TextForceView remText3, ImageView remText5,
                                      View oAutoVerticalLine, ImageView rightProgressText, TextView rightRemText, TextView rightText, ProgressBar songListText, ImageView speedIco, ConstraintLayout userLike,
                                      TextView userName, ImageView starIco, TextView loadTipsText, TextView projectTitleText, ConstraintLayout unityLayout) {
        // super must run first, so ViewDataBinding holds the root and the observed-field count
        // before any view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are filled purely by parameter position; a caller that shifts two arguments of
        // the same type puts the wrong view in a field without any compile error.
        this.remNoData = remNoData;
        this.tagContainer = tagContainer;
        this.mAvatarImage = mAvatarImage;
        this.mRoundedAvatarImage = mRoundedAvatarImage;
        this.musicIcco = musicIcco;
        this.nAutoImage = nAutoImage;
        this.remText3 = remText3;
        this.remText5 = remText5;
        this.rightProgressText = rightProgressText;
        this.rightRemText = rightRemText;
        this.rightText = rightText;
        this.songListText = songListText;
        this.userLike = userLike;
        this.userName = userName;
        this.loadTipsText = loadTipsText;
        this.projectTitleText = projectTitleText;
    }

    /**
     * Subclasses decide how a new view model is stored and when the views are rebound from it.
     */
    public abstract void setViewModel(ExhibitionViewModel viewModel);

}
