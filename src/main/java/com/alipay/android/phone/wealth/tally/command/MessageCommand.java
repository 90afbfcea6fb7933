/*
 * Shows the payload as a short toast, but only when the top activity's class name contains the
 * tally package name.
 */
package com.alipay.android.phone.wealth.tally.command;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alipay.mobile.framework.AlipayApplication;

import java.lang.ref.WeakReference;

/**
 * 命令-消息，记账页面在前台时以Toast展示消息
 * 
 */
public class MessageCommand extends Command {

    @Override
    public final void execute(Context context) {
        WeakReference<Activity> wa = AlipayApplication.getInstance()
            .getMicroApplicationContext().getTopActivity();
        // The weak reference may be null or already cleared; in either case nothing is shown.
        if (wa != null && wa.get() != null) {
            if (wa.get().getClass().getName()
                .contains("com.alipay.android.phone.wealth.tally")) {
                // String.valueOf turns a null payload into the text "null" rather than throwing.
                AlipayApplication
                    .getInstance()
                    .getMicroApplicationContext()
                    .Toast(String.valueOf(payload), Toast.LENGTH_SHORT);
            }
        }
    }
}
