/*
 * Small file helpers: readFile loads a whole file as a string, writeFile creates or overwrites a
 * file under the app cache directory, and deleteFile removes a file or a directory tree with help
 * from clearDirectory. Failures are logged through DeviceLogCat and reported as null or false
 * instead of thrown, except that a null argument to deleteFile throws.
 */
package com.alipay.mobile.phone.deviceauth.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.phone.deviceauth.log.DeviceLogCat;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCacheUtil {
    private static final String TAG = FileCacheUtil.class.getSimpleName();

    public static String readFile(File sourceFile) {
        String result = null;
        // Null marks both a missing file and a read error, since result is set only after the
        // whole file has been read.
        if (null == sourceFile || !sourceFile.exists()) {
            return result;
        }

        StringBuilder content = new StringBuilder();
        FileInputStream fis = null;
        byte[] readout = new byte[1024];
        int len = 0;
        try {
            fis = new FileInputStream(sourceFile);
            while ((len = fis.read(readout)) != -1) {
                // Each 1024-byte chunk is turned into text separately with the platform default
                // charset.
                content = content.append(new String(readout, 0, len));
            }
            result = content.toString();
        } catch (Exception e) {
            DeviceLogCat.warnWithThrowable(TAG, e);
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (Exception e) {
                    DeviceLogCat.warnWithThrowable(TAG, e);
                }
            }
        }

        return result;
    }

    /**
     * Deletes everything inside the directory, depth first, but not the directory itself. Returns
     * true for any existing directory even when some deletes fail, and false for an empty path or
     * a path that is not a directory.
     */
    private static boolean clearDirectory(String filePath) {
        boolean isClear = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isDirectory()) {
                if (!file.exists()) {
                    isClear = true;
                } else {
                    File[] files = file.listFiles();
                    if (files != null && files.length != 0) {
                        File[] children = files;
                        int count = files.length;

                        for(int i = 0; i < count; ++i) {
                            File child = children[i];
                            if (child.isDirectory()) {
                                // Children are emptied first because File.delete fails on a
                                // non-empty directory.
                                clearDirectory(child.getAbsolutePath());
                            }

                            child.delete();
                        }

                        isClear = true;
                    } else {
                        isClear = true;
                    }
                }
            }
        }

        return isClear;
    }


    public static boolean writeFile(String filePath, String value, Context context) {
        boolean result = false;
        // An empty path returns false without touching the disk.
        if (TextUtils.isEmpty(filePath)) {
            return result;
        } else {
            byte[] readout = new byte[1024];
            if (value == null) {
                value = "";
            }

            Object out;
            Object is = out = null;

            try {
                // filePath is taken relative to the cache directory, so its parent is never null;
                // missing parent directories are created first.
                File target = new File(context.getCacheDir(), filePath);

                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }

                if (!target.exists()) {
                    target.createNewFile();
                }

                // FileOutputStream truncates an existing file, so the new value replaces the old
                // content instead of adding to it.
                out = new BufferedOutputStream(new FileOutputStream(target));
                // A null or empty value writes zero bytes and leaves an empty file; otherwise the
                // bytes are copied in 1024-byte chunks.
                if (TextUtils.equals(value, "")) {
                    ((OutputStream)out).write(value.getBytes());
                } else {
                    is = new ByteArrayInputStream(value.getBytes());
                    int len = 0;

                    while((len = ((InputStream)is).read(readout)) != -1) {
                        ((OutputStream)out).write(readout, 0, len);
                    }
                }

                ((OutputStream)out).flush();
                // True only once flush succeeds; a later close failure is logged but does not
                // change it.
                result = true;
            } catch (Throwable t) {
                DeviceLogCat.errorWithThrowable(TAG, t);
            } finally {
                if (null != out) {
                    try {
                        ((OutputStream)out).close();
                    } catch (Exception e) {
                        DeviceLogCat.warnWithThrowable(TAG, e);
                    }
                }

                if (null != is) {
                    try {
                        ((InputStream)is).close();
                    } catch (Exception e) {
                        DeviceLogCat.warnWithThrowable(TAG, e);
                    }
                }

            }

            return result;
        }
    }


    public static boolean deleteFile(File sourceFile) {
        boolean isSucceed = true;
        // A missing file counts as success; a directory is emptied first, since File.delete only
        // removes empty directories.
        if (sourceFile.exists()) {
            if (sourceFile.isDirectory()) {
                clearDirectory(sourceFile.getAbsolutePath());
            }

            isSucceed = sourceFile.delete();
        }

        return isSucceed;
    }
}
