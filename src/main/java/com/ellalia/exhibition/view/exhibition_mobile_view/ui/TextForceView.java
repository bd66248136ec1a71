/*
 * TextView that always reports itself as focused and ignores focus changes, so behaviour that
 * needs focus, such as marquee scrolling, keeps running without real focus.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextForceView extends AppCompatTextView {
    public TextForceView(Context context) {
        super(context);
    }

    public TextForceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Not calling super keeps focus changes from altering the view's state.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
