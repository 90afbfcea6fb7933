package com.alipay.mobile.ar.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.List;

/**
 * Misc helpers for file system.
 *
 */
public class FileUtil {
    /**
     * Matched as a case-insensitive file-name ending, so "scene.DAT" qualifies.
     */
    public static final String MODEL_FILE_PREFIX = ".dat";
    private static String dcimDirPath;

    static {
        // Resolved once at class load; every screenshot goes to the public DCIM directory.
        dcimDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /**
     * Insert the image into android system's Gallery.
     *
     * @param context the context of the caller.
     * @param filePath the file path to add to the gallery.
     */
    public static void addToGallery(Context context, String filePath) {
        // notify system
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(intent);
    }

    /**
     * delete dir or file.
     *
     * @param file the file or dir to be deleted.
     * @param deleteSelf directly delete self.
     * @return return <code>true</code> if the file or dir deleted successfully,
     *        otherwise return <code>false</code>.
     */
    public static boolean deleteDir(File file, boolean deleteSelf) {
        boolean isSuccess = true;
        try {
            if (file.isDirectory()) {
                // If list returns null, the loop throws and the catch reports false.
                String[] children = file.list();
                // 递归删除目录中的子目录下
                for (int i = 0; i < children.length; i++) {
                    // Stops at the first failed child, leaving later children in place.
                    isSuccess = deleteDir(new File(file, children[i]), true);
                    if (!isSuccess) {
                        return false;
                    }
                }
            }

            // With deleteSelf false only the contents go; the directory itself stays.
            if (deleteSelf) {
                isSuccess = file.delete();
            }

        } catch (Throwable t) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * A file that doesn't exist counts as successfully deleted.
     */
    public static boolean deleteFile(final File file) {
        boolean isSuccess = true;
        if (file.exists()) {
            if (file.isDirectory()) {
                isSuccess = deleteDir(file, true);
            } else {
                isSuccess = file.delete();
            }
        }
        return isSuccess;
    }

    /**
     * The parent is removed only if it is left empty; in that case the result reflects the
     * parent's deletion alone.
     */
    public static boolean deleteFileAndRemoveDir(final File file) {
        boolean ret = false;
        ret = deleteFile(file);
        File parent = file.getParentFile();
        if (parent != null && parent.isDirectory() &&
                (parent.list() == null || parent.list().length == 0)) {
            ret = deleteFile(parent);
        }
        return ret;
    }

    /**
     * Appends to out without clearing it, so repeated calls can add duplicates. Non-recursive mode
     * ignores subdirectories; a plain file path is added itself if it matches.
     */
    public static void findModelFilesInDir(String path, boolean recursive, final List<String> out) {
        if (path == null) {
            return;
        }
        File f = new File(path);
        // Dot-prefixed names are skipped at every level. Even a start path of "." is ignored,
        // since its name is ".".
        if (f.getName().startsWith(".")) {
            return;
        }
        if (f.isDirectory()) {
            if (!recursive) {
                File[] files = f.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String file) {
                        boolean ret = false;
                        if (file != null && !file.startsWith(".")) {
                            if (file.toLowerCase().endsWith(MODEL_FILE_PREFIX)) {
                                ret = true;
                            }
                        }
                        return ret;
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        out.add(file.getAbsolutePath());
                    }
                }
            } else {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            findModelFilesInDir(file.getAbsolutePath(), true, out);
                        } else {
                            if (file.getName().startsWith(".")) {
                                continue;
                            }
                            if (file.getName().toLowerCase().endsWith(MODEL_FILE_PREFIX)){
                                out.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } else {
            if (!f.getName().startsWith(".") && f.getName().toLowerCase().endsWith(MODEL_FILE_PREFIX)) {
                out.add(f.getAbsolutePath());
            }
        }
    }

    public static File generateScreenShotFile(String format) {
        // The name is the current millis plus format, e.g. "1234567890123.png". format must
        // include the dot, and two calls in the same millisecond yield the same file.
        String fileName = String.valueOf(System.currentTimeMillis());
        File cacheDir = new File(dcimDirPath);
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null;
        }
        return new File(cacheDir, fileName + format);
    }

    /*
     * return true if dir not exist or does not have any files in
     *
     */
    public static boolean isEmptyDir(String path) {
        if (null == path) {
            return true;
        }
        File file = new File(path);
        // A missing path or a plain file also counts as empty.
        if (!file.exists() || !file.isDirectory()) {
            return true;
        }
        return file.list().length <= 0;
    }

    /**
     * Save bitmap to file.
     *
     * @param file the target file.
     * @param bmp the bitmap to be saved.
     * @return if saved successfully return <code>true</code>,
     *      otherwise return <code>false</code>.
     */
    public static boolean saveToFile(File file, Bitmap bmp) {
        // Returns false when the file can't be opened or the bitmap can't be fully written.
        boolean ret = true;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            //the second parameter 90 is useless for png
            ret = bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
            // The bitmap is recycled here, so callers must not use bmp afterwards.
            bmp.recycle();
        } catch (FileNotFoundException e) {
            Logger.e("FileUtil", "saveToFile: ", e);
            ret = false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Logger.e("FileUtil", "saveToFile exception", e);
                    ret = false;
                }
            }
        }
        return ret;
    }
}
