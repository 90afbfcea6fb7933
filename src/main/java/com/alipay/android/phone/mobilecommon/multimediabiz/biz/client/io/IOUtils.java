package com.alipay.android.phone.mobilecommon.multimediabiz.biz.client.io;

import java.io.Closeable;

/** Stream helpers of the media client. */
public class IOUtils {

    /** Closes the stream, ignoring a null one and any error. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do
        }
    }
}
