/*
 * Fades the title bar in as the list scrolls. Vertical deltas are summed, and alpha grows linearly
 * from 0 to 255 over scrollThresholdPx, staying at 255 beyond it. Example: a 96px threshold and
 * 48px distance give 48*255/96 = 127.
 */
package com.alipay.android.phone.o2o.comment.publish.delegate;

import android.support.v7.widget.RecyclerView;

 class ScrollAlphaListener extends  RecyclerView.OnScrollListener {
    private int scrollDistance;
    final CommentResultDelegate owner;

    ScrollAlphaListener(CommentResultDelegate owner){
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollDistance += dy;
        int alpha = 255;
        if (Math.abs(scrollDistance) < owner.scrollThresholdPx) {
            alpha = Math.abs(scrollDistance) * 255 / owner.scrollThresholdPx;
        }
        owner.titleBar.getTitleBarRelative().getBackground().setAlpha(alpha);
        owner.titleBar.getTitleText().setAlpha(alpha);
    }
}
