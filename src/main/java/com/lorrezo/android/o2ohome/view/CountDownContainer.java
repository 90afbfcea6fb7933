/*
 * Ties a countdown to this container's time on screen: attaching starts the CountDownTimer kept in
 * the view tag under controller_receiver, detaching stops it, and visibility changes start or stop
 * it only while the view is attached. The attached flag keeps visibility events that arrive before
 * attach or after detach from touching the timer.
 */
package com.lorrezo.android.o2ohome.view;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.o2ohome.controller.CountDownTimer;

/**
 * 容器控件倒计时扩展，随挂载和可见状态启停关联的倒计时
 */
public class CountDownContainer extends MistContainerView {

    private boolean attached = false;

    public CountDownContainer(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        Object timer = getTag(R.id.controller_receiver);
        if(timer instanceof CountDownTimer) {
            ((CountDownTimer) timer).startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        Object timer = getTag(R.id.controller_receiver);
        if(timer instanceof CountDownTimer) {
            ((CountDownTimer) timer).stopTimer();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Without this guard, a visibility change on a detached container could restart a timer
        // that onDetachedFromWindow already stopped.
        if(attached) {
            Object timer = getTag(R.id.controller_receiver);
            if (timer instanceof CountDownTimer) {
                // INVISIBLE and GONE both count as hidden and stop the timer.
                if(visibility == VISIBLE) {
                    ((CountDownTimer) timer).startTimer();
                } else {
                    ((CountDownTimer) timer).stopTimer();
                }
            }
        }
    }
}
