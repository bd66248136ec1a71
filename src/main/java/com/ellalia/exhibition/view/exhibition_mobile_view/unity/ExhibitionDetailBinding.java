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


    public final ConstraintLayout root;
    public final FlexboxLayout tagContainer;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final TextForceView textForceView;
    public final ImageView imageView5;
    public final ImageView imageView6;
    public final TextView textView1;
    public final TextView textView2;
    public final ProgressBar progressBar;
    public final ConstraintLayout layout;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;


    protected ExhibitionViewModel viewModel;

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
        this.root = root;
        this.tagContainer = tagContainer;
        this.imageView1 = imageView1;
        this.imageView2 = imageView3;
        this.imageView3 = imageView5;
        this.imageView4 = imageView8;
        this.textForceView = textForceView;
        this.imageView5 = imageView9;
        this.imageView6 = imageView10;
        this.textView1 = textView2;
        this.textView2 = textView3;
        this.progressBar = progressBar;
        this.layout = layout;
        this.textView3 = textView4;
        this.textView4 = textView5;
        this.textView5 = textView6;
    }

    /**
     * Sets the view model that the layout reads from.
     */
    public abstract void setViewModel(ExhibitionViewModel viewModel);

}
