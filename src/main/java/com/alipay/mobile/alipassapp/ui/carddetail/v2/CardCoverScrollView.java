/*
 * Scroll view for the card cover that declines any touch gesture starting inside ignoredView.
 * Gestures that start elsewhere go on to the stop-detecting scroll handling. It also carries the
 * logger and coverWrapper that CardCoverScrollStopListener reads.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.alipassapp.logging.AppLogger;

/**
 * @desc 卡片滚动区域
 */
public class CardCoverScrollView extends StopDetectableScrollView {

    AppLogger logger = AppLogger.getLogger(CardCoverScrollView.class);

    /**
     * 可忽略事件所在的区域
     */
    View ignoredView;

    CardCoverWrapper coverWrapper;

    /**
     * Reused on every down event, so each touch does not allocate a new array.
     */
    private int[] location = new int[2];

    public CardCoverScrollView(Context context) {
        this(context, null);
    }

    public CardCoverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardCoverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //在指定的区域，忽略该区域事件；
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Both the view bounds and the touch point use screen coordinates, so the check holds
            // wherever the ignored view sits inside the scroll content.
            ignoredView.getLocationOnScreen(location);
            RectF ignoreRange = new RectF((float) location[0], (float) location[1],
                    (float) location[0] + ignoredView.getWidth(),
                    (float) location[1] + ignoredView.getHeight());
            if (ignoreRange.contains(ev.getRawX(), ev.getRawY())) {
                logger.debug("Ignore down event..");
                // Returning false for the down event means this view does not take the gesture, so
                // its later move and up events are not delivered here and no scroll starts.
                return false;
            }
        }

        return super.onTouchEvent(ev);

    }

}
