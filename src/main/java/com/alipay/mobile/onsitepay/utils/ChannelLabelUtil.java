package com.alipay.mobile.onsitepay.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;

/**
 * The pay channel's label on the pay code pages, and the pages' ways out: the pay settings
 * (app 20000024), a menu item's url, preferences written for the stand-alone pay code, and the
 * height of an H5 area in pixels.
 */
public final class ChannelLabelUtil {
    private static final String TAG = "ChannelLabelUtil";
    /** The pay settings app, opened on its pay order page. */
    private static final String PAY_SETTING_URL = "alipays://platformapi/startapp?appId=20000024&target=payOrder";

    private ChannelLabelUtil() {
    }

    /** The channel's full name, else its prefix, name and suffix together; "" for none. */
    public static String getChannelLabel(Context context, OspPayChannelMode channel) {
        if (channel == null) {
            return "";
        }
        if (!TextUtils.isEmpty(channel.channelFullName)) {
            return channel.channelFullName;
        }
        StringBuilder label = new StringBuilder();
        if (!TextUtils.isEmpty(channel.prefixName)) {
            label.append(channel.prefixName);
        }
        if (!TextUtils.isEmpty(channel.channelName)) {
            label.append(channel.channelName);
        }
        if (!TextUtils.isEmpty(channel.suffixName)) {
            label.append(channel.suffixName);
        }
        return label.toString();
    }

    public static void openPaySetting() {
        openUrl(PAY_SETTING_URL);
    }

    public static void openPaymentSetting() {
        openPaySetting();
    }

    public static void openPaymentSettings() {
        openPaySetting();
    }

    /** Opens a link of the app's own scheme through the scheme service, a web address in the H5 container. */
    public static void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            com.alipay.mobile.onsitepay9.utils.ServiceLocator.openUrl(url);
        }
    }

    public static void openMenuUrl(String url) {
        openUrl(url);
    }

    /** Writes the bundle's preference (file KEY_PREF_FILE_NAME, key KEY_PREF_KEY, value KEY_PREF_VALUE). */
    public static void writeSharedPrefs(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String file = bundle.getString("KEY_PREF_FILE_NAME");
        String key = bundle.getString("KEY_PREF_KEY");
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(key)) {
            LoggerFactory.getTraceLogger().debug(TAG, "no preference to write");
            return;
        }
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, bundle.getString("KEY_PREF_VALUE")).apply();
    }

    /** An H5 area's height (in dp, as the page gives it) in pixels. */
    public static int convertHeight(Context context, int height) {
        return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
