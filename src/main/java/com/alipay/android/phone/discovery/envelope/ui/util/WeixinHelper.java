package com.alipay.android.phone.discovery.envelope.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;

/**
 * The chat app on the phone that passcode images are shared to: whether it is installed, its
 * version (sent with the share info query), opening it, and sending it an image with a text.
 */
public class WeixinHelper {
    static final String PACKAGE = "com.tencent.mm";

    final Context context;

    public WeixinHelper(Context context) {
        this.context = context;
    }

    /** The installed version code, or 0 when the app is not installed. */
    public int getWeixinVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return info == null ? 0 : info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isInstallWechat() {
        return getWeixinVersionCode() > 0;
    }

    /** Opens the app at the given launcher activity (its main screen when none is given). */
    public boolean startWexin(String launcherName) {
        Intent intent = TextUtils.isEmpty(launcherName)
                ? context.getPackageManager().getLaunchIntentForPackage(PACKAGE)
                : new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(PACKAGE, launcherName));
        return start(intent);
    }

    /** Sends the image with the text to the app's friend picker. */
    public boolean shareFriends(Uri image, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(PACKAGE).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, image).putExtra(Intent.EXTRA_TEXT, text);
        return start(intent);
    }

    private boolean start(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogCatLog.w("WeixinHelper", "start: " + e);
            return false;
        }
    }
}
