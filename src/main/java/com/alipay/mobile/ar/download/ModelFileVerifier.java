/*
 * Computes an MD5 for each model file found under a directory and stores it as text in a ".md5"
 * folder next to that file; getMd5FromFile reads such a record back. generateModelFileMd5 drives
 * the flow: for each file it computes the hash, createMd5File maps the file to its record path,
 * and saveMd5ToFile writes the value. Failures are logged and turn into null results or skipped
 * writes rather than exceptions.
 */
package com.alipay.mobile.ar.download;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.ar.util.FileUtil;
import com.alipay.mobile.ar.util.Logger;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.common.utils.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ModelFileVerifier {
    public static final String TAG = "ModelFileVerifier";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads the whole file into memory and returns its content as a string in the platform default
     * charset. Returns null if the file cannot be opened or read.
     */
    public static String getMd5FromFile(String md5Path) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{md5Path}, null, changeQuickRedirect, true, "getMd5FromFile(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        ByteArrayOutputStream outStream = null;
        FileInputStream inputStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            inputStream = new FileInputStream(md5Path);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outStream.write(buffer, 0, length);
            }
            return outStream.toString();
        } catch (Exception e) {
            com.alipay.mobile.ar.util.Logger.e(TAG, "Failed to read md5 from file", e);
        } finally {
            IOUtil.closeStream(inputStream);
            IOUtil.closeStream(outStream);
        }
        return null;
    }

    /**
     * Overwrites any existing record. A null hash or null path, for example when createMd5File
     * could not create its folder, leaves nothing written.
     */
    private static void saveMd5ToFile(String md5, String md5Path) {
        if (PatchProxy.proxy(new Object[]{md5, md5Path}, null, changeQuickRedirect, true, "saveMd5ToFile(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (md5Path == null || md5 == null) {
            com.alipay.mobile.ar.util.Logger.d(TAG, "saveMd5ToFile: path or md5 is null");
            return;
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(md5Path);
            outputStream.write(md5.getBytes());
        } catch (Exception e) {
            com.alipay.mobile.ar.util.Logger.e(TAG, "Failed to save md5", e);
        } finally {
            IOUtil.closeStream(outputStream);
        }
    }

    /**
     * Returns the record path for a file without creating the record itself, only its ".md5"
     * folder. The last four characters of the name are dropped, so "/data/models/a.zip" maps to
     * "/data/models/.md5/a". Returns null for a null input or if the folder cannot be created.
     */
    public static String createMd5File(String zipFile) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zipFile}, null, changeQuickRedirect, true, "createMd5File(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (zipFile == null) {
            return null;
        }

        File file = new File(zipFile);
        String filename = file.getName();
        String filename_without_ext = filename.substring(0, filename.length() - 4);

        File md5Dir = new File(file.getParent(), ".md5");
        boolean dirCreateSuccess = true;
        if (!md5Dir.exists()) {
            dirCreateSuccess = md5Dir.mkdir();
        }

        if (dirCreateSuccess) {
            return new File(md5Dir, filename_without_ext).getAbsolutePath();
        }
        return null;
    }

    /**
     * Finds model files under the directory through FileUtil, then hashes each and writes its
     * record one after another. The elapsed time is only logged.
     */
    public static void generateModelFileMd5(String fileDir) {
        if (PatchProxy.proxy(new Object[]{fileDir}, null, changeQuickRedirect, true, "generateModelFileMd5(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        long t1 = System.currentTimeMillis();
        if (fileDir == null) {
            Logger.d(TAG, "generateModelFileMd5: path is null");
            return;
        }

        List<String> modelFiles = new ArrayList<>();
        FileUtil.findModelFilesInDir(fileDir, true, modelFiles);
        for (String zip : modelFiles) {
            String md5 = Md5Utils.genFileMd5sum(new File(zip));
            String md5File = createMd5File(zip);
            saveMd5ToFile(md5, md5File);
        }
        long cost = System.currentTimeMillis() - t1;
        Logger.d(TAG, "Generate " + modelFiles.size() + " files md5, cost " + cost + " ms");
    }
}
