/*
 * Declares the abstract contract of the resource pre-download service as an ExternalService. It
 * downloads a resource by ID either asynchronously or synchronously, loads a business's resource
 * into an ImageView, triggers or discards pre-download work, and answers queries for per-business
 * file paths, status and the root directory.
 */
package com.alipay.android.resourcemanager.api;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.widget.ImageView;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.io.File;

/**
 * 资源预下载的服务接口.
 * 使用方通过 MicroApplicationContext#findServiceByInterface(ResourcePreDownloadService.class.getName()) 获取服务实现.
 */
public abstract class ResourcePreDownloadService extends ExternalService {

    /**
     * 执行下载资源任务
     *
     * @param resourceID
     * @param callback
     */
    public abstract void download(String resourceID, IDownloadCallback callback);

    /**
     * 同步预下载
     * @param resourceID
     */
    public abstract File downloadSync(String resourceID);

    /**
     * 将资源加载到 ImageView 中
     *
     * @param biz
     * @param imageView
     * @param drawable
     */
    public abstract void loadDrawableIntoImageView(final String biz, final ImageView imageView, final Drawable drawable);

    /**
     * 检测当前资源下载的触发时机
     */
    public abstract void checkResourceDownloadTask();

    /**
     * 取消、抛弃业务方不需要的预下载
     */
    public abstract void discardResourcePreDownloadTask(String biz);

    /**
     * 获取单个资源预下载文件的路径
     *
     * @param biz
     */
    public abstract File getResroucePreDownloadFilePath(String biz);

    /**
     * 查询某一个业务的预下载状态
     */
    public abstract Pair<Boolean, String> queryResourcePreDownloadStatus(String biz);

    /**
     * 获取资源根目录
     */
    public abstract File getResourcePreDownloadDir();

    /**
     * ResourceCheckStarter's bundle-size task calls download with a null callback, so an
     * implementation has to accept null here.
     */
    public interface IDownloadCallback {
        /**
         * Receives the local file of the downloaded resource.
         */
        void onDownloadSuccess(File file);
        void onDownloadFail(int errorCode, String errorInfo);
    }
}
