/*
 * Static helpers that read and write a whole file as a byte array and report failure through the
 * return value instead of throwing. Both methods are static synchronized on the class, so within
 * one class loader a read and a write never run at the same time. Each IOException is logged as a
 * warning under the tag "FileBytes" and then swallowed.
 */
package com.alipay.android.phone.mobilesdk.permission.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileBytes {
    /**
     * Returns true only when both write and flush finish. Any IOException returns false, including
     * failure to open the file. FileOutputStream is opened without append, so existing contents
     * are replaced.
     */
    public static synchronized boolean writeBytes(byte[] bArr, File file) {
        boolean z = false;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bufferedOutputStream.write(bArr);
            bufferedOutputStream.flush();
            // Set only after flush, so a failure in write or flush leaves false.
            z = true;
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().warn("FileBytes", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    LoggerFactory.getTraceLogger().warn("FileBytes", e2);
                }
            }
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e3) {
                    LoggerFactory.getTraceLogger().warn("FileBytes", e3);
                }
            }
        }
        return z;
    }

    /**
     * Returns the full contents, or null if opening or reading fails. An empty file gives a
     * zero-length array, not null.
     */
    public static synchronized byte[] readBytes(File file) {
        byte[] bArr = null;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks. For example, a 2500-byte file takes reads of 1024, 1024
            // and 452, and the next read returns -1.
            byte[] bArr2 = new byte[1024];
            while (true) {
                int read = fileInputStream.read(bArr2);
                if (read == -1) {
                    break;
                }
                // Copies only the bytes actually read, so a short final chunk does not bring in
                // stale buffer data.
                byteArrayOutputStream.write(bArr2, 0, read);
            }
            bArr = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().warn("FileBytes", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                    LoggerFactory.getTraceLogger().warn("FileBytes", e2);
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e3) {
                    LoggerFactory.getTraceLogger().warn("FileBytes", e3);
                }
            }
        }
        return bArr;
    }
}
