/*
 * Declares a binding type whose constructor takes the qrCode image and qrCodeDown button but
 * stores neither, passing only the root and counts to ViewDataBinding.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.unity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class QrBaseBinding extends ViewDataBinding {





    protected QrBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView qrCode,
                            Button qrCodeDown) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
