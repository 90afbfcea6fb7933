/*
 * Keeps downloaded AR resources in per-business folders on external storage and tells requesters
 * when each resource is ready, has failed or has timed out. setup builds a root directory with
 * extract, unpack and recModel subfolders. startDownload then records the request in requestMap by
 * cloud id and either reports an already stored copy or asks the multimedia file service to
 * download it. When a download finishes, the shared callback unzips or copies the file on an
 * ordered executor under a single lock, and the notify methods post the outcome to the main
 * thread. Par bundles are unpacked under the same lock, and checkAndTrimDirSize deletes the oldest
 * entries once a folder holds too many.
 */
package com.alipay.mobile.scan.arplatform.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilesdk.storage.file.ZExternalFile;
import com.alipay.android.phone.mobilesdk.storage.utils.FileUtils;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.monitor.ErrorCallback;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.FileUtil;
import com.alipay.android.phone.falcon.arplatform.FalconARKitRecManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import pb.ParBundle;
import pb.ParUtils;

/**
 * One instance serves the whole process through getInstance. Each setup call rebuilds every path
 * field, so the getters always reflect the most recent setup.
 */
public class ARResourceCenter {

    /**
     * Every method passes this to PatchProxy.proxy; when that call reports isSupported, its result
     * is used in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 解压文件目录名字
    public static final String UNPACK_DIR_NAME = "unpack";

    // Zip包等解压目录名字
    public static final String EXTRACT_DIR_NAME = "extract";

    // 模型文件缓存目录名字
    public static final String REC_MODEL_DIR_NAME = "recModel";

    /**
     * Appended by buildRootDirPath in preview mode, as "/preview", or as "_preview" when a fu
     * folder name is also given.
     */
    public static final String PREVIEW_DIR_NAME = "preview";

    /**
     * MEGA_DIR_NAME, FU_DIR_NAME and PRE_DIR_NAME name recModel subfolders that getNonVipDirList
     * filters out, so model trimming never counts or deletes the files inside them.
     */
    public static final String MEGA_DIR_NAME = "mega";

    public static final String FU_DIR_NAME = "fu";

    public static final String PRE_DIR_NAME = "pre";

    /**
     * A single monitor shared by post-download unzip or copy, unpackParBundle and
     * unpackParBundleSync, so only one of them writes into the resource folders at a time.
     */
    private static final String lock = "lock";
    public static final String TAG = "ARResourceCenter";

    /**
     * Created lazily inside the synchronized getInstance, so two threads cannot create two
     * instances.
     */
    private static ARResourceCenter sInstance;

    /**
     * Looked up in setup; if it is null, checkInitError fails the setup, and the delete methods do
     * nothing.
     */
    private MultimediaFileService fileService;

    private File rootDirPath;

    /**
     * unpack/<cloudId> holds unpacked par bundles, extract/<cloudId> is the default location for
     * copied or unzipped downloads, and recModel/<cloudId> holds unzipped recognition models.
     */
    private File unpackDirPath;

    private File extractDirPath;

    private File recModelDirPath;

    /**
     * Once true, it stays true until the next setup() call. Until then, calls on this instance keep
     * returning null or failing fast.
     */
    private boolean initFailed = false;

    /**
     * Set by buildRootDirPath when a fu folder or preview mode is used; destroy then deletes the
     * whole root once and clears the flag.
     */
    private boolean deleteOnExit = false;

    /**
     * Bound to the main looper in setup, so every notify method and every ParUnpackCallback runs
     * on the main thread; while it is null, the notify methods post nothing.
     */
    private Handler handler;

    /**
     * A ConcurrentHashMap keyed by cloud id, because the download callback, the executor and the
     * main thread all read it. A second startDownload for the same id replaces the first request,
     * so only the newer callback is notified.
     */
    private Map<String, ARResDownloadReq> requestMap;

    /**
     * Error codes are passed as errCode to ARResourceCallback.resourceFailure.
     */
    public static final String ERR_INIT_ERROR = "1";

    public static final String ERR_DOWNLOAD_FAIL = "2";

    public static final String ERR_MD5_NOT_MATCH = "3";

    public static final String ERR_DOWNLOAD_TIMEOUT = "4";

    public static final String ERR_PAR_UNPACK_ERROR = "5";

    public static final String ERR_INVALID_PARAMS = "6";

    /**
     * MAX_RESOURCE_COUNT caps the entries in the extract folder. MAX_MODEL_COUNT is the model cap
     * only when supportMaxModelNum returns zero or less.
     */
    public static final int MAX_RESOURCE_COUNT = 50;
    public static final int MAX_MODEL_COUNT = 100;

    // 普通场景
    public static final String BIZ_TYPE_ARPLATFORM = "arplatform";

    //宠物场景
    public static final String BIZ_TYPE_AR_PET = "pet";

    /**
     * Selectors for checkAndTrimDirSize: 0 trims files inside recModel subfolders, 1 trims extract
     * entries and their unpack namesakes; any other value returns early.
     */
    private static final int TRIM_SIZE_TYPE_MODEL = 0;
    private static final int TRIM_SIZE_TYPE_RES = 1;

    //falcon内库固定的assets目录名
    public static final String FALCON_ASSETS_DIRECTORY_NAME = "falconassets";

    /**
     * The first path segment under external storage, for both the root folder and one of the
     * folders removed by cleanUpLegacyResources.
     */
    public static final String ALIPAY = "alipay";

    /**
     * Passed to every fileService.downLoad call. buildRootDirPath also uses it as a folder name,
     * with BIZ_TYPE_ARPLATFORM when it is empty.
     */
    private String bizId;

    /**
     * Receives par_unpack_error reports from the asynchronous unpackParBundle only.
     */
    private ErrorCallback errorCallback;

    /**
     * Invoked on the main thread by unpackParBundle. On failure, parBundle and unpackPath may be
     * null; on success, unpackPath is the folder that was checked or filled.
     */
    public interface ParUnpackCallback {
        void onParUnpacked(boolean success, ParBundle parBundle, String unpackPath);
    }

    /**
     * One listener shared by every download. It matches a response to its request only through the
     * cloud id in the response's file request.
     */
    private APFileDownCallback callback = new APFileDownCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDownloadStart(APMultimediaTaskModel task) {
            if (!PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, "onDownloadStart(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel)", new Class[]{APMultimediaTaskModel.class}, Void.TYPE).isSupported) {
                Logger.d(TAG, "onDownloadStart: taskId is " + (task != null ? task.getTaskId() : null));
            }
        }

        @Override
        public void onDownloadProgress(APMultimediaTaskModel task, int percent, long total, long downBytes) {
            // Progress is forwarded only when the task carries a cloud id; the int percent is
            // widened to double for ARResourceCallback.
            if (!PatchProxy.proxy(new Object[]{task, Integer.valueOf(percent), Long.valueOf(total), Long.valueOf(downBytes)}, this, changeQuickRedirect, false, "onDownloadProgress(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,int,long,long)", new Class[]{APMultimediaTaskModel.class, Integer.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported && task != null && task.getCloudId() != null) {
                notifyResourceDownloading(task.getCloudId(), percent);
            }
        }

        // Batch progress is ignored; each request here is a single file.
        @Override
        public void onDownloadBatchProgress(APMultimediaTaskModel task, int index, int totalCount, long total, long downBytes) {
        }

        @Override
        public void onDownloadError(APMultimediaTaskModel task, APFileDownloadRsp rsp) {
            if (!PatchProxy.proxy(new Object[]{task, rsp}, this, changeQuickRedirect, false, "onDownloadError(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp)", new Class[]{APMultimediaTaskModel.class, APFileDownloadRsp.class}, Void.TYPE).isSupported) {
                // Such responses cannot be matched to a request, so no failure is reported and the
                // request stays in requestMap.
                if (rsp == null || rsp.getFileReq() == null) {
                    return;
                }

                Logger.d(TAG, "onDownloadError: retCode is " + rsp.getRetCode() + ", msg is "
                        + rsp.getMsg());
                // 删除下载失败的文件
                String cloudId = rsp.getFileReq().getCloudId();
                // Removes the file service's cached copy of the failed download before the failure
                // is posted.
                fileService.deleteFileCache(cloudId);
                // 返回码4表示MD5校验失败
                if (4 == rsp.getRetCode()) {
                    notifyResourceFailure(cloudId, ERR_MD5_NOT_MATCH);
                } else {
                    notifyResourceFailure(cloudId, ERR_DOWNLOAD_FAIL);
                }

            }

        }

        @Override
        public void onDownloadFinished(APMultimediaTaskModel task, final APFileDownloadRsp rsp) {
            // As in every method, a supported proxy result ends the call here.
            if (PatchProxy.proxy(new Object[]{task, rsp}, this, changeQuickRedirect, false, "onDownloadFinished(com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel,com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp)", new Class[]{APMultimediaTaskModel.class, APFileDownloadRsp.class}, Void.TYPE).isSupported) {
                return;
            }

            Logger.d(TAG, "onDownloadFinished");
            // Only a response with a cloud id can be matched to a request; anything else is just
            // logged.
            if (rsp != null && rsp.getFileReq() != null && rsp.getFileReq().getCloudId() != null) {
                // The unzip or copy runs on an ordered executor under the fixed key
                // KEY_AR_FILE_TASK rather than on the callback thread. If the service or the
                // executor is null, nothing runs and no callback fires.
                TaskScheduleService scheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
                if (scheduleService != null) {
                    OrderedExecutor orderedExecutor = scheduleService.acquireOrderedExecutor();
                    if (orderedExecutor != null) {
                        orderedExecutor.submit("KEY_AR_FILE_TASK", new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    String cloudId = rsp.getFileReq().getCloudId();
                                    // The request may already be gone, resolved by a timeout or
                                    // cleared by destroy or setup. The downloaded file is then
                                    // left unprocessed.
                                    ARResDownloadReq request = requestMap.get(cloudId);
                                    if (request == null) {
                                        Logger.d(TAG, "onDownloadFinished: request not found, cloudId is "
                                                + cloudId);
                                        return;
                                    }

                                    // 如果需要解压，存储到extract目录中， 否则存sd卡根目录中
                                    String extractFilePath = buildResourceStorePath(request);
                                    // Null only when setup failed or the request has no cloud id,
                                    // since buildResourceStorePath otherwise always returns a
                                    // path.
                                    if (extractFilePath == null) {
                                        Logger.d(TAG, "onDownloadFinished: extractFilePath == null");
                                        notifyResourceFailure(cloudId, ERR_DOWNLOAD_FAIL);
                                        return;
                                    }

                                    boolean success = false;
                                    // 注意：拆包/解压整个过程加锁
                                    synchronized (lock) {
                                        // The file service's local copy of the download; it is the
                                        // source for both unzip and copy.
                                        String savePath = rsp.getFileReq().getSavePath();
                                        if (savePath == null) {
                                            Logger.d(TAG, "onDownloadFinished: getSavePath == null");
                                            fileService.deleteFileCache(cloudId);
                                            notifyResourceFailure(cloudId, ERR_DOWNLOAD_FAIL);
                                            return;
                                        }

                                        try {
                                            // isModelFile is true only when the target folder's
                                            // parent is named recModel. For example,
                                            // .../recModel/abc is trimmed as a model after
                                            // unzipping, while the default .../extract/abc is not.
                                            if (request.unzipOnDownload) {
                                                success = FileUtil.unzip(new FileInputStream(savePath),
                                                        extractFilePath);
                                                if (success && isModelFile(extractFilePath)) {
                                                    checkAndTrimDirSize(TRIM_SIZE_TYPE_MODEL);
                                                }
                                            } else { //拷贝到制定到目录
                                                // A plain copy keeps the file under its cloud id
                                                // path; getResourceStorePath later accepts it
                                                // because the path exists.
                                                success = copyFile(savePath, extractFilePath);
                                            }
                                        } catch (Exception e) {
                                            Logger.e(TAG, "Unzip or copy exception", e);
                                        }

                                        // On success, preExist is false, which tells the requester
                                        // the file was freshly downloaded.
                                        if (success) {
                                            notifyResourceReady(cloudId, extractFilePath, false);
                                        } else {
                                            // Partial output is removed so getResourceStorePath
                                            // does not treat a half-written folder or file as a
                                            // stored resource.
                                            FileUtil.deleteFile(new File(extractFilePath));
                                            notifyResourceFailure(cloudId, ERR_DOWNLOAD_FAIL);
                                        }
                                    }
                                }

                            }
                        });
                    }
                }
            } else {
                // 必要的检查工作放到后台线程做，这里直接返回
                Logger.d(TAG, "invalid APFileDownloadRsp");
            }

        }
    };

    /**
     * The notify methods call this on the main thread. Ready, failure and timeout each remove the
     * request, so only the first of them reaches a given request. startDownload also calls
     * resourceFailure directly on the caller's thread for a bad cloud id or a failed setup.
     */
    public interface ARResourceCallback {
        void resourceReady(String path, boolean preExist);
        void resourceFailure(String srcId, String errCode, Object... params);
        void resourceTimeout();
        void resourceDownloading(double percent);
    }




    /**
     * Returns the same instance on every call; setup must still be called before the path and
     * download methods do any work.
     */
    public static synchronized ARResourceCenter getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], ARResourceCenter.class);
        if (result.isSupported) {
            return (ARResourceCenter) result.result;
        }
        if (sInstance == null) {
            sInstance = new ARResourceCenter();
        }
        return sInstance;
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private ARResourceCenter() {
    }

    /**
     * Resets all state: a fresh requestMap drops requests left from an earlier setup, and
     * initFailed starts false. handler and requestMap are created before anything that can throw,
     * so they exist even when setup fails.
     */
    public void setup(boolean isPreview, String bizId, String fuDirName, ErrorCallback errorCallback) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isPreview ? (byte) 1 : (byte) 0), bizId, fuDirName, errorCallback}, this, changeQuickRedirect, false, "setup(boolean,java.lang.String,java.lang.String,com.alipay.mobile.scan.arplatform.monitor.ErrorCallback)", new Class[]{Boolean.TYPE, String.class, String.class, ErrorCallback.class}, Void.TYPE).isSupported) {
            handler = new Handler(Looper.getMainLooper());
            this.bizId = bizId;
            this.errorCallback = errorCallback;
            requestMap = new ConcurrentHashMap<>();
            initFailed = false;
            try {
                // May return null without throwing; checkInitError below catches that case.
                fileService = MicroServiceUtil.getExtServiceByInterface(MultimediaFileService.class);
                // See buildRootDirPath for the folder layout; the three subfolders are created
                // under this root.
                rootDirPath = new File(buildRootDirPath(isPreview, bizId, fuDirName));
                extractDirPath = new File(rootDirPath, EXTRACT_DIR_NAME);
                unpackDirPath = new File(rootDirPath, UNPACK_DIR_NAME);
                recModelDirPath = new File(rootDirPath, REC_MODEL_DIR_NAME);

                // 创建unpack目录
                if (!unpackDirPath.exists()) {
                    // The result of mkdirs is ignored here; checkInitError afterwards confirms
                    // that each folder exists.
                    unpackDirPath.mkdirs();
                }

                // 创建extract目录
                if (!extractDirPath.exists()) {
                    extractDirPath.mkdirs();
                }

                // 创建recModel目录
                if (!recModelDirPath.exists()) {
                    recModelDirPath.mkdirs();
                }

                // Android's media scanner skips a directory that contains a .nomedia file, so
                // downloaded images and videos stay out of the gallery.
                File nomediaFile = new File(rootDirPath, ".nomedia");
                if (!nomediaFile.exists()) {
                    nomediaFile.createNewFile();
                }
            } catch (Throwable t) {
                // Any Throwable, including a missing external storage root, leaves the instance
                // failed until the next setup.
                initFailed = true;
                Logger.e(TAG, "setup error", t);
            }

            // 检查初始化是否成功
            if (checkInitError()) {
                Logger.d(TAG, "setup failed!");
                initFailed = true;
            }

        }
    }

    /**
     * Builds <external>/ALIPAY/<package>/<biz>[/<fu>][/preview or _preview]. For example, bizId
     * "", fuDirName null and isPreview false gives .../arplatform with deleteOnExit false. bizId
     * "pet", fuDirName "fu1" and isPreview true gives .../pet/fu1_preview with deleteOnExit true.
     */
    private String buildRootDirPath(boolean isPreview, String bizId, String fuDirName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPreview ? (byte) 1 : (byte) 0), bizId, fuDirName}, this, changeQuickRedirect, false, "buildRootDirPath(boolean,java.lang.String,java.lang.String)", new Class[]{Boolean.TYPE, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String separator;
        // Cleared first so that a flag from an earlier setup does not carry over into a
        // non-preview, non-fu layout.
        deleteOnExit = false;
        String packageName = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext().getPackageName();
        String path = TextUtils.isEmpty(bizId) ? BIZ_TYPE_ARPLATFORM : bizId;
        String path2 = ALIPAY + File.separator + packageName + File.separator + path;
        boolean hasFuDir = false;
        // A fu folder gets its own subtree and is marked for deletion when destroy runs.
        if (!TextUtils.isEmpty(fuDirName)) { //FU目录的单独隔离 直接清除
            hasFuDir = true;
            path2 = path2 + File.separator + fuDirName;
            deleteOnExit = true; //每次退出的时候清除文件，下次安装之前重新下载一份
        }

        if (isPreview) {
            StringBuilder sb = new StringBuilder();
            sb.append(path2);
            if (hasFuDir) {
                // With a fu folder, preview is added as a suffix of that folder rather than as a
                // nested folder.
                separator = "_";
            } else {
                separator = File.separator;
            }
            sb.append(separator);
            sb.append(PREVIEW_DIR_NAME);
            path2 = sb.toString(); //预览情况下每次都重新下载，下次安装之前也重新下载一份
            deleteOnExit = true;
        }
        // Relative to the external storage root, so the path does not depend on the app's private
        // directories.
        return new File(Environment.getExternalStorageDirectory(), path2).getAbsolutePath();
    }

    /**
     * 判断初始化是否有错误发生
     */
    private boolean checkInitError() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkInitError()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        // All four references must be set and all three subfolders must exist; any missing one
        // counts as an init error.
        return fileService == null || rootDirPath == null || extractDirPath == null
                || unpackDirPath == null || recModelDirPath == null || !recModelDirPath.exists()
                || !extractDirPath.exists() || !unpackDirPath.exists();
    }

    /**
     * Lists recModel entries other than mega, fu and pre. Returns null when setup failed or when
     * listFiles cannot read the folder.
     */
    public File[] getNonVipDirList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getNonVipDirList()", new Class[0], File[].class);
        if (result.isSupported) {
            return (File[]) result.result;
        }
        return initFailed ? null : recModelDirPath.listFiles(new FilenameFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(File dir, String name) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{dir, name}, this, changeQuickRedirect, false, "accept(java.io.File,java.lang.String)", new Class[]{File.class, String.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                return !ARResourceCenter.MEGA_DIR_NAME.equals(name) && !ARResourceCenter.FU_DIR_NAME.equals(name) && !ARResourceCenter.PRE_DIR_NAME.equals(name);
            }
        });
    }

    public String buildParResourceUnpackPath(String cloudId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cloudId}, this, changeQuickRedirect, false, "buildParResourceUnpackPath(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only builds unpack/<cloudId>; nothing is created. Returns null when setup failed or the
        // id is null.
        return initFailed || cloudId == null ? null : new File(unpackDirPath, cloudId).getAbsolutePath();
    }

    public String buildRecModelExtractPath(String cloudId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cloudId}, this, changeQuickRedirect, false, "buildRecModelExtractPath(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Builds recModel/<cloudId> without creating it. checkZipFilesComplete passes this as
        // extractDir, which routes model zips into recModel.
        return initFailed || cloudId == null ? null : new File(recModelDirPath, cloudId).getAbsolutePath();
    }

    /**
     * Chooses where a finished download is stored: a non-empty request.extractDir wins, and an
     * empty one falls back to extract/<cloudId>.
     */
    private String buildResourceStorePath(ARResDownloadReq request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "buildResourceStorePath(com.alipay.mobile.scan.arplatform.download.ARResDownloadReq)", new Class[]{ARResDownloadReq.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (initFailed || request == null || request.cloudId == null) {
            return null;
        }
        if (!TextUtils.isEmpty(request.extractDir)) {
            return request.extractDir;
        } else {
            return new File(extractDirPath, request.cloudId).getAbsolutePath();
        }
    }

    public String getBaseRecModelPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBaseRecModelPath()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // These getters return null after a failed setup instead of reading fields that may not be
        // set.
        return initFailed ? null : recModelDirPath.getAbsolutePath();
    }

    public String getBaseMegaRecModelPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getBaseMegaRecModelPath()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns recModel/mega, creating it on demand. This getter checks only that
        // recModelDirPath is set, not initFailed.
        if (recModelDirPath == null) {
            return null;
        }
        File dir = new File(recModelDirPath, "mega");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public String getRootDirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getRootDirPath()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return initFailed ? null : rootDirPath.getAbsolutePath();
    }

    public String getUnpackDirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getUnpackDirPath()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return initFailed ? null : unpackDirPath.getAbsolutePath();
    }

    public String getExtractDirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getExtractDirPath()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return initFailed ? null : extractDirPath.getAbsolutePath();
    }

    /**
     * Returns the store path only if the resource is already there. An unzip request needs a
     * non-empty folder, and a copy request needs the path to exist. For example, an empty
     * extract/abc folder for an unzip request gives null, so startDownload downloads again.
     */
    public String getResourceStorePath(ARResDownloadReq request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "getResourceStorePath(com.alipay.mobile.scan.arplatform.download.ARResDownloadReq)", new Class[]{ARResDownloadReq.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String extractPath = null;
        if (!initFailed && request != null && request.cloudId != null) {
            if (!TextUtils.isEmpty(request.extractDir)) {
                extractPath = request.extractDir;
            } else {
                extractPath = new File(extractDirPath, request.cloudId).getAbsolutePath();
            }
            if (request.unzipOnDownload && !FileUtil.isEmptyDir(extractPath)) {
                return extractPath;
            }
            if (!request.unzipOnDownload && new File(extractPath).exists()) {
                return extractPath;
            }
        }
        return null;
    }

    /**
     * Deletes two folders from an older layout, the falconassets folder and a hidden folder under
     * ALIPAY. It does not depend on setup, and errors are only logged.
     */
    public void cleanUpLegacyResources() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cleanUpLegacyResources()", new Class[0], Void.TYPE).isSupported) {
            try {
                Logger.d(TAG, "cleanUpLegacyResources");
                ZExternalFile assetsDir = new ZExternalFile(AlipayApplication.getInstance().getApplicationContext(),
                        "com.alipay.mobile.scan.arplatform", FALCON_ASSETS_DIRECTORY_NAME);
                if (assetsDir.exists()) {
                    FileUtil.deleteDir(assetsDir, true);
                }
                File legacyDir = new File(Environment.getExternalStorageDirectory(),
                        ALIPAY + File.separator + ".com.alipay.mobile.scan.arplatform");
                if (legacyDir.exists()) {
                    FileUtil.deleteDir(legacyDir, true);
                }
            } catch (Exception e) {
                Logger.e(TAG, "cleanUpLegacyResources", e);
            }
        }
    }

    /**
     * Deletes the root only when deleteOnExit is set; clearing the flag first means a second
     * destroy leaves storage alone. Clearing requestMap means that downloads still running find no
     * request and notify nobody.
     */
    public void destroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0], Void.TYPE).isSupported) {
            Logger.d(TAG, "destroy()");
            if (deleteOnExit) {
                deleteOnExit = false;
                try {
                    FileUtil.deleteDir(rootDirPath, true);
                } catch (Exception e) {
                    Logger.e(TAG, "Failed to delete root directory", e);
                }
            }

            if (requestMap != null) {
                requestMap.clear();
            }

        }
    }

    /**
     * Returns the task id only when a new download starts. It returns null for bad input, for a
     * failed setup, and when the resource is already stored; in those cases the callback has been
     * or will be told the outcome.
     */
    public String startDownload(ARResDownloadReq request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "startDownload(com.alipay.mobile.scan.arplatform.download.ARResDownloadReq)", new Class[]{ARResDownloadReq.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Logger.d(TAG, "startDownload: req=" + request);
        if (request == null) {
            return null;
        } else {
            if (TextUtils.isEmpty(request.cloudId)) {
                if (request.callback != null) {
                    // A missing cloud id is reported at once on the calling thread with a null
                    // source id, without touching requestMap.
                    request.callback.resourceFailure(null, ERR_INVALID_PARAMS);
                }
                return null;
            } else if (initFailed) {
                if (request.callback != null) {
                    request.callback.resourceFailure(request.cloudId, ERR_INIT_ERROR);
                }
                return null;
            } else {
                // 将请求加到请求队列中
                requestMap.put(request.cloudId, request);

                // 判断该资源是否已经下载，如果已经下载则直接返回。
                String path = getResourceStorePath(request);
                if (path != null) {
                    Logger.d(TAG, "Resource(" + request.cloudId + ") already downloaded.");
                    // The callback receives preExist true because no download took place.
                    notifyResourceReady(request.cloudId, path, true);
                    return null;
                } else {
                    Logger.d(TAG, "start download.");
                    APFileReq req = new APFileReq();
                    req.setCloudId(request.cloudId);
                    // The md5 goes to the file service with the request; a return code of 4 in
                    // onDownloadError maps to ERR_MD5_NOT_MATCH.
                    req.setMd5(request.md5);
                    APMultimediaTaskModel task = fileService.downLoad(req, callback, bizId);
                    // A timeout of zero or less schedules no checker, and the request then waits
                    // for the download callback alone. The value is in milliseconds.
                    if (request.timeout > 0) {
                        scheduleTimeoutChecker(request.cloudId, request.timeout);
                    }
                    return task != null ? task.getTaskId() : null;
                }
            }
        }
    }

    private static boolean copyFile(String src, String dest) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{src, dest}, null, changeQuickRedirect, true, "copyFile(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        File destFile = new File(dest);
        if (destFile.getParentFile() != null) {
            // Creates missing parent folders so that a custom extractDir in a new location can
            // receive the copy.
            destFile.getParentFile().mkdirs();
        }
        FileUtils.copyFile(new BufferedInputStream(new FileInputStream(src)), destFile);
        // Success only means dest exists afterwards. A missing src or a failed copy throws,
        // which the caller turns into a failure.
        boolean success = destFile.exists();
        Logger.d(TAG, "Copy file, success is " + success);
        return success;
    }

    /**
     * True only for an existing path whose parent folder is named recModel, which is how unzipped
     * model zips are recognised.
     */
    private static boolean isModelFile(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, "isModelFile(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        File file = new File(path);
        return file.exists() && file.getParentFile() != null && REC_MODEL_DIR_NAME.equals(file.getParentFile().getName());
    }

    /**
     * Repeats the tests inside getResourceStorePath, so it is true exactly when that method
     * returns a path for the same request.
     */
    public boolean isDataExist(ARResDownloadReq request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "isDataExist(com.alipay.mobile.scan.arplatform.download.ARResDownloadReq)", new Class[]{ARResDownloadReq.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (initFailed || request == null) {
            return false;
        } else {
            String extractPath = getResourceStorePath(request);
            if (extractPath != null) {
                if (request.unzipOnDownload) {
                    return !FileUtil.isEmptyDir(extractPath);
                } else {
                    return new File(extractPath).exists();
                }
            }
            return false;
        }
    }

    public boolean checkParFilesComplete(String cloudId, String md5, boolean deleteOnFail, boolean loadAll,
                                         boolean skipJS) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cloudId, md5, new Byte(deleteOnFail ? (byte) 1 : (byte) 0), new Byte(loadAll ? (byte) 1 : (byte) 0), new Byte(skipJS ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "checkParFilesComplete(java.lang.String,java.lang.String,boolean,boolean,boolean)", new Class[]{String.class, String.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A par bundle is treated as a copied file at extract/<cloudId>, so it counts as stored
        // only if that file exists.
        ARResDownloadReq request = new ARResDownloadReq.Builder().cloudId(cloudId).unzipOnDownload(false).build();
        String path = getResourceStorePath(request);
        if (path == null) {
            if (deleteOnFail) {
                // With deleteOnFail set, every failing branch removes both the extract file and
                // the unpack folder, so the next request starts clean.
                deleteParResource(cloudId);
            }
            return false;
        } else if (md5 == null || TextUtils.equals(md5, Md5Utils.genFileMd5sum(new File(path)))) {
            ParBundle parBundle = ParUtils.load(path);
            if (!ParUtils.checkUnpackFilesIntegrity(parBundle, buildParResourceUnpackPath(cloudId),
                    loadAll, skipJS)) {
                if (deleteOnFail) {
                    deleteParResource(cloudId);
                }
                return false;
            }
            return true;
        } else {
            if (deleteOnFail) {
                deleteParResource(cloudId);
            }
            return false;
        }
    }

    /**
     * Checks an unzipped model in recModel/<cloudId>; the folder must be non-empty. Without
     * checkMd5 that alone gives true, and with checkMd5 and no .dat or .freakdb files found the
     * result is also true.
     */
    public boolean checkZipFilesComplete(String cloudId, boolean checkMd5, boolean deleteOnFail) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cloudId, new Byte(checkMd5 ? (byte) 1 : (byte) 0), new Byte(deleteOnFail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "checkZipFilesComplete(java.lang.String,boolean,boolean)", new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ARResDownloadReq request = new ARResDownloadReq.Builder()
                .cloudId(cloudId)
                .unzipOnDownload(true)
                .extractDir(buildRecModelExtractPath(cloudId))
                .build();

        String path = getResourceStorePath(request);
        if (path == null) {
            if (deleteOnFail) {
                deleteRecModelResource(cloudId);
            }
            return false;
        } else if (checkMd5) {
            List<String> files = new ArrayList<>();
            FileUtil.findFilesInDirWithSuffixList(path, Arrays.asList(".dat", ".freakdb"), true, files);

            for (String file : files) {
                // Each model file is compared with the md5 read from the companion file that
                // ModelFileVerifier.createMd5File names for it; the first mismatch fails the whole
                // model.
                String md5FromMd5File = ModelFileVerifier.getMd5FromFile(ModelFileVerifier.createMd5File(file));
                String md5OfFile = Md5Utils.genFileMd5sum(new File(file));

                if (!TextUtils.equals(md5OfFile, md5FromMd5File)) {
                    Logger.d(TAG, "MD5 not match for file " + file);
                    if (deleteOnFail) {
                        deleteRecModelResource(cloudId);
                    }
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Runs on ARTaskExecutor under the shared lock and posts one of three results to the main
     * thread. A bundle that fails to load gives false; a complete existing unpack gives true
     * without writing; otherwise the result of unpacking is posted. callback is only invoked when
     * handler is set.
     */
    public void unpackParBundle(final String cloudId, final String filePath, final String unpackPath, final ParUnpackCallback callback, final boolean loadAll, final boolean skipJS) {
        if (!PatchProxy.proxy(new Object[]{cloudId, filePath, unpackPath, callback, new Byte(loadAll ? (byte) 1 : (byte) 0), new Byte(skipJS ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "unpackParBundle(java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.scan.arplatform.download.ARResourceCenter$ParUnpackCallback,boolean,boolean)", new Class[]{String.class, String.class, String.class, ParUnpackCallback.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Par bundle解包和Zip包解压使用同一把锁
            ARTaskExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        synchronized (ARResourceCenter.lock) {
                            ParBundle parBundle = null;
                            try {
                                // A load exception is caught and treated like a null bundle, so
                                // the caller still gets a failure callback.
                                parBundle = ParUtils.load(filePath);
                            } catch (Exception e) {
                                Logger.e(ARResourceCenter.TAG, "Failed to load par bundle", e);
                            }
                            Logger.d(ARResourceCenter.TAG, "unpackParBundle: load parBundle=" + parBundle);
                            if (parBundle == null) {
                                Logger.d(ARResourceCenter.TAG, "unpackParBundle: parBundle == null");
                                // The unusable bundle and any partial unpack are deleted so the
                                // next check or download does not reuse them.
                                ARResourceCenter.this.deleteParResource(cloudId);
                                if (ARResourceCenter.this.handler != null) {
                                    ARResourceCenter.this.handler.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && callback != null) {
                                                callback.onParUnpacked(false, null, null);
                                            }
                                        }
                                    });
                                }
                                ARResourceCenter.this.errorCallback.onError("par_unpack_error", null, cloudId, "1");
                            } else if (ParUtils.checkUnpackFilesIntegrity(parBundle, unpackPath, loadAll, skipJS)) {
                                Logger.d(ARResourceCenter.TAG, "unpackParBundle: unpack path already exists.");
                                if (ARResourceCenter.this.handler != null) {
                                    final ParBundle finalParBundle = parBundle;
                                    ARResourceCenter.this.handler.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && callback != null) {
                                                callback.onParUnpacked(true, finalParBundle, unpackPath);
                                            }
                                        }
                                    });
                                }
                            } else {
                                Logger.d(ARResourceCenter.TAG, "unpackParBundle: unpack " + filePath + " to " + unpackPath);
                                boolean success = ParUtils.unpack(parBundle, unpackPath, loadAll, skipJS);
                                if (!success) {
                                    // Failures are reported to errorCallback with
                                    // ERR_DOWNLOAD_FAIL as the code, and the extract and unpack
                                    // entries are deleted.
                                    ARResourceCenter.this.errorCallback.onError("par_unpack_error", null, cloudId, ARResourceCenter.ERR_DOWNLOAD_FAIL);
                                    ARResourceCenter.this.deleteParResource(cloudId);
                                } else {
                                    // Trimming runs while lock is still held; inside
                                    // checkAndTrimDirSize it also takes
                                    // FalconARKitRecManager.algoLock, so the lock order is lock,
                                    // then algoLock.
                                    ARResourceCenter.this.checkAndTrimDirSize(ARResourceCenter.TRIM_SIZE_TYPE_RES);
                                }
                                Logger.d(ARResourceCenter.TAG, "unpackParBundle: unpack result is " + success);
                                if (ARResourceCenter.this.handler != null) {
                                    final ParBundle finalParBundle2 = parBundle;
                                    ARResourceCenter.this.handler.post(new Runnable() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void run() {
                                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && callback != null) {
                                                // unpackPath is passed only on success; a failed
                                                // unpack gets null along with the loaded bundle.
                                                callback.onParUnpacked(success, finalParBundle2, success ? unpackPath : null);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Does the same work as unpackParBundle on the caller's thread and returns the result, with no
     * callbacks and no errorCallback reports. Unlike the async version, an exception from
     * ParUtils.load is not caught here and reaches the caller.
     */
    public boolean unpackParBundleSync(String cloudId, String filePath, String unpackPath, boolean loadAll, boolean skipJS) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cloudId, filePath, unpackPath, new Byte(loadAll ? (byte) 1 : (byte) 0), new Byte(skipJS ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "unpackParBundleSync(java.lang.String,java.lang.String,java.lang.String,boolean,boolean)", new Class[]{String.class, String.class, String.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Blocks until any download post-processing or other unpack that holds lock has finished.
        synchronized (lock) { //同步方法 使用相同的锁
            ParBundle parBundle = ParUtils.load(filePath);
            Logger.d(TAG, "unpackParBundle: load parBundle=" + parBundle);
            if (parBundle == null) {
                Logger.d(TAG, "unpackParBundle: parBundle == null");
                deleteParResource(cloudId);
                return false;
            } else if (ParUtils.checkUnpackFilesIntegrity(parBundle, unpackPath, loadAll, skipJS)) {
                Logger.d(TAG, "unpackParBundle: unpack path already exists.");
                return true;
            } else {
                Logger.d(TAG, "unpackParBundle: unpack " + filePath + " to " + unpackPath);
                boolean success = ParUtils.unpack(parBundle, unpackPath, loadAll, skipJS);
                if (!success) {
                    deleteParResource(cloudId);
                    return false;
                } else {
                    checkAndTrimDirSize(TRIM_SIZE_TYPE_RES);
                    return true;
                }
            }
        }
    }

    /**
     * Removes both extract/<cloudId> and unpack/<cloudId>. It does nothing after a failed setup,
     * for a null id, or when no file service was found.
     */
    public void deleteParResource(String cloudId) {
        if (!PatchProxy.proxy(new Object[]{cloudId}, this, changeQuickRedirect, false, "deleteParResource(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !initFailed && cloudId != null && fileService != null) {
            Logger.d(TAG, "deleteParResource: cloudId=" + cloudId);
            FileUtil.deleteFile(new File(extractDirPath, cloudId));
            FileUtil.deleteFile(new File(unpackDirPath, cloudId));
        }
    }

    /**
     * 删除从云端直接下载的zip形式的资源包
     *
     * @param cloudId
     */
    public void deleteZipResource(String cloudId) {
        // Removes only extract/<cloudId>; any unpack folder with the same name is left in place.
        if (!PatchProxy.proxy(new Object[]{cloudId}, this, changeQuickRedirect, false, "deleteZipResource(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !initFailed && cloudId != null && fileService != null) {
            Logger.d(TAG, "deleteZipResource: cloudId=" + cloudId);
            FileUtil.deleteFile(new File(extractDirPath, cloudId));
        }
    }

    /**
     * Removes recModel/<cloudId>; buildRecModelExtractPath returns null after a failed setup, and
     * then nothing is deleted.
     */
    private void deleteRecModelResource(String cloudId) {
        String modelPath = buildRecModelExtractPath(cloudId);
        if (modelPath != null) {
            FileUtil.deleteFile(new File(modelPath));
        }
    }

    /**
     * After timeout milliseconds, checks whether the resource is stored. For example, with timeout
     * 10000 and no stored file after 10 s, the request gets resourceTimeout and is removed, so a
     * download that finishes later finds no request.
     */
    private void scheduleTimeoutChecker(final String cloudId, int timeout) {
        if (!PatchProxy.proxy(new Object[]{cloudId, new Integer(timeout)}, this, changeQuickRedirect, false, "scheduleTimeoutChecker(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            TaskScheduleService scheduleService = MicroServiceUtil.getServiceByInterface(TaskScheduleService.class);
            scheduleService.schedule(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        // If the request was already resolved, get returns null,
                        // getResourceStorePath returns null, and the posted timeout finds no
                        // request and does nothing.
                        String extractPath = getResourceStorePath(requestMap.get(cloudId));
                        if (extractPath == null) {
                            notifyResourceTimeout(cloudId);
                        }
                    }
                }
            }, "ARResourceTimeoutChecker", timeout, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Keeps a folder under its count limit by deleting the oldest entries by lastModified. For
     * example, with type 1, 53 extract entries and a limit of 50, the three oldest are deleted
     * along with their unpack namesakes. With type 0, the files inside each non-excluded recModel
     * subfolder are counted, not the subfolders.
     */
    private void checkAndTrimDirSize(int trimSizeType) {
        List<File> allModels;
        if (!PatchProxy.proxy(new Object[]{new Integer(trimSizeType)}, this, changeQuickRedirect, false, "checkAndTrimDirSize(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            long start = System.currentTimeMillis();
            Logger.d(TAG, "checkAndTrimDirSize trimSizeType:" + trimSizeType);
            if (trimSizeType != 0 && trimSizeType != 1) {
                return;
            }

            // 检查模型目录
            Logger.d(TAG, "recModelDirPath:" + recModelDirPath);
            Logger.d(TAG, "extractDirPath:" + extractDirPath);
            Logger.d(TAG, "unpackPath:" + unpackDirPath);
            File trimDir = trimSizeType == TRIM_SIZE_TYPE_MODEL ? recModelDirPath : extractDirPath;
            if (!trimDir.exists()) {
                return;
            }

            // 模型目录结构为recModel/0471b32e2117f060/cdf1aae36b2ea906.dat
            // 解压目录结构为extract/0471b32e2117f060/1 | unpack/0471b32e2117f060/1
            File[] dirList = trimSizeType == TRIM_SIZE_TYPE_MODEL ? getNonVipDirList() : trimDir.listFiles();

            if (dirList == null || dirList.length <= 0) {
                return;
            }

            // The model limit comes from the recognition manager, with MAX_MODEL_COUNT used when
            // it reports zero or less. Resources always use MAX_RESOURCE_COUNT.
            int maxCount = FalconARKitRecManager.getInstance().supportMaxModelNum();
            if (trimSizeType == TRIM_SIZE_TYPE_MODEL) {
                if (maxCount <= 0) {
                    maxCount = MAX_MODEL_COUNT;
                }
            } else {
                maxCount = MAX_RESOURCE_COUNT;
            }

            Logger.d(TAG, "maxCount:" + maxCount);
            if (trimSizeType == TRIM_SIZE_TYPE_MODEL) {
                allModels = new ArrayList<>();
                for (File recModelDir : dirList) {    //遍历recModel下面的目录
                    if (recModelDir.isDirectory()) {
                        File[] files = recModelDir.listFiles();
                        if (files != null && files.length > 0) {
                            Collections.addAll(allModels, files);
                        }
                    }
                }
            } else {
                allModels = new ArrayList<>(Arrays.asList(dirList));
            }

            int totalCount = allModels.size();
            if (totalCount > maxCount) {
                // Sorting ascending by lastModified puts the oldest first, so deleting the first
                // totalCount - maxCount entries keeps exactly maxCount of the newest.
                Collections.sort(allModels, new Comparator<File>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(File a, File b) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{a, b}, this, changeQuickRedirect, false, "compare(java.io.File,java.io.File)", new Class[]{File.class, File.class}, Integer.TYPE);
                        if (!result.isSupported) {
                            return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
                        }
                        return ((Integer) result.result).intValue();
                    }
                });
                int toBeDeletedNum = allModels.size() - maxCount;
                Logger.d(TAG, "checkAndTrimDirSize toBeDeletedNum:" + toBeDeletedNum);

                FalconARKitRecManager.getInstance();
                synchronized (FalconARKitRecManager.algoLock) {   //删除时与算法侧模型使用互斥
                    for (int i = 0; i < toBeDeletedNum; i++) {  //删除名单中每一个文件
                        File oldDirFile = allModels.get(i);   //如果是模型文件 文件路径=path/recModel/modelName/fileName
                        Logger.d(TAG, "delete file:" + oldDirFile.getAbsolutePath());
                        String oldCloudId = oldDirFile.getName(); //fileName

                        if (trimSizeType == TRIM_SIZE_TYPE_MODEL) {
                            // Model entries are single files inside a subfolder and are deleted
                            // through FileUtil.deleteFileAndRemoveDir.
                            FileUtil.deleteFileAndRemoveDir(oldDirFile);
                        } else {
                            FileUtil.deleteFile(oldDirFile);
                            // An extract entry and its unpack folder share the cloud id name, so
                            // both are deleted together.
                            FileUtil.deleteFile(new File(unpackDirPath, oldCloudId));// 删除unpack目录的同名文件
                        }
                    }
                }

                Logger.e(TAG, "checkAndTrimDirSize timecost:" + (System.currentTimeMillis() - start));
            }
        }
    }

    /**
     * True if the file service still has the download cached, or if extract/<cloudId> exists as a
     * copied file. Returns false when no file service was found.
     */
    public boolean isRouteResDownloaded(String cloudId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cloudId}, this, changeQuickRedirect, false, "isRouteResDownloaded(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (fileService != null) {
            ARResDownloadReq modelPackageRequest = new ARResDownloadReq.Builder()
                    .cloudId(cloudId)
                    .unzipOnDownload(false)
                    .build();
            if (fileService.queryCacheFile(cloudId).success || isDataExist(modelPackageRequest)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The runnable looks the request up only when it runs, so progress that arrives after the
     * request is resolved is dropped. Progress never removes the request.
     */
    private void notifyResourceDownloading(final String cloudId, final double percent) {
        if (!PatchProxy.proxy(new Object[]{cloudId, new Double(percent)}, this, changeQuickRedirect, false, "notifyResourceDownloading(java.lang.String,double)", new Class[]{String.class, Double.TYPE}, Void.TYPE).isSupported && handler != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && requestMap.get(cloudId) != null) {
                        ARResourceCallback callback = requestMap.get(cloudId).callback;
                        if (callback != null) {
                            callback.resourceDownloading(percent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 文件下载完成，并且拷贝/解压成功的回调
     *
     * @param cloudId
     * @param path
     * @param preExist
     */
    private void notifyResourceReady(final String cloudId, final String path, final boolean preExist) {
        if (!PatchProxy.proxy(new Object[]{cloudId, path, new Byte(preExist ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "notifyResourceReady(java.lang.String,java.lang.String,boolean)", new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported && handler != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && requestMap.get(cloudId) != null) {
                        ARResourceCallback callback = requestMap.get(cloudId).callback;
                        Logger.d(TAG, "notifyResourceReady: cloudId=" + cloudId + ", callback="
                                + callback);
                        if (callback != null) {
                            callback.resourceReady(path, preExist);
                        }
                        requestMap.remove(cloudId);
                    }
                }
            });
        }
    }

    /**
     * Ends the request like notifyResourceReady does. params go to the callback unchanged, and
     * every shown caller passes none, so they arrive as an empty array.
     */
    private void notifyResourceFailure(final String cloudId, final String errCode, final Object... params) {
        if (!PatchProxy.proxy(new Object[]{cloudId, errCode, params}, this, changeQuickRedirect, false, "notifyResourceFailure(java.lang.String,java.lang.String,java.lang.Object[])", new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported && handler != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && requestMap.get(cloudId) != null) {
                        ARResourceCallback callback = requestMap.get(cloudId).callback;
                        Logger.d(TAG, "notifyResourceFailure: cloudId=" + cloudId + ", callback="
                                + callback);
                        if (callback != null) {
                            callback.resourceFailure(cloudId, errCode, params);
                        }
                        requestMap.remove(cloudId);
                    }
                }
            });
        }
    }

    /**
     * Ends the request like the other two notify methods. Because the request is removed, a
     * download that completes later is logged in onDownloadFinished as not found.
     */
    private void notifyResourceTimeout(final String cloudId) {
        if (!PatchProxy.proxy(new Object[]{cloudId}, this, changeQuickRedirect, false, "notifyResourceTimeout(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && handler != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && requestMap.get(cloudId) != null) {
                        ARResourceCallback callback = requestMap.get(cloudId).callback;
                        Logger.d(TAG, "notifyResourceTimeout: cloudId=" + cloudId + ", callback="
                                + callback);
                        if (callback != null) {
                            callback.resourceTimeout();
                        }
                        requestMap.remove(cloudId);
                    }
                }
            });
        }
    }
}
