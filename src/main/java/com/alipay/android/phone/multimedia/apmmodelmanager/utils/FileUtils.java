/*
 * Handles the file side of the model manager. It locates or creates a model directory, asks the
 * platform's MultimediaFileService for a cached copy or a download, copies or unzips that copy
 * into the directory, and lists what the directory holds. getModelDirectory builds
 * base/bizId/cloudId, checks by canonical path that it stays under the base, and creates missing
 * folders through ensureDirectory. isZipFile chooses between unzipFile and copyFile, and
 * listFilePaths returns the entries for ModelUtils to order. The copy, zip and path checks catch
 * their exceptions and report failure through a false return.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    private static final String TAG = "FileUtils";
    private static final String alipayDirName = File.separator + "alipay";
    /**
     * isZipFile matches these signature bytes against the start of a file; a file starting with
     * either one counts as an archive.
     */
    private static byte[] zipLocalHeader = new byte[] {0x50, 0x4b, 0x03, 0x04};
    private static byte[] zipEndHeader = new byte[] {0x50, 0x4b, 0x05, 0x06};

    /*
     * 查询多媒体服务中已缓存的文件
     * cloudId 模型的cloudId值
     */
    public static String getCacheFilePath(String cloudId) {
        // 调用多媒体服务的缓存查询
        APFileQueryResult res = ((MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName())).queryCacheFile(cloudId);
        // 如果结果为成功，并且已经有了缓存的本地路径，那么直接返回缓存的本地路径
        if (res != null) {
            // The service's path is returned only if it names an existing regular file. A cache
            // entry whose file is gone yields null.
            if (res.success && !TextUtils.isEmpty(res.path)) {
                File model = null;
                boolean result = false;
                String path = res.path;
                if (!TextUtils.isEmpty(path)) {
                    model = new File(path);
                    if (model.exists() && model.isFile()) {
                        result = true;
                    }
                }
                if (result) {
                    return res.path;
                }
            }
        }
        return null;
    }

    /*
     * 通过多媒体服务下载文件
     */
    public static void downloadCloudFile(String bizId, String cloudId, String md5, final DownloadCallback callback) {

        // 创建下载请求
        APFileReq req = new APFileReq();
        // cloudId, business id and md5 are passed as given; bizId is also given to downLoad as a
        // separate argument.
        req.setCloudId(cloudId);
        req.setBusinessId(bizId);
        req.setMd5(md5);

        ((MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName())).downLoad(req, new APFileDownCallback() {
            @Override
            public final void onDownloadBatchProgress(APMultimediaTaskModel model, int totalCount, int totalFinishedCount, long current, long total) {
            }
            @Override
            public final void onDownloadError(APMultimediaTaskModel model, APFileDownloadRsp data) {
                // -1 is reported when the service gives no response data.
                int retCode = -1;
                if (data != null) {
                    retCode = data.getRetCode();
                }
                Logger.info(FileUtils.class.getSimpleName(), "onDownloadError.retCode="+retCode);
                if (callback != null) {
                    callback.onError(retCode);
                }
            }
            @Override
            public final void onDownloadFinished(APMultimediaTaskModel model, APFileDownloadRsp rsp) {
                // Stays empty when the task model is null; ModelManager treats an empty id as a
                // failed download.
                String finishedCloudId = "";
                if (model!=null){
                    finishedCloudId = model.getCloudId();
                }
                Logger.info(FileUtils.class.getSimpleName(), "onDownloadFinished.cloudId="+finishedCloudId);
                if (callback != null) {
                    callback.onFinished(finishedCloudId);
                }
            }
            @Override
            public final void onDownloadProgress(APMultimediaTaskModel model, int count, long complete, long total) {
            }
            @Override
            public final void onDownloadStart(APMultimediaTaskModel model){
                String cloudId = "";
                if (model!=null){
                    cloudId = model.getCloudId();
                }
                Logger.info(FileUtils.class.getSimpleName(), "onDownloadStart.cloudId="+cloudId);
            }
        }, bizId);
    }

    /**
     * Creates missing ancestors first, recursing up to the nearest existing one, then makes each
     * level on the way back down. The mkdir results are ignored. Success means the directory
     * exists afterwards and, at deeper levels, that every ancestor also succeeded.
     */
    private static boolean ensureDirectory(File dir) {
        boolean result = false;
        if (dir.getParentFile().exists()) {
            dir.mkdir();
            result = dir.exists() && dir.isDirectory();
        } else {
            boolean mkResult = ensureDirectory(dir.getParentFile());
            dir.mkdir();
            result = mkResult && dir.exists() && dir.isDirectory();
        }

        return result;
    }

    public static boolean copyFile(String srcFile, String dstDir) {
        File src = new File(srcFile);
        // The copy keeps the source's file name and overwrites any file of that name in dstDir.
        File dstFile = new File(dstDir + File.separator + src.getName());
        boolean result = true;

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dstFile);

            byte[] buffer = new byte[1024];

            int len;
            // Copies in 1 KB chunks until read reports the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Logger.logException(TAG, e);
            // Output already written to dstFile is not removed when the copy fails.
            result = false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // Errors while closing are only logged and do not change the result.
                Logger.logException(TAG, e);
            }
        }

        return result;
    }

    public static boolean isZipFile(String path) {
        boolean result = false;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(path);
            byte[] header = new byte[4];
            // A file shorter than four bytes, or one that cannot be opened, is not treated as an
            // archive.
            int length = fin.read(header, 0, 4);
            if (length == 4 && (Arrays.equals(zipLocalHeader, header) || Arrays.equals(zipEndHeader, header))) {
                result = true;
            }
        } catch (IOException e) {
            Logger.logException(TAG, e);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    Logger.logException(TAG, e);
                }
            }
        }

        return result;
    }

    public static boolean unzipFile(String srcFile, String dstDir) {
        final long start = System.currentTimeMillis();
        boolean result = true;

        byte bs[] = new byte[2048];
        ZipFile zip = null;
        FileOutputStream fos = null;
        try {
            zip = new ZipFile(srcFile);
            Enumeration<? extends ZipEntry> entrance = zip.entries();
            ZipEntry zipEntry = null;
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            while (entrance.hasMoreElements()) {
                zipEntry = entrance.nextElement();
                String name = zipEntry.getName();
                // Only flat entry names are extracted; any name with a path separator, "..", or
                // "%" is skipped without failing. For example, "1_a.tflite" is written to
                // dstDir/1_a.tflite, while "sub/1_a.tflite" is ignored, so files inside folders
                // are never extracted.
                if (!TextUtils.isEmpty(name) && !name.contains("/") && !name.contains("..") && !name.contains("\\") && !name.contains("%") && !name.equals("../")) {
                    bis = new BufferedInputStream(zip.getInputStream(zipEntry));
                    // build output file
                    File fileOfUnZip = new File(dstDir + File.separator + zipEntry.getName());
                    if (fileOfUnZip.exists()) {
                        // An older file of the same name is deleted before the entry is written.
                        fileOfUnZip.delete();
                    }
                    fos = new FileOutputStream(fileOfUnZip);
                    bos = new BufferedOutputStream(fos, 2048);
                    int count;
                    while ((count = bis.read(bs, 0, 2048)) != (-1)) {
                        bos.write(bs, 0, count);
                    }
                    bos.flush();
                    bos.close();
                    bis.close();
                }
            }
        } catch (Throwable t) {
            Logger.debug(TAG, "unZip exception:" + t.getMessage());
            // Any error, including one on a later entry, makes the result false, but files already
            // extracted stay in dstDir.
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.debug(TAG, "fos close exception:" + e.getMessage());
                }
            }
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    Logger.debug(TAG, "zip close exception:" + e.getMessage());
                }
            }
        }
        Logger.info(TAG, "unZip took "+(System.currentTimeMillis() - start)+"ms"+",zipFilePath="+srcFile+",dstDir="+dstDir);

        return result;
    }

    /**
     * 模型文件存放在 SD卡/alipay/bizId/cloudId 目录下，无法使用SD卡时存放在应用 files/bizId/cloudId 目录下
     *
     */
    public static String getModelDirectory(String bizId, String cloudId) {
        Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        File dir = null;
        File baseDir = null;
        // The SD card location under "alipay" is used only when write permission is granted,
        // storage is mounted and an SD path is known. Every other case falls back to the app's
        // private files directory.
        if (PermissionHelper.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String sdPath = com.alipay.android.phone.mobilesdk.storage.utils.FileUtils.getSDPath();
                if (TextUtils.isEmpty(sdPath)) {
                    baseDir = new File(context.getFilesDir().getAbsolutePath());
                    dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + bizId + File.separator + cloudId);
                } else {
                    baseDir = new File(sdPath + alipayDirName);
                    dir = new File(sdPath + alipayDirName + File.separator + bizId + File.separator + cloudId);
                }
            } else {
                baseDir = new File(context.getFilesDir().getAbsolutePath());
                dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + bizId + File.separator + cloudId);
            }
        } else {
            baseDir = new File(context.getFilesDir().getAbsolutePath());
            dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + bizId + File.separator + cloudId);
        }

        // Rejects ids that resolve outside the base. For example, cloudId "../../x" canonicalizes
        // to a path above baseDir, so the method returns null.
        if (!isInsideDirectory(baseDir, dir)) {
            Logger.error(TAG, "model directory outside base directory: " + dir.getPath());
            return null;
        }

        // Returns the absolute path of an existing or newly created directory, or null when the
        // directory cannot be created.
        boolean result = dir.exists() && dir.isDirectory();
        if (!result) {
            result = ensureDirectory(dir);
        }

        return result ? dir.getAbsolutePath() : null;
    }

    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The separator is appended so that neither the base itself nor a sibling such as
            // "/data/files2" for base "/data/files" counts as inside.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return false;
        }
    }

    public static List<String> listFilePaths(String dirPath) {
        File dir = new File(dirPath);
        if(dir.exists()) {
            // listFiles gives null when the path is not a directory or cannot be read, and that
            // case yields an empty list. A missing path yields null instead.
            File[] files = dir.listFiles();
            if (files == null) {
                return new ArrayList<String>();
            }

            List<String> filePaths = new ArrayList<String>();
            for (File file : files) {
                // Subdirectories are listed along with files and are not filtered out.
                filePaths.add(file.getAbsolutePath());
            }

            return filePaths;
        }

        return null;
    }

    /**
     * Receives the outcome of downloadCloudFile. onFinished carries the id the service reports for
     * the finished task, which may be empty.
     */
    public interface DownloadCallback {
        void onError(int errorCode);

        void onFinished(String cloudId);
    }
}
