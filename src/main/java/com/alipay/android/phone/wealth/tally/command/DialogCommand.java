/*
 * Shows the payload's text in a framework alert with a single confirm button.
 */
package com.alipay.android.phone.wealth.tally.command;

import com.alipay.android.phone.wealth.tally.R;
import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.framework.AlipayApplication;

import java.lang.ref.WeakReference;

/**
 * 一个以 payload 为内容的提示dialog
 *
 */
public class DialogCommand extends Command {

    @Override
    public final void execute(Context context) {
        String title = "";
        // String.valueOf turns a null payload into the text "null" and calls toString on anything
        // else.
        String content = String.valueOf(payload);
        
        WeakReference<Activity> activity = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity();
        // With no live top activity the alert is skipped silently, because the button label needs
        // an activity to resolve.
        if(activity != null && activity.get() != null) {
            String positiveText = activity.get().getString(R.string.tally_confirm);
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .Alert(title, content, positiveText, null, null, null);
        }
    }
}
