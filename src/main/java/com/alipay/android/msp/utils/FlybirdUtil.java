package com.alipay.android.msp.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/** What the cashier tells from its templates' ids. */
public final class FlybirdUtil {

    private FlybirdUtil() {
    }

    /** Whether the view is a full-screen page (its layout fills the window's height). */
    public static boolean isFullScreen(View view) {
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        return params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Whether the template is a result page of the cashier ("QUICKPAY@cashier-result-flex" ...). */
    public static boolean isShowResultPage(String tplId) {
        return !TextUtils.isEmpty(tplId) && tplId.contains("cashier-result");
    }
}
