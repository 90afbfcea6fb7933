package com.alipay.mobile.chatapp.util;

import android.view.View;

/** View helpers of the chat bubbles. */
public class DisplayUtil {

    /** Sets the drawable as background and keeps the view's padding, which a nine-patch would replace. */
    public static void setBackground(View view, int drawableId) {
        if (view == null) {
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(drawableId);
        view.setPadding(left, top, right, bottom);
    }
}
