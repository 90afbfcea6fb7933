package com.alipay.mobile.verifyidentity.uitl;

import android.content.Context;

import com.alipay.android.msp.utils.MspAssistUtil;

/** The device's ids as the security SDK gives them. */
public class PlatformUtils {

    /** The apdid the security SDK gave the device, "" when it gave none. */
    public static String getApdid(Context context) {
        return context == null ? "" : MspAssistUtil.getApdid(context);
    }
}
