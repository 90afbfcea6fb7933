package com.alipay.android.shareassist.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.common.logging.LogCatLog;

/** Sends an image with a text to the chat app's friend picker or its moments page by intent. */
public class WeixinHelper {
    static final String PACKAGE = "com.tencent.mm";

    private final Activity activity;

    public WeixinHelper(Activity activity) {
        this.activity = activity;
    }

    /** toFriends: the friend picker, else the moments page; false when the app can't take it. */
    public boolean shareByIntent(Uri image, String text, boolean toFriends) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/*")
                .setComponent(new ComponentName(PACKAGE, toFriends ? PACKAGE + ".ui.tools.ShareImgUI"
                        : PACKAGE + ".ui.tools.ShareToTimeLineUI"))
                .putExtra(Intent.EXTRA_STREAM, image).putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogCatLog.w("WeixinHelper", "shareByIntent: " + e);
            return false;
        }
    }
}
