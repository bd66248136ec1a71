/*
 * A LinearLayoutCompat that draws a foreground drawable over its children. The drawable is placed
 * by a gravity inside either the whole view or the area inside the padding. Its bounds are
 * computed lazily in draw, and only after onLayout or onSizeChanged has set the dirty flag. The
 * drawable is kept in step with the view: state, hotspot, jump-to-current-state and verifyDrawable
 * are forwarded so stateful and animated drawables can update and redraw.
 */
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

public class c extends LinearLayoutCompat {
    // foreground drawable
    private Drawable foreground;
    // area the foreground is laid out in
    private final Rect selfBounds = new Rect();
    // resulting foreground bounds
    private final Rect overlayBounds = new Rect();
    // foreground gravity
    private int foregroundGravity = Gravity.FILL;
    // whether the foreground also covers the padding
    protected boolean foregroundInsidePadding = true;
    // whether the foreground bounds need to be recomputed
    boolean foregroundBoundsChanged = false;

    public c(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public c(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Reads gravity, foreground and the padding flag from the theme-enforced attributes.
        // Gravity keeps FILL and the flag keeps true when the attribute is absent.
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attributeSet, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        this.foregroundGravity = attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
        Drawable drawable = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            // Goes through setForeground so the drawable's callback, initial state and drawing
            // flag are set up.
            setForeground(drawable);
        }
        this.foregroundInsidePadding = attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        attributes.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the foreground lies on top of them.
        super.draw(canvas);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            if (this.foregroundBoundsChanged) {
                this.foregroundBoundsChanged = false;
                // Canvas coordinates are local, so the frame is built from the width and height.
                // For example, a view at left 100 and right 400 gives a width of 300. It becomes
                // (0,0,300,h), or (10,10,290,h-10) with 10 px padding when the foreground stays
                // inside the padding.
                int right = getRight() - getLeft();
                int bottom = getBottom() - getTop();
                if (this.foregroundInsidePadding) {
                    this.selfBounds.set(0, 0, right, bottom);
                } else {
                    this.selfBounds.set(getPaddingLeft(), getPaddingTop(), right - getPaddingRight(), bottom - getPaddingBottom());
                }
                // FILL stretches the drawable to selfBounds. Other gravities use its intrinsic
                // size, so a 24x24 drawable with CENTER in 300x100 lands at (138,38,162,62).
                Gravity.apply(this.foregroundGravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), this.selfBounds, this.overlayBounds);
                drawable.setBounds(this.overlayBounds);
            }
            drawable.draw(canvas);
        }
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            // Passes the touch point on so hotspot-based drawables such as ripples start where the
            // finger is.
            drawable.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.foreground;
        // Only stateful drawables receive the view's state, so pressed or focused changes show in
        // the foreground.
        if (drawable != null && drawable.isStateful()) {
            this.foreground.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The OR keeps a pending recompute set when a later layout reports no change.
        this.foregroundBoundsChanged = changed | this.foregroundBoundsChanged;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size always invalidates the cached bounds, even without a layout pass.
        this.foregroundBoundsChanged = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        Drawable oldForeground = this.foreground;
        // Setting the same drawable again is a no-op; no layout or redraw is requested.
        if (oldForeground != drawable) {
            if (oldForeground != null) {
                // Detaches the old drawable from this view and cancels its scheduled frames, so it
                // can no longer trigger redraws here.
                oldForeground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = drawable;
            if (drawable != null) {
                // The layout must draw itself while a foreground exists, because draw is where the
                // drawable is painted; with none it may skip drawing.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (this.foregroundGravity == Gravity.FILL) {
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
    public void setForegroundGravity(int foregroundGravity) {
        // Axes left unset get defaults: no horizontal bits adds START and no vertical bits adds
        // TOP. For example, CENTER_VERTICAL alone becomes CENTER_VERTICAL|START. The comparison
        // uses the value as passed, before these defaults are added.
        if (this.foregroundGravity != foregroundGravity) {
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }
            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }
            this.foregroundGravity = foregroundGravity;
            if (foregroundGravity == Gravity.FILL && this.foreground != null) {
                this.foreground.getPadding(new Rect());
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Recognizing the foreground lets its invalidate and scheduling requests through to this
        // view.
        return super.verifyDrawable(drawable) || drawable == this.foreground;
    }
}
