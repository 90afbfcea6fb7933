/*
 * Handles the getPosterFromVideoUrl call from H5 pages by making a poster frame image for a video
 * source and returning a local image URL for it to JS. handleEvent rejects events that don't come
 * from an H5Page. onActionCalled picks a cache directory, and getPosterFromVideo moves the work
 * onto an IO thread pool. There the code names a JPEG file by the MD5 of src and reuses that file
 * when it exists; otherwise it asks BeeImageLoader for a frame, choosing the load method by the
 * form of src. saveFileAndNotifyJS writes the frame to that file, and notifySuccess or
 * notifyJsFail send the JSON outcome back through the bridge context. Converting between local ids
 * and paths goes over IPC when running in the tiny process, and calls APMToolService directly
 * otherwise.
 */
package com.alipay.mobile.beehive.plugins.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.beehive.video.utils.LogUtils;
import com.alipay.mobile.beehive.video.utils.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.resourcehandler.H5ResourceHandlerUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ThreadPoolExecutor;

public class VideoInfoPlugin extends H5SimplePlugin {

    private static final String TAG = "VideoInfoPlugin";

    /**
     * The only action this plugin registers and handles; JS passes the video under ATTR_IN_SRC and
     * gets the image URL back under ATTR_OUT_FRAME_PATH.
     */
    private static final String ACTION_GET_ONE_FRAME = "getPosterFromVideoUrl";

    private static final String ATTR_IN_SRC = "src";
    private static final String ATTR_OUT_FRAME_PATH = "apFilePath";

    /**
     * These codes are sent as strings in the "error" field: "-1" for a missing or malformed src,
     * "-2" for any internal or loading failure.
     */
    private static final String ERROR_INTERNAL_EXCEPTION = "-2";
    private static final String ERROR_INVALID_PARAM = "-1";

    /**
     * One loader instance per plugin, shared by every request that this plugin handles.
     */
    private BeeImageLoader mImageLoader = new BeeImageLoader("beehive");

    /**
     * 判断event是否由H5Page发起，并选择执行方法。
     */
    @Override
    public boolean handleEvent(final H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        boolean result;

        // An event whose target is not an H5Page gets an INVALID_PARAM error, and it still returns
        // true, so the event counts as handled.
        if (!(event.getTarget() instanceof H5Page)) {
            LogUtils.debug(TAG, "not from h5 page.");
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            result = true;
        } else {
            LogUtils.debug(TAG, "onActionCalled:" + action);
            // onActionCalled always returns true, whatever the action or the outcome.
            result = onActionCalled(action, event, bridgeContext);
        }

        return result;
    }

    /**
     * 注册本插件处理的jsapi。
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registering only this action means handleEvent is reached only for getPosterFromVideoUrl
        // calls.
        filter.addAction(ACTION_GET_ONE_FRAME);
    }

    /**
     * h5页面会调用的方法。
     */
    private boolean onActionCalled(String action, H5Event event, H5BridgeContext bridgeContext) {
        LogUtils.info(TAG, "onActionCalled, action=" + action + ", event=" + event);
        // Any other action does nothing here but still returns true.
        if (TextUtils.equals(ACTION_GET_ONE_FRAME, action)) {
            // src may be null or empty here; getPosterFromVideo checks for that before starting
            // any work.
            final String src = event.getParam().getString(ATTR_IN_SRC);
            String tempPath = null;
            try {
                Context appContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext();
                if (appContext != null) {
                    File externalCacheDir = appContext.getExternalCacheDir();
                    // The external cache directory is kept only when it exists and is a directory;
                    // the empty branch keeps it, and any other case falls back to the internal
                    // cache directory.
                    if (externalCacheDir != null && externalCacheDir.exists() && externalCacheDir.isDirectory()) {
                    } else {
                        externalCacheDir = appContext.getCacheDir();
                    }
                    if (externalCacheDir != null) {
                        tempPath = externalCacheDir.getAbsolutePath();
                    }
                }
            } catch (Exception e){
                // An exception leaves tempPath null, and the check below turns that into a "-2"
                // failure instead of a crash.
                LogUtils.error(TAG, e);
            }
            LogUtils.info(TAG, "onActionCalled, tempPath=" + tempPath);
            if (TextUtils.isEmpty(tempPath)) {
                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Cannot find tempPath", bridgeContext);
            } else {
                getPosterFromVideo(bridgeContext, src, tempPath);
            }
        }

        return true;
    }

    /**
     * 以视频的地址为参数进行截取该视频的首帧图，并给JS回调视频的截取的首帧图的路径.
     *
     * @param src  视频的地址.
     * @param tempPath 截取的首帧的缓存存放路径.
     */
    private void getPosterFromVideo(final H5BridgeContext bridgeContext, final String src,
                                      final String tempPath) {
        LogUtils.info(TAG, "getPosterFromVideo, src=" + src + ", tempPath=" + tempPath);
        // An empty src fails with "-1" at once, before any executor is acquired.
        if (TextUtils.isEmpty(src)) {
            notifyJsFail(ERROR_INVALID_PARAM, "Param Error: src is null!", bridgeContext);
        } else {
            TaskScheduleService scheduleService = getServiceByInterface(TaskScheduleService.class);
            // The digest, the file checks and the frame loading run on an IO executor, off the
            // thread that delivered the bridge call; if no executor is given, JS gets "-2".
            ThreadPoolExecutor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
            if (executor == null) {
                LoggerFactory.getTraceLogger().warn("beehive", "获取线程池失败");
                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Internal Error: acquireExecutor failed!", bridgeContext);
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The cache file name is the 32-character MD5 hex of src, so the same src
                        // always maps to the same file, for example tempPath "/cache" gives
                        // "/cache/<hex>.jpg".
                        String fileName = md5(src);
                        final String savePath = tempPath + "/" + fileName + ".jpg";
                        LogUtils.info(TAG, "getPosterFromVideo, savePath=" + savePath);

                        // An existing file is reused with no age or content check, so a cached
                        // poster stays in use until the file is deleted or overwritten.
                        if (new File(savePath).exists()) {
                            LogUtils.debug(TAG, "getPosterFromVideo, cache valid");
                            String localId = encodeToLocalId(savePath);
                            LogUtils.info(TAG, "getPosterFromVideo, localId=" + localId);
                            String localUrl = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
                            LogUtils.info(TAG, "getPosterFromVideo, localIdToUrl=" + localUrl);
                            notifySuccess(bridgeContext, localUrl);
                        } else if (src.startsWith("https://resource/")) {
                            LogUtils.info(TAG, "getPosterFromVideo, local resource, videoId=" + src);
                            String videoPath = src.replace("https://resource/", "");
                            if (!TextUtils.isEmpty(videoPath)) {
                                if (videoPath.endsWith(".video")) {
                                    videoPath = videoPath.replace(".video", "");
                                    LogUtils.info(TAG, "getPosterFromVideo, after trim, videoPath=" + videoPath);
                                } else {
                                    notifyJsFail(ERROR_INVALID_PARAM, "Param Error: invalid param", bridgeContext);
                                    return;
                                }
                                if (!TextUtils.isEmpty(videoPath)) {
                                    // When the id holds "|", only the text after the first "|"
                                    // goes to loadFrameFromJungleId, so "x|y" loads "y".
                                    if (videoPath.contains("|")) {
                                        videoPath = videoPath.substring(videoPath.indexOf("|") + 1);
                                        LogUtils.info(TAG, "loadFrameFromJungleId, videoPath=" + videoPath);
                                        mImageLoader.loadFrameFromJungleId(videoPath, new BeeImageLoader.ILoadListener() {
                                            @Override
                                            public void onFailed(int errorCode, Exception ex) {
                                                LogUtils.warn(TAG, "onFailed, code=" + errorCode);
                                                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：获取首帧图异常", bridgeContext);
                                            }

                                            @Override
                                            public void onSuccess(String cacheKey, Bitmap bitmap) {
                                                LogUtils.info(TAG, "loadFrameFromJungleId success, dimension=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                                                saveFileAndNotifyJS(bitmap, savePath, bridgeContext);
                                            }
                                        });
                                    } else {
                                        // Without "|", the id is decoded to a file path in this
                                        // process first; an empty result, or one equal to the id,
                                        // is taken as a failed decode and is retried through
                                        // decodeToPathIPC.
                                        String path = decodeToPath(videoPath);
                                        LogUtils.info(TAG, "getPosterFromVideo, decodeToPath, path=" + path);
                                        if (TextUtils.isEmpty(path) || path.equals(videoPath)) {
                                            path = decodeToPathIPC(videoPath);
                                            LogUtils.debug(TAG, "getPosterFromVideo, call ipc, path=" + path);
                                        }
                                        // The decoded path serves both as the frame source and as
                                        // the loader's cache key.
                                        mImageLoader.loadFrameFromUrl(path, path, new BeeImageLoader.ILoadListener() {
                                            @Override
                                            public void onFailed(int errorCode, Exception ex) {
                                                LogUtils.warn(TAG, "");
                                                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：获取首帧图异常", bridgeContext);
                                            }

                                            @Override
                                            public void onSuccess(String cacheKey, Bitmap bitmap) {
                                                if (bitmap != null && !bitmap.isRecycled()) {
                                                    LogUtils.info(TAG, "loadFrameFromUrl, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                                                    saveFileAndNotifyJS(bitmap, savePath, bridgeContext);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    notifyJsFail(ERROR_INVALID_PARAM, "Param Error: invalid param", bridgeContext);
                                }
                            } else {
                                notifyJsFail(ERROR_INVALID_PARAM, "Param Error: invalid param", bridgeContext);
                            }
                        } else if (src.startsWith("http") || src.startsWith("rtmp") || src.startsWith("/")) {
                            mImageLoader.loadFrameFromUrl(src, src, new BeeImageLoader.ILoadListener() {
                                @Override
                                public void onFailed(int errorCode, Exception ex) {
                                    LogUtils.warn(TAG, "");
                                    notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：获取首帧图异常", bridgeContext);
                                }

                                @Override
                                public void onSuccess(String cacheKey, Bitmap bitmap) {
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        LogUtils.info(TAG, "loadFrameFromUrl, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                                        saveFileAndNotifyJS(bitmap, savePath, bridgeContext);
                                    }
                                }
                            });
                        } else {
                            // doUpsRequest
                            LogUtils.info(TAG, "getPosterFromVideo, doUpsRequest");
                            // Any other src is passed to loadFrameFromUps as is, using the
                            // launcher's base context and an empty string as the second value.
                            Context context = LauncherApplicationAgent.getInstance().getBaseContext();
                            mImageLoader.loadFrameFromUps(context, src, "", new BeeImageLoader.ILoadListener() {
                                @Override
                                public void onFailed(int errorCode, Exception ex) {
                                    LogUtils.warn(TAG, "");
                                    notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：Ups调用图异常", bridgeContext);
                                }

                                @Override
                                public void onSuccess(String cacheKey, Bitmap bitmap) {
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        LogUtils.info(TAG, "loadFrameFromUrl, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                                        saveFileAndNotifyJS(bitmap, savePath, bridgeContext);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // An exception thrown while choosing or starting a load, such as from the
                        // digest or the local-id calls, is logged and reported to JS as "-2".
                        LogUtils.error(TAG, e);
                        notifyJsFail(ERROR_INTERNAL_EXCEPTION, "内部错误：获取首帧图异常", bridgeContext);
                    }
                }
            });
        }
    }

    /**
     * Writes the frame as a JPEG at quality 90 to savePath, turns that path into a local id and
     * then an "image" resource URL, and sends that URL to JS as the success result.
     */
    private void saveFileAndNotifyJS(Bitmap bitmap, String savePath, H5BridgeContext bridgeContext) {
        if (bitmap != null) {
            LogUtils.info(TAG, "loadBitmapFromUrlOrLocalPath, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
            File file = new File(savePath);
            // Deleting first means a fresh frame always replaces an older file of the same name.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (FileNotFoundException e) {
                LogUtils.error(TAG, e);
                notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Save Bitmap failed", bridgeContext);
                return;
            } finally {
                // Errors on flush or close are only logged, so success is still reported after
                // them.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    LogUtils.error(TAG, e);
                }
            }
            String localId = encodeToLocalId(savePath);
            LogUtils.info(TAG, "loadBitmapFromUrlOrLocalPath, localId=" + localId);
            String localUrl = H5ResourceHandlerUtil.localIdToUrl(localId, "image");
            LogUtils.info(TAG, "loadBitmapFromUrlOrLocalPath, localIdToUrl=" + localUrl);
            notifySuccess(bridgeContext, localUrl);
        } else {
            // A null bitmap is reported to JS as "-2".
            LogUtils.warn(TAG, "loadBitmapFromUrlOrLocalPath, bitmap is null!");
            notifyJsFail(ERROR_INTERNAL_EXCEPTION, "Param Error: invalid param", bridgeContext);
        }
    }

    /**
     * Looks up APMToolService in the current micro application context and decodes the local id
     * there; it is protected, so a subclass can replace this lookup.
     */
    protected String decodeToPath(String localId) {
        APMToolService apmToolService = getServiceByInterface(APMToolService.class);
        return apmToolService.decodeToPath(localId);
    }

    private String decodeToPathIPC(String localId) {
        String path = null;
        // In the tiny process the decode goes through the H5IpcServer proxy; any Throwable from
        // the proxy is logged and leaves the path null.
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService h5EventHandlerService = MicroServiceUtil.getMicroService(H5EventHandlerService.class);
            if (h5EventHandlerService != null) {
                try {
                    H5IpcServer h5ipcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (h5ipcServer != null) {
                        path = h5ipcServer.decodeToPath(localId);
                    }
                } catch (Throwable e) {
                    LogUtils.error(TAG, e);
                }
            }
        }else{
            // Outside the tiny process the service is used directly; if it is absent, null is
            // returned and a warning is logged.
            APMToolService apmToolService = MicroServiceUtil.getMicroService(APMToolService.class);
            if (apmToolService != null) {
                path = apmToolService.decodeToPath(localId);
                LogUtils.info(TAG, "localId :" + localId + " path:" + path);
            }else{
                LogUtils.warn(TAG, "apmToolService ==null ");
            }
        }
        return path;
    }

    /**
     * Does the reverse of decodeToPathIPC with the same process split, turning a file path into a
     * local id; it returns null when neither the IPC proxy nor the service is available.
     */
    private String encodeToLocalId(String path) {
        String localId = null;
        if (H5Utils.isInTinyProcess()) {
            H5EventHandlerService h5EventHandlerService = MicroServiceUtil.getMicroService(H5EventHandlerService.class);
            if (h5EventHandlerService != null) {
                try {
                    H5IpcServer h5ipcServer = h5EventHandlerService.getIpcProxy(H5IpcServer.class);
                    if (h5ipcServer != null) {
                        localId = h5ipcServer.encodeToLocalId(path);
                        LogUtils.info(TAG, "encodeToLocalId by IPC, localId :" + localId + " path:" + path);
                    }
                } catch (Throwable e) {
                    LogUtils.error(TAG, e);
                }
            }
        }else{
            APMToolService apmToolService = MicroServiceUtil.getMicroService(APMToolService.class);
            if (apmToolService != null) {
                localId = apmToolService.encodeToLocalId(path);
                LogUtils.info(TAG, "encodeToLocalId, localId :" + localId + " path:" + path);
            }else{
                LogUtils.warn(TAG, "apmToolService ==null ");
            }
        }
        return localId;
    }

    /**
     * 获取微应用中的服务
     */
    @SuppressWarnings("unchecked")
    private static <T> T getServiceByInterface(Class interfaceCls) {
        // The unchecked cast returns whatever service is registered under the interface's class
        // name, typed as the caller expects.
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(interfaceCls.getName());
    }

    /**
     * Builds the lowercase hex MD5 of the string, two hex digits per digest byte, to use as a
     * cache file name.
     */
    private String md5(String code) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(code.getBytes());
            byte[] digest = md.digest();
            for (byte b : digest) {
                // 获取低八位有效值
                int i = b & 0xff;
                //将低八位转换为16进制
                String hexString = Integer.toHexString(i | 0x100).substring(1);
                sb.append(hexString);
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error(TAG, e);
            // If MD5 is not available, the raw input is returned and used as the file name as it
            // stands.
            return code;
        }
        return sb.toString();
    }

    /**
     * Sends {"success": true, "apFilePath": url} as the bridge result.
     */
    private void notifySuccess(H5BridgeContext bridgeContext, String framePath) {
        JSONObject json = new JSONObject();
        json.put("success", true);
        json.put(ATTR_OUT_FRAME_PATH, framePath);
        LogUtils.info(TAG, "notifySuccess, sendBridgeResult, json=" + json.toJSONString());
        bridgeContext.sendBridgeResult(json);
    }

    /**
     * Sends {"success": false, "error": code, "errorMessage": text} as the bridge result, using
     * the same channel as success.
     */
    private void notifyJsFail(String err, String msg, H5BridgeContext bridgeContext) {
        JSONObject json = new JSONObject();
        json.put("success", false);
        json.put("error", err);
        json.put("errorMessage", msg);
        LogUtils.info(TAG, "notifyJsFail, sendBridgeResult, json=" + json.toJSONString());
        bridgeContext.sendBridgeResult(json);
    }
}
