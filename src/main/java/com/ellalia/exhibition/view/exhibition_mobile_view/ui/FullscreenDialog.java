/*
 * Dialog base that, unless noUiFlag is set, fills the screen, dims what is behind it, and shows in
 * immersive mode so the system bars stay hidden.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ellalia.exhibition.view.exhibition_mobile_view.R;

public class FullscreenDialog extends Dialog {
    /**
     * When true, both overrides fall back to plain Dialog behaviour.
     */
    private final boolean noUiFlag;

    public FullscreenDialog(Context context) {
        // Uses the NoUiFlagDialog theme but keeps noUiFlag false, so the fullscreen handling still
        // applies.
        this(context, R.style.NoUiFlagDialog);
    }

    public FullscreenDialog(Context context, int themeResId) {
        this(context, themeResId, false);
    }

    public FullscreenDialog(Context context, int themeResId, boolean noUiFlag) {
        super(context, themeResId);

        this.noUiFlag = noUiFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (noUiFlag) return;

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Full-size window, with what lies behind it dimmed to 0.7.
            params.dimAmount = 0.7f;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void show() {
        if (noUiFlag) {
            super.show();
            return;
        }

        // Keeps the window unfocusable while showing so the immersive flags are not reset
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            super.show();
            // Cleared after showing so the dialog can take focus and key input again.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
