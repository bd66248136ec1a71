/*
 * Converts between dp and pixels with the context's display metrics and applies sizes, margins,
 * padding, weights and constraints to a view by editing its layout params in place and setting
 * them back.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        // Zero and negative values skip conversion and pass through unchanged, so sentinels such
        // as MATCH_PARENT (-1) and WRAP_CONTENT (-2) survive setWidth and setHeight.
        if (dp <= 0) return dp;
        // applyDimension multiplies by density and the cast truncates: 3 dp at density 2.75 gives
        // 8.25, which becomes 8 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources()
                        .getDisplayMetrics()
        );
    }

    public static int pxToDp(Context context, int px) {
        if (px <= 0) return px;
        float dp = px / context.getResources()
                .getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to nearest: 100 px at density 3.0 is
        // 33.33 dp and yields 33, while 101 px is 33.67 dp and yields 34.
        return (int) (dp + 0.5f);
    }

    /**
     * The margin setters need ConstraintLayout.LayoutParams layout params, otherwise the cast throws. The
     * value is in dp and goes through dpToPx.
     */
    public static void setBottomMargin(View view, int dp) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = dpToPx(view.getContext(), dp);
        // Passing the params back through setLayoutParams makes the view request a new layout;
        // editing the field alone does not.
        view.setLayoutParams(params);
    }

    public static void setLeftMargin(View view, int dp) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = dpToPx(view.getContext(), dp);
        view.setLayoutParams(params);
    }

    public static void setRightMargin(View view, int dp) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.rightMargin = dpToPx(view.getContext(), dp);
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int dp) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = dpToPx(view.getContext(), dp);
        view.setLayoutParams(params);
    }

    public static void setLayoutWeight(View view, float weight) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.horizontalWeight = weight;
        view.setLayoutParams(params);
    }

    /**
     * Height and width accept any ViewGroup.LayoutParams, unlike the setters that cast, and
     * non-positive values are stored as given.
     */
    public static void setHeight(View view, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = dpToPx(view.getContext(), h);
        view.setLayoutParams(params);
    }

    public static void setEndToEnd(View view, int endToEnd) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Takes a view id or ConstraintLayout.LayoutParams.PARENT_ID and stores it without
        // conversion.
        params.endToEnd = endToEnd;
        view.setLayoutParams(params);
    }

    public static void setPadding(View view, int l, int t, int r, int b) {
        Context ctx = view.getContext();
        view.setPadding(
                dpToPx(ctx, l),
                dpToPx(ctx, t),
                dpToPx(ctx, r),
                dpToPx(ctx, b)
        );
    }

    public static void setWidth(View view, int w) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = dpToPx(view.getContext(), w);
        view.setLayoutParams(params);
    }
}
