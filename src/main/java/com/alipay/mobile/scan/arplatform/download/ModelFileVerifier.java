/*
 * Builds and reads cached MD5 digests for ".dat" model files. generateModelFileMd5 collects the
 * model files under a directory and hashes each one. createMd5File maps each model file path to a
 * digest file in a sibling ".md5" folder, and saveMd5ToFile writes the digest text there.
 * getMd5FromFile reads such a digest back as a string, returning null when the read fails. Every
 * public method first offers the call to PatchProxy.
 */
package com.alipay.mobile.scan.arplatform.download;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 模型文件 MD5 校验类
 */
public class ModelFileVerifier {

    public static final String TAG = "ModelFileVerifier";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 根据文件全路径，创建对应的 MD5 摘要文件位置
     *
     * @param filePath 文件全路径
     * @return MD5摘要文件全路径；目录创建失败时为 null
     */
    public static String createMd5File(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath},
                null,
                changeQuickRedirect,
                true,
                "createMd5File(java.lang.String)",
                new Class[]{String.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result; // return by detour
        }
        // A null path returns null without touching the file system.
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        // Drops the last four characters, which is the ".dat" suffix for the model files. For
        // example "/m/a/face.dat" gives the name "face", which maps to "/m/a/.md5/face".
        String name = file.getName().substring(0, file.getName().length() - 4);
        // md5 文件放在单独的目录
        File md5Dir = new File(file.getParent(), ".md5");
        // mkdir creates only the ".md5" level, so the model file's parent directory must already
        // exist. A failed create returns null, and saveMd5ToFile then skips the write.
        if (!md5Dir.exists() && !md5Dir.mkdir()) {
            return null;
        }
        return new File(md5Dir, name).getAbsolutePath();
    }

    /**
     * 生成模型文件的MD5摘要文件
     *
     * @param modelDir 模型文件目录全路径
     */
    public static void generateModelFileMd5(String modelDir) {
        if (PatchProxy.proxy(new Object[]{modelDir},
                null,
                changeQuickRedirect,
                true,
                "generateModelFileMd5(java.lang.String)",
                new Class[]{String.class},
                Void.TYPE).isSupported) {
            return; // return by detour
        }
        long tick = System.currentTimeMillis();
        // The start time is taken before this check, but a null directory just logs and returns
        // without producing a timing line.
        if (modelDir == null) {
            Logger.d(TAG, "generateModelFileMd5: path is null");
            return;
        }
        List<String> fileList = new ArrayList<>();
        // Collects the paths that FileUtil finds for the ".dat" suffix into fileList.
        FileUtil.findFilesInDir(modelDir, ".dat", true, fileList);
        for (String fileName : fileList) {
            String md5 = Md5Utils.genFileMd5sum(new File(fileName));
            // If either the digest or the target path is null, saveMd5ToFile logs and skips that
            // file, and the loop moves on to the next one.
            saveMd5ToFile(md5, createMd5File(fileName));
        }
        long costTime = System.currentTimeMillis() - tick;
        Logger.d(TAG, "Generate " + fileList.size() + " files md5, cost " + costTime + " ms");
    }

    /**
     * 根据文件全路径，寻找缓存的 MD5 值
     *
     * @param filePath 文件全路径
     * @return md5摘要
     */
    public static String getMd5FromFile(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath},
                null,
                changeQuickRedirect,
                true,
                "getMd5FromFile(java.lang.String)",
                new Class[]{String.class},
                String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result; // return by detour
        }
        FileInputStream fp = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // A null or missing path makes this constructor throw. The catch below logs the error
            // and the method returns null.
            fp = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fp.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, len);
            }
            // Returns the whole file content decoded with the platform default charset, which
            // mirrors md5.getBytes() in saveMd5ToFile.
            return out.toString();
        } catch (Exception e) {
            Logger.e(TAG, "Failed to read md5 from file", e);
        } finally {
            IOUtil.closeStream(fp);
            IOUtil.closeStream(out);
        }
        return null;
    }

    private static void saveMd5ToFile(String md5, String filePath) {
        if (PatchProxy.proxy(new Object[]{md5, filePath},
                null,
                changeQuickRedirect,
                true,
                "saveMd5ToFile(java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class},
                Void.TYPE).isSupported) {
            return; // return by detour
        }
        // Guards against a failed createMd5File or a failed digest.
        if (filePath == null || md5 == null) {
            Logger.d(TAG, "saveMd5ToFile: path or md5 is null");
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // FileOutputStream truncates any existing digest file, so regenerating replaces the
            // old value rather than appending to it.
            out.write(md5.getBytes());
        } catch (Exception e) {
            Logger.e(TAG, "Failed to save md5", e);
        } finally {
            IOUtil.closeStream(out);
        }
    }
}
