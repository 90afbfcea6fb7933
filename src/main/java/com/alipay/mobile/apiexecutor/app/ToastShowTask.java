/*
 * Runnable that shows a SimpleToast on the given activity, taking args[0] as the message text and
 * args[1] as the duration.
 */
package com.alipay.mobile.apiexecutor.app;

import android.app.Activity;

import com.alipay.mobile.common.widget.SimpleToast;

final class ToastShowTask implements Runnable {

    private final ToastProxyAdvice advice;
    private final Activity activity;// 显示Toast的activity
    private final Object[] args;// Toast参数：文本和时长

    ToastShowTask(ToastProxyAdvice handler, Activity activity, Object[] args) {
        this.advice = handler;
        this.activity = activity;
        this.args = args;
    }

    @Override
    public void run() {
        try {
            // The args are cast without checks; a short or mistyped array throws, the catch below
            // swallows it, and no toast appears.
            SimpleToast.makeToast(activity, 0, (String) args[0], (Integer) args[1]).show();
        } catch (Throwable e) {
        }
    }
}
