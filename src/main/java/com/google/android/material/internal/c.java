package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * Draws an optional foreground drawable over the content, placed by a gravity inside either the
 * full view or the padded area, with its bounds recomputed only when the size or layout changes.
 */
public class c extends LinearLayoutCompat {
    // foreground drawable
    private Drawable u;
    // area the foreground is laid out in
    private final Rect v = new Rect();
    // resulting foreground bounds
    private final Rect w_2 = new Rect();
    // foreground gravity
    private int x = Gravity.FILL;
    // whether the foreground also covers the padding
    protected boolean y = true;
    // whether the foreground bounds need to be recomputed
    boolean z = false;

    public c(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public c(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.ForegroundLinearLayout, i, 0);
        // Assigned directly, so the start/top defaulting in setForegroundGravity is not applied to
        // the gravity read from attributes.
        this.x = attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.x);
        Drawable drawable = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            setForeground(drawable);
        }
        this.y = attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        attributes.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after the content so the foreground sits on top of it.
        super.draw(canvas);
        Drawable drawable = this.u;
        if (drawable != null) {
            // Bounds are recomputed only after a size or layout change, not on every frame.
            if (this.z) {
                this.z = false;
                Rect rect = this.v;
                Rect rect2 = this.w_2;
                int right = getRight() - getLeft();
                int bottom = getBottom() - getTop();
                if (this.y) {
                    rect.set(0, 0, right, bottom);
                } else {
                    rect.set(getPaddingLeft(), getPaddingTop(), right - getPaddingRight(), bottom - getPaddingBottom());
                }
                // With the default fill gravity the drawable takes the whole container rect; other
                // gravities place it at its intrinsic size.
                Gravity.apply(this.x, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), rect, rect2);
                drawable.setBounds(rect2);
            }
            drawable.draw(canvas);
        }
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float f2, float f3) {
        super.drawableHotspotChanged(f2, f3);
        Drawable drawable = this.u;
        if (drawable != null) {
            drawable.setHotspot(f2, f3);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.u;
        if (drawable != null && drawable.isStateful()) {
            this.u.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return this.u;
    }

    @Override
    public int getForegroundGravity() {
        return this.x;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.u;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // ORed so a layout that reports no change cannot clear a recompute still pending from
        // onSizeChanged.
        this.z = z | this.z;
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.z = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        Drawable drawable2 = this.u;
        if (drawable2 != drawable) {
            if (drawable2 != null) {
                // Detaching the old drawable stops it from invalidating or scheduling on this
                // view.
                drawable2.setCallback(null);
                unscheduleDrawable(this.u);
            }
            this.u = drawable;
            if (drawable != null) {
                // Needed so draw() runs and paints the foreground even if the view had opted out
                // of drawing.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (this.x == 119) {
                    drawable.getPadding(new Rect());
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int i) {
        if (this.x != i) {
            // No horizontal bits set defaults to start, and no vertical bits set defaults to top.
            if ((8388615 & i) == 0) {
                i |= 8388611;
            }
            if ((i & 112) == 0) {
                i |= 48;
            }
            this.x = i;
            if (i == 119 && this.u != null) {
                Rect rect = new Rect();
                this.u.getPadding(rect);
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Lets the foreground's invalidate and schedule callbacks be accepted by this view.
        return super.verifyDrawable(drawable) || drawable == this.u;
    }
}
