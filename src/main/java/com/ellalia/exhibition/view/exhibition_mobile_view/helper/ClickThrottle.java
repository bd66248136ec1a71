/*
 * Tracks clicks in static state shared by every caller and guarded by the class lock: a weak
 * reference to the last clicked view and its last four click times.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

public class ClickThrottle {
    private static WeakReference<View> lastView;
    private static long[] clickTimes = new long[4];

    // Returns true once the same view has been clicked four times within one second.
    public static final synchronized boolean isRapidClick(View v) {
        if (v == null) {
            return false;
        }
        if (lastView == null || lastView.get() != v) {
            clickTimes = new long[4];
            lastView = new WeakReference<>(v);
        }
        // Shifts the window left and appends the current time; the check reads the oldest slot, so
        // a fresh window needs four clicks before slot 0 stops being zero.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (clickTimes[clickTimes.length - 1] - 1_000L)) {
            clickTimes = new long[4];
            return true;
        }
        return false;
    }
}
