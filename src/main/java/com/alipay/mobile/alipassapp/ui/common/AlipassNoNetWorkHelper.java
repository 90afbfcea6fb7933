package com.alipay.mobile.alipassapp.ui.common;

import android.app.Activity;

/**
 * The no-network helper of a pass list page: it is made for the page once its views are set
 * (BusinessAlipassList.init) and keeps the page it serves. The pages call nothing more on it.
 */
public class AlipassNoNetWorkHelper {

    private final Activity activity;

    public AlipassNoNetWorkHelper(Activity activity) {
        this.activity = activity;
    }
}
