/*
 * Pre-downloads and locates resources, reached through the process-wide instance in
 * InstanceHolder. The constructor takes the application context and the file, image and video
 * services from the micro-application context. Each operation routes on resType: "img" to the
 * image service, "video" to the video service, anything else to the file service. downloadFile
 * builds a file request, marks the model as downloading through beginDownload, starts the download
 * and keeps the task id for cancelDownload. The callbacks, here and in the image and video
 * callback classes, lower pendingDownloads and store the model's final state. findCachedFile looks
 * first in the service caches, then at the remembered save path, then at an MD5-checked file in
 * the large-file directory.
 */
package com.alipay.android.resourcemanager.predownload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageOriginalQuery;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageRetMsg;
import com.alipay.android.resourcemanager.NetworkMonitor;
import com.alipay.android.resourcemanager.ResourceTaskStore;
import com.alipay.android.resourcemanager.api.ResCallbackRegister;
import com.alipay.android.resourcemanager.model.ResourceConfig;
import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.android.resourcemanager.report.BehavorReporter;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.util.Calendar;

public final class ResourcePreDownloader {
    /**
     * 访问file服务
     */
    private MultimediaFileService fileService;
    /**
     * The services can be null if the lookup finds nothing, so every use below checks them first.
     */
    public MultimediaImageService imageService;
    public MultimediaVideoService videoService;

    /**
     * Application context shared with the callback classes for connectivity checks and
     * ResourceTaskStore persistence.
     */
    public Context context;

    /**
     * 飞行的文件数量
     */
    public int pendingDownloads = 0;

    /**
     * Runs once, when InstanceHolder is first loaded.
     */
    private ResourcePreDownloader() {
        MicroApplicationContext microCtx = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context = microCtx.getApplicationContext();
        //初始化资源文件服务
        fileService = (MultimediaFileService) microCtx
                .findServiceByInterface(MultimediaFileService.class.getName());
        //初始化图片资源服务
        imageService = (MultimediaImageService) microCtx
                .findServiceByInterface(MultimediaImageService.class.getName());
        videoService = (MultimediaVideoService) microCtx
                .findServiceByInterface(MultimediaVideoService.class.getName());
    }

    /**
     * 保存文件的本地路径
     */
    public final String getLocalPath(String fileId) {
        // Default location is the public Downloads directory; a non-empty LARGE_FILE_SAVE_PATH
        // replaces it and is created if needed.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!TextUtils.isEmpty(ResourceConfig.LARGE_FILE_SAVE_PATH)) {
            File saveDir = new File(ResourceConfig.LARGE_FILE_SAVE_PATH);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            dir = saveDir;
        }
        // If the chosen directory still does not exist, the app-specific external "resource"
        // directory is used instead.
        if (!dir.exists()) {
            dir = context.getExternalFilesDir("resource");
        }
        LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "resource save path:" + dir.getAbsolutePath());
        // Slashes become dashes so the id maps to one file name, for example "a/b/c" becomes
        // "a-b-c". The mapping is deterministic, so findCachedFile can rebuild the same path.
        return new File(dir, fileId.replace('/', '-')).getAbsolutePath();
    }

    public final void cancelDownload(SyncMsgModel model) {
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "cancel download: " + model);
        // Returns quietly when there is nothing to cancel. multimediaTaskId is set only after
        // downloadFile has handed the request to the service.
        if (model == null) {
            return;
        }
        if (model.resType == null) {
            return;
        }
        if (model.localStatus.multimediaTaskId == null) {
            return;
        }
        final String resType = model.resType;
        // Only the in-memory model is changed here; pendingDownloads and the stored task are not
        // touched.
        model.localStatus.isDownloading = false;
        // Same case-insensitive routing as findCachedFile. A task id of "" from a failed start is
        // still passed to the service.
        if (resType.equalsIgnoreCase("img")) {
            if (imageService != null) {
                imageService.cancelLoad(model.localStatus.multimediaTaskId);
            }
        } else if (resType.equalsIgnoreCase("video")) {
            if (videoService != null) {
                videoService.cancelDownload(model.localStatus.multimediaTaskId);
            }
        } else {
            if (fileService != null) {
                fileService.cancelLoad(model.localStatus.multimediaTaskId);
            }
        }
    }

    public final void downloadFile(final SyncMsgModel model) {
        if (model == null) {
            return;
        }
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "load file " + model.downloadUrl);
        if (fileService == null) {
            // Returns before beginDownload, so the model is not marked downloading and the counter
            // is unchanged.
            BehavorReporter.reportException("exception", "8018", "multimediaFileService is null");
            return;
        }
        APFileReq fileReq = new APFileReq();
        fileReq.setCloudId(model.downloadUrl);
        fileReq.setHttps(ResourceConfig.NEED_HTTPS); //是否https协议
        fileReq.setMd5(model.md5);
        fileReq.setPriority(1);
        fileReq.businessId = "FRW.PREDL";
        // purgeTime must be numeric; a null or non-numeric value throws NumberFormatException
        // before any state changes.
        fileReq.setExpiredTime(Long.parseLong(model.purgeTime));
        fileReq.setEncrypt(model.encrypt);
        // Large files go to a computed path. The path is stored in the model and both stores
        // before the download starts, so findCachedFile can check it later.
        if (model.large) {
            String savePath = getLocalPath(model.downloadUrl);
            fileReq.setSavePath(savePath);
            model.localStatus.savePath = savePath;
            ResourceTaskStore.updateTaskInMem(model.downloadUrl, model);
            ResourceTaskStore.updateTaskInSp(context, model.downloadUrl, model);
        }
        final APFileDownCallback fileDownCallback = new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel task) {

            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel task, int progress, int curIndex, long hasDownSize, long total) {

            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l,
                                           long l1) {
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel,
                                           APFileDownloadRsp apFileDownloadRsp) {
                LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "file downloadFinished:" + apMultimediaTaskModel);
                // Balances the increment made by beginDownload for this request.
                pendingDownloads--;
                ResCallbackRegister.getInstance().post(model.business, model.downloadUrl);
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "download finish " + model.resType + " id = " + model.downloadUrl);
                //如果下载之前就有标记已经下载过的，就当作是再次下载
                if (model.localStatus.hasDownload) {
                    //统计下载完成再次下载
                    BehavorReporter.reportEnd("successagain", model, null);
                    //再次下载次数加1，并记录日期
                    model.localStatus.extraRetryTimes++;
                    // Only the day of the month is kept (1–31), as in the image and video
                    // callbacks.
                    model.localStatus.extraRetryDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                } else {
                    //统计下载完成
                    BehavorReporter.reportEnd("success", model, null);
                }
                // Set after the report so the hasDownload check above sees the state from before
                // this download.
                model.localStatus.hasDownload = true;
                //下载完成了
                model.localStatus.isDownloading = false;
                //更新表
                ResourceTaskStore.updateTaskInMem(model.downloadUrl, model);
                ResourceTaskStore.updateTaskInSp(context, model.downloadUrl, model);
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel,
                                        APFileDownloadRsp apFileDownloadRsp) {
                // Lowered before the network check, so even ignored errors release their slot in
                // the counter.
                pendingDownloads--;
                boolean invalidNetwork = false;
                ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = conMan.getActiveNetworkInfo();
                if (NetworkMonitor.isInvalidNetwork(info)) {
                    invalidNetwork = true;
                    LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "download error because of invalid network,do not handle this error");
                }
                // On an invalid network the model stays marked downloading and nothing is stored
                // or reported.
                if (invalidNetwork) {
                    //网络问题，不处理
                    return;
                }
                // A missing response leaves errCode 0, which is counted as a real error and
                // reported as "0".
                int errCode = 0;
                if (apFileDownloadRsp != null) {
                    errCode = apFileDownloadRsp.getRetCode();
                }
                LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "download error " + model.resType + " id = " + model.downloadUrl + " errCode = " + errCode);
                // Codes 5 and CANCEL are not added to the retry counters; the model is still
                // marked idle and stored below.
                if (errCode == 5 || errCode == APImageRetMsg.RETCODE.CANCEL.value()) {
                    //不计入错误重试
                } else {
                    //设置为错误
                    model.localStatus.errorRetryTimes++;
                    //总共的
                    model.localStatus.totalErrorRetryTimes++;
                    model.localStatus.errorRetryDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
                model.localStatus.isDownloading = false;
                ResourceTaskStore.updateTaskInMem(model.downloadUrl, model);
                ResourceTaskStore.updateTaskInSp(context, model.downloadUrl, model);
                BehavorReporter.reportEnd("exception", model, String.valueOf(errCode));
            }
        };
        // Called before the request is handed to the service, so the counter and isDownloading are
        // already set when the callback that undoes them is registered.
        beginDownload(model);
        APMultimediaTaskModel taskModel = fileService.downLoad(fileReq, fileDownCallback, "FRW.PREDL");
        // Keeps "" when no task model comes back, so cancelDownload's null check passes and the
        // service is asked to cancel "".
        model.localStatus.multimediaTaskId = taskModel != null ? taskModel.getTaskId() : "";
    }

    /**
     * 开始下载
     */
    public final void beginDownload(SyncMsgModel model) {
        //开始下载
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "start download " + model.resType + " id = " + model.downloadUrl);
        // Only the in-memory copy is updated here; the persisted copy changes when the download
        // ends.
        model.localStatus.isDownloading = true;
        ResourceTaskStore.updateTaskInMem(model.downloadUrl, model);
        // Raised once per started download and lowered once in each finish or error callback.
        pendingDownloads++;
    }

    /**
     * 查找缓存的文件
     */
    public final String findCachedFile(SyncMsgModel model) {
        if (model == null) {
            return null;
        }

        APImageQueryResult queryResult;

        // resType must be non-null here; unlike cancelDownload, this method does not check it.
        if (model.resType.equalsIgnoreCase("img")) {
            APImageOriginalQuery imgQuery = new APImageOriginalQuery(model.downloadUrl);
            imgQuery.businessId = "FRW.PREDL";
            // A query counts only when it returns a result with success set; otherwise the search
            // falls through to the saved-path checks.
            queryResult = imageService != null ? imageService.queryImageFor(imgQuery) : null;
            if (queryResult != null && queryResult.success) {
                return queryResult.path;
            }
        } else if (model.resType.equalsIgnoreCase("video")) {
            if (videoService != null && videoService.isVideoAvailable(model.downloadUrl)) {
                //缓存有数据
                return videoService.getVideoPathById(model.downloadUrl);
            }
        } else if (fileService != null) {
            APFileQueryResult ret;
            if (model.encrypt) {
                ret = fileService.queryEncryptCacheFile(model.downloadUrl);
            } else {
                ret = fileService.queryCacheFile(model.downloadUrl);
            }
            // The encrypt flag chooses which file cache is queried, matching the flag sent with
            // the download request.
            if (ret.success){
                return ret.path;
            }
        }
        //判断是否保存之前保存过
        if (model.localStatus.savePath != null && new File(model.localStatus.savePath).exists()) {
            return model.localStatus.savePath;
        }
        // 大文件才查找保存目录中的文件
        if (model.large) {
            // Rebuilds the same path downloadFile would have used, in case savePath was never
            // stored.
            String savedPath = InstanceHolder.getInstance().getLocalPath(model.downloadUrl);
            //检查md5是否一致
            if (!TextUtils.isEmpty(savedPath) && Md5Utils.checkFileInMd5(model.md5, new File(savedPath))) {
                LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "find saved file:" + model.downloadUrl + ",savePath:" + savedPath);
                return savedPath;
            }
        }

        return null;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first initialised, once and
     * without explicit locking.
     */
    public static final class InstanceHolder {
        private static final ResourcePreDownloader INSTANCE = new ResourcePreDownloader();

        public static ResourcePreDownloader getInstance() {
            return INSTANCE;
        }
    }
}
