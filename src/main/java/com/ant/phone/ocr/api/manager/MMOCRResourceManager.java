/*
 * Downloads the OCR model archives for a business type, unpacks them into a per-type cache
 * directory and reports where each model file lives. Each business type maps to a resource item
 * holding a cloud ID and MD5. The constructor seeds type 0 and then lets remote configuration
 * replace it. downloadResource asks the multimedia file service to fetch the archive; on
 * completion it looks up the cached file, unzips it with unzipFile and reports a result code. The
 * path getters and isResourceReady build paths through getCacheDir, so they resolve to the same
 * directory the archive was unpacked into.
 */
package com.ant.phone.ocr.api.manager;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.alipaylogger.Log;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilesdk.storage.utils.FileUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.ant.phone.ocr.api.utils.AppUtils;
import com.ant.phone.ocr.api.utils.PermissionHelper;
import com.ant.phone.ocr.config.ConfigManager;
import com.ant.phone.ocr.config.OcrBankCardModelConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MMOCRResourceManager {

    /**
     * Entry names the unzipped archive must contain; the path getters and isResourceReady join
     * them onto the cache directory.
     */
    private static final String OCR_DETECT_MODEL_NAME = "1_ocr_dct_bk.xnntflite";

    private static final String OCR_CAFFE_MODEL_NAME = "1_ocr_dct_bk.model";

    private static final String OCR_TFLITE_MODEL_NAME = "2_ocr_rec_bk_tf.tflite";

    private static final String OCR_LSTM_MODEL_NAME = "3_ocr_rec_bk_lstm.model";

    private static final String OCR_LEXION_MODEL_NAME = "4_lexion.txt";

    private static final String ALIPAY_SDCARD_PATH = File.separator + "alipay";

    private static final String TAG = "MMOCRResourceManager";

    /**
     * Codes passed to ResourceCallback.onResource: 0 on success, 1 when the type has no usable
     * resource item, 2 when the download or the cache lookup fails, 3 when unpacking fails.
     */
    public static final int RESULT_OK = 0;

    public static final int RESULT_PARAM_ERROR = 1;

    public static final int RESULT_DOWNLOAD_ERROR = 2;

    public static final int RESULT_UNZIP_ERROR = 3;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile MMOCRResourceManager mInstance = null;

    /**
     * Keyed by business type; only key 0 is ever filled in this class.
     */
    private Hashtable<Integer, ResourceItem> mResourceMap = new Hashtable<>(5);

    /**
     * The built-in item is a fallback; updateResourceMap, called last, overwrites key 0 only when
     * the configuration supplies both a cloud ID and an MD5.
     */
    private MMOCRResourceManager() {
        ResourceItem bankcardItem = new ResourceItem();
        bankcardItem.cloudID = "Xno4xEknQ1K3q-OjxCNyLQAAACMAAQED";
        bankcardItem.md5 = "a6f8bfde6304de3b889c2af7a7b9cb4e";

        mResourceMap.put(0, bankcardItem);

        updateResourceMap();
    }

    public static MMOCRResourceManager getInstance() {

        // Checked once without the lock for speed and again inside it, so two racing threads
        // construct at most one instance.
        if (mInstance == null) {
            synchronized (MMOCRResourceManager.class) {
                if (mInstance == null) {
                    Log.i(TAG, "MMOCRManager construct!");
                    mInstance = new MMOCRResourceManager();
                }
            }
        }

        return mInstance;
    }


    /**
     * 获取任务类型对应的资源项
     * @param taskType
     */
    private ResourceItem getResourceItem(int taskType) {
        return mResourceMap.get(taskType);
    }


    /**
     * @param type
     * @param bizId，使用者的bizId
     * @param callback
     */
    public void downloadResource(int type, String bizId, final ResourceCallback callback) {
        Log.i(TAG, "downloadResource.bizType=" + type + ",bizId=" + bizId + ",callback=" + callback);

        final int bizType = type;

        final ResourceItem item = getResourceItem(bizType);
        // Needs both fields non-empty, because the request below carries both; otherwise the
        // callback, if any, gets RESULT_PARAM_ERROR and no download starts.
        if (null == item || TextUtils.isEmpty(item.cloudID) || TextUtils.isEmpty(item.md5)) {
            if (null != callback) {
                callback.onResource(bizType, RESULT_PARAM_ERROR, "param error.");
            }
            return;
        }

        APFileReq fileReq = new APFileReq();
        fileReq.setCloudId(item.cloudID);
        fileReq.setBusinessId(bizId);
        fileReq.setMd5(item.md5);
        // The service is looked up on each call, not cached in a field.
        MultimediaFileService fileService = (MultimediaFileService)
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
        final MultimediaFileService finalFileService = fileService;

        APFileDownCallback downloadCallback = new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                Log.i(TAG, "onDownloadStart.cloudid=" + (apMultimediaTaskModel != null ? apMultimediaTaskModel.getCloudId() : ""));
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                Log.i(TAG, "onDownloadFinished.cloudid=" + (apMultimediaTaskModel != null ? apMultimediaTaskModel.getCloudId() : ""));
                String localPath;
                // The download response is not used for the path; the finished file is found again
                // by cloud ID in the service's cache.
                APFileQueryResult apFileQueryResult = finalFileService.queryCacheFile(item.cloudID);
                if (apFileQueryResult != null && apFileQueryResult.success && !TextUtils.isEmpty(apFileQueryResult.path)) {
                    localPath = apFileQueryResult.path;
                    // Unpacks into the same directory the path getters later resolve, since both
                    // pass the item's cloud ID to getCacheDir.
                    boolean result = unzipFile(localPath, getCacheDir(bizType, item.cloudID));
                    if (result) {
                        if (null != callback) {
                            callback.onResource(bizType, RESULT_OK, null);
                        }
                    } else {
                        if (null != callback) {
                            callback.onResource(bizType, RESULT_UNZIP_ERROR, "unzip model file fail.");
                        }
                    }
                } else {
                    Log.i(TAG, "onDownloadFinished.queryCacheFile fail.");
                    if (null != callback) {
                        callback.onResource(bizType, RESULT_DOWNLOAD_ERROR, "query cache fail.");
                    }
                }
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                // Falls back to the item's cloud ID when the task model is null, and logs code -1
                // when there is no response.
                Log.i(TAG, "onDownloadError.cloudid=" + (apMultimediaTaskModel != null ? apMultimediaTaskModel.getCloudId() : item.cloudID) + ",code=" + (apFileDownloadRsp != null ? apFileDownloadRsp.getRetCode() : -1));
                if (null != callback) {
                    callback.onResource(bizType, RESULT_DOWNLOAD_ERROR, "download fail.");
                }
            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i1, long l, long l1) {
            }
        };
        // Returns at once; the result reaches the caller only through the callback methods above.
        fileService.downLoad(fileReq, downloadCallback, bizId);
    }

    /**
     * Each getter joins the cache directory for the type's cloud ID with one fixed file name, e.g.
     * type 0 with cloud ID X gives <cache root>/mmocr/0/X/1_ocr_dct_bk.model.
     */
    public String getCaffeModelPath(int bizType) {
        return getCacheDir(bizType, getResourceItem(bizType).cloudID) + File.separator + OCR_CAFFE_MODEL_NAME;
    }


    public String getDetectModelPath(int bizType) {
        return getCacheDir(bizType, getResourceItem(bizType).cloudID) + File.separator + OCR_DETECT_MODEL_NAME;
    }

    public String getTfliteModelPath(int bizType) {
        return getCacheDir(bizType, getResourceItem(bizType).cloudID) + File.separator + OCR_TFLITE_MODEL_NAME;
    }

    public String getLstmModelPath(int bizType) {
        return getCacheDir(bizType, getResourceItem(bizType).cloudID) + File.separator + OCR_LSTM_MODEL_NAME;
    }

    public String getLexionModelPath(int bizType) {
        return getCacheDir(bizType, getResourceItem(bizType).cloudID) + File.separator + OCR_LEXION_MODEL_NAME;
    }

    /**
     * Returns the cloud ID, which also names the cache subdirectory.
     */
    public String getModelID(int bizType) {
        return getResourceItem(bizType).cloudID;
    }

    public boolean isResourceReady(int bizType) {
        String dir = getCacheDir(bizType, getResourceItem(bizType).cloudID);
        boolean result = false;
        // Only type 0 has a file list; any other type reports not ready.
        switch (bizType) {
            case 0:
                File caffeModelFile = new File(dir + File.separator + OCR_CAFFE_MODEL_NAME);
                File detectModelFile = new File(dir + File.separator + OCR_DETECT_MODEL_NAME);
                File tfliteModelFile = new File(dir + File.separator + OCR_TFLITE_MODEL_NAME);
                File lstmModelFile = new File(dir + File.separator + OCR_LSTM_MODEL_NAME);
                File lexionModelFile = new File(dir + File.separator + OCR_LEXION_MODEL_NAME);

                // The parentheses make the first two files alternatives: ready needs a non-empty
                // caffe or detect model, plus non-empty TFLite, LSTM and lexicon files.
                result = (caffeModelFile.exists() && caffeModelFile.length() > 0 ||
                        detectModelFile.exists() && detectModelFile.length() > 0) &&
                        tfliteModelFile.exists() && tfliteModelFile.length() > 0 &&
                        lstmModelFile.exists() && lstmModelFile.length() > 0 &&
                        lexionModelFile.exists() && lexionModelFile.length() > 0;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The last path segment is whatever string the caller passes; every caller here passes the
     * cloud ID.
     */
    private String getCacheDir(int bizType, String md5) {
        File dir;
        boolean result = false;
        Context context = AppUtils.getContext();
        boolean permissionGranted = PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is used only when write permission is granted, the card is mounted and
        // an SD path is returned; every other case falls back to the app's internal files
        // directory.
        if (permissionGranted && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String sdcard = FileUtils.getSDPath();
            if (!TextUtils.isEmpty(sdcard)) {
                // Layout is <root>[ALIPAY_SDCARD_PATH]/mmocr/<bizType>/<segment>, e.g. type 0 and
                // segment X gives .../mmocr/0/X.
                dir = new File(sdcard + ALIPAY_SDCARD_PATH
                        + File.separator + "mmocr" + File.separator + bizType + File.separator + md5);
            } else {
                dir = new File(context.getFilesDir().getAbsolutePath()
                        + File.separator + "mmocr" + File.separator + bizType + File.separator + md5);
            }
        } else {
            dir = new File(context.getFilesDir().getAbsolutePath()
                    + File.separator + "mmocr" + File.separator + bizType + File.separator + md5);
        }
        // Creates the directory when missing and returns null if that fails, so callers get either
        // an existing directory or null.
        result = dir.exists() && dir.isDirectory();
        if (!result) {
            result = com.ant.phone.ocr.api.utils.FileUtils.makeDirs(dir);
        }
        return result ? dir.getAbsolutePath() : null;
    }

    /**
     * 解压文件
     *
     * @param zipFile 压缩文件
     * @param descDir 解压目录
     * @return
     */
    public boolean unzipFile(String zipFile, String descDir) {
        // Copies each accepted archive entry into descDir in 2048-byte chunks; any exception stops
        // the loop and makes the result false, though files written before it stay on disk.
        long starttime = System.currentTimeMillis();
        boolean result = true;
        byte[] buffer = new byte[2048];
        int readByte = 0;
        BufferedOutputStream bufos = null;
        BufferedInputStream bufis = null;
        ZipFile zip = null;
        ZipEntry ze = null;
        File file = null;
        FileOutputStream fileos = null;
        String fileName;
        try {
            zip = new ZipFile(zipFile);
            for (Enumeration<? extends ZipEntry> entryEnum = zip.entries(); entryEnum.hasMoreElements(); ) {
                ze = entryEnum.nextElement();
                fileName = ze.getName();
                // Only flat entry names are extracted: names containing a slash, backslash, "..",
                // or "%" are skipped without error, as are empty names, so nested folders in the
                // archive are ignored.
                if (!TextUtils.isEmpty(fileName) && !fileName.contains("/") && !fileName.contains("..") && !fileName.contains("\\") && !fileName.contains("%"))    //限制模型解压过程中zipentry的名字不得包含斜杠、反斜杠、点点、%
                {
                    bufis = new BufferedInputStream(zip.getInputStream(ze));
                    file = new File(descDir + File.separator + ze.getName());
                    // An older file with the same name is removed first, so the new content
                    // replaces it rather than mixing with it.
                    if (file.exists()) {
                        file.delete();
                    }
                    fileos = new FileOutputStream(file);
                    bufos = new BufferedOutputStream(fileos, 2048);
                    while ((readByte = bufis.read(buffer, 0, 2048)) != -1) {
                        bufos.write(buffer, 0, readByte); // 输出文件
                    }
                    // Streams for this entry are closed here, on the normal path, before the next
                    // entry opens new ones.
                    bufos.flush();
                    bufos.close();
                    bufis.close();
                }
            }
        } catch (Throwable e) {
            Log.d(TAG, "unzip exception:" + e.getMessage());
            result = false;
        } finally {
            // The finally block closes whatever the last iteration opened, covering an exception
            // thrown midway through an entry; close failures are only logged and do not change the
            // result.
            if (null != bufos) {
                try {
                    bufos.close();
                } catch (IOException e) {
                    Log.d(TAG, "bufos close exception:" + e.getMessage());
                }
            }
            if (null != fileos) {
                try {
                    fileos.close();
                } catch (IOException e) {
                    Log.d(TAG, "fileos close exception:" + e.getMessage());
                }
            }
            if (null != bufis) {
                try {
                    bufis.close();
                } catch (IOException e) {
                    Log.d(TAG, "bufis close exception:" + e.getMessage());
                }
            }
            if (null != zip) {
                try {
                    zip.close();
                } catch (IOException e) {
                    Log.d(TAG, "zip close exception:" + e.getMessage());
                }
            }
        }
        // The elapsed time covers opening, extracting and closing, whether or not unpacking
        // succeeded.
        Log.i(TAG, "unZipfile took " + (System.currentTimeMillis() - starttime) + "ms," + "zipFilePath=" + zipFile + ",dstDir=" + descDir);
        return result;
    }


    /**
     * Public, so it can be called again after the configuration changes to point key 0 at a new
     * archive.
     */
    public void updateResourceMap() {

        ConfigManager cm = ConfigManager.getInstance();

        // Triggers a configuration load only when none has been read yet.
        if(cm.bankCardModelConfig == null) {
            cm.updateConfig(false);
        }
        OcrBankCardModelConfig config = cm.bankCardModelConfig;
        // An incomplete configuration leaves the existing item, either the built-in fallback or an
        // earlier configured one, in place.
        if(config != null && !TextUtils.isEmpty(config.cloudId) && !TextUtils.isEmpty(config.md5)) {
            ResourceItem bankcardItem = new ResourceItem();
            bankcardItem.cloudID = config.cloudId;
            bankcardItem.md5 = config.md5;
            mResourceMap.put(0, bankcardItem);
        }
    }


    /**
     * 完成资源下载的callback
     */
    public interface ResourceCallback {
        /**
         * Called once per downloadResource call; msg is null on success and a short reason
         * otherwise.
         */
        public void onResource(int bizType, int code , String msg);
    }

    /**
     * 资源结构
     *
     */
    public static class ResourceItem {
        /**
         * Package-private fields, set only by this class; the cloud ID identifies the download and
         * the cache directory, and the MD5 goes into the download request.
         */
        String cloudID;
        String md5;
    }
}
