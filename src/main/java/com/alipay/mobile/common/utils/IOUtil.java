package com.alipay.mobile.common.utils;

import java.io.Closeable;

/** Stream helpers. */
public class IOUtil {

    /** Closes the stream, ignoring null and any error. */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
