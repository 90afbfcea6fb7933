/*
 * Starts the CountDownTimer stored in this view's controller_receiver tag when the view is
 * attached and stops it on detach. While attached, the timer follows visibility and runs only when
 * the view is VISIBLE.
 */
package com.lorrezo.android.o2ohome.view;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.lorrezo.android.o2ohome.controller.CountDownTimer;

/**
 * 倒计时视图，随挂载和可见状态启停关联的倒计时
 */
public class DiningCountdownView extends View {

    private boolean attached = false;

    public DiningCountdownView(Context context) {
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
        // Only attached views react, so a visibility change after detach cannot restart a timer
        // that onDetachedFromWindow already stopped.
        if(attached) {
            Object timer = getTag(R.id.controller_receiver);
            if (timer instanceof CountDownTimer) {
                // INVISIBLE and GONE both stop the timer; only VISIBLE starts it.
                if(visibility == VISIBLE) {
                    ((CountDownTimer) timer).startTimer();
                } else {
                    ((CountDownTimer) timer).stopTimer();
                }
            }
        }
    }
}
