/*
 * Checks that the animation bundles named in a pet home-page response are complete on disk, and
 * downloads and prepares missing resources one at a time. checkResourcesComplete appends each
 * incomplete animation resource to the caller's list and prunes stale directories. startDownload
 * then queues recognition models, which the resource center unzips on download, followed by
 * animation bundles downloaded raw, and after a one-second delay on the main thread starts the
 * first request with this object as its callback. Each resourceReady starts the next queued
 * request; after the last, animation bundles are unpacked on a background executor and the outcome
 * is posted back to the main thread. Reported progress runs 0–80 during downloads and is set to 80
 * when unpacking begins.
 */
package com.alipay.mobile.pet.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.distinguishprod.common.service.pet.model.ResourceModelPB;
import com.alipay.distinguishprod.common.service.pet.response.HomePageQueryRespPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.scan.arplatform.download.ARResDownloadReq;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;
import com.alipay.mobile.scan.arplatform.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CombinedResDownloader implements ARResourceCenter.ARResourceCallback {
    private static final String TAG = "CombinedResDownloader";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Main-thread handler used for the delayed first start and to deliver unpack results.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Animation requests that are also in downloadTasks and must be unpacked after every download
     * has finished.
     */
    private List<ARResDownloadReq> unpackTasks;
    /**
     * Pending requests; the head is removed when it starts, so the size counts requests not yet
     * started.
     */
    private List<ARResDownloadReq> downloadTasks;

    /**
     * cancelDownload uses this id to cancel the load in progress.
     */
    private String currTaskId;    // 当前进行中的下载任务ID
    private ARResDownloadReq currRequest;
    /**
     * Set to null by cancelDownload; every call site checks for null, so later notifications are
     * silenced until startDownload sets a new one.
     */
    private Callback callback;
    /**
     * Number of queued requests at the moment the first one starts; the base for progress
     * percentages and the n/total log.
     */
    private int totalCount;



    /**
     * Returns false for a null response and true when it lists no animation resources. Otherwise
     * every parInfos entry failing the resource center's completeness check is appended to
     * animResList, which is meant to be passed on to startDownload, and the result is false. Any
     * missing entry also triggers cleanUpOldResources before returning.
     */
    public boolean checkResourcesComplete(HomePageQueryRespPB query, List<ResourceModelPB> recModelList, List<ResourceModelPB> animResList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{query, recModelList, animResList}, this, changeQuickRedirect, false, "checkResourcesComplete(com.alipay.distinguishprod.common.service.pet.response.HomePageQueryRespPB,java.util.List,java.util.List)", new Class[]{HomePageQueryRespPB.class, List.class, List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean ret;

        if (query == null) {
            return false;
        }

        // 普通动画(动图)
        if (query.parInfos != null) {
            ret = true;
            for (ResourceModelPB model: query.parInfos) {
                String arResId = model.cloudId;
                String md5 = model.md5;
                if (!ARResourceCenter.getInstance().checkParFilesComplete(arResId, md5, true, false, true)) {
                    animResList.add(model);
                    ret = false;
                }
            }
        } else {
            ret = true;
        }

        if (!ret) {    // 有模型没有下载
            cleanUpOldResources(query);    // 对之前已经下载的模型进行清理
        }

        return ret;
    }

    /**
     * Deletes every entry directly under the extract directory and the unpack directory whose file
     * name is not a cloudId in parInfos, so entries there are expected to be named by cloud id. A
     * null directory path, or a null listing from listFiles, skips that directory.
     */
    private void cleanUpOldResources(HomePageQueryRespPB query) {
        if (PatchProxy.proxy(new Object[]{query}, this, changeQuickRedirect, false, "cleanUpOldResources(com.alipay.distinguishprod.common.service.pet.response.HomePageQueryRespPB)", new Class[]{HomePageQueryRespPB.class}, Void.TYPE).isSupported) {
            return;
        }
        // 收集指定的资源ID，避免后面把它们也清理掉
        if (query == null || query.parInfos == null) {
            return;
        }

        Set<String> validResource = new HashSet<>();
        for (ResourceModelPB recModel: query.parInfos) {
            validResource.add(recModel.cloudId);
        }

        {
            String unzipParentPath = ARResourceCenter.getInstance().getExtractDirPath();
            if (unzipParentPath != null) {
                // 删除动图目录下其他文件
                File tmpFile = new File(unzipParentPath);
                File[] childFiles = tmpFile.listFiles();
                if (childFiles != null) {
                    for (File file: childFiles) {
                        if (!validResource.contains(file.getName())) {
                            FileUtil.deleteFile(file);
                        }
                    }
                }
            }
            // 清理动图解压缩下载的目录
            String resultParentPath = ARResourceCenter.getInstance().getUnpackDirPath();
            if (resultParentPath != null) {
                // 删除动图目录下其他文件
                File tmpFile = new File(resultParentPath);
                File[] childFiles = tmpFile.listFiles();
                if (childFiles != null) {
                    for (File file: childFiles) {
                        if (!validResource.contains(file.getName())) {
                            FileUtil.deleteFile(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces both queues and the callback, so a second call discards requests not yet started.
     * Entries with an empty cloudId are skipped. Recognition models are queued first, each with an
     * extract path and unzip-on-download; animation bundles follow, are stored without unzipping
     * and are also recorded in unpackTasks. Both lists must be non-null because their sizes are
     * logged first.
     */
    public void startDownload(List<ResourceModelPB> recModelList, List<ResourceModelPB> animResList, Callback callback) {
        if (PatchProxy.proxy(new Object[]{recModelList, animResList, callback}, this, changeQuickRedirect, false, "startDownload(java.util.List,java.util.List,com.alipay.mobile.pet.download.CombinedResDownloader$Callback)", new Class[]{List.class, List.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(TAG, "startDownload: recModelList size " + recModelList.size() + ", animResList size " + animResList.size());

        downloadTasks = new ArrayList<>();
        unpackTasks = new ArrayList<>();

        this.callback = callback;

        // 构造待下载任务列表
        for (ResourceModelPB model: recModelList) {
            if (!TextUtils.isEmpty(model.cloudId)) {
                String extractDirPath = ARResourceCenter.getInstance().buildRecModelExtractPath(model.cloudId);    // 解压缩之后的路径
                ARResDownloadReq request = new ARResDownloadReq.Builder()
                        .cloudId(model.cloudId)
                        .md5(model.md5)
                        .extractDir(extractDirPath)
                        .unzipOnDownload(true)
                        .callback(this)
                        .build();
                downloadTasks.add(request);
            }
        }

        for (ResourceModelPB model: animResList) {
            if (!TextUtils.isEmpty(model.cloudId)) {
                ARResDownloadReq request = new ARResDownloadReq.Builder()
                        .cloudId(model.cloudId)
                        .md5(model.md5)
                        .unzipOnDownload(false)
                        .callback(this)
                        .build();
                downloadTasks.add(request);
                unpackTasks.add(request);
            }
        }

        // 开始下载
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs one second after the public startDownload, on the main thread; a
                // cancelDownload in that gap returns false because no task id exists yet.
                startDownload();
            }
        }, 1000);
    }

    /**
     * Fixes totalCount before removing the head, so with three requests totalCount is 3 and two
     * remain queued; with an empty queue nothing starts and no callback ever fires.
     */
    private void startDownload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startDownload()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (downloadTasks.size() > 0) {
            // 取出第一个任务开始下载
            totalCount = downloadTasks.size();
            currRequest = downloadTasks.remove(0);
            currTaskId = ARResourceCenter.getInstance().startDownload(currRequest);
        }
    }

    /**
     * Reports the error to the callback without starting the next request, so one failure ends the
     * run and the remaining requests stay queued.
     */
    private void handleOneResourceFail(String resId, String errCode, Object... params) {
        if (PatchProxy.proxy(new Object[]{resId, errCode, params}, this, changeQuickRedirect, false, "handleOneResourceFail(java.lang.String,java.lang.String,java.lang.Object[])", new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.e(TAG, "handleOneResourceFail, cloudId " + resId + ", errCode " + errCode + ", params " + Arrays.toString(params));
        if (callback != null) {
            callback.onDownloadError();
        }
    }

    /**
     * Runs after each finished request. The logged count is totalCount minus the remaining queue,
     * e.g. 1/3 after the first of three. An empty queue moves on to unpacking; otherwise the next
     * head is started.
     */
    private void handleOneResourceComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleOneResourceComplete()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(TAG, "handleOneResourceComplete, cloudId " +
                (currRequest != null ? currRequest.cloudId : null) + ", " + (totalCount - downloadTasks.size()) + "/" + totalCount); // 注意前面已经remove了处理完毕的一个
        if (downloadTasks.size() <= 0) {    // 所有都下载完毕，去做解压缩
            // 如果需要解压缩，现在就开始做解压缩
            // 如果需要解压缩的元素为0那么直接进行回调没必要进行启动Task线程
            handleAllResourcesComplete();
        } else {
            // 取出第一个任务开始下载
            currRequest = downloadTasks.remove(0);
            currTaskId = ARResourceCenter.getInstance().startDownload(currRequest);
        }
    }

    /**
     * With no animation bundles, the finish callback fires at once on the calling thread;
     * otherwise progress is set to 80, unpack start is announced and unpacking runs on a
     * background thread.
     */
    private void handleAllResourcesComplete() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleAllResourcesComplete()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 解压缩在单独一个线程中进行
        if (unpackTasks.size() > 0) {   // 有资源需要解压缩
            if (callback != null) {
                callback.onDownloadProgress(80);
                callback.onUnpackStart();
            }

            ARTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    boolean success = true;
                    ARResourceCenter center = ARResourceCenter.getInstance();
                    for (ARResDownloadReq item: unpackTasks) {
                        String parBundlePath = center.getResourceStorePath(item);
                        String resultPath = center.buildParResourceUnpackPath(item.cloudId);

                        // The non-short-circuit & still unpacks every later item after a failure,
                        // while the combined result stays false once any item has failed.
                        success = success & center.unpackParBundleSync(item.cloudId, parBundlePath, resultPath, false, true);
                        if (!success) {
                            Logger.d(TAG, "Failed to unpack " + item.cloudId);
                        }
                    }

                    if (handler != null) {
                        final boolean finalSuccess = success;
                        // The result is returned to the main thread, and callback is read there,
                        // so a cancel that lands before this post runs suppresses the
                        // notification.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (callback != null) {
                                    if (finalSuccess) {
                                        callback.onDownloadFinished();
                                    } else {
                                        callback.onDownloadError();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onDownloadFinished();
            }
        }
    }

    /**
     * Drops the callback first, so no later event reaches the caller, then asks the multimedia
     * file service to cancel the load with the stored task id. Returns false when no task id is
     * held.
     */
    public boolean cancelDownload() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cancelDownload()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        callback = null;
        if (currTaskId != null) {
            MultimediaFileService multimediaFileService = MicroServiceUtil.getExtServiceByInterface(MultimediaFileService.class);
            multimediaFileService.cancelLoad(currTaskId);
            return true;
        }

        return false;
    }

    @Override
    public void resourceReady(String filePath, boolean externalFile) {
        if (PatchProxy.proxy(new Object[]{filePath, new Byte(externalFile ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "resourceReady(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(TAG, "resourceReady, path is " + filePath);

        // Ready events with no current request are ignored, so the queue does not advance.
        if (currRequest == null) {
            Logger.e(TAG, "resourceReady while currRequest is null!");
            return;
        }

        handleOneResourceComplete();
    }

    @Override
    public void resourceDownloading(double progress) {
        if (PatchProxy.proxy(new Object[]{new Double(progress)}, this, changeQuickRedirect, false, "resourceDownloading(double)", new Class[]{Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //把资源下载进度映射到0-80展示出来
        int completed = totalCount - downloadTasks.size() - 1;
        float eachPercent = 80f/totalCount;
        int totalProgress = Math.min(80, (int) (completed * eachPercent + progress / 100 * eachPercent));//防止超过0-80%的范围

        if (callback != null) {
            callback.onDownloadProgress(totalProgress);
        }

        Logger.d(TAG, "resourceDownloading: progress " + progress + ", cloudId " + (currRequest != null ? currRequest.cloudId : null) + ", totalProgress " + totalProgress);
    }

    @Override
    public void resourceFailure(String resId, String errCode, Object... params) {
        if (PatchProxy.proxy(new Object[]{resId, errCode, params}, this, changeQuickRedirect, false, "resourceFailure(java.lang.String,java.lang.String,java.lang.Object[])", new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        handleOneResourceFail(resId, errCode, params);
    }

    @Override
    public void resourceTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "resourceTimeout()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A timeout only notifies the callback; the queue is not advanced.
        if (callback != null) {
            callback.onDownloadTimeout();
        }
    }

    /**
     * Notifications for the caller of startDownload; unpack outcomes arrive on the main thread,
     * and none arrive after cancelDownload clears the reference.
     */
    public interface Callback {
        /**
         * 下载资源完毕
         */
        void onDownloadFinished();
        
        /** 
         * 下载资源进度
         */
        void onDownloadProgress(int progress);
        
        /** 
         * 下载资源错误
         */
        void onDownloadError();

        /**
         * 下载资源超时
         */
        void onDownloadTimeout();

        /**
         * 解压缩开始
         */
        void onUnpackStart();
    }
}
