/*
 * Loads a bundle file parsed with Wire into a ParBundle and indexes its content files by name. It
 * then serves those files either as in-memory streams or bytes, or by unpacking them into a
 * directory. load builds contentFilesMap, and the name, loading-type and stream lookups depend on
 * it: on an unindexed bundle they return null or a default. unpack clears the target directory,
 * writes each selected entry, and then calls checkUnpackFilesIntegrity with the same flags, so
 * both apply the same skip and naming rules.
 */
package pb;

import android.text.TextUtils;

import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.squareup.wire.Wire;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class ParUtils {

    public static final String TAG = "ParUtils";

    /**
     * Returns true only when outDir exists and every entry unpack would have written is present
     * there. It checks existence only, not size or content. Entries with empty names, Memory
     * entries when isPacked, and .js entries when jsOnly are not checked. The skip and naming
     * rules here mirror unpack, so changing one requires changing the other.
     */
    public static boolean checkUnpackFilesIntegrity(ParBundle parBundle, String outDir, boolean isPacked, boolean jsOnly) {
        if (outDir == null || parBundle == null) {
            return false;
        }

        File outFile = new File(outDir);
        if (outFile.exists()) {
            for (ParContentFile contentFile : parBundle.contentFiles) {
                if (TextUtils.isEmpty(contentFile.fileName)) {
                    continue;
                }
                if ((isPacked && contentFile.loadingType == ParLoadingType.Memory) ||
                        (jsOnly && contentFile.fileName.endsWith(".js"))) {
                    continue;
                }
                // Packed entries are stored under encryptFileName, falling back to fileName when
                // that is empty. For example, fileName "a.png" with an empty encryptFileName is
                // looked for as "a.png".
                String fileName = isPacked ? contentFile.encryptFileName : contentFile.fileName;
                if (TextUtils.isEmpty(fileName)) {
                    fileName = contentFile.fileName;
                }

                File file = new File(outFile, fileName);
                if (!file.exists()) {
                    Logger.d(TAG, "checkUnpackFilesIntegrity: file not exists " + contentFile.fileName);
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Copies until end of stream in 1 KB chunks. Neither stream is flushed or closed here, so the
     * caller owns both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
    }

    /**
     * Linear scan that returns the value of the first entry whose configKey equals key.
     * TextUtils.equals treats two nulls as equal, so a null key matches the first entry with a
     * null configKey.
     */
    public static String getBundleConfig(ParBundle parBundle, String key) {
        if (parBundle == null || parBundle.bundleConfig == null) {
            return null;
        }
        for (ParBundleConfig config : parBundle.bundleConfig) {
            if (TextUtils.equals(key, config.configKey)) {
                return config.configValue;
            }
        }
        return null;
    }

    /**
     * Maps a logical file name to the name it is stored under, preferring encryptFileName and
     * falling back to fileName. Returns null for an empty name, an unknown name, or a bundle that
     * load did not index.
     */
    public static String getEncryptFileName(ParBundle parBundle, String fileName) {
        if (!TextUtils.isEmpty(fileName) && parBundle != null && parBundle.contentFilesMap != null) {
            ParContentFile parContentFile = parBundle.contentFilesMap.get(fileName);
            if (parContentFile != null) {
                return !TextUtils.isEmpty(parContentFile.encryptFileName)
                        ? parContentFile.encryptFileName : parContentFile.fileName;
            }
        }
        return null;
    }

    /**
     * Unknown files, empty names and unindexed bundles default to DiskFile, so callers treat them
     * as on-disk rather than in-memory.
     */
    public static ParLoadingType getLoadingType(ParBundle parBundle, String fileName) {
        if (!TextUtils.isEmpty(fileName) && parBundle != null && parBundle.contentFilesMap != null) {
            ParContentFile parContentFile = parBundle.contentFilesMap.get(fileName);
            if (parContentFile != null) {
                return parContentFile.loadingType;
            }
        }
        return ParLoadingType.DiskFile;
    }

    /**
     * Each call builds a fresh stream over a copy of the entry's bytes, wrapped in a
     * GZIPInputStream when the entry is gzip-encoded. That constructor reads the gzip header at
     * once, so a corrupt header surfaces here as an IOException, is logged, and yields null. The
     * caller must close the returned stream.
     */
    public static InputStream getResourceAsStream(ParBundle parBundle, String urlString) {
        if (parBundle != null && parBundle.contentFilesMap != null) {
            ParContentFile parContentFile = parBundle.contentFilesMap.get(urlString);
            if (parContentFile != null) {
                try {
                    InputStream bis;
                    if (ParEncodingType.Gzip == parContentFile.encodingType) {
                        bis = new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(parContentFile.fileBytes.toByteArray())));
                    } else {
                        bis = new BufferedInputStream(new ByteArrayInputStream(parContentFile.fileBytes.toByteArray()));
                    }
                    return bis;
                } catch (IOException e) {
                    Logger.d(TAG, "read exception: " + e);
                }
            }
        }
        return null;
    }

    /**
     * Returns the fully decoded bytes, or null when the entry is missing or its stream cannot be
     * opened. The stream is closed in finally even if reading fails.
     */
    public static byte[] getResourceBytes(ParBundle parBundle, String urlString) {
        InputStream is = getResourceAsStream(parBundle, urlString);
        byte[] deliver = null;
        if (is != null) {
            try {
                deliver = inputStreamToBytes(is);
            } finally {
                IOUtil.closeStream(is);
            }
        }
        return deliver;
    }

    /**
     * Reads to end in 4 KB chunks. If an IOException occurs partway, it logs and returns null
     * rather than a partial array.
     */
    private static byte[] inputStreamToBytes(InputStream is) {
        byte[] bytes = null;
        BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
        byte[] buffer = new byte[4096];
        int read;
        ByteArrayOutputStream byteArrayOuptputStream = null;
        try {
            byteArrayOuptputStream = new ByteArrayOutputStream();
            while ((read = bufferedInputStream.read(buffer, 0, buffer.length)) >= 0) {
                byteArrayOuptputStream.write(buffer, 0, read);
            }
            bytes = byteArrayOuptputStream.toByteArray();
        } catch (IOException e) {
            Logger.e(TAG, "Failed to read stream", e);
        } finally {
            IOUtil.closeStream(byteArrayOuptputStream);
        }
        return bytes;
    }

    /**
     * Adds every entry's fileName in bundle order, including null or empty names. A missing bundle
     * yields an empty list, not null.
     */
    public static List<String> listFiles(ParBundle parBundle) {
        List<String> fileNames = new ArrayList<>();

        if (parBundle != null && parBundle.contentFiles != null) {
            for (ParContentFile contentFile : parBundle.contentFiles) {
                fileNames.add(contentFile.fileName);
            }
        }

        return fileNames;
    }

    /**
     * Returns null for an empty path, an unreadable file, a parse failure, or a message lacking
     * bundleType or contentFiles. Every case other than the empty path falls through to the "not a
     * par file" log.
     */
    public static ParBundle load(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            ParBundle deliver = new Wire().parseFrom(fis, ParBundle.class);
            if (deliver != null && deliver.bundleType != null && deliver.contentFiles != null) {
                // When this config value is exactly "false", every entry is switched to disk
                // loading under its plain name. Unpack then writes all entries, and
                // getEncryptFileName resolves to fileName.
                String config = AlipayUtils.getConfig("AR_FILE_LOAD_PAR");
                if ("false".equals(config)) {
                    for (ParContentFile file : deliver.contentFiles) {
                        file.loadingType = ParLoadingType.DiskFile;
                        file.encryptFileName = file.fileName;
                    }
                }
                // The index is built after the override above, so lookups see the adjusted
                // entries. If two entries share a fileName, the later one wins.
                deliver.contentFilesMap = new HashMap<>();
                for (ParContentFile contentFile : deliver.contentFiles) {
                    deliver.contentFilesMap.put(contentFile.fileName, contentFile);
                }
                return deliver;
            }
        } catch (IOException e) {
            Logger.d(TAG, "load par exception: " + e);
        } finally {
            IOUtil.closeStream(fis);
        }
        Logger.d(TAG, "load par failed: " + fileName + " not a par file.");
        return null;
    }

    /**
     * Deletes outDir first, so earlier contents are lost even if unpacking later fails. Returns
     * false for a null outDir, a failed directory creation, a null bundle or any write error.
     * Otherwise it returns the integrity check's result.
     */
    public static boolean unpack(ParBundle parBundle, String outDir, boolean isPacked, boolean jsOnly) {
        if (outDir == null) {
            Logger.d(TAG, "unpack: outDir == null");
            return false;
        }
        File file = new File(outDir);
        FileUtil.deleteFile(file);
        // mkdirs also returns false when the directory already exists, so the isDirectory check
        // keeps that case from counting as a failure.
        if (!file.mkdirs() && !file.isDirectory()) {
            Logger.d(TAG, "unpack: mkdirs failed");
            return false;
        }

        if (parBundle == null) {
            Logger.d(TAG, "unpack: parBundle == null");
            return false;
        }

        if (parBundle.contentFiles != null) {
            InputStream is = null;
            FileOutputStream fos = null;
            for (ParContentFile contentFile : parBundle.contentFiles) {
                if (TextUtils.isEmpty(contentFile.fileName)) {
                    continue;
                }
                if ((isPacked && contentFile.loadingType == ParLoadingType.Memory) ||
                        (jsOnly && contentFile.fileName.endsWith(".js"))) {
                    continue;
                }

                String fileName = isPacked ? contentFile.encryptFileName : contentFile.fileName;
                if (TextUtils.isEmpty(fileName)) {
                    fileName = contentFile.fileName;
                }

                file = new File(outDir, fileName);
                try {
                    // Rejects names whose canonical path escapes outDir, such as "../x", before
                    // anything is written. The thrown IOException aborts the whole unpack.
                    if (!isInsideDir(new File(outDir), file)) {
                        throw new IOException("entry outside of output directory: " + fileName);
                    }
                    if (ParEncodingType.Gzip == contentFile.encodingType) {
                        is = new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(contentFile.fileBytes.toByteArray())));
                    } else {
                        is = new BufferedInputStream(new ByteArrayInputStream(contentFile.fileBytes.toByteArray()));
                    }
                    // Names with a separator, such as "img/a.png", need their parent directories
                    // created before the output file can be opened.
                    if (fileName.contains(File.separator)) {
                        file.getParentFile().mkdirs();
                    }
                    fos = new FileOutputStream(file);
                    copyStream(is, fos);
                } catch (IOException e) {
                    Logger.e(TAG, "exception occurred while unpacking " + parBundle, e);
                    // Files written before the failure are left in outDir.
                    return false;
                } finally {
                    IOUtil.closeStream(is);
                    IOUtil.closeStream(fos);
                }
            }
        }

        // Re-verifies with the same flags, so entries skipped above are not required to exist.
        return checkUnpackFilesIntegrity(parBundle, outDir, isPacked, jsOnly);
    }

    /**
     * Canonical paths resolve ".." and symlinks before the comparison. Appending a separator to
     * the base stops a sibling such as "/out2/x" from matching the base "/out".
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

}
