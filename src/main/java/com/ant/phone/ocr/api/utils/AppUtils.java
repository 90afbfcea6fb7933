package com.ant.phone.ocr.api.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The app context for the OCR module.
 */
public class AppUtils {

    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
