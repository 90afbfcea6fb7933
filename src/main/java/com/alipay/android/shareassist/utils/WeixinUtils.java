package com.alipay.android.shareassist.utils;

import android.content.Context;

/** Checks on the chat app the friends / moments channels share to. */
public class WeixinUtils {
    public static boolean isWXAppInstalled(Context context) {
        return new com.alipay.android.phone.discovery.envelope.ui.util.WeixinHelper(context).isInstallWechat();
    }
}
