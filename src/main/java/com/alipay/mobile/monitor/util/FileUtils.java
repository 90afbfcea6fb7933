package com.alipay.mobile.monitor.util;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The monitor's file helpers: reading and writing text files, and deleting only inside the app's
 * own folders (its private data folder, its folders on external storage).
 */
public class FileUtils {

    private static final String TAG = "MonitorFileUtils";

    /** Which of the app's folders a path may lie in. */
    public enum PathType {
        PATH_TYPE_INNER, PATH_TYPE_EXTERNAL, PATH_TYPE_ANY;

        /** Whether the file lies in the app's folders of the given type. */
        public static CheckResult checkPathValid(Context context, File file, PathType type) {
            CheckResult result = new CheckResult();
            if (context == null || file == null || type == null) {
                result.reason = "no context, file or type";
                return result;
            }
            try {
                String path = file.getCanonicalPath();
                if (type != PATH_TYPE_EXTERNAL && isUnder(path, context.getFilesDir().getParentFile())) {
                    result.success = true;
                } else if (type != PATH_TYPE_INNER && (isUnder(path, parentOf(context.getExternalFilesDir(null)))
                        || isUnder(path, parentOf(context.getExternalCacheDir())))) {
                    result.success = true;
                } else {
                    result.reason = "outside the app's " + type + " folders: " + path;
                }
            } catch (IOException e) {
                result.reason = String.valueOf(e);
            }
            return result;
        }

        private static File parentOf(File dir) {
            return dir == null ? null : dir.getParentFile();
        }

        private static boolean isUnder(String path, File dir) throws IOException {
            if (dir == null) {
                return false;
            }
            String root = dir.getCanonicalPath();
            return path.equals(root) || path.startsWith(root + File.separator);
        }
    }

    /** The answer of {@link PathType#checkPathValid}. */
    public static class CheckResult {
        public boolean success;
        public String reason;
    }

    /** The file's text (UTF-8), null when it can't be read. */
    public static String readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, n);
            }
            return builder.toString();
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().warn(TAG, "readFile " + file + ": " + e);
            return null;
        } finally {
            closeQuietly(reader);
        }
    }

    public static boolean writeFile(File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(content);
            writer.flush();
            return true;
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().warn(TAG, "writeFile " + file + ": " + e);
            return false;
        } finally {
            closeQuietly(writer);
        }
    }

    /** Deletes the file (not a folder) when it lies in the app's folders of the type. */
    public static boolean deleteFileOnly(Context context, File file, PathType type) {
        if (file == null || !file.isFile() || !PathType.checkPathValid(context, file, type).success) {
            return false;
        }
        return file.delete();
    }

    /** Deletes the folder with all it holds when it lies in the app's folders of the type. */
    public static boolean deleteDirectory(Context context, File dir, PathType type) {
        if (dir == null || !dir.exists() || !PathType.checkPathValid(context, dir, type).success) {
            return false;
        }
        deleteTree(dir);
        return !dir.exists();
    }

    /** Deletes what the folder holds, keeping the folder. */
    public static boolean cleanDirectory(Context context, File dir, PathType type) {
        if (dir == null || !dir.isDirectory() || !PathType.checkPathValid(context, dir, type).success) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return true;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
