/*
 * Forwards each touch on the floating view to the advice's GestureDetector and returns its answer,
 * so a touch counts as consumed only when the detector reports it handled.
 */
package com.alipay.mobile.aspect.advice;

import android.view.MotionEvent;
import android.view.View;

/**
 * 悬浮窗的触摸监听
 */
final class FloatSchemeTouchListener implements View.OnTouchListener {
    final FloatSchemeAdvice advice;

    FloatSchemeTouchListener(FloatSchemeAdvice floatSchemeAdvice) {
        this.advice = floatSchemeAdvice;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        //将触摸事件交给GestureDetector事件检测器处理
        return this.advice.gestureDetector.onTouchEvent(motionEvent);
    }
}
