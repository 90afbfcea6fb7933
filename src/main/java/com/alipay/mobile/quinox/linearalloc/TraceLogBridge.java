/*
 * Adapts the LogHandler callback to TraceLogger by mapping each android.util.Log priority to the
 * matching level method, passing no throwable.
 */
package com.alipay.mobile.quinox.linearalloc;

import android.util.Log;

import com.alipay.mobile.quinox.utils.TraceLogger;
import com.linearallocpatch.LogHandler;

public final class TraceLogBridge implements LogHandler {
    /**
     * @param priority log level
     * @param tag tag
     * @param msg message
     */
    @Override
    public final void log(int priority, String tag, String msg) {
        switch (priority) {
            case Log.VERBOSE: TraceLogger.v(tag, msg, null); break;
            case Log.DEBUG: TraceLogger.d(tag, msg, null); break;
            case Log.INFO: TraceLogger.i(tag, msg, null); break;
            case Log.WARN: TraceLogger.w(tag, msg, null); break;
            case Log.ERROR: TraceLogger.e(tag, msg, null); break;
            // Any other priority, such as Log.ASSERT, falls back to debug level.
            default: TraceLogger.d(tag, msg, null);
        }
    }
}
