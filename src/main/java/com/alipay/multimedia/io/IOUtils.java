package com.alipay.multimedia.io;

import java.io.Closeable;

/** Stream helpers of the media widgets. */
public class IOUtils {
    /** Closes {@code closeable} if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do: the stream is done with either way
            }
        }
    }
}
