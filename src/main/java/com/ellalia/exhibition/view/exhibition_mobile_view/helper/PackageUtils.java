package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.app.Activity;
import android.text.Html;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public class PackageUtils {
    /**
     * The window's safe insets for the current rotation in dp, as {left, top, right, bottom};
     * all 0 without a display cutout.
     */
    public static int[] getSafeBound(Activity activity) {
        int[] bound = new int[4];
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            bound[0] = DimensionUtils.pxToDp(activity, cutout.getSafeInsetLeft());
            bound[1] = DimensionUtils.pxToDp(activity, cutout.getSafeInsetTop());
            bound[2] = DimensionUtils.pxToDp(activity, cutout.getSafeInsetRight());
            bound[3] = DimensionUtils.pxToDp(activity, cutout.getSafeInsetBottom());
        }
        return bound;
    }

    /**
     * Rich text, such as a caption with <b> or <align=...> tags or an HTML text medium, as plain
     * text for subtitles and speech.
     */
    public static String toText(String text) {
        return Html.fromHtml(text.replaceAll("</?align[^>]*>", ""), Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
