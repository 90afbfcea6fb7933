package com.alipay.mobile.chatapp.util;

import android.view.View;

/** View helpers of the chat bubbles. */
public class DisplayUtil {

    /**
     * Sets the view's background drawable and keeps the padding it had (a nine-patch background
     * would otherwise put its own padding in place).
     */
    public static void setBackground(View view, int resId) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }
}
