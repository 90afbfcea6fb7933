/*
 * Converts fixed dp sizes to pixels using the application context's display metrics, and maps a
 * favorite's type string to its icon drawable. Each method reads the metrics again on every call,
 * so nothing is cached.
 */
package com.alipay.android.phone.personalapp.favorite.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.mobile.framework.AlipayApplication;

public class UiHelper {
    /**
     * Converts 14dp to pixels, rounded to the nearest pixel. At density 3.0, 14 * 3.0 + 0.5 =
     * 42.5, which truncates to 42.
     */
    public static int getIconTextSizePx() {
        final Context ctx = AlipayApplication.getInstance().getApplicationContext();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int dp = 14;
        return (int) (dp * dm.density + 0.5);
    }

    /**
     * Matching is exact and case-sensitive through TextUtils.equals, which also accepts a null
     * type. A type other than the five listed, null included, gets def_pic. item itself must not
     * be null.
     */
    public static int getTypeIconRes(MyCollectionVO item) {
        int resId = R.drawable.def_pic;
        if (TextUtils.equals(item.type, "AA")) {
            // 1.AA
            resId = R.drawable.icon_aa;
        } else if (TextUtils.equals(item.type, "SOS")) {
            // 2.SOS
            resId = R.drawable.icon_sos;
        } else if (TextUtils.equals(item.type, "AR")) {
            // 3.AR
            resId = R.drawable.icon_ar;
        } else if (TextUtils.equals(item.type, "BORROW")) {
            // 4.BORROW
            resId = R.drawable.icon_borrow;
        } else if (TextUtils.equals(item.type, "PT")) {
            // 5.PT
            resId = R.drawable.icon_pt;
        }
        return resId;
    }

    /**
     * Screen width minus 36dp, written as 18 * 2. For a 1080-pixel width at density 3.0, 36 * 3.0
     * + 0.5 = 108.5 is subtracted, giving 971.5, which truncates to 971.
     */
    public static int getContentWidth() {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        int dp = 18 * 2;
        return (int) (dm.widthPixels - (dp * dm.density + 0.5));
    }

    public static int getScreenHeight() {
        Context context = AlipayApplication.getInstance().getApplicationContext();
        Resources res = context.getResources();
        return res.getDisplayMetrics().heightPixels;
    }
}
