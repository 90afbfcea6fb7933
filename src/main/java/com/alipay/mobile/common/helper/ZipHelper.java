package com.alipay.mobile.common.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a zip archive into a folder. */
public class ZipHelper {

    public static boolean unZip(String zipPath, String destDir) {
        try {
            return unZip(new FileInputStream(zipPath), destDir);
        } catch (IOException e) {
            return false;
        }
    }

    /** Unpacks the stream (closed afterwards); false when it failed or an entry leaves the folder. */
    public static boolean unZip(InputStream in, String destDir) {
        if (in == null || destDir == null) {
            return false;
        }
        ZipInputStream zip = new ZipInputStream(in);
        try {
            File root = new File(destDir);
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                if (!(out.getCanonicalPath() + (entry.isDirectory() ? File.separator : "")).startsWith(rootPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                zip.close();
            } catch (IOException ignored) {
            }
        }
    }
}
