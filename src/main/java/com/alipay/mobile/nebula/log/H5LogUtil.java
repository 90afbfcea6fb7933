package com.alipay.mobile.nebula.log;

import com.alipay.mobile.nebula.util.H5Log;

/** Writes the container's technical log lines and its exceptions. */
public class H5LogUtil {

    private static final String TAG = "H5LogUtil";

    public static void logNebulaTech(H5LogData logData) {
        if (logData != null) {
            H5Log.d(TAG, "NebulaTech " + logData);
        }
    }

    public static void logH5Exception(H5LogData logData) {
        if (logData != null) {
            H5Log.e(TAG, "H5Exception " + logData);
        }
    }
}
