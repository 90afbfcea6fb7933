/*
 * Returns true for every touch, so the topic fragment's root view consumes events its children
 * leave unhandled instead of passing them up.
 */
package com.alipay.mobile.publicadd.ui;

import android.view.MotionEvent;
import android.view.View;

final class TopicBodyTouchConsumer implements View.OnTouchListener {
    final TopicSearchResultFragment fragment;

    TopicBodyTouchConsumer(TopicSearchResultFragment topicsearchresultfragment) {
        fragment = topicsearchresultfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
