package com.alipay.mobile.personalbase.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alipay.mobile.personalbase.log.SocialLogger;

/** Helpers of the share SDK's pages: links of shared pages, and the answer to the calling app. */
public class ShareUtils {
    /** The H5 container app, which opens a shared web page. */
    private static final String H5_APP_ID = "20000067";

    /**
     * The image file another app handed over with its share (read once by the share page, then
     * dropped).
     */
    public static ParcelFileDescriptor sParcelFileDescriptor;

    /** A shared web link as a link of the H5 container; other links stay as they are. */
    public static String parseH5Scheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return "alipays://platformapi/startapp?appId=" + H5_APP_ID + "&url=" + Uri.encode(url);
        }
        return url;
    }

    /**
     * Answers the app that asked to share: its share entry page gets the result code and memo, as
     * the share SDK the app carries expects them.
     */
    public static void callBackCallerApp(Activity activity, String packageName, int sdkVersion, int errorCode, String memo) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putInt(ShareConstants.EXTRA_MESSAGE_SDK_VERSION, sdkVersion);
        extras.putInt("_alipay_resp_errcode", errorCode);
        extras.putString("_alipay_resp_errstr", memo);
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".apshare.ShareEntryActivity");
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            SocialLogger.error("share", "callBackCallerApp " + packageName, e);
        }
    }
}
