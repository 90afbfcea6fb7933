/*
 * Decompresses gzip bytes and decodes the result as UTF-8 text.
 */
package com.alipay.mobile.tablauncher.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.IOUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GZipUtils {
    private static final int BUFFER_SIZE = 1024;

    /**
     * Returns null for null input, or after logging any failure during decompression or decoding;
     * the finally block closes the gzip stream on every path.
     */
    public static String decryptGZIP(byte[] data) {
        if (data != null) {
            GZIPInputStream localGZIPInputStream = null;
            try {
                localGZIPInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
                byte[] buffer = new byte[BUFFER_SIZE];
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Copies in 1024-byte chunks until read returns -1 at the end of the data.
                while (true) {
                    int read = localGZIPInputStream.read(buffer, 0, BUFFER_SIZE);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                // The streams are closed here on the success path; the gzip stream is also closed below on error.
                localGZIPInputStream.close();
                outputStream.flush();
                byte[] result = outputStream.toByteArray();
                outputStream.close();
                return new String(result, "UTF-8");
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("GZipUtils", e);
            } finally {
                IOUtil.closeStream(localGZIPInputStream);
            }
        }
        return null;
    }
}
