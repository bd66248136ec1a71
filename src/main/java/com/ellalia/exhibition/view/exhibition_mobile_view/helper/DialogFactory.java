/*
 * Builds three FullscreenDialog variants and returns each one already shown: a help dialog closed
 * by its X view, a loading dialog that cannot be cancelled, and a confirm dialog whose cancel
 * closes it and whose ok finishes the activity.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;

import com.ellalia.exhibition.view.exhibition_mobile_view.R;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.FullscreenDialog;

public class DialogFactory {
    public static Dialog createHelpDialog(Context context) {
        Dialog dialog = new FullscreenDialog(context);
        // The dialog is shown before setContentView, and the content view must be set before the
        // findViewById below, which would otherwise find nothing and fail on setOnClickListener.
        dialog.show();
        dialog.setContentView(R.layout.help_dialog);
        dialog
                .findViewById(R.id.helpX)
                .setOnClickListener(x -> {
                    dialog.dismiss();
                });
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new FullscreenDialog(context);
        // An empty ColorDrawable has color 0, which is transparent, so only the loading layout is
        // drawn over the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setCancelable(false);
        // Swallow search and back keys so the loading dialog cannot be dismissed
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
        dialog.show();
        dialog.setContentView(R.layout.loading_alert);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Takes an Activity rather than a plain Context because the ok button finishes it.
     */
    public static Dialog createConfirmDialog(Activity context) {
        Dialog dialog = new FullscreenDialog(context);
        dialog.show();
        dialog.setContentView(R.layout.call_back_confirm);
        dialog
                .findViewById(R.id.cancel)
                .setOnClickListener(x -> {
                    dialog.dismiss();
                });

        dialog
                .findViewById(R.id.ok)
                .setOnClickListener(x -> {
                    context.finish();
                });
        return dialog;
    }
}
