package com.alipay.euler.andfix.util;

import android.annotation.SuppressLint;
import android.os.Build;

import com.alipay.euler.andfix.log.AndFixLogger;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.zip.ZipFile;

/**
 * A collection of utility methods for file operations.
 */

public class FileUtil2 {

    /**
     * Reads the stream and computes its md5 value.
     *
     * @return md5 hex value of the stream's contents if successful, or null otherwise.
     */
    private static String computeMd5(InputStream inputStream) {
        try {
            final BufferedInputStream bis = new BufferedInputStream(inputStream);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder(32);

            byte[] fileBuffer = new byte[100 * 1024];
            int readLen = -1;
            // The stream is read to its end but never closed here. The caller owns it and must
            // close it.
            while ((readLen = bis.read(fileBuffer)) != -1) {
                digest.update(fileBuffer, 0, readLen);
            }
            byte[] cryptBuffer = digest.digest();
            for (int i = 0; i < cryptBuffer.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
                // each byte keeps its zero. For example 0x0a gives "10a" and then "0a", not "a".
                // The 16 digest bytes give 32 characters.
                sb.append(Integer.toString((cryptBuffer[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Copies a file to a new location.
     * Internally use {@link java.nio.channels.FileChannel} instead of java io.
     *
     * @param src  an existing file to copy, must not be {@code null}.
     * @param dest the new file, must not be {@code null}.
     * @throws java.io.IOException if an error occurs when copying the file.
     */
    public static void copyFile2(File src, File dest) throws IOException {
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            if (!dest.exists()) {
                dest.createNewFile();
            }
            inputChannel = new FileInputStream(src).getChannel();
            outputChannel = new FileOutputStream(dest).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            AndFixLogger.debug("FileUtil", "copyFile(src=" + src + ", dest=" + dest + ")");
        } catch (IOException e) {
            // The partly written destination is removed so no truncated copy is left behind. Then
            // the original IOException is rethrown.
            dest.delete();
            AndFixLogger.error("FileUtil", e);
            throw e;
        } catch (Throwable e) {
            dest.delete();
            AndFixLogger.error("FileUtil", e);
            // Non-IO failures are wrapped so callers only ever have to handle IOException.
            throw new IOException("Failed to copy file[src=" + src.getAbsolutePath() + ", dest=" + dest.getAbsolutePath() + "]", e);
        } finally {
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
    }

    @SuppressLint("NewApi")
    public static void closeQuietly(Object obj) {
        if (obj == null) {
            return;
        }
        // Close failures are swallowed here. Only an object of an unsupported type makes this
        // method throw.
        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (Throwable t) {
            }
            return;
        }
        // AutoCloseable is only touched from API 19 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (obj instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) obj).close();
                } catch (Throwable t) {
                }
                return;
            }
        }
        if (obj instanceof ZipFile) {
            try {
                ((ZipFile) obj).close();
            } catch (Throwable t) {
            }
            return;
        }
        // Null returns quietly above, but an object that cannot be closed is treated as a caller
        // error.
        throw new IllegalArgumentException("obj: " + obj + " cannot be closed.");
    }

    /**
     * Deletes file, support delete recursively if the given file is just a directory.
     */
    public static boolean deleteFile(File tmpFile) {
        // A file that is already missing counts as deleted.
        if (!tmpFile.exists()) {
            return true;
        }
        if (tmpFile.isDirectory()) {
            // listFiles can return null, for example on an I/O error. The child results are
            // ignored, so a leftover child only shows as false from the final delete of the
            // directory.
            File[] files = tmpFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteFile(file);
                }
            }
        }
        return tmpFile.delete();
    }

    /**
     * Gets the MD5 string from given file.
     *
     * @return md5 hex value, or null if the file is missing or cannot be read.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        FileInputStream fileInputStream = null;
        String ret = null;
        try {
            fileInputStream = new FileInputStream(file);
            ret = computeMd5(fileInputStream);
        } catch (Throwable t) {
            return null;
        } finally {
            // computeMd5 leaves the stream open, so it is closed here on every path.
            closeQuietly(fileInputStream);
        }
        return ret;
    }

}
