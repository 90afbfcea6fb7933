package com.alipay.mobile.antui.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** The widgets' files: their cache folder, and reading a file as text. */
public class AUFileUtils {

    /** The folder (ending in "/") of the app's files where the widgets' files of the name are kept. */
    public static String getCacheFileDocPath(Context context, String docPath) {
        File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
        File dir = new File(base, docPath == null ? "antui" : docPath);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** The file's content as UTF-8 text, or null when it can't be read. */
    public static String getStringFromFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
