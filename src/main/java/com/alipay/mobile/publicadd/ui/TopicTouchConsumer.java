/*
 * Returns true for every touch, so the topic list container consumes events its children leave
 * unhandled instead of passing them up to the root view.
 */
package com.alipay.mobile.publicadd.ui;

import android.view.MotionEvent;
import android.view.View;

final class TopicTouchConsumer implements View.OnTouchListener {
    final TopicSearchResultFragment fragment;

    TopicTouchConsumer(TopicSearchResultFragment topicsearchresultfragment) {
        fragment = topicsearchresultfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
