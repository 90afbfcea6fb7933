/*
 * Turns gestures on the floating view into actions on the owning FloatSchemeAdvice. Vertical drags
 * move the view through its WindowManager, and a confirmed single tap logs a click and then opens
 * the advice's click scheme. The listener reads and writes the advice's fields directly, so those
 * fields must be set before events arrive.
 */
package com.alipay.mobile.aspect.advice;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * 悬浮窗的手势监听：单击记录行为日志并打开，纵向拖动移动悬浮窗
 */
final class FloatSchemeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FloatSchemeAdvice advice;

    private FloatSchemeGestureListener(FloatSchemeAdvice advice) {
        this.advice = advice;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    FloatSchemeGestureListener(FloatSchemeAdvice floatSchemeAdvice, byte b) {
        this(floatSchemeAdvice);
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        // A drag whose finger is above topBound plus half the view height is ignored but still
        // consumed. Otherwise the view is centred on the finger, e.g. rawY 500 and floatHeight 120
        // give y 440.
        if (motionEvent2.getRawY() < advice.topBound + (float) (advice.floatView.getHeight() / 2)) {
            return true;
        } else {
            advice.floatY = (int) motionEvent2.getRawY() - advice.floatHeight / 2;
            advice.layoutParams.y = advice.floatY;
            advice.windowManager.updateViewLayout(advice.floatView, advice.layoutParams);
            return true;
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        Behavor userBehavior = new Behavor();
        userBehavior.setSeedID("clickFloat"); //行为日志的编码ID
        userBehavior.setParam1(advice.clickParam1);
        userBehavior.setParam2(advice.clickParam2);
        LoggerFactory.getBehavorLogger().click(userBehavior);

        // Runs after the click log, then calls beforeOpen, the scheme open and afterOpen in that
        // order.
        advice.beforeOpen();
        advice.openScheme(advice.clickScheme);
        advice.afterOpen();
        return true;
    }

}
