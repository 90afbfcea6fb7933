/*
 * Downloads model files by cloud id into a local "xnn" folder and reports the outcome through
 * ResourceCallback result codes. getFatherPath picks the folder on every call: external storage
 * when write permission is granted, media is mounted and the SD path is non-empty, otherwise the
 * app's files directory, and it creates the folder when missing. downloadResource empties the
 * whole folder once it holds more than MAX_FILE_NUM entries, builds an APFileReq and hands it to
 * MultimediaFileService. On finish it confirms the file exists at the same path that getModelPath
 * and isResourceReady compute from the unprefixed cloud id.
 */
package com.ant.phone.widget;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.android.phone.falcon.LogUtil;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilesdk.storage.utils.FileUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.ant.phone.airecognize.permission.PermissionHelper;

import java.io.File;

public class XnnDownloadManager {

    private static final String PRE_CLOUDID = "https://files.example/rest/1.0/file?fileIds=";

    /**
     * Receives one of the RESULT_ codes plus a reason, which is null on success.
     */
    public static interface ResourceCallback {
        public void onResource(int resultCode, String reason);
    }

    public static final int RESULT_OK = 0;
    public static final int RESULT_PARAM_ERROR = 1;
    public static final int RESULT_DOWNLOAD_ERROR = 2;

    private static String TAG = "XnnDownloadManager";
    private static XnnDownloadManager mInstance = null;
    private static final String ALIPAY_SDCARD_PATH = File.separator + "alipay";

    private static int MAX_FILE_NUM = 10;

    /**
     * Creates missing ancestors first, then this directory; returns true only when this level and
     * every created ancestor end up as existing directories.
     */
    public static boolean MkDir(File file) {
        if (file.getParentFile().exists()) {
            file.mkdir();
            return file.exists() && file.isDirectory();
        } else {
            boolean result = MkDir(file.getParentFile());

            file.mkdir();
            return result && file.exists() && file.isDirectory();
        }
    }

    /**
     * Depth-first delete; the non-short-circuit & keeps deleting the remaining children after a
     * failure. Null or nonexistent input returns false.
     */
    public static boolean delete(File file) {
        if (file != null) {
            if (file.isFile() && file.exists()) {
                return file.delete();
            } else if (file.isDirectory() && file.exists()) {
                boolean result = true;
                File fileList[] = file.listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File tmpFile : fileList) {
                        result = result & delete(tmpFile);
                    }
                }

                return result & file.delete();
            }
        }
        return false;
    }

    /**
     * Recomputed on each call, so the folder can move between internal and external storage when
     * permission or mount state changes. The trailing separator lets callers append a cloud id
     * directly.
     */
    private String getFatherPath() {
        String sdPath = FileUtils.getSDPath();

        Context context = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
        String fatherPath;

        boolean hasPermission = PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is considered only when the permission is held and the state is
        // MEDIA_MOUNTED.
        boolean isExternalAvailable = hasPermission && Environment.MEDIA_MOUNTED.equals(Environment.
            getExternalStorageState());
        if (!hasPermission || !isExternalAvailable) {
            fatherPath = context.getFilesDir().getAbsolutePath() + File.separator + "xnn" + File.separator;
        } else {
            if (!TextUtils.isEmpty(sdPath)) {
                fatherPath = sdPath + ALIPAY_SDCARD_PATH + File.separator + "xnn" + File.separator;
            } else {
                fatherPath = context.getFilesDir().getAbsolutePath() + File.separator + "xnn" + File.separator;
            }
        }
        File file = new File(fatherPath);
        boolean exit = file.exists() && file.isDirectory();
        if (!exit) {
            // The MkDir result is ignored; the path is returned either way.
            MkDir(file);
        }

        return fatherPath;
    }

    public static XnnDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (XnnDownloadManager.class) {
                if (mInstance == null) {
                    LogUtil.logInfo(TAG, "XnnDownloadManager construct!");
                    mInstance = new XnnDownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Counts every entry, files and subfolders alike; more than 10, so 11 or more, means over the
     * limit.
     */
    private boolean isModelOverLimits() {
        String folderPath = getFatherPath();
        if (folderPath == null) {
            return false;
        }

        File file = new File(folderPath);
        File[] files = file.listFiles();
        int length = files.length;

        return length > MAX_FILE_NUM;
    }

    public void downloadResource(final String cloudID, String md5, final ResourceCallback callback) {
        LogUtil.logInfo(TAG, "downloadResource cloudID=" + cloudID + ",md5=" + md5 + ",callback=" + callback);
        try {
            // Deletes the folder itself as well; the getFatherPath call further down creates it
            // again.
            if (isModelOverLimits()) {
                delete(new File(getFatherPath()));
            }

            // Reported as a parameter error only after the cleanup above has already run.
            if (TextUtils.isEmpty(cloudID)) {
                if (callback != null) {
                    callback.onResource(RESULT_PARAM_ERROR, "param error.");
                }

                return;
            }

            APFileReq apFileReq = new APFileReq();

            // short file ids get the download url prefix
            String realCloudID;
            try {
                // Ids starting with "A*" get the fixed download prefix; any other id is used
                // unchanged.
                realCloudID = (cloudID.startsWith("A*")) ? (PRE_CLOUDID + cloudID) : (cloudID);
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onResource(RESULT_PARAM_ERROR, "param error.");
                }

                return;
            }

            LogUtil.logInfo(TAG, "realCloudID:" + realCloudID);
            apFileReq.setCloudId(realCloudID);

            // use md5 if not empty
            if (!TextUtils.isEmpty(md5)) {
                apFileReq.setMd5(md5);
            }

            // business id
            apFileReq.setBusinessId("xnn");

            // Saved under the cloud id as passed, not the prefixed form, so isResourceReady and
            // getModelPath with the same id find the file.
            String modelPath = getFatherPath() + cloudID;
            apFileReq.setSavePath(modelPath);
            LogUtil.logInfo(TAG, "modelPath:" + modelPath);

            // A null service would throw here and be reported through the catch below as
            // RESULT_DOWNLOAD_ERROR.
            MultimediaFileService fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
            fileService.downLoad(apFileReq, new APFileDownCallback() {
                @Override
                public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i2, long l, long l2) {
                }

                @Override
                public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                    // The return code is only logged, or −1 without a response; the callback gets
                    // a generic download error.
                    int code = (apFileDownloadRsp != null) ? (apFileDownloadRsp.getRetCode()) : (-1);
                    LogUtil.logInfo(TAG, "onDownloadError.cloudid=" + cloudID + ",code=" + code);

                    if (callback != null) {
                        callback.onResource(RESULT_DOWNLOAD_ERROR, "download fail.");
                    }
                }

                @Override
                public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                    LogUtil.logInfo(TAG, "onDownloadFinished.cloudid=" + (apMultimediaTaskModel != null ? apMultimediaTaskModel.getCloudId() : ""));

                    // Success is decided only by whether something exists at the save path.
                    boolean result = isResourceReady(cloudID);
                    if (result) {
                        if (callback != null) {
                            callback.onResource(RESULT_OK, null);
                        }
                    } else {
                        LogUtil.logInfo(TAG, "onDownloadFinished.queryCacheFile fail.");

                        if (callback != null) {
                            callback.onResource(RESULT_DOWNLOAD_ERROR, "query cache fail.");
                        }
                    }
                }

                @Override
                public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l2) {
                }

                @Override
                public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                    LogUtil.logInfo(TAG, "onDownloadStart.cloudid=" + (apMultimediaTaskModel != null ? apMultimediaTaskModel.getCloudId() : ""));
                }
            }, "xnn");
        } catch (Throwable e) {
            // Any throwable thrown before or while submitting the download becomes
            // RESULT_DOWNLOAD_ERROR.
            LogUtil.logError(TAG, "", e);
            if (callback != null) {
                callback.onResource(RESULT_DOWNLOAD_ERROR, "download fail.");
            }
        }
    }

    /**
     * Gives the same path that downloadResource saves to for this id, whether or not the file
     * exists.
     */
    public String getModelPath(String cloudid) {
        String savePath = getFatherPath();
        savePath += cloudid;
        return savePath;
    }

    public boolean isResourceReady(String cloudid) {
        String savePath = getFatherPath();
        savePath += cloudid;

        boolean exist = false;
        File file = new File(savePath);
        // exists() is also true for a directory at this path.
        if (file.exists()) {
            exist = true;
        }
        return exist;
    }
}
