package com.ellalia.exhibition.view.exhibition_mobile_view.click.listener;

import android.view.View;

/**
 * Sends the source id fixed at construction, which tells the binding which view was clicked. The callback
 * must be non-null or a click throws.
 */
public final class PositionClickListener implements View.OnClickListener {
    final int sourceId;
    final ItemClickCallback callback;

    public PositionClickListener(ItemClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(sourceId, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int sourceId, View clickView);
    }
}
