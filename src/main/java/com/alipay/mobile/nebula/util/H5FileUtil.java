package com.alipay.mobile.nebula.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** Files the container writes and reads: create, copy, delete, digest. */
public class H5FileUtil {

    private static final String TAG = "H5FileUtil";

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean mkdirs(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean create(String path) {
        return create(path, false);
    }

    /** Creates the file and its folders; an existing file is kept, or replaced when force. */
    public static boolean create(String path, boolean force) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        try {
            if (file.exists()) {
                if (!force) {
                    return true;
                }
                delete(file);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            return file.createNewFile();
        } catch (Exception e) {
            H5Log.e(TAG, "create " + path, e);
            return false;
        }
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    /** Deletes the file, or the folder with all it holds. */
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
        return file.delete();
    }

    public static long size(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /** The last part of the path. */
    public static String fileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The extension of the file's name, without the dot, or null. */
    public static String getExtension(String path) {
        String name = fileName(path);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(dot + 1);
    }

    public static String getFileExtensionFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return TextUtils.isEmpty(ext) ? getExtension(H5Utils.getCleanUrl(url)) : ext;
    }

    /** The path is a file's path that climbs out of no folder. */
    public static boolean checkPathValid(String path) {
        return H5SecurityUtil.pathSecurityCheck(path);
    }

    public static boolean copyFile(String src, String dest) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(dest)) {
            return false;
        }
        return copyFile(new File(src), new File(dest));
    }

    public static boolean copyFile(File src, File dest) {
        if (src == null || !src.isFile() || dest == null) {
            return false;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(src);
            return copyToFile(in, dest);
        } catch (Exception e) {
            H5Log.e(TAG, "copyFile", e);
            return false;
        } finally {
            H5IOUtils.closeQuietly(in);
        }
    }

    /** Writes the stream into the file (made anew); the stream is left open. */
    public static boolean copyToFile(InputStream in, File dest) {
        if (in == null || dest == null) {
            return false;
        }
        OutputStream out = null;
        byte[] buf = H5IOUtils.getBuf(8192);
        try {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (dest.exists()) {
                dest.delete();
            }
            out = new FileOutputStream(dest);
            int read;
            while ((read = in.read(buf)) >= 0) {
                out.write(buf, 0, read);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            H5Log.e(TAG, "copyToFile", e);
            return false;
        } finally {
            H5IOUtils.returnBuf(buf);
            H5IOUtils.closeQuietly(out);
        }
    }

    /** The lower-case hex MD5 of the file's content, or null. */
    public static String getFileMD5(String path) {
        if (!exists(path)) {
            return null;
        }
        FileInputStream in = null;
        byte[] buf = H5IOUtils.getBuf(8192);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            int read;
            while ((read = in.read(buf)) > 0) {
                digest.update(buf, 0, read);
            }
            return H5SecurityUtil.toHex(digest.digest());
        } catch (Exception e) {
            H5Log.e(TAG, "getFileMD5", e);
            return null;
        } finally {
            H5IOUtils.returnBuf(buf);
            H5IOUtils.closeQuietly(in);
        }
    }
}
