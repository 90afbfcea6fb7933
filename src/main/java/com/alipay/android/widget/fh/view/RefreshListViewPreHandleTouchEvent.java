/*
 * Pull-to-refresh list that lets a single listener observe every touch event before the list's
 * normal dispatch handles it.
 */
package com.alipay.android.widget.fh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;

public class RefreshListViewPreHandleTouchEvent extends BosomPullRefreshListView {
    public RefreshListViewPreHandleTouchEvent(Context context) {
        super(context);
    }

    public RefreshListViewPreHandleTouchEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshListViewPreHandleTouchEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds one listener: setting a new one replaces the old, and null turns the hook off.
     */
    private OnPreHandleTouchEventListener touchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            // Called for every event, including ones the list later intercepts; the listener
            // cannot consume or change dispatch, because the result always comes from super.
            touchListener.onPreHandleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnPreHandleTouchEventListener(OnPreHandleTouchEventListener listener) {
        this.touchListener = listener;
    }

    public interface OnPreHandleTouchEventListener {
        void onPreHandleTouchEvent(MotionEvent event);
    }
}
