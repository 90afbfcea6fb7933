/*
 * Static helpers for transfer files: they build the path, write and read a Parcel's raw bytes
 * under a file lock, prepare the directory and delete files without throwing. Read and write
 * failures are rethrown unchanged through propagate, so checked I/O exceptions leave these methods
 * without being declared.
 */
package com.alipay.android.phone.fulllinktracker.internal.util;

import android.content.Context;
import android.os.Parcel;
import android.os.SystemClock;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.util.Random;

public final class TransferFiles {

    private static final Random random = new Random();

    public static int safeHashCode(Object object) {
        return object == null ? 0 : object.hashCode();
    }

    public static String getTransferPrefix() {
        return "trans_";
    }

    /**
     * Elapsed time plus a random suffix below 60000; for example, 12345 gives a value such as
     * "12345.4711".
     */
    public static String createTransferId(long elapseRealtime) {
        return "" + elapseRealtime + "." + random.nextInt(60000);
    }

    public static String newTransferFilePath(Context anyContext) {
        // The path is <cache dir>/fl/trans_<elapsedRealtime>, so its name carries the prefix that
        // WriteTask's expiry filter matches.
        final File file = new File(anyContext.getCacheDir(), "fl/" + getTransferPrefix() + SystemClock.elapsedRealtime());
        return file.getAbsolutePath();
    }

    public static void writeParcelToFile(Parcel parcel, File file) {
        try {
            FileLock fileLock = null;
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            try {
                // Opening the stream truncates any existing file before the lock is taken.
                fos = new FileOutputStream(file);
                // An exclusive, non-blocking lock; null means another process holds a lock, and
                // the write aborts with an exception.
                fileLock = fos.getChannel().tryLock();
                if (fileLock == null) {
                    throw new IllegalStateException("Can't obtain file lock, path: " + file.getAbsolutePath());
                }
                bos = new BufferedOutputStream(fos);
                bos.write(parcel.marshall());
                bos.flush();
            } finally {
                if (fileLock != null) {
                    fileLock.release();
                }
                closeQuietly(bos);
                closeQuietly(fos);
            }
        } catch (Throwable e) {
            throw propagate(e);
        }
    }

    public static void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (!dir.isDirectory()) {
            // A plain file occupying the directory path is deleted and replaced by a directory.
            dir.delete();
            dir.mkdirs();
        }
    }

    public static void deleteFilesMatching(File[] files, FileFilter matcher) {
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            if (matcher.accept(file)) {
                deleteQuietly(file);
            }
        }
    }

    private static boolean closeQuietly(Closeable closeable) {
        boolean success = false;
        if (closeable != null) {
            try {
                closeable.close();
                success = true;
            } catch (Throwable ignore) {
            }
        }
        return success;
    }

    public static boolean readParcelFromFile(Parcel parcel, File file) {
        try {
            FileInputStream fis = null;
            FileLock fileLock = null;
            try {
                fis = new FileInputStream(file);
                // A shared lock over the whole file, so readers can overlap with each other but
                // not with the writer's exclusive lock; a lock held elsewhere returns false rather
                // than waiting.
                fileLock = fis.getChannel().tryLock(0L, Long.MAX_VALUE, true);
                if (fileLock == null) {
                    return false;
                }
                final int fileLen;
                // For a freshly opened local file, available() gives the whole remaining size, and
                // the data is taken with a single read call.
                if ((fileLen = fis.available()) <= 0) {
                    return false;
                }
                final byte[] data = new byte[fileLen];
                int readLen = fis.read(data);
                parcel.unmarshall(data, 0, readLen);
                // Rewinds so the caller reads from the first value.
                parcel.setDataPosition(0);
                return true;
            } finally {
                if (fileLock != null) {
                    fileLock.release();
                }
                closeQuietly(fis);
            }
        } catch (Throwable e) {
            throw propagate(e);
        }
    }

    public static boolean deleteQuietly(File file) {
        try {
            return file.delete();
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * The unchecked cast lets a checked exception be thrown without a throws clause; the
     * RuntimeException return type only lets callers write throw propagate(e), and the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException propagate(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
