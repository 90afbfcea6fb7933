package com.alipay.android.phone.o2o.purchase.orderlist.utils;

import android.app.Activity;

/**
 * Helpers of the order list: whether it is shown as a tab of the wallet's tab launcher (whose
 * page is the launcher's entry activity) rather than as a page of its own.
 */
public class OrderListUtils {

    private static final String TAB_LAUNCHER_ACTIVITY = "com.eg.android.AlipayGphone.AlipayLogin";

    public static boolean isOrderTab(Activity activity) {
        return activity != null && TAB_LAUNCHER_ACTIVITY.equals(activity.getClass().getName());
    }
}
