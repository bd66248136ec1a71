/*
 * Declares the video dialog binding type: the constructor takes a PlayerView, a title layout and
 * an image but keeps none of them, and subclasses set the VideoDialog field through setDialog.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.VideoDialog;

public abstract class VideoBaseBinding extends ViewDataBinding {



    /**
     * Starts null; the constructor leaves it unset.
     */
    protected VideoDialog dialog;

    protected VideoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, PlayerView animateView,
                               ConstraintLayout title, ImageView x) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setDialog(VideoDialog dialog);

}
