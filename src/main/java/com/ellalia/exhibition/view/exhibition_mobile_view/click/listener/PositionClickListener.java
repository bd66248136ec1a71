package com.ellalia.exhibition.view.exhibition_mobile_view.click.listener;

import android.view.View;

/**
 * Sends the position fixed at construction, so it goes stale if the item later moves. The callback
 * must be non-null or a click throws.
 */
public final class PositionClickListener implements View.OnClickListener {
    final int position;
    final ItemClickCallback callback;

    public PositionClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View clickView);
    }
}
