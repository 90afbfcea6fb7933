package com.alipay.android.phone.voiceassistant.core.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AccountService;

/** The voice assistant's helpers for the user, the device settings and the network. */
public final class SearchLogger {

    public static TraceLogger getLogger() {
        return LoggerFactory.getTraceLogger();
    }

    public static String getUid() {
        AccountService accountService = (AccountService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AccountService.class.getName());
        return accountService == null ? null : accountService.getCurrentLoginUserId();
    }

    /** Reads one value from a settings provider; its absence or a failure gives the default. */
    public static String getSettingOrDefault(String uri, String defaultValue) {
        Cursor cursor = null;
        try {
            cursor = AlipayApplication.getInstance().getContentResolver().query(Uri.parse(uri), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Notes a click on a row of the page's result list in the trace log. */
    public static void logClick(Context context) {
        getLogger().info("speech", "item click on " + context.getClass().getSimpleName());
    }

    /** A letter or a digit of any script; blanks and punctuation alone make no query. */
    public static boolean isSearchChar(char c) {
        return Character.isLetterOrDigit(c);
    }
}
