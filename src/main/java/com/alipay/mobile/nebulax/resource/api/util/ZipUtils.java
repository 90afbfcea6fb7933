package com.alipay.mobile.nebulax.resource.api.util;

import com.alipay.mobile.nebulax.common.utils.IOUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks app packages (zip files) into folders. */
public class ZipUtils {

    private static final String TAG = "NebulaX.ZipUtils";

    public static boolean unZip(String zipPath, String destDir) {
        try {
            return unZip(new FileInputStream(zipPath), destDir);
        } catch (IOException e) {
            NXLogger.e(TAG, "unZip " + zipPath + " exception", e);
            return false;
        }
    }

    /** Unpacks the stream (closed after) into the folder; false when anything fails. */
    public static boolean unZip(InputStream in, String destDir) {
        if (in == null || destDir == null) {
            return false;
        }
        ZipInputStream zip = new ZipInputStream(in);
        try {
            File root = new File(destDir).getCanonicalFile();
            String rootPrefix = root.getPath().endsWith(File.separator) ? root.getPath() : root.getPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName()).getCanonicalFile();
                if (!target.equals(root) && !target.getPath().startsWith(rootPrefix)) {
                    NXLogger.e(TAG, "entry outside the folder: " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    IOUtils.closeQuietly(out);
                }
            }
            return true;
        } catch (IOException e) {
            NXLogger.e(TAG, "unZip exception", e);
            return false;
        } finally {
            IOUtils.closeQuietly(zip);
        }
    }
}
