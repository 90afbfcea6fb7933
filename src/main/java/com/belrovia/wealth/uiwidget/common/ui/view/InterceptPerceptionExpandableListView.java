/*
 * An expandable list that tells a listener when its touch stream is cancelled, as happens when an
 * ancestor view takes over the gesture.
 */
package com.belrovia.wealth.uiwidget.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

public class InterceptPerceptionExpandableListView extends ExpandableListView {

    private InterceptListener mInterceptListener;

    public InterceptPerceptionExpandableListView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
    }

    public InterceptPerceptionExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptPerceptionExpandableListView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener runs before the list handles the cancel itself. Without a listener the
        // event passes through unchanged, and every event is still forwarded to super.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL && mInterceptListener != null) {
            mInterceptListener.startIntercepted();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * set listener
     */
    public void setInterceptListener(InterceptListener interceptListener) {
        this.mInterceptListener = interceptListener;
    }

    /**
     * callback of intercept
     */
    public static interface InterceptListener {
        public void startIntercepted();
    }
}
