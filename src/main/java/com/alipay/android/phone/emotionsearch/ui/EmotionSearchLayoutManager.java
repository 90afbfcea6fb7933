/*
 * A four-column grid layout manager that logs and swallows index errors during layout, and lets
 * callers turn vertical scrolling off.
 */
package com.alipay.android.phone.emotionsearch.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class EmotionSearchLayoutManager extends GridLayoutManager {

    public EmotionSearchLayoutManager(Context ctx) {
        super(ctx, 4);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout pass is logged and ends the pass
        // instead of propagating.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LoggerFactory.getTraceLogger().error("EmotionSearchLayoutManager", e.getMessage());
        }
    }

    /**
     * When false, vertical scrolling is refused whatever the content size; it is read on every
     * scroll check.
     */
    public boolean scrollEnabled = true;

    @Override
    public final boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
