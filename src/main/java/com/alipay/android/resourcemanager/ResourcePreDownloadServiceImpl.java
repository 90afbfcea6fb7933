/*
 * Resolves named resources to local files and loads them. A mapping table gives each name a cloud
 * id and an md5, plus a flag: true means the file sits in the multimedia framework's own cache,
 * false means it sits in a private pre-download directory. Path lookup checks whichever location
 * applies. download and downloadSync fall back to the multimedia file service under business id
 * "FRW.PREDL", and image loading chains lookup, download and display. onCreate has to run before
 * the name-based methods, because it loads the stored tasks and sets resMappingTable, which those
 * methods dereference. The remaining methods mark pre-download tasks as discarded, report their
 * status as behaviour events, and schedule an immediate resource check.
 */
package com.alipay.android.resourcemanager;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.resourcemanager.api.ResourcePreDownloadService;
import com.alipay.android.resourcemanager.check.ResourceCheckStarter;
import com.alipay.android.resourcemanager.predownload.ResourcePreDownloader;
import com.alipay.android.resourcemanager.model.ResInfo;
import com.alipay.android.resourcemanager.model.ResMappingTable;
import com.alipay.android.resourcemanager.model.ResourceConfig;
import com.alipay.android.resourcemanager.model.SyncMsgModel;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ResourcePreDownloadServiceImpl extends ResourcePreDownloadService {

    /**
     * Looked up in onCreate and looked up again lazily wherever it is still null, then kept for
     * later calls.
     */
    private MultimediaImageService imageService;

    private MultimediaFileService fileService;

    /**
     * Chosen once by getResourcePreDownloadDir and cached. A later change in external storage
     * state does not move it.
     */
    private File resourcePreDownloadDir;

    /**
     * Assigned only in onCreate. Every name-to-file lookup below goes through it.
     */
    private ResMappingTable resMappingTable;

    /**
     * Local file for the given cloudId inside the pre-download directory.
     *
     * @param cloudId cloud id of the resource
     * @return the file, or null if the pre-download directory is unavailable
     */
    private File getPreDownloadFile(String cloudId) {
        // The file service may not be resolved yet, so it is fetched here before it is used to
        // derive the file name.
        if (fileService == null) {
            fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(MultimediaFileService.class.getName());
        }

        // The name comes from the file service for this cloud id rather than being built here.
        // Only the directory is chosen by this class.
        String fileName = fileService.getCacheFileNameByKey(cloudId);
        File fileDir = getResourcePreDownloadDir();
        // With no directory, callers get null and treat the resource as not downloaded.
        if (fileDir == null) {
            LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "getResourcePreDownloadDir returns null!");
            return null;
        }
        return new File(fileDir, fileName);
    }

    /**
     * 立即调度一次资源检查
     */
    @Override
    public void checkResourceDownloadTask() {
            // If the scheduling service cannot be found, nothing is scheduled and the call returns
            // silently.
            TaskScheduleService mService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            if (mService != null) {
                // A zero delay in milliseconds means the check is queued to run as soon as the
                // scheduler allows, not on the caller's thread.
                mService.schedule(new Runnable() {
                    @Override
                    public void run() {
                        ResourceCheckStarter.getInstance(4).start();
                    }
                }, "charging_check_process", 0L, TimeUnit.MILLISECONDS);


        }
    }

    @Override
    public void discardResourcePreDownloadTask(String cid) {
        // An unknown cid still gets a fresh model, so a discard can be recorded before the task
        // itself is known.
        SyncMsgModel model = ResourceTaskStore.getTask(cid);
        if (model == null) {
            model = new SyncMsgModel();
        }

        model.localStatus.isDiscard = true;

        // The flag is written to memory and to SharedPreferences. The in-memory copy serves
        // immediate reads, and onCreate reloads the stored copy after a restart.
        ResourceTaskStore.updateTaskInMem(cid, model);
        ResourceTaskStore.updateTaskInSp(getMicroApplicationContext().getApplicationContext(), cid, model);

        // A behaviour event carries the discarded cid so the discard can be tracked.
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("ResourcePreDownloader_Discard");
        behavor.setSeedID("ResourcePreDownloader_Discard");
        behavor.setBehaviourPro("ResourcePreDownloader");
        behavor.setParam1(cid);
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "reportTaskDiscard: cid=" + cid);
    }

    @Override
    public void download(final String resName, final IDownloadCallback callback) {
        // Found files skip the network. In that case the callback runs synchronously on the
        // caller's thread before download returns.
        final File snapshot = getResroucePreDownloadFilePath(resName);
        if (snapshot != null && snapshot.exists()) {
            if (callback != null) {
                callback.onDownloadSuccess(snapshot);
            }
        } else {
            // The name is resolved a second time because the path lookup returns only a file, not
            // the cloud id and md5 the request needs.
            final Pair<ResInfo, Boolean> resInfoPair = resMappingTable.getResInfoByResName(resName);
            if (resInfoPair == null) {
                if (callback != null) {
                    callback.onDownloadFail(-1, "getResInfoByResName returns null resName = " + resName);
                }
                return;
            }

            final ResInfo resInfo = resInfoPair.first;
            APFileReq req = new APFileReq();
            req.setCloudId(resInfo.getCloudId());
            req.setHttps(ResourceConfig.NEED_HTTPS);
            req.setMd5(resInfo.getMd5());
            req.setPriority(1);
            req.businessId = "FRW.PREDL";
            // A non-null snapshot that does not exist can only come from a framework-cache query
            // path, and it becomes the save target. For own-directory resources the lookup returns
            // null when the file is missing, so the target is rebuilt in the next branch.
            // Framework-cached resources with no queried path get no save path, leaving the
            // location to the file service.
            if (snapshot != null) {
                req.setSavePath(snapshot.getAbsolutePath());
            } else if (!resInfoPair.second) {
                File target = getPreDownloadFile(resInfo.getCloudId());
                if (target != null) {
                    req.setSavePath(target.getAbsolutePath());
                }
            }

            APFileDownCallback cb = new APFileDownCallback() {
                @Override
                public void onDownloadStart(APMultimediaTaskModel taskModel) {

                }

                @Override
                public void onDownloadProgress(APMultimediaTaskModel taskModel, int percent, long total, long sofar) {

                }

                @Override
                public void onDownloadBatchProgress(APMultimediaTaskModel taskModel, int percent, int total, long cache, long percentTotal) {

                }

                @Override
                public void onDownloadError(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                    // Failure codes and messages are passed through unchanged from the service
                    // response.
                    if (callback != null) {
                        callback.onDownloadFail(rsp.getRetCode(), rsp.getMsg());
                    }
                }

                @Override
                public void onDownloadFinished(APMultimediaTaskModel taskModel, APFileDownloadRsp rsp) {
                    LoggerFactory.getTraceLogger().info("ResourcePreDownloader", "fileName = " + resName + " cloudId = " + resInfo.getCloudId() + " download finish");
                    if (callback != null) {
                        // The save path is read from the response rather than from snapshot, so
                        // locations chosen by the file service are reported correctly.
                        callback.onDownloadSuccess(new File(rsp.getFileReq().getSavePath()));
                    }
                }
            };

            if (fileService == null) {
                fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(MultimediaFileService.class.getName());
            }
            fileService.downLoad(req, cb, "FRW.PREDL");
        }
    }

    @Override
    public File downloadSync(String resName) {
        final Pair<ResInfo, Boolean> resInfoPair = resMappingTable.getResInfoByResName(resName);
        if (resInfoPair == null) {
            return null;
        }
        final ResInfo resInfo = resInfoPair.first;
        // Unlike download, this ignores the framework-cache flag and always looks in, and saves
        // to, the private pre-download directory.
        File snapshot = getPreDownloadFile(resInfo.getCloudId());
        if (snapshot != null && snapshot.exists()) {
            return snapshot;
        } else {
            APFileReq req = new APFileReq();
            req.setCloudId(resInfo.getCloudId());
            req.setHttps(ResourceConfig.NEED_HTTPS);
            req.setMd5(resInfo.getMd5());
            req.setPriority(1);
            req.businessId = "FRW.PREDL";
            if (snapshot != null) {
                req.setSavePath(snapshot.getAbsolutePath());
            }

            if (fileService == null) {
                fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext()
                        .findServiceByInterface(MultimediaFileService.class.getName());
            }

            // Blocks until the file service finishes, so it must not be called where blocking is
            // not allowed.
            APFileDownloadRsp rsp = fileService.downLoadSync(req, null, "FRW.PREDL");
            if (rsp == null) {
                return null;
            }
            String savePath = rsp.getFileReq().getSavePath();
            // A response alone is not trusted: the result is null unless a file is actually
            // present at the reported path.
            if (TextUtils.isEmpty(savePath) || !new File(savePath).exists()) {
                return null;
            }
            return new File(savePath);
        }
    }

    @Override
    public File getResourcePreDownloadDir() {
        // Order of choice: an existing internal "respredownload" folder, then the internal folder
        // when external storage is not mounted, otherwise <external storage>/alipay/<package
        // name>/respredownload. None of these folders is created here.
        if (resourcePreDownloadDir == null) {
            Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
            // 0. Use the internal directory if it already exists.
            File oldDir = new File(app.getFilesDir(), "respredownload");
            if (oldDir.exists()) {
                resourcePreDownloadDir = oldDir;
                return resourcePreDownloadDir;
            }

            // 1. system file dir.
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                resourcePreDownloadDir = new File(app.getFilesDir(), "respredownload");
                return resourcePreDownloadDir;
            }

            // 2. external dir.
            resourcePreDownloadDir = new File(Environment.getExternalStorageDirectory(), "alipay" + File.separator + app.getPackageName() + File.separator + "respredownload");
        }

        return resourcePreDownloadDir;
    }

    @Override
    public File getResroucePreDownloadFilePath(String resName) {
        if (fileService == null) {
            fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(MultimediaFileService.class.getName());
        }

        // A null pair means the name is not in the mapping table, and the lookup yields null.
        Pair<ResInfo, Boolean> resInfoPair = resMappingTable.getResInfoByResName(resName);
        if (resInfoPair == null) {
            return null;
        }

        final ResInfo resInfo = resInfoPair.first;
        // A false flag means an ordinary file kept in this class's own directory. A true flag
        // means the file is held in the framework cache.
        if (!resInfoPair.second) {
            // 普通文件，从自建的缓存中获取
            File preDownloadFile = getPreDownloadFile(resInfo.getCloudId());
            if (preDownloadFile != null && preDownloadFile.exists()) {
                return preDownloadFile;
            } else {
                return null;
            }
        } else {
            // 从框架缓存中获取
            final APFileQueryResult aliEncryptFile = fileService.queryCacheFile(resInfo.getCloudId());
            if (aliEncryptFile == null) {
                return null;
            } else {
                return new File(aliEncryptFile.path);
            }
        }
    }

    @Override
    public void loadDrawableIntoImageView(final String resName, final ImageView view, final Drawable placeHolder) {
        Pair<ResInfo, Boolean> resInfoPair = resMappingTable.getResInfoByResName(resName);
        if (resInfoPair == null) {
            return;
        }

        if (imageService == null) {
            imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(MultimediaImageService.class.getName());
        }

        // Framework-cached images are requested by cloud id, so the image service resolves them
        // from its own cache or the network.
        if (resInfoPair.second) {
            // 按 cloudId 走imageService
            imageService.loadImage(resInfoPair.first.getCloudId(), view, placeHolder, 0, 0, "FRW.PREDL");
        } else {
            // 否则加载本地文件，不存在时先下载
            File preDownloadFile = getResroucePreDownloadFilePath(resName);
            if (preDownloadFile != null && preDownloadFile.exists()) {
                imageService.loadImage(preDownloadFile.getAbsolutePath(), view, placeHolder, 0, 0, "FRW.PREDL");
            } else {
                download(resName, new IDownloadCallback() {
                    @Override
                    public void onDownloadSuccess(File snapshot) {
                        imageService.loadImage(snapshot.getAbsolutePath(), view, placeHolder, 0, 0, "FRW.PREDL");
                    }

                    @Override
                    public void onDownloadFail(int code, String msg) {
                        // A failed download leaves the view showing whatever it already had, and
                        // only an error trace is written.
                        LoggerFactory.getTraceLogger().error("ResourcePreDownloader", "download image fail errCode = " + code + " message = " + msg);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Stored tasks are restored first, so discard and status queries see tasks persisted in
        // earlier runs.
        ResourceTaskStore.loadTaskFromSp(getMicroApplicationContext().getApplicationContext());

        imageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
        resMappingTable = ResMappingTable.getInstance();
    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }

    @Override
    public Pair<Boolean, String> queryResourcePreDownloadStatus(String cid) {
        SyncMsgModel model = ResourceTaskStore.getTask(cid);
        String localCachePath = ResourcePreDownloader.InstanceHolder.getInstance().findCachedFile(model);
        // Success means a cached file path was found and that file exists on disk.
        boolean isSucess = localCachePath != null && new File(localCachePath).exists() ? true : false;
        if (!isSucess) {
            // On failure the reported path falls back to where the downloader would keep the file
            // for this cid, so the event still records a location.
            localCachePath = ResourcePreDownloader.InstanceHolder.getInstance().getLocalPath(cid);
        }

        Behavor behavor = new Behavor();
        behavor.setUserCaseID("ResourcePreDownloader_Status");
        behavor.setSeedID("ResourcePreDownloader_Status");
        behavor.setBehaviourPro("ResourcePreDownloader");
        behavor.setParam1(cid);
        behavor.setParam2(localCachePath);
        behavor.setParam3(Boolean.toString(isSucess));
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("ResourcePreDownloader", "reportTaskStatus: cid=" + cid + ",savaPath=" + localCachePath + ",isSucess=" + isSucess);

        // The first value is the success flag and the second is the cached path, or the expected
        // local path when the file was not found.
        return new Pair<Boolean, String>(isSucess, localCachePath);
    }
}
