/*
 * Holds a MarqueeView, an item index and that item's TextView, all fixed at construction, so it
 * can be set as a view's click listener for one marquee entry.
 */
package com.alipay.mobile.alipassapp.ui.widget;

import android.view.View;
import android.widget.TextView;

public final class MarqueeClickListener implements View.OnClickListener {
    final MarqueeView marqueeView;
    final int index;
    final TextView textView;

    public MarqueeClickListener(MarqueeView marqueeView, int index, TextView textView) {
        this.marqueeView = marqueeView;
        this.index = index;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
    }

}
