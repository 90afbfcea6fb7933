package com.alipay.android.phone.mobilesdk.cmd.apkcmdtools;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The apk commands' log: lines go to the trace log under "Cmd." and the caller's tag, the message
 * parts joined with spaces.
 */
public class CommandLogUtil {

    private static final String TAG_PREFIX = "Cmd.";

    public static void logE(String tag, Throwable e, Object... msgs) {
        LoggerFactory.getTraceLogger().error(TAG_PREFIX + tag, join(msgs), e);
    }

    private static String join(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(msg);
            }
        }
        return builder.toString();
    }
}
