package com.alipay.android.phone.mobilesdk.storage.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Storage helpers: the external storage path, copying a stream into a file, reading a file. */
public class FileUtils {

    /** The external storage's path; null when it isn't mounted. */
    public static String getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** Writes the stream (closed afterwards) into the file, its folder made as needed. */
    public static void copyFile(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out;
        try {
            out = new FileOutputStream(dest);
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** The file's text (UTF-8). */
    public static String readFile2String(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
