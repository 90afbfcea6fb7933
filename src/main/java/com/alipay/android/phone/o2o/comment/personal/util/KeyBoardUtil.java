package com.alipay.android.phone.o2o.comment.personal.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** The soft keyboard of the comment pages' reply box (shown and hidden as beehive's KeyBoardUtil does). */
public class KeyBoardUtil {

    public static void showSoftInput(Context context, View view, long delayMillis) {
        com.alipay.mobile.beehive.util.KeyBoardUtil.showSoftInput(context, view, delayMillis);
    }

    public static void hideKeyBoard(Context context, View view) {
        com.alipay.mobile.beehive.util.KeyBoardUtil.hideKeyBoard(context, view);
    }

    /** True when a touch falls outside the view (the reply panel), so the keyboard should go. */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }
}
