/*
 * Manages on-disk AR resources through a lazily created singleton. It sets up a root folder in the
 * app's external storage with extract, unpack and recognition-model subfolders, downloads
 * resources by cloud id through the multimedia file service, and reports results to each request's
 * callback on the main thread. startDownload records the request in requestMap by cloud id and
 * reports an already extracted folder at once; otherwise it may schedule a timeout check and
 * starts a download whose events go to a callback object built with this instance. Bundled model
 * zips in assets are unpacked into version-named folders and checked against MD5 lists, and
 * checkAndTrimDirSize deletes the entries that sort first once a folder holds more than a count
 * limit. After a failed setup, initFailed makes most path builders return null and most operations
 * do nothing.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilesdk.storage.file.ZExternalFile;
import com.alipay.android.phone.mobilesdk.storage.utils.FileUtils;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.common.helper.ZipHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.falcon.FalconArRecognitionInstance;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import pb.ParBundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * AR Resource download manager.
 * 
 */
public class ARResourceCenter {
    /**
     * Trim types for checkAndTrimDirSize: 0 prunes the recModel folder, 1 prunes the extract
     * folder together with the matching unpack entries; any other value does nothing.
     */
    static final int TRIM_SIZE_TYPE_MODEL = 0;
    static final int TRIM_SIZE_TYPE_RES = 1;
    /**
     * Model cap used only when the recognition instance reports no positive maximum;
     * MAX_RESOURCE_COUNT is the fixed cap for extract entries.
     */
    public static final int MAX_MODEL_COUNT = 100;
    public static final int MAX_RESOURCE_COUNT = 50;
    /** Root folder of the AR data. */
    public static final String FALCON_ASSETS_DIRECTORY_NAME = "falconassets";
    /** Folder to put the client algorithm model. */
    public static final String REC_MODEL_DIR_NAME = "recModel";
    /** File zip name in asset. */
    public static final String FU_MODEL_NAME = "fu.zip";
    /** File zip name in asset. */
    public static final String GESTURE_MODEL_NAME = "gesture.zip";
    /** Extract folder name. */
    public static final String LOCAL_FU_PATH = "fu" + File.separator + "local";
    /** Extract folder name. */
    public static final String REMOTE_FU_PATH = "fu" + File.separator + "remote";
    /** Extract folder name. */
    public static final String LOCAL_GESTURE_PATH = "gesture" + File.separator + "local";
    /** Extract folder name. */
    public static final String REMOTE_GESTURE_PATH = "gesture" + File.separator + "remote";
    public static final String BASE_FACE_ANIM_PAR = "base0118.par";
    /** FU model files md5. */
    public static final String[] FU_MODELS_MD5 = {
        "ef65d503233eb44feddaa61b66c64e68",
        "9df8c425d68e6c9973f69abe2613fc1d"
    };
    /** Gesture model files md5. */
    public static final String[] GESTURE_MODELS_MD5 = {
        "c8a533787115a390d084935a87e580f3",
        "95aee3f91f8f008ea805f170f57cefed"
    };
    /**
     * Subfolders of the root: extract holds downloaded resources per cloud id, unpack holds
     * unpacked PAR bundles per cloud id.
     */
    public static final String EXTRACT_DIR_NAME = "extract";
    public static final String UNPACK_DIR_NAME = "unpack";
    /** Root subfolder used in preview mode. */
    public static final String PREVIEW_DIR_NAME = "preview";
    /** MEGA asset models. */
    public static final String MEGA_DIR_NAME = "mega";
    public static final String TAG = "ARResourceCenter";
    static final String lock = "lock";
    /**
     * Singleton slot; destroy nulls it, so the next getInstance builds a fresh instance that runs
     * a normal, non-preview init.
     */
    private static ARResourceCenter sInstance = null;
    MultimediaFileService fileService;
    Handler handler;
    /**
     * Pending requests keyed by cloud id; a second request with the same cloud id replaces the
     * first, and each init installs a new empty map.
     */
    Map<String, ARResDownloadReq> requestMap;
    /**
     * Only ever set to true; a later successful init does not clear it.
     */
    private boolean initFailed = false;
    private String rootDirPath;
    private String unpackDirPath;
    private String recModelDirPath;
    private String extractDirPath;
    /**
     * One callback object shared by every download; it is given this instance so it can reach the
     * request map and the notify methods.
     */
    private APFileDownCallback callback = new APFileDownloadCallback(this);

    private ARResourceCenter() {
        init(false);
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Get ARResourceCenter instance.
     */
    public static synchronized ARResourceCenter getInstance() {
        if (sInstance == null) {
            sInstance = new ARResourceCenter();
        }
        return sInstance;
    }

    /**
     * Initialize ARResourceCenter.
     */
    private void init(boolean preview) {
        // Bound to the main looper, so every posted notifier reaches request callbacks on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        try {
            fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(MultimediaFileService.class.getName());

            // The root is a falconassets folder in external storage scoped by the package name
            // given here.
            ZExternalFile file = new ZExternalFile(AlipayApplication.getInstance()
                    .getApplicationContext(), "com.alipay.mobile.scan.arplatform",
                    FALCON_ASSETS_DIRECTORY_NAME);

            // Preview mode works under a preview subfolder that is deleted first, so each preview
            // re-init starts empty and normal data stays untouched.
            if (preview) {
                rootDirPath = new File(file.getAbsolutePath(), PREVIEW_DIR_NAME).getAbsolutePath();
                FileUtil.deleteFile(new File(rootDirPath));
            } else {
                rootDirPath = file.getAbsolutePath();
            }

            // All three working folders hang off the root, so switching to preview moves every one
            // of them.
            extractDirPath = new File(rootDirPath, EXTRACT_DIR_NAME).getAbsolutePath();
            unpackDirPath = new File(rootDirPath, UNPACK_DIR_NAME).getAbsolutePath();
            recModelDirPath = new File(rootDirPath, REC_MODEL_DIR_NAME).getAbsolutePath();

            File unpackDir = new File(unpackDirPath);
            File extractDir = new File(extractDirPath);
            File recModelDir = new File(recModelDirPath);

            // mkdirs results are ignored here; checkInitError verifies afterwards that each folder
            // really exists.
            if (!unpackDir.exists()) {
                unpackDir.mkdirs();
            }
            if (!extractDir.exists()) {
                extractDir.mkdirs();
            }
            if (!recModelDir.exists()) {
                recModelDir.mkdirs();
            }
        } catch (Throwable e) {
            // Any throwable from the service lookup or folder setup marks the instance as failed
            // instead of escaping from the constructor.
            initFailed = true;
            Logger.e(TAG, "init error", e);
        }

        // Also catches the cases that throw nothing, such as a missing file service or a folder
        // that could not be created.
        if (checkInitError()) {
            Logger.d(TAG, "init failed!");
            initFailed = true;
        }

        // Created after the failure checks, so the map exists even on a failed init, and a preview
        // re-init drops every earlier pending request.
        requestMap = new ConcurrentHashMap<>();
    }

    /**
     * Reinitialize in preview mode.
     */
    public void reInitWithPreviewMode() {
        Logger.d(TAG, "reInitWithPreviewMode()");
        // Replaces the handler, file service, root and subfolder paths, and the request map.
        init(true);
    }

    private boolean checkInitError() {
        // True when the service is missing, any path is null, or any of the three folders is
        // absent on disk.
        return fileService == null || rootDirPath == null || extractDirPath == null
                || unpackDirPath == null || recModelDirPath == null
                || !new File(recModelDirPath).exists() || !new File(extractDirPath).exists()
                || !new File(unpackDirPath).exists();
    }

    /**
     * Start to download a AR file.
     * 
     * @param arResDownloadReq Request.
     * @return task id.
     */
    public String startDownload(ARResDownloadReq arResDownloadReq) {
        // Stays null whenever no download starts: bad input, failed init, an existing extract, or
        // the service returning no task model.
        String taskId = null;

        Logger.d(TAG, "startDownload: req=" + arResDownloadReq);
        // On bad input the failure is delivered straight to the request's callback on the caller's
        // thread, not through the handler, and the cloud id passed may be null or empty.
        if (arResDownloadReq == null || TextUtils.isEmpty(arResDownloadReq.cloudId) || initFailed) {
            Logger.d(TAG, "startDownload: invalid params.");
            if (arResDownloadReq != null && arResDownloadReq.callback != null) {
                arResDownloadReq.callback.resourceFailure(arResDownloadReq.cloudId,
                        "INIT_ERROR");
            }
            return taskId;
        }

        // Registered before the cache check so that the posted ready notifier can find the request
        // by cloud id.
        requestMap.put(arResDownloadReq.cloudId, arResDownloadReq);

        String extrcatDirPath = getExtractResourcePath(arResDownloadReq);
        // Cache hit: ready is posted with fromCache true, and no timeout check or download is
        // started.
        if (extrcatDirPath != null) {
            Logger.d(TAG, "Resource(" + arResDownloadReq.cloudId + ") already downloaded.");
            notifyResourceReady(arResDownloadReq.cloudId, extrcatDirPath, true);
            return taskId;
        }

        // Timeout is in milliseconds (see scheduleTimeoutChecker); zero or a negative value
        // schedules nothing.
        if (arResDownloadReq.timeout > 0) {
            scheduleTimeoutChecker(arResDownloadReq.cloudId, arResDownloadReq.timeout);
        }

        APFileReq req = new APFileReq();
        req.setCloudId(arResDownloadReq.cloudId);
        req.setMd5(arResDownloadReq.md5);

        if (fileService != null) {
            Logger.d(TAG, "start download.");
            // Progress, completion and failure events for this download arrive at the shared
            // callback field.
            APMultimediaTaskModel model = fileService.downLoad(req, callback, "arplatform");
            if (model != null) {
                taskId = model.getTaskId();
            }
        } else {
            Logger.d(TAG, "fileService == null");
            notifyResourceFailure(arResDownloadReq.cloudId, "INIT_ERROR");
        }

        return taskId;
    }

    /**
     * Get the extract folder path.
     */
    final String buildExtractResourcePath(ARResDownloadReq arResDownloadReq) {
        // A non-empty extractDir on the request wins; otherwise the path is extract/<cloudId>, for
        // example cloud id abc gives <root>/extract/abc.
        if (initFailed || arResDownloadReq == null || arResDownloadReq.cloudId == null) {
            return null;
        }
        return !TextUtils.isEmpty(arResDownloadReq.extractDir) ? arResDownloadReq.extractDir
                : new File(extractDirPath, arResDownloadReq.cloudId).getAbsolutePath();
    }

    /**
     * Returns the built path only when content is there: for unzipOnDownload requests the folder
     * must be non-empty, otherwise any existing file or folder at that path counts.
     */
    final String getExtractResourcePath(ARResDownloadReq req) {
        String extractPath = buildExtractResourcePath(req);
        if (extractPath == null) {
            return null;
        } else if (req.unzipOnDownload) {
            return !FileUtil.isEmptyDir(extractPath) ? extractPath : null;
        } else {
            return new File(extractPath).exists() ? extractPath : null;
        }
    }

    /**
     * Each notify method posts a notifier holding this instance to the main thread; after destroy
     * nulls the handler, later notify calls post nothing.
     */
    final void notifyResourceFailure(final String cloudId, final String errorCode,
            final Object... errorMsg) {
        if (handler != null) {
            handler.post(new ResourceFailureNotifier(this, cloudId, errorCode, errorMsg));
        }
    }

    final void notifyResourceReady(String cloudId, String resourceDirPath, boolean fromCache) {
        if (handler != null) {
            handler.post(new ResourceReadyNotifier(this, cloudId, resourceDirPath, fromCache));
        }
    }

    final void notifyResourceDownloading(String cloudId, double progress) {
        if (handler != null) {
            handler.post(new ResourceDownloadingNotifier(this, cloudId, progress));
        }
    }

    final void notifyResourceTimeout(String cloudId) {
        if (handler != null) {
            handler.post(new ResourceTimeoutNotifier(this, cloudId));
        }
    }

    /**
     * Cancel the given downloading task.
     * 
     * @param cloudId request fileId
     */
    public void cancelDownloadTask(String cloudId) {
        // Cancels by cloud id only; this method leaves the requestMap entry and any scheduled
        // timeout check in place.
        if (fileService != null && cloudId != null) {
            fileService.cancelLoad(cloudId);
        }
    }

    /**
     * Clears requests and the handler and empties the singleton slot; the paths and the file
     * service of this object stay set.
     */
    public void destroy() {
        Logger.d(TAG, "destroy()");
        requestMap.clear();
        handler = null;
        sInstance = null;
    }

    public String getExtractDirPath() {
        return this.extractDirPath;
    }

    public String getRootDirPath() {
        return this.rootDirPath;
    }

    /**
     * Gives recModel/<cloudId>, or null after a failed init or for a null id.
     */
    public String buildRecModelExtractPath(String cloudId) {
        return !initFailed && cloudId != null ? new File(recModelDirPath, cloudId)
                .getAbsolutePath() : null;
    }

    /**
     * Parse: unzip + pb parse.
     * 
     * @param parBundleName PAR name
     * @param parBundlePath PAR path
     * @param unpackedPath PAR unzipping path
     * @param unpackcallback unzip callback
     */
    public void unpackParBundle(final String parBundleName, final String parBundlePath,
            final String unpackedPath, final ParUnpackCallback unpackcallback) {
        // Runs ParUnpackTask on a background executor, and that task reports the outcome through
        // unpackcallback.
        BackgroundExecutor.execute(new ParUnpackTask(this, parBundlePath, parBundleName,
                unpackcallback, unpackedPath));
    }

    /**
     * Gives unpack/<cloudId>, or null after a failed init or for a null id.
     */
    public String buildParResourceUnpackPath(String cloudId) {
        return !initFailed && cloudId != null ? new File(unpackDirPath, cloudId).getAbsolutePath()
                : null;
    }

    /**
     * Removes the service cache entry and the default extract and unpack folders for the id; a
     * custom extractDir given on a request is not touched here.
     */
    public void deleteParResource(String cloudId) {
        if (initFailed || cloudId == null || fileService == null) {
            return;
        }
        Logger.d(TAG, "deleteParResource: cloudId=" + cloudId);
        fileService.deleteFileCache(cloudId);
        FileUtil.deleteFile(new File(extractDirPath, cloudId));
        FileUtil.deleteFile(new File(unpackDirPath, cloudId));
    }

    /**
     * Check if resource exists.
     * 
     * @return true: resource exists
     */
    public boolean isRouteResDownloaded(String cloudId) {
        // Probe request with unzipOnDownload false, so any existing file or folder at
        // extract/<cloudId> counts as data.
        ARResDownloadReq req = new ARResDownloadReq.Builder().cloudId(cloudId).unzipOnDownload(
                false).build();
        // True when either the file service cache reports the file or the extracted data is
        // present.
        boolean hasResource = (fileService != null && fileService.queryCacheFile(cloudId).success)
                || isDataExist(req);
        return hasResource;
    }

    /**
     * Repeats the content check of getExtractResourcePath, so it is true exactly when that method
     * returns a path.
     */
    public boolean isDataExist(ARResDownloadReq req) {
        if (initFailed || req == null) {
            return false;
        }
        String extrcatDirPath = getExtractResourcePath(req);
        if (extrcatDirPath == null) {
            return false;
        }
        if (req.unzipOnDownload) {
            return !FileUtil.isEmptyDir(extrcatDirPath);
        }
        return new File(extrcatDirPath).exists();
    }

    /**
     * Looks up the scheduler on each call and runs TimeoutCheckTask for this cloud id after the
     * given number of milliseconds.
     */
    private void scheduleTimeoutChecker(String cloudId, int timeout) {
        TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        scheduleService.schedule(new TimeoutCheckTask(this, cloudId), "ARResourceTimeoutChecker",
                timeout, TimeUnit.MILLISECONDS);
    }

    public String getBaseRecModelPath() {
        return recModelDirPath;
    }

    /**
     * mega folder under recModel, created on demand; null only when recModelDirPath was never set.
     */
    public String getBaseMegaRecModelPath() {
        if (recModelDirPath == null) {
            return null;
        }
        File file = new File(recModelDirPath, MEGA_DIR_NAME);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Unpack the AR zip into models folder.
     */
    public void unzipModelsFromAssets() {
        if (initFailed) {
            return;
        }
        // The product version is appended to each folder name, e.g. version V gives
        // recModel/fu/localV, so a new app version unpacks again into a new folder; the folder's
        // existence alone decides whether unpacking is skipped.
        String productVersion = AlipayUtils.getProductVersion();

        // Unzip FU models.
        File file = new File(recModelDirPath, LOCAL_FU_PATH + productVersion);
        if (!file.exists()) {
            unzipAssets(FU_MODEL_NAME, FU_MODELS_MD5, file.getAbsolutePath(), true);
        }

        // Unzip gesture models.
        file = new File(recModelDirPath, LOCAL_GESTURE_PATH + productVersion);
        if (!file.exists()) {
            unzipAssets(GESTURE_MODEL_NAME, GESTURE_MODELS_MD5, file.getAbsolutePath(), true);
        }

    }

    /**
     * Unzips one asset, then checks its MD5s, and on a bad unzip, a bad checksum or an exception
     * tries exactly once more; the recursive call passes needRetry false to stop further attempts.
     */
    private static boolean unzipAssets(String fileName, String[] fileMD5s, String targetDir,
            boolean needRetry) {
        boolean result = true;

        try {
            AssetManager assetManager = AlipayApplication.getInstance().getApplicationContext()
                    .getAssets();

            // Ensures a trailing slash before the path is used as an unzip target.
            if (!targetDir.endsWith("/")) {
                targetDir += "/";
            }
            // The asset stream is opened on each attempt, so a retry reads the asset from the
            // start.
            result = unzip(assetManager.open(fileName), targetDir);
            if (result) {
                result = checkLocalModelMD5(fileMD5s, targetDir);
                if (!result) {
                    FileUtil.deleteDir(new File(targetDir), true);
                    Logger.e(TAG, "Failed to check md5: " + fileName);
                    if (needRetry) {
                        result = unzipAssets(fileName, fileMD5s, targetDir, false);
                    }
                } else {
                    Logger.d(TAG, "check md5 success: " + fileName);
                }
            } else if (needRetry) {
                result = unzipAssets(fileName, fileMD5s, targetDir, false);
            }
        } catch (Exception e) {
            // Any exception, such as a missing asset or an I/O error, counts as failure and gets
            // the same single retry.
            result = false;
            Logger.e(TAG, "Failed to unzip assets: " + fileName, e);
            if (needRetry) {
                result = unzipAssets(fileName, fileMD5s, targetDir, false);
            }
        }

        return result;
    }

    /**
     * Check if the models are loaded correctly(check md5).
     */
    private static boolean checkLocalModelMD5(String[] md5s, String dirPath) {
        boolean result = true;

        List<String> md5List = Arrays.asList(md5s);

        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.getName().endsWith(".dat")) {
                    try {
                        boolean found = false;
                        String fileMD5 = Md5Utils.genFileMd5sum(file);
                        for (String md5 : md5List) {
                            if (md5.equalsIgnoreCase(fileMD5)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            result = false;
                            break;
                        }
                    } catch (Exception e) {
                        result = false;
                        Logger.e(TAG, "Failed to get file md5", e);
                        break;
                    }
                }
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Clears the target first so files left by an earlier attempt cannot pass; an unzip error or
     * an empty result clears it again and returns false.
     */
    static boolean unzip(InputStream src, String dstDir) {
        boolean result = true;

        FileUtil.deleteDir(new File(dstDir), false);
        if (!ZipHelper.unZip(src, dstDir + File.separator) || FileUtil.isEmptyDir(dstDir)) {
            result = false;
            Logger.d(TAG, "Unzip failed, delete extract dir " + dstDir);
            FileUtil.deleteDir(new File(dstDir), false);
        } else {
            Logger.d(TAG, "Unzip success");
        }

        return result;
    }

    /**
     * True when the path exists and its direct parent is named recModel, e.g. <root>/recModel/abc
     * qualifies but <root>/recModel/mega/x does not.
     */
    static boolean isModelFile(String path) {
        File file = new File(path);
        return file.exists() && file.getParentFile() != null
                && REC_MODEL_DIR_NAME.equals(file.getParentFile().getName());
    }

    /**
     * Creates missing parent folders; success is judged only by whether the destination exists
     * afterwards, and an IOException from opening the source propagates.
     */
    static boolean copyFile(String src, String dst) throws IOException {
        File dstFile = new File(dst);
        if (dstFile.getParentFile() != null) {
            dstFile.getParentFile().mkdirs();
        }
        FileUtils.copyFile(new BufferedInputStream(new FileInputStream(src)), dstFile);
        boolean result = dstFile.exists();
        Logger.d(TAG, "Copy file, success is " + result);
        return result;
    }

    final void checkAndTrimDirSize(int trimSizeType) {
        // Start time used for the cost log written after deletions.
        long startTime = System.currentTimeMillis();
        Logger.d(TAG, "checkAndTrimDirSize trimSizeType:" + trimSizeType);
        if (trimSizeType == TRIM_SIZE_TYPE_MODEL || trimSizeType == TRIM_SIZE_TYPE_RES) {
            Logger.d(TAG, "recModelDirPath:" + recModelDirPath);
            Logger.d(TAG, "extractDirPath:" + extractDirPath);
            Logger.d(TAG, "unpackPath:" + unpackDirPath);

            String path = null;
            // Models prune recModel; resources prune extract and remove the unpack entry with the
            // same name alongside each one.
            if (trimSizeType == TRIM_SIZE_TYPE_MODEL) {
                // remote models
                path = recModelDirPath;
            } else {
                // resource, extractDirPath & unpackDirPath
                path = extractDirPath;
            }
            if (path == null || TextUtils.isEmpty(path)) {
                return;
            }
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                return;
            }
            // TrimFileFilter decides which top-level entries take part in trimming.
            File[] files = dirFile
                    .listFiles(new TrimFileFilter(this, trimSizeType));
            if (files == null || files.length <= 0) {
                return;
            }
            int maxSize = 0;
            if (trimSizeType == TRIM_SIZE_TYPE_MODEL) {
                // The cap comes from the recognition instance and falls back to MAX_MODEL_COUNT
                // when it reports zero or less.
                maxSize = FalconArRecognitionInstance.getInstance().supportMaxModelNum();
                if (maxSize <= 0) {
                    maxSize = MAX_MODEL_COUNT;
                }
            } else {
                maxSize = MAX_RESOURCE_COUNT;
            }
            Logger.d(TAG, "maxCount:" + maxSize);
            List<File> fileList = new ArrayList<File>();
            // For models the children of each filtered subfolder are counted, not the subfolders;
            // for resources the filtered entries themselves are counted.
            if (trimSizeType == TRIM_SIZE_TYPE_MODEL) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        File[] nestFiles = file.listFiles();
                        if (nestFiles != null && nestFiles.length > 0) {
                            Collections.addAll(fileList, nestFiles);
                        }
                    }
                }
            } else {
                fileList.addAll(Arrays.asList(files));
            }
            // Example: 53 resource entries against a cap of 50 sort under FileAgeComparator, and
            // the first 3 in that order are deleted.
            if (fileList.size() > maxSize) {
                Collections.sort(fileList, new FileAgeComparator(this));

                int deleteCount = fileList.size() - maxSize;
                Logger.d(TAG, "checkAndTrimDirSize toBeDeletedNum:" + deleteCount);

                FalconArRecognitionInstance.getInstance();
                // Deletions run while holding FalconARKitRecManager.algoLock, so they do not
                // interleave with other code synchronized on that lock.
                synchronized (FalconARKitRecManager.algoLock) {
                    for (int i = 0; i < deleteCount; i++) {
                        File toBeDeleted = fileList.get(i);
                        Logger.d(TAG, "delete file:" + toBeDeleted.getAbsolutePath());
                        String name = toBeDeleted.getName();
                        if (trimSizeType == TRIM_SIZE_TYPE_MODEL) {
                            FileUtil.deleteFileAndRemoveDir(toBeDeleted);
                        } else {
                            FileUtil.deleteFile(toBeDeleted);
                            // The unpack entry shares the extract entry's name, so both copies of
                            // a resource go together.
                            File unpackFile = new File(unpackDirPath, name);
                            FileUtil.deleteFile(unpackFile);
                        }
                    }
                }

                long costTime = System.currentTimeMillis() - startTime;
                Logger.e(TAG, "checkAndTrimDirSize timecost:" + costTime);
            }
        }
    }

    /**
     * Per-request listener; events arrive through the main-thread handler, except the bad-input
     * failure in startDownload, which is called on the caller's thread.
     */
    public interface ARResourceCallback {
        Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        void resourceReady(String path, boolean fromCache);
        void resourceFailure(String cloudId, String code, Object... msg);
        void resourceDownloading(double percent);
        void resourceTimeout();
    }

    /**
     * Receives the outcome of unpackParBundle: a success flag, the parsed bundle and the resource
     * folder path.
     */
    public interface ParUnpackCallback {
        Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

        void onParUnpacked(boolean success, ParBundle pb, String resDirPath);
    }
}
