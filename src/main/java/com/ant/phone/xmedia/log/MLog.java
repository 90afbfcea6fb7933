/*
 * Sends each log call either to android.util.Log or to the alipaylogger Log.
 * OtherUtils.useSystemLog() is asked again on every call, so a change in that setting applies to
 * the next call. The system path returns Log's own result, while the other path always returns 0.
 */
package com.ant.phone.xmedia.log;

import android.util.Log;

import com.ant.phone.xmedia.api.utils.OtherUtils;

public class MLog {
    public static int v(String tag, String info) {

        if (OtherUtils.useSystemLog()) {
            return Log.v(tag, info);
        } else {
            com.alipay.alipaylogger.Log.v(tag, info);
            return 0;
        }
    }

    public static int d(String tag, String info) {
        if (OtherUtils.useSystemLog()) {
            return Log.d(tag, info);
        } else {
            com.alipay.alipaylogger.Log.d(tag, info);
            return 0;
        }
    }

    public static int i(String tag, String info) {
        if (OtherUtils.useSystemLog()) {
            return Log.i(tag, info);
        } else {
            com.alipay.alipaylogger.Log.i(tag, info);
            return 0;
        }
    }

    public static int w(String tag, String info) {
        if (OtherUtils.useSystemLog()) {
            return Log.w(tag, info);
        } else {
            com.alipay.alipaylogger.Log.w(tag, info);
            return 0;
        }
    }

    public static int e(String tag, String info, Throwable t) {
        if (OtherUtils.useSystemLog()) {
            // The system path appends t.toString() to the message, so no stack trace is logged
            // there, and a null t throws. The other path passes the Throwable through.
            return Log.e(tag, info + t.toString());
        } else {
            com.alipay.alipaylogger.Log.e(tag, info, t);
            return 0;
        }
    }

    public static int e(String tag, String info) {
        if (OtherUtils.useSystemLog()) {
            return Log.e(tag, info);
        } else {
            com.alipay.alipaylogger.Log.e(tag, info);
            return 0;
        }
    }
}
