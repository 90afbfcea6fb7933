package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the start-up and patch code.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** The directory's entries, never null (empty when it is no directory or can't be read). */
    public static File[] listFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new File[0] : files;
    }

    /** The directory's entries the filter accepts, never null. */
    public static File[] listFiles(File dir, FilenameFilter filter) {
        File[] files = dir == null ? null : dir.listFiles(filter);
        return files == null ? new File[0] : files;
    }

    /** Deletes a file, or a directory with all it holds. True when nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            for (File child : listFiles(file)) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(String path) {
        return path == null || deleteFile(new File(path));
    }

    /** Deletes one file now. True when it is gone. */
    public static boolean deleteSingleFileImmediately(File file) {
        return file == null || file.delete() || !file.exists();
    }

    public static boolean deleteSingleFileImmediately(String path) {
        return path == null || deleteSingleFileImmediately(new File(path));
    }

    /** Deletes one file, or has it deleted when the process ends if it can't be deleted now. */
    public static void deleteSingleFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!deleteSingleFileImmediately(file)) {
            file.deleteOnExit();
        }
    }

    /** Copies one file over target (its parent made if needed). */
    public static void copySingleFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Copies a file, or a directory with all it holds. False when something could not be copied. */
    public static boolean copyFile(File source, File target) {
        try {
            if (source.isDirectory()) {
                if (!target.exists() && !target.mkdirs()) {
                    return false;
                }
                boolean ok = true;
                for (File child : listFiles(source)) {
                    ok &= copyFile(child, new File(target, child.getName()));
                }
                return ok;
            }
            copySingleFile(source, target);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
