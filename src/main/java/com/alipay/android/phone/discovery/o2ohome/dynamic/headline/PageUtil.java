package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.app.Activity;

/** The page a sign-in started from (LoginService.kounbeiLogin), which the sign-in returns to. */
public class PageUtil {
    public final Activity page;

    public PageUtil(Activity page) {
        this.page = page;
    }
}
