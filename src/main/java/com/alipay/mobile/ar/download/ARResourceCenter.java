/*
 * Downloads AR resources through the multimedia file service, stores them under a per-business
 * directory tree on external storage, and reports the outcome to a callback on the main thread. A
 * singleton must be set up first: setup builds the extract, unpack and recModel directories. After
 * that, startDownload registers each request by cloud id and either answers at once from disk or
 * starts a download. The download callback unzips or copies the file into place, and a scheduled
 * checker may report a timeout. Every final notice, whether ready, failure or timeout, removes the
 * request from the shared map, so only the first one reaches the caller. Helpers verify cached PAR
 * bundles and model zips, and they limit directory sizes by deleting the oldest entries.
 */
package com.alipay.mobile.ar.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilesdk.storage.utils.FileUtils;
import com.alipay.mobile.ar.par.ParBundle;
import com.alipay.mobile.ar.par.ParUtils;
import com.alipay.mobile.ar.util.AlipayUtil;
import com.alipay.mobile.ar.util.FileUtil;
import com.alipay.mobile.ar.util.Logger;
import com.alipay.mobile.ar.util.TaskExecutor;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.common.helper.ZipHelper;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class ARResourceCenter {

    public static final String TAG = "ARResourceCenter";

    /**
     * Error codes passed as the second argument of ARResourceCallback.resourceFailure.
     */
    public static final String ERR_INIT_ERROR = "1";
    public static final String ERR_DOWNLOAD_FAIL = "2";
    public static final String ERR_MD5_NOT_MATCH = "3";
    public static final String ERR_DOWNLOAD_TIMEOUT = "4";
    public static final String ERR_PAR_UNPACK_ERROR = "5";
    public static final String ERR_INVALID_PARAMS = "6";

    /**
     * Default cap on top-level entries in the extract directory, used when the config value is
     * absent or unparsable.
     */
    public static final int MAX_RESOURCE_COUNT = 20;
    /**
     * Default cap on model files under recModel, used when the recognition manager reports a
     * non-positive maximum.
     */
    public static final int MAX_MODEL_COUNT = 100;

    // trim types for checkAndTrimDirSize
    private static final int CHECK_AND_TRIM_RECMODEL_DIRECTORY = 0;
    private static final int CHECK_AND_TRIM_EXTRACT_DIRECTORY = 1;


    /**
     * Pending requests keyed by cloud id. A concurrent map is used because it is read and written
     * from the main thread, the TaskExecutor thread and the scheduler thread. Putting the same
     * cloud id again replaces the earlier request, so only the latest callback is notified. It is
     * null until setup runs.
     */
    Map<String, ARResDownloadReq> resourceRequests;
    /**
     * Set when setup throws or checkInitError finds a missing service or directory. Most public
     * methods then return null or false, or report ERR_INIT_ERROR.
     */
    private boolean initFailed = false;
    /**
     * True only when the root path carries a custom tag or the preview suffix; destroy deletes the
     * whole root directory only in that case.
     */
    private boolean rootDirCreated = false;

    private MultimediaFileService multimediaFileService;
    private String bizId;
    private File rootDir;
    private File extractDir;
    private File unpackDir;
    private File recModelDir;
    /**
     * Handler on the main looper, used to deliver every callback. When it is null, no notification
     * is sent at all.
     */
    Handler mainHandler;

    /**
     * Single download listener shared by all requests; each event is matched back to its request
     * through the cloud id.
     */
    private APFileDownCallback downloadCallback = new APFileDownCallback() {
        @Override
        public void onDownloadBatchProgress(APMultimediaTaskModel task, int current, int total, long currentFileProgress, long currentFileTotal) {

        }

        @Override
        public void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp apFileDownloadRsp) {

            // Without the request, the cloud id cannot be found, so the error is dropped and the
            // request stays in the map until a timeout or destroy.
            if (apFileDownloadRsp == null || null == apFileDownloadRsp.getFileReq()) {
                return;
            }

            Logger.d(TAG, "onDownloadError: retCode is " + apFileDownloadRsp.getRetCode() + ", msg is " + apFileDownloadRsp.getMsg());

            final String cloudId = apFileDownloadRsp.getFileReq().getCloudId();

            // Drops the service's cached copy so that a later download of the same id starts
            // fresh.
            multimediaFileService.deleteFileCache(cloudId);

            int retCode = apFileDownloadRsp.getRetCode();
            // Return code 4 is reported to the caller as ERR_MD5_NOT_MATCH, and every other code
            // is reported as ERR_DOWNLOAD_FAIL.
            if (4 == retCode) {
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The lookup is repeated on the main thread because the request may
                            // already have been removed by a timeout, a ready notice or destroy;
                            // in that case nothing is reported.
                            if (getInstance().resourceRequests.get(cloudId) != null) {
                                ARResourceCallback callback = getInstance().resourceRequests.get(cloudId).callback;
                                Logger.d(TAG, "notifyResourceFailure: cloudId=" + cloudId + ", callback=" + callback);
                                if (null != callback) {
                                    callback.resourceFailure(cloudId, ERR_MD5_NOT_MATCH);
                                }
                                getInstance().resourceRequests.remove(cloudId);
                            }
                        }
                    });
                }
            } else {
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getInstance().resourceRequests.get(cloudId) != null) {
                                ARResourceCallback callback = getInstance().resourceRequests.get(cloudId).callback;
                                Logger.d(TAG, "notifyResourceFailure: cloudId=" + cloudId + ", callback=" + callback);
                                if (null != callback) {
                                    callback.resourceFailure(cloudId, ERR_DOWNLOAD_FAIL);
                                }
                                getInstance().resourceRequests.remove(cloudId);
                            }
                        }
                    });
                }
            }

        }

        @Override
        public void onDownloadFinished(APMultimediaTaskModel task, final APFileDownloadRsp apFileDownloadRsp) {
            Logger.d(TAG, "onDownloadFinished");

            if (null != apFileDownloadRsp && apFileDownloadRsp.getFileReq() != null && apFileDownloadRsp.getFileReq().getCloudId() != null) {

                // Unzipping and copying are handed to TaskExecutor so that this file work does not
                // run on the downloader's callback thread.
                TaskExecutor.executeInOrder(new Runnable() {
                    @Override
                    public void run() {
                        final String cloudId = apFileDownloadRsp.getFileReq().getCloudId();

                        ARResourceCenter arResourceCenter = getInstance();
                        ARResDownloadReq request = arResourceCenter.resourceRequests.get(cloudId);
                        if (request == null) {
                            Logger.d(TAG, "onDownloadFinished: request not found, cloudId is " + cloudId);
                            return;
                        }

                        String recModelExtractFilePath = null;

                        // The target is the request's own extractDir when one is set, otherwise
                        // extract/<cloudId>. For example, cloud id "abc" with no extractDir
                        // resolves to <root>/extract/abc.
                        if (!initFailed && request != null && request.cloudId != null) {
                            recModelExtractFilePath = !TextUtils.isEmpty(request.extractDir) ? request.extractDir : new File(extractDir, request.cloudId).getAbsolutePath();
                        }

                        if (recModelExtractFilePath == null) {
                            Logger.d(TAG, "onDownloadFinished: extractFilePath == null");
                            if (mainHandler != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getInstance().resourceRequests.get(cloudId) != null) {
                                            ARResourceCallback callback = getInstance().resourceRequests.get(cloudId).callback;
                                            Logger.d(TAG, "notifyResourceFailure: cloudId=" + cloudId + ", callback=" + callback);
                                            if (null != callback) {
                                                callback.resourceFailure(cloudId, ERR_DOWNLOAD_FAIL);
                                            }
                                            getInstance().resourceRequests.remove(cloudId);
                                        }
                                    }
                                });
                            }

                        } else {
                            // A string literal is interned, so this block and unpackParBundleSync
                            // lock the same object, and unzip or copy work never overlaps PAR
                            // unpacking.
                            synchronized ("lock") {
                                String savePath = apFileDownloadRsp.getFileReq().getSavePath();
                                if (savePath == null) {
                                    Logger.d(TAG, "onDownloadFinished: getSavePath == null");
                                    getInstance().multimediaFileService.deleteFileCache(cloudId);
                                    if (mainHandler != null) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getInstance().resourceRequests.get(cloudId) != null) {
                                                    ARResourceCallback callback = getInstance().resourceRequests.get(cloudId).callback;
                                                    Logger.d(TAG, "notifyResourceFailure: cloudId=" + cloudId + ", callback=" + callback);
                                                    if (null != callback) {
                                                        callback.resourceFailure(cloudId, ERR_DOWNLOAD_FAIL);
                                                    }
                                                    getInstance().resourceRequests.remove(cloudId);
                                                }
                                            }
                                        });
                                    }
                                } else {

                                    boolean resultOk = true;

                                    try {
                                        // In unzip mode, the target is a directory that is emptied
                                        // first, so files left from an older version cannot mix
                                        // with the new ones.
                                        if (request.unzipOnDownload) {
                                            FileInputStream fis = new FileInputStream(savePath);
                                            FileUtil.deleteDir(new File(recModelExtractFilePath), false);
                                            boolean unzipSuccess = ZipHelper.unZip(fis, recModelExtractFilePath + File.separator);
                                            // An unzip that reports success but leaves an empty
                                            // directory is still treated as a failure, matching
                                            // the non-empty test in getResourceStorePath.
                                            if (!unzipSuccess || FileUtil.isEmptyDir(recModelExtractFilePath)) {
                                                Logger.d(TAG, "Unzip failed, delete extract dir " + recModelExtractFilePath);
                                                FileUtil.deleteDir(new File(recModelExtractFilePath), false);
                                                resultOk = false;
                                            } else {
                                                Logger.d(TAG, "Unzip success");
                                            }

                                            // Trimming happens only when the target sits directly
                                            // inside a directory named recModel, such as the path
                                            // built by buildRecModelExtractPath; plain extract
                                            // targets are not trimmed here.
                                            if (resultOk && new File(recModelExtractFilePath).exists()
                                                    && new File(recModelExtractFilePath).getParentFile() != null
                                                    && "recModel".equals(new File(recModelExtractFilePath).getParentFile().getName())) {
                                                //only for newly recModel Resource ,checktrim
                                                checkAndTrimDirSize(CHECK_AND_TRIM_RECMODEL_DIRECTORY);
                                            }

                                            if (request.generateMd5) {   // Generate md5 file for model files
                                                // Writes the companion MD5 files that
                                                // checkZipFilesComplete later compares against when
                                                // it is asked to check MD5.
                                                ModelFileVerifier.generateModelFileMd5(recModelExtractFilePath);
                                            }

                                        } else {
                                            // In copy mode, the target path is the file itself, so
                                            // only its parent directory is created.
                                            File saveFile = new File(recModelExtractFilePath);
                                            File saveFileDir = saveFile.getParentFile();
                                            if (null != saveFileDir) {
                                                saveFileDir.mkdirs();
                                            }
                                            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(savePath));
                                            FileUtils.copyFile(bis, saveFile);
                                            resultOk = saveFile.exists();

                                            Logger.d(TAG, "Copy file, success is " + resultOk);
                                        }
                                    } catch (Exception e) {
                                        resultOk = false;
                                        Logger.e(TAG, "Unzip or copy exception", e);
                                    }

                                    if (resultOk) {
                                        getInstance().notifyResourceReady(cloudId, recModelExtractFilePath, false);
                                    } else {
                                        // Removes any partial output so that getResourceStorePath
                                        // does not later treat a broken result as cached.
                                        FileUtil.deleteFile(new File(recModelExtractFilePath));
                                        if (mainHandler != null) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (getInstance().resourceRequests.get(cloudId) != null) {
                                                        ARResourceCallback callback = getInstance().resourceRequests.get(cloudId).callback;
                                                        Logger.d(TAG, "notifyResourceFailure: cloudId=" + cloudId + ", callback=" + callback);
                                                        if (null != callback) {
                                                            callback.resourceFailure(cloudId, ERR_DOWNLOAD_FAIL);
                                                        }
                                                        getInstance().resourceRequests.remove(cloudId);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

            } else {
                Logger.d(TAG, "invalid APFileDownloadRsp");
            }


        }

        @Override
        public void onDownloadProgress(APMultimediaTaskModel task, final int current, long bytesRead, long contentLength) {
            // The progress value is forwarded as is; the request is not removed, so later events
            // for it still arrive.
            Logger.d(TAG, "onDownloadProgress:" + current + "," + bytesRead + ",l1");

            if (task != null && task.getCloudId() != null) {
                final String cloudId = task.getCloudId();
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getInstance().resourceRequests.get(cloudId) != null) {
                                ARResourceCallback callback = getInstance().resourceRequests.get(cloudId).callback;
                                if (callback != null) {
                                    callback.resourceDownloading(current);
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onDownloadStart(APMultimediaTaskModel task) {
            Logger.d(TAG, "onDownloadStart: taskId is " + (task != null ? task.getTaskId() : null));
        }
    };

    private static ARResourceCenter sInstance;

    private ARResourceCenter() {
    }

    /**
     * Lazily creates the single instance; it is synchronized so that two threads calling it first
     * cannot each build their own copy.
     */
    public synchronized static ARResourceCenter getInstance() {
        if (sInstance == null) {
            sInstance = new ARResourceCenter();
        }
        return sInstance;
    }

    /**
     * These path getters read the directories assigned in setup; before setup, the fields are
     * still null.
     */
    public String getRootDirPath() {
        return initFailed ? null : rootDir.getAbsolutePath();
    }

    public String getExtractDirPath() {
        return initFailed ? null : extractDir.getAbsolutePath();
    }

    public String getUnpackDirPath() {
        return initFailed ? null : unpackDir.getAbsolutePath();
    }

    public String getBaseRecModelPath() {
        return initFailed ? null : recModelDir.getAbsolutePath();
    }

    /**
     * Unlike the other getters, this one ignores initFailed and creates the mega subdirectory on
     * demand. When recModel is trimmed, this subdirectory is excluded.
     */
    public String getBaseMegaRecModelPath() {
        if (recModelDir == null) {
            return null;
        }
        File baseMegaRecModelDir = new File(recModelDir, "mega");
        if (!baseMegaRecModelDir.exists()) {
            baseMegaRecModelDir.mkdirs();
        }
        return baseMegaRecModelDir.getAbsolutePath();
    }

    /**
     * Must run before any download or lookup. Each call replaces the handler and the request map,
     * which drops any pending requests, and it re-resolves every directory.
     */
    public void setup(boolean previewMode, String bizId, String resourceRootDirTag) {
        Looper looper = Looper.getMainLooper();
        mainHandler = new Handler(looper);

        this.bizId = bizId;
        resourceRequests = new ConcurrentHashMap<>();
        initFailed = false;
        try {
            multimediaFileService =
                    MicroServiceUtil.getExtServiceByInterface(MultimediaFileService.class);
            String rootDirPath = buildRootDirPath(previewMode, bizId, resourceRootDirTag);
            rootDir = new File(rootDirPath);
            extractDir = new File(rootDir, "extract");
            unpackDir = new File(rootDir, "unpack");
            recModelDir = new File(rootDir, "recModel");
            if (!unpackDir.exists()) {
                unpackDir.mkdirs();
            }
            if (!extractDir.exists()) {
                extractDir.mkdirs();
            }
            if (!recModelDir.exists()) {
                recModelDir.mkdirs();
            }
            // An empty .nomedia marker in the root tells Android's media scanner to skip these
            // resources.
            File nomediaFile = new File(rootDir, ".nomedia");
            if (!nomediaFile.exists()) {
                nomediaFile.createNewFile();
            }
        } catch (Throwable e) {
            initFailed = true;
            Logger.e(TAG, "setup error", e);
        }

        // Run even after a caught exception, so the result also reflects a service lookup that
        // returned null or a directory that mkdirs failed to create.
        if (checkInitError()) {
            Logger.d(TAG, "setup failed!");
            initFailed = true;
        }
    }

    /**
     * Clearing the map means that runnables already posted find no request and notify no one.
     */
    public void destroy() {
        Logger.d(TAG, "destroy()");

        if (rootDirCreated) {
            rootDirCreated = false;
            try {
                FileUtil.deleteDir(rootDir, true);
            } catch (Exception e) {
                Logger.e(TAG, "Failed to delete root directory", e);
            }
        }

        if (resourceRequests != null) {
            resourceRequests.clear();
        }
    }

    /**
     * Builds <external storage>/alipay/<package>/arResources/<bizId>, with optional suffixes added
     * in order. For example, bizId "x" with tag "t" in preview mode gives
     * .../arResources/x_t_preview. This has a side effect: it sets rootDirCreated.
     */
    private String buildRootDirPath(boolean previewMode, String bizId, String resourceRootDirTag) {

        rootDirCreated = false;
        String defaultResDir = "alipay" + File.separator + LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext().getPackageName() + File.separator + "arResources" + File.separator + bizId;

        if (!TextUtils.isEmpty(resourceRootDirTag)) {
            //AR由业务自定义的业务资源目录
            defaultResDir = defaultResDir + "_" + resourceRootDirTag;
            rootDirCreated = true;
        }

        if (previewMode) {
            //预览模式
            defaultResDir = defaultResDir + "_" + "preview";
            rootDirCreated = true;
        }

        File rootDir = new File(Environment.getExternalStorageDirectory(), defaultResDir);

        return rootDir.getAbsolutePath();
    }

    /**
     * True when the service lookup failed or any of the three working directories is missing after
     * setup.
     */
    private boolean checkInitError() {

        return multimediaFileService == null || rootDir == null || extractDir == null || unpackDir == null || recModelDir == null
                || !recModelDir.exists() || !extractDir.exists() || !unpackDir.exists();
    }

    public interface ARResourceCallback {

        void resourceDownloading(double progress);

        void resourceReady(String path, boolean isCache);

        void resourceFailure(String cloudId, String errorCode, Object... args);

        void resourceTimeout();
    }

	/**
	 * Reads the extract-directory cap from the config key. If the value is empty or fails to
	 * parse, it falls back to 20; a value such as "35" yields 35.
	 */
	private int getMaxResourceCount() {
		int maxCount = MAX_RESOURCE_COUNT;
		String maxString = AlipayUtil.getConfig("ARView_MAX_RESOURCE_COUNT");
		if (!TextUtils.isEmpty(maxString)) {
			try {
				maxCount = Integer.parseInt(maxString);
			} catch (Exception e) {
				Logger.e(TAG, "Failed to parse integer", e);
			}
		}
		return maxCount;
	}

    /**
     * Keeps a directory under its entry cap by deleting the least recently modified entries. In
     * recModel mode, it counts the files inside each model subdirectory, skipping mega, and caps
     * them by the recognition manager's maximum or 100. In extract mode, it counts the top-level
     * entries, caps them by getMaxResourceCount, and also deletes the unpack entry with the same
     * name.
     */
    private void checkAndTrimDirSize(final int trimSizeType) {
        long stime = System.currentTimeMillis();
        Logger.d(TAG,"checkAndTrimDirSize trimSizeType:"+trimSizeType);
        if(trimSizeType!=CHECK_AND_TRIM_RECMODEL_DIRECTORY&&trimSizeType!=CHECK_AND_TRIM_EXTRACT_DIRECTORY) {
            return;
        }
        Logger.d(TAG, "recModelDirPath:" + recModelDir);
        Logger.d(TAG, "extractDirPath:" + extractDir);
        Logger.d(TAG, "unpackPath:" + unpackDir);
        File checkDir = trimSizeType == CHECK_AND_TRIM_RECMODEL_DIRECTORY ? recModelDir : extractDir;
        if (!checkDir.exists()) {
            return;
        }
        File[] files = checkDir.listFiles(new FilenameFilter() {
            public boolean accept(File file, String s) {
                // Only the recModel mode excludes the mega directory; the extract mode accepts
                // every name.
                return trimSizeType==CHECK_AND_TRIM_RECMODEL_DIRECTORY?!"mega".equals(s):true;
            }
        });
        if (files == null || files.length <= 0) {
            return;
        }
        int maxSupportSize = FalconARKitRecManager.getInstance().supportMaxModelNum();
        int maxCount;
        if(trimSizeType==CHECK_AND_TRIM_RECMODEL_DIRECTORY){
            maxCount = maxSupportSize>0 ? maxSupportSize : MAX_MODEL_COUNT;
        }else{
            maxCount = getMaxResourceCount();
        }
        Logger.d(TAG,"maxCount:"+maxCount);
        List<File> toCheckFileList = new ArrayList<>();
        if(trimSizeType==CHECK_AND_TRIM_RECMODEL_DIRECTORY){
            for(File file:files){
                if(file.isDirectory()){
                    File[] modelSubFiles = file.listFiles();
                    if(modelSubFiles!=null&&modelSubFiles.length>0){
                        Collections.addAll(toCheckFileList, modelSubFiles);
                    }
                }
            }
        }else{
            toCheckFileList.addAll(Arrays.asList(files));
        }
        // Worked example: with 23 entries and a cap of 20, the list is sorted by lastModified in
        // ascending order, and the first 3, which are the oldest, are deleted.
        if (toCheckFileList.size()>maxCount) {
            //Sort
            Collections.sort(toCheckFileList, new Comparator<File>() {
                @Override
                public int compare(File file0, File file1) {
                    return Long.valueOf(file0.lastModified()).compareTo(
                            Long.valueOf(file1.lastModified()));
                }
            });
            //Trim
            int toBeDeletedNum = toCheckFileList.size() - maxCount;
            Logger.d(TAG, "checkAndTrimDirSize toBeDeletedNum:" + toBeDeletedNum);
            // The files are deleted while holding the recognition manager's algorithm lock, so
            // they are not removed while models are being loaded.
            synchronized (FalconARKitRecManager.algoLock) { // can't delete file during algoload
                for (int iToBeDeleted = 0; iToBeDeleted < toBeDeletedNum; iToBeDeleted++) {
                    File file = toCheckFileList.get(iToBeDeleted);
                    Logger.d(TAG, "delete file:" + file.getAbsolutePath());
                    String fileName = file.getName();
                    if(trimSizeType==CHECK_AND_TRIM_RECMODEL_DIRECTORY){
                        FileUtil.deleteFileAndRemoveDir(file);
                    }else {
                        FileUtil.deleteFile(file);
                        FileUtil.deleteFile(new File(unpackDir, fileName));
                    }
                }
            }
            Logger.e(TAG, "checkAndTrimDirSize timecost:" + (System.currentTimeMillis() - stime));
        }
    }

    /**
     * Returns the target path only when usable content is already there. In unzip mode, that means
     * a non-empty directory; in copy mode, it means an existing file. Otherwise it returns null.
     * Because && binds tighter than ||, each mode is tested only by its own clause.
     */
    public String getResourceStorePath(ARResDownloadReq request) {
        String result;

        if (initFailed || (request == null) || (request.cloudId == null)) {
            return null;
        }

        result = !TextUtils.isEmpty(request.extractDir) ? request.extractDir : new File(extractDir, request.cloudId).getAbsolutePath();

        if (request.unzipOnDownload && FileUtil.isEmptyDir(result)
                || !request.unzipOnDownload && !new File(result).exists()) {
            result = null;
        }

        return result;
    }

    /**
     * Returns true only if the same content test passes as in getResourceStorePath, so a null
     * request or a failed init gives false.
     */
    public boolean isDataExist(ARResDownloadReq request) {

        if (initFailed || (request == null)) {
            return false;
        }

        final String path = getResourceStorePath(request);
        boolean exists = false;
        if (null != path) {
            if (request.unzipOnDownload) {
                exists = !FileUtil.isEmptyDir(path);
            } else {
                exists = new File(path).exists();
            }
        }

        return exists;
    }

    /**
     * The recModel target for a cloud id, <root>/recModel/<cloudId>. Passing it as a request's
     * extractDir makes onDownloadFinished trim the recModel directory after a successful unzip.
     */
    public String buildRecModelExtractPath(String cloudId) {
        return initFailed || cloudId == null ? null : new File(recModelDir, cloudId).getAbsolutePath();
    }

    public String buildParResourceUnpackPath(String cloudId) {
        return initFailed || cloudId == null ? null : new File(unpackDir, cloudId).getAbsolutePath();
    }

    /**
     * Loads the bundle at sourcePath and makes sure its unpacked files exist at targetPath. If
     * they are already complete, it returns true without unpacking again. A failed load or unpack
     * deletes both the extract and unpack copies of the cloud id and returns false. A successful
     * unpack trims the extract directory.
     */
    public boolean unpackParBundleSync(String cloudId, String sourcePath, String targetPath, boolean flipDimension, boolean swapRgb) {
        synchronized ("lock") {
            ParBundle parBundle = ParUtils.load(sourcePath);
            Logger.d(TAG, "unpackParBundle: load parBundle=" + parBundle);
            if (parBundle == null) {
                Logger.d(TAG, "unpackParBundle: parBundle == null");
                deleteParResource(cloudId);
                return false;
            } else {
                if (ParUtils.checkUnpackFilesIntegrity(parBundle, targetPath, flipDimension, swapRgb)) {
                    Logger.d(TAG, "unpackParBundle: unpack path already exists.");
                    return true;
                } else {
                    Logger.d(TAG, "unpackParBundle: unpack " + sourcePath + " to " + targetPath);
                    if (!ParUtils.unpack(parBundle, targetPath, flipDimension, swapRgb)) {
                        deleteParResource(cloudId);
                    } else {
                        checkAndTrimDirSize(CHECK_AND_TRIM_EXTRACT_DIRECTORY);
                        return true;
                    }
                }
                return false;
            }
        }
    }

    /**
     * Validates a cached PAR file at extract/<cloudId>. The file must exist, match the given MD5
     * when one is passed, and have complete unpacked files under unpack/<cloudId>. It returns the
     * loaded bundle, or null on any failure. When checkOnly is true, a failure also deletes the
     * cached files.
     */
    public ParBundle checkParFilesComplete(String cloudId, String md5, boolean checkOnly, boolean flipDimension, boolean swapRgb) {
        final String path = getResourceStorePath(new ARResDownloadReq.Builder().cloudId(cloudId).unzipOnDownload(false).build());
        ParBundle result = null;
        if (path == null) {
            if (checkOnly) {
                deleteParResource(cloudId);
            }
        } else if (md5 != null && !TextUtils.equals(md5, Md5Utils.genFileMd5sum(new File(path)))) {
            if (checkOnly) {
                deleteParResource(cloudId);
            }
        } else {
            result = ParUtils.load(path);
            if (!ParUtils.checkUnpackFilesIntegrity(result, buildParResourceUnpackPath(cloudId), flipDimension, swapRgb)) {
                if (checkOnly) {
                    deleteParResource(cloudId);
                }
                result = null;
            }
        }
        return result;
    }

    /**
     * Validates the unzipped model directory at recModel/<cloudId>. It returns that path, or null
     * when the directory is empty or missing, or when any model file's MD5 differs from the value
     * in its companion MD5 file. When checkOnly is true, a failure deletes the model directory.
     */
    public String checkZipFilesComplete(String cloudId, boolean checkMd5, boolean checkOnly) {
        final String path = getResourceStorePath(new ARResDownloadReq.Builder().cloudId(cloudId).unzipOnDownload(true).extractDir(buildRecModelExtractPath(cloudId)).build());
        String result = path;
        if (path == null) {
            if (checkOnly) {
                deleteRecModelResource(cloudId);
            }
            result = null;
        } else if (checkMd5) {
            List<String> modelPathList = new ArrayList<>();
            FileUtil.findModelFilesInDir(path, true, modelPathList);
            // Stops at the first mismatch, since a single bad file makes the whole resource
            // invalid.
            for (String modelPath : modelPathList) {
                String md5File = ModelFileVerifier.createMd5File(modelPath);
                String md5InFile = ModelFileVerifier.getMd5FromFile(md5File);
                if (!TextUtils.equals(Md5Utils.genFileMd5sum(new File(modelPath)), md5InFile)) {
                    Logger.d(TAG, "MD5 not match for file " + modelPath);
                    if (checkOnly) {
                        deleteRecModelResource(cloudId);
                    }
                    result = null;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Removes only the extract copy; any unpacked PAR files under unpack remain.
     */
    public void deleteZipResource(String cloudId) {
        if (initFailed || (cloudId == null)) {
            return;
        }

        Logger.d(TAG, "deleteZipResource: cloudId=" + cloudId);

        FileUtil.deleteFile(new File(extractDir, cloudId));
    }

    /**
     * Relies on buildRecModelExtractPath returning null for a failed init or a null id, so it
     * skips the deletion in those cases.
     */
    private void deleteRecModelResource(String cloudId) {
        String modelPath = buildRecModelExtractPath(cloudId);
        if (modelPath != null) {
            FileUtil.deleteFile(new File(modelPath));
        }
    }

    /**
     * Deletes both the downloaded PAR file and its unpacked output, so that a later integrity
     * check starts from nothing.
     */
    public void deleteParResource(String cloudId) {
        if (initFailed || (cloudId == null)) {
            return;
        }

        Logger.d(TAG, "deleteParResource: cloudId=" + cloudId);

        FileUtil.deleteFile(new File(extractDir, cloudId));
        FileUtil.deleteFile(new File(unpackDir, cloudId));
    }

    /**
     * Returns the download task id, or null when nothing was started. Invalid input, a failed init
     * and a cache hit all give null. Failures before registration call the callback synchronously
     * with a null cloud id. A cache hit is reported asynchronously as ready with isCache set to
     * true.
     */
    public String startDownload(ARResDownloadReq request) {
        Logger.d(TAG, "startDownload: req=" + request);

        if (null == request) {
            return null;
        } else if (initFailed) {
            if (request.callback != null) {
                request.callback.resourceFailure(null, ERR_INIT_ERROR);
            }

            return null;
        } else if (TextUtils.isEmpty(request.cloudId)) {
            if (request.callback != null) {
                request.callback.resourceFailure(null, ERR_INVALID_PARAMS);
            }

            return null;
        }

        // The request is registered before the cache check, because notifyResourceReady finds the
        // callback through this map.
        resourceRequests.put(request.cloudId, request);

        final String storePath = getResourceStorePath(request);
        if (storePath != null) {

            Logger.d(TAG, "Resource(" + request.cloudId + ") already downloaded.");
            notifyResourceReady(request.cloudId, storePath, true);

            return null;
        }

        Logger.d(TAG, "start download.");
        APFileReq fileReq = new APFileReq();
        fileReq.setCloudId(request.cloudId);
        fileReq.setMd5(request.md5);
        // The MD5 is handed to the download service with the request; its error callback maps
        // return code 4 to ERR_MD5_NOT_MATCH.
        APMultimediaTaskModel downloadTask = multimediaFileService.downLoad(fileReq, downloadCallback, bizId);

        // A timeout of zero or less means no timeout check is scheduled.
        if (request.timeout > 0) {
            scheduleTimeoutChecker(request.cloudId, request.timeout);
        }

        return downloadTask != null ? downloadTask.getTaskId() : null;
    }

    /**
     * Delivers the ready notice on the main thread and removes the request. If a failure or
     * timeout has already removed it, this notice is dropped.
     */
    private void notifyResourceReady(final String cloudId, final String filePath, final boolean isCache) {

        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getInstance().resourceRequests.get(cloudId) != null) {
                        ARResourceCallback callback = getInstance().resourceRequests.get(cloudId).callback;
                        Logger.d(TAG, "notifyResourceReady: cloudId=" + cloudId + ", callback=" + callback);
                        if (null != callback) {
                            callback.resourceReady(filePath, isCache);
                        }
                        getInstance().resourceRequests.remove(cloudId);
                    }
                }
            });
        }
    }

    /**
     * After timeout milliseconds, checks whether the content exists yet. If the request has
     * already finished and been removed, getResourceStorePath receives null and returns null, but
     * the posted runnable then finds no request, so no timeout is reported. If the content exists,
     * nothing is sent, because onDownloadFinished reports it.
     */
    private void scheduleTimeoutChecker(final String cloudId, int timeout) {

        TaskScheduleService taskScheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
        taskScheduleService.schedule(new Runnable() {
            @Override
            public void run() {
                ARResourceCenter instance = getInstance();
                final String path = instance.getResourceStorePath(instance.resourceRequests.get(cloudId));

                if (path == null) {
                    // 超时asset still not existed, download failed
                    if (mainHandler != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getInstance().resourceRequests.get(cloudId) != null) {
                                    ARResourceCallback callback = getInstance().resourceRequests.get(cloudId).callback;
                                    Logger.d(TAG, "notifyResourceTimeout: cloudId=" + cloudId + ", callback=" + callback);
                                    if (null != callback) {
                                        callback.resourceTimeout();
                                    }
                                    getInstance().resourceRequests.remove(cloudId);
                                }
                            }
                        });
                    }
                }
            }
        },"ARResourceTimeoutChecker", timeout, TimeUnit.MILLISECONDS);
    }
}
