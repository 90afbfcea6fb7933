package com.lorrezo.android.mist.provider;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.lorrezo.android.mist.api.Config;

/**
 * The engine's log lines go to the client's trace log under one tag, by android.util.Log level.
 */
public class AlipayLogger implements Config.Logger {

    private static final String TAG = "MistLog";

    @Override
    public void log(int level, String msg, Throwable t) {
        TraceLogger logger = LoggerFactory.getTraceLogger();
        switch (level) {
            case Log.VERBOSE:
                logger.verbose(TAG, msg);
                break;
            case Log.DEBUG:
                logger.debug(TAG, msg);
                break;
            case Log.INFO:
                logger.info(TAG, msg);
                break;
            case Log.WARN:
                logger.warn(TAG, msg, t);
                break;
            default:
                logger.error(TAG, msg, t);
                break;
        }
    }
}
