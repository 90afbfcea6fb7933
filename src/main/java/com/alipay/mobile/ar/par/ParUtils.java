/*
 * Parses a bundle file into a ParBundle with Wire, indexes its content files by name, and serves
 * their bytes either from memory or by writing them out to a directory. load builds
 * contentFilesMap, which getEncryptFileName, getLoadingType, getResourceAsStream and
 * getResourceBytes depend on; without that map they return null or the DiskFile default. unpack
 * clears and recreates the output directory and writes each selected entry, gunzipping Gzip ones.
 * It then calls checkUnpackFilesIntegrity with the same flags, so both apply identical skip and
 * naming rules. Every method except isInsideDir first offers its call to PatchProxy and returns
 * the proxied result when isSupported is set.
 */
package com.alipay.mobile.ar.par;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.ar.util.AlipayUtil;
import com.alipay.mobile.ar.util.FileUtil;
import com.alipay.mobile.ar.util.Logger;
import com.alipay.mobile.common.utils.IOUtil;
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
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads the stream to its end in 4096-byte chunks and collects the bytes in memory. If a read
     * fails it logs the error and returns null. getResourceBytes closes the stream it passes in
     * here.
     */
    private static byte[] inputStreamToBytes2(InputStream is) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { is }, null, changeQuickRedirect, true,
            "inputStreamToBytes(java.io.InputStream)", new Class[] { InputStream.class }, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] cache = new byte[4096];

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int read;
            // read returns -1 only at end of stream, so a 0-byte read just loops again.
            while ((read = bis.read(cache, 0, 4096)) >= 0) {
                baos.write(cache, 0, read);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            Logger.e("ParUtils", "Failed to read stream", e);
        } finally {
            IOUtil.closeStream(baos);
        }
        return null;
    }

    /**
     * Checks that each entry unpack would write now exists under outDir, using the same skip and
     * naming rules as unpack; only existence is checked, not contents or sizes. Returns false for
     * a null argument, a missing outDir or the first missing file.
     */
    public static boolean checkUnpackFilesIntegrity(ParBundle parBundle, String outDir, boolean encrypt, boolean decompressJS) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { parBundle, outDir, new Byte(encrypt ? (byte) 1 : (byte) 0), new Byte(decompressJS ? (byte) 1 : (byte) 0) }, null, changeQuickRedirect, true, "checkUnpackFilesIntegrity(com.alipay.mobile.ar.par.ParBundle,java.lang.String,boolean,boolean)", new Class[] { ParBundle.class, String.class, boolean.class, boolean.class }, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (outDir == null || parBundle == null) {
            return false;
        }
        File outRoot = new File(outDir);
        if (!outRoot.exists()) {
            return false;
        }
        //遍历每个文件，判断是否存在
        for (ParContentFile cf : parBundle.contentFiles) {
            if (TextUtils.isEmpty(cf.fileName)) {
                continue;
            }
            // With encrypt on, Memory-loaded entries are neither written by unpack nor expected
            // here.
            if (encrypt && cf.loadingType == ParLoadingType.Memory) {
                continue;
            }
            // decompressJS drops every .js entry from both writing and checking.
            if (decompressJS && cf.fileName.endsWith(".js")) {
                continue;
            }
            // Example: with encrypt true, encryptFileName "x1" and fileName "scene.dat", this
            // looks for outDir/x1. An empty encryptFileName falls back to outDir/scene.dat.
            String fileName = encrypt ? cf.encryptFileName : cf.fileName;
            if (TextUtils.isEmpty(fileName)) {
                fileName = cf.fileName;
            }

            File target = new File(outRoot, fileName);
            if (!target.exists()) {
                Logger.d("ParUtils", "checkUnpackFilesIntegrity: file not exists " + cf.fileName);
                return false;
            }
        }
        return true;
    }

    /**
     * Copies with a 1024-byte buffer until read returns -1. Neither stream is closed here, so the
     * caller must close both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        if (PatchProxy.proxy(new Object[]{in, out}, null, changeQuickRedirect, true,
            "copyStream(java.io.InputStream,java.io.OutputStream)",
            new Class[]{InputStream.class, OutputStream.class}, void.class).isSupported) {
            return;
        }
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Scans bundleConfig linearly and returns the value of the first entry whose configKey equals
     * key. TextUtils.equals treats two nulls as equal, so a null key matches the first null
     * configKey. Returns null when nothing matches.
     */
    public static String getBundleConfig(ParBundle parBundle, String key) {
        String value = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parBundle, key}, null, changeQuickRedirect, true, "getBundleConfig(com.alipay.mobile.ar.par.ParBundle,java.lang.String)", new Class[]{ParBundle.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (parBundle != null && parBundle.bundleConfig != null) {
            for (ParBundleConfig pkc : parBundle.bundleConfig) {
                if (TextUtils.equals(key, pkc.configKey)) {
                    value = pkc.configValue;
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Returns the on-disk name that unpack uses under encrypt: encryptFileName when non-empty,
     * else fileName. Returns null for an empty name, a bundle without contentFilesMap, or an
     * unknown entry.
     */
    public static String getEncryptFileName(ParBundle parBundle, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parBundle, name}, null, changeQuickRedirect, true, "getEncryptFileName(com.alipay.mobile.ar.par.ParBundle,java.lang.String)", new Class[]{ParBundle.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(name) || parBundle == null || parBundle.contentFilesMap == null) {
            return null;
        }
        ParContentFile contentFile = parBundle.contentFilesMap.get(name);
        String encryptName;
        if (contentFile == null) {
            encryptName = null;
        } else if (!TextUtils.isEmpty(contentFile.encryptFileName)) {
            encryptName = contentFile.encryptFileName;
        } else {
            encryptName = contentFile.fileName;
        }
        return encryptName;
    }

    /**
     * Empty names, unknown names and bundles without contentFilesMap all default to DiskFile. A
     * found entry returns its stored loadingType unchanged.
     */
    public static ParLoadingType getLoadingType(ParBundle parBundle, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parBundle, name}, null, changeQuickRedirect, true, "getLoadingType(com.alipay.mobile.ar.par.ParBundle,java.lang.String)", new Class[]{ParBundle.class, String.class}, ParLoadingType.class);
        if (proxyResult.isSupported) {
            return (ParLoadingType) proxyResult.result;
        }
        if (TextUtils.isEmpty(name) || parBundle == null || parBundle.contentFilesMap == null) {
            return ParLoadingType.DiskFile;
        }
        ParContentFile contentFile = parBundle.contentFilesMap.get(name);
        if (contentFile != null) {
            return contentFile.loadingType;
        }
        return ParLoadingType.DiskFile;
    }

    /**
     * Wraps the entry's fileBytes in a buffered stream, with a GZIPInputStream on top for Gzip
     * entries. GZIPInputStream reads the gzip header in its constructor, so bad data throws here;
     * the error is logged and null is returned. The caller must close the returned stream.
     */
    public static InputStream getResourceAsStream(ParBundle parBundle, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parBundle, name}, null, changeQuickRedirect, true, "getResourceAsStream(com.alipay.mobile.ar.par.ParBundle,java.lang.String)", new Class[]{ParBundle.class, String.class}, InputStream.class);
        if (proxyResult.isSupported) {
            return (InputStream) proxyResult.result;
        }
        InputStream is = null;
        if (parBundle != null && parBundle.contentFilesMap != null) {
            ParContentFile contentFile = parBundle.contentFilesMap.get(name);
            try {
                if (contentFile != null) {
                    if (ParEncodingType.Gzip == contentFile.encodingType) {
                        is = new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(contentFile.fileBytes.toByteArray())));
                    } else {
                        is = new BufferedInputStream(new ByteArrayInputStream(contentFile.fileBytes.toByteArray()));
                    }
                }
            } catch (IOException e) {
                Logger.d("ParUtils", "read exception: " + e);
            }
        }
        return is;
    }

    /**
     * Fully decodes one entry into a byte array and closes the stream afterwards. Returns null
     * when the entry is absent, its gzip header is bad or a read fails.
     */
    public static byte[] getResourceBytes(ParBundle parBundle, String name) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parBundle, name}, null, changeQuickRedirect, true, "getResourceBytes(com.alipay.mobile.ar.par.ParBundle,java.lang.String)", new Class[]{ParBundle.class, String.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        byte[] fileBytes = null;
        InputStream inputStream = getResourceAsStream(parBundle, name);
        if (inputStream != null) {
            try {
                fileBytes = inputStreamToBytes2(inputStream);
            } finally {
                IOUtil.closeStream(inputStream);
            }
        }
        return fileBytes;
    }

    /**
     * Returns the fileName of each content file in bundle order, including null or empty names
     * that unpack skips. A null bundle gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public static List<String> listFiles(ParBundle parBundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parBundle}, null, changeQuickRedirect, true, "listFiles(com.alipay.mobile.ar.par.ParBundle)", new Class[]{ParBundle.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<String>) proxyResult.result;
        }
        List<String> result = new ArrayList<String>();
        if (parBundle != null && parBundle.contentFiles != null) {
            for (ParContentFile file : parBundle.contentFiles) {
                result.add(file.fileName);
            }
        }
        return result;
    }

    /**
     * Parses the file with Wire and accepts the result only if bundleType and contentFiles are
     * both set. Otherwise, or on IOException, it logs and returns null. On success it builds
     * contentFilesMap keyed by fileName, which the lookup methods need. If a fileName repeats, the
     * later entry wins.
     */
    public static ParBundle load(String file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { file }, null, changeQuickRedirect, true, "load(java.lang.String)", new Class[] { String.class }, ParBundle.class);
        if (proxyResult.isSupported) {
            return (ParBundle) proxyResult.result;
        }

        if (TextUtils.isEmpty(file)) {
            return null;
        }

        ParBundle parBundle = null;

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            parBundle = new Wire().parseFrom(inputStream, ParBundle.class);
            if (parBundle != null && parBundle.bundleType != null && parBundle.contentFiles != null) {
                String loadPar = AlipayUtil.getConfig("AR_FILE_LOAD_PAR");
                // When the AR_FILE_LOAD_PAR config is exactly "false", every entry becomes
                // DiskFile and its encrypted name is set to its plain name. unpack with encrypt
                // then writes all files under their plain names.
                if ("false".equals(loadPar)) {
                    for (ParContentFile cf : parBundle.contentFiles) {
                        cf.loadingType = ParLoadingType.DiskFile;
                        cf.encryptFileName = cf.fileName;
                    }
                }
                parBundle.contentFilesMap = new HashMap<>();
                for (ParContentFile cf : parBundle.contentFiles) {
                    parBundle.contentFilesMap.put(cf.fileName, cf);
                }
                return parBundle;
            }
        } catch (IOException e) {
            Logger.d("ParUtils", "Failed to parse file " + e);
        } finally {
            IOUtil.closeStream(inputStream);
        }

        Logger.d("ParUtils", "Failed to parse " + file + ", may not a par file.");
        return null;
    }

    /**
     * Deletes outDir and everything in it, then recreates it, so an earlier unpack is lost even if
     * this one fails. Any IOException, or a name that resolves outside outDir, stops the loop and
     * returns false; files already written stay in place. On success the result comes from
     * checkUnpackFilesIntegrity.
     */
    public static boolean unpack(ParBundle parBundle, String outDir, boolean encrypt, boolean decompressJS) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parBundle, outDir,
                new Byte(encrypt ? (byte) 1 : (byte) 0), new Byte(decompressJS ? (byte) 1 : (byte) 0)}, null,
            changeQuickRedirect, true, "unpack(com.alipay.mobile.ar.par.ParBundle,java.lang.String,boolean,boolean)",
            new Class[]{ParBundle.class, String.class, boolean.class, boolean.class},
            boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (null == outDir) {
            Logger.d("ParUtils", "unpack: outDir == null");
            return false;
        }

        File outRoot = new File(outDir);
        FileUtil.deleteFile(outRoot);
        // mkdirs returns false when the directory already exists, so the isDirectory test accepts
        // a directory that is still present.
        if (!outRoot.mkdirs() && !outRoot.isDirectory()){
            Logger.d("ParUtils", "unpack: mkdirs failed");
            return false;
        }

        // A null bundle is rejected only after outDir has been cleared and recreated, so outDir is
        // left empty.
        if (parBundle == null){
            Logger.d("ParUtils", "unpack: parBundle == null");
            return false;
        }

        if (parBundle.contentFiles != null) {
            FileOutputStream outputStream = null;
            InputStream inputStream = null;
            for (ParContentFile cf : parBundle.contentFiles) {
                if (TextUtils.isEmpty(cf.fileName)) {
                    //没有文件名
                    continue;
                }

                if (encrypt && cf.loadingType == ParLoadingType.Memory) {
                    continue;
                }
                if (decompressJS && cf.fileName.endsWith(".js")) {
                    continue;
                }

                String fileName = encrypt ? cf.encryptFileName : cf.fileName;
                if (TextUtils.isEmpty(fileName)) {
                    fileName = cf.fileName;
                }

                // Names come from the bundle and may contain separators or "..". Example: "../x"
                // resolves to outDir's parent, so isInsideDir rejects it and unpack returns false.
                File target = new File(outRoot, fileName);
                try {
                    if (!isInsideDir(outRoot, target)) {
                        Logger.d("ParUtils", "unpack: file outside of outDir " + fileName);
                        return false;
                    }
                    if (ParEncodingType.Gzip == cf.encodingType) {
                        inputStream = new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(cf.fileBytes.toByteArray())));
                    } else {
                        inputStream = new BufferedInputStream(new ByteArrayInputStream(cf.fileBytes.toByteArray()));
                    }
                    // Nested names such as "a/b.png" need their parent directories. If creating
                    // them fails, this shows up as an IOException from FileOutputStream below.
                    if (fileName.contains(File.separator)) {
                        target.getParentFile().mkdirs();
                    }
                    outputStream = new FileOutputStream(target);
                    copyStream(inputStream, outputStream);
                } catch (IOException e) {
                    Logger.e("ParUtils", "exception occurred while unpacking " + parBundle, e);
                    return false;
                } finally {
                    // Closing in finally releases each entry's streams before the next iteration
                    // reassigns them.
                    IOUtil.closeStream(inputStream);
                    IOUtil.closeStream(outputStream);
                }
            }
        }

        // Existence is checked again with the same flags, so a skipped or failed write makes
        // unpack return false.
        return checkUnpackFilesIntegrity(parBundle, outDir, encrypt, decompressJS);
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved before the prefix test. Example:
     * base /data/out gives prefix /data/out/, so /data/out/../x becomes /data/x and fails. The
     * trailing separator stops a sibling such as /data/out2 from passing, and dir itself does not
     * count as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }
}
