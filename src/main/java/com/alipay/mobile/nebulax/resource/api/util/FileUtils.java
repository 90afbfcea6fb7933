package com.alipay.mobile.nebulax.resource.api.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alipay.mobile.nebulax.common.utils.NXLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** File work of the app resources: deleting trees, checking and making folders, MD5, MIME types. */
public class FileUtils {

    private static final String TAG = "NebulaX.FileUtils";

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        boolean deleted = file.delete();
        if (!deleted) {
            NXLogger.w(TAG, "cannot delete " + file);
        }
        return deleted;
    }

    /** Makes the folder (with its parents); with asFolder false, the folder of the file path. */
    public static boolean mkdirs(String path, boolean asFolder) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File folder = asFolder ? new File(path) : new File(path).getParentFile();
        return folder != null && (folder.isDirectory() || folder.mkdirs());
    }

    /** The MD5 of the text, as lower-case hex, or null. */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            NXLogger.e(TAG, "getMD5 exception", e);
            return null;
        }
    }

    /** The MIME type of the path's extension, or null. */
    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
