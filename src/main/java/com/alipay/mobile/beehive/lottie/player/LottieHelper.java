/*
 * Fetches Lottie animation data for callers and adjusts how long playback lasts based on device
 * memory. One path downloads and unzips a package by id on a background thread. The other path
 * dispatches on the url prefix to bundle assets, the top H5 session's content provider, a network
 * download or a local file. Both report through the given listener. Repeat tuning reads total RAM
 * into a static cache, maps it to a level, and turns that level's play time into a repeat count.
 */
package com.alipay.mobile.beehive.lottie.player;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.mobile.beehive.lottie.util.DownloadFileUtils;
import com.alipay.mobile.beehive.util.Logger;
import com.alipay.mobile.beehive.util.MultiThreadUtil;
import com.alipay.mobile.common.logging.api.DeviceHWInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;

/**
 * 提供给业务方的外部使用能力，主要用于获取lottie资源，以及注意一些控制播放的方法
 */
public class LottieHelper {

    private static final String TAG = "LottieHelper";

    /**
     * DEFAULT and LOW share the value 1, so a device with unknown RAM is treated exactly like a
     * low-memory one.
     */
    private static final int DEFAULT = 1;
    private static final int LOW = 1;
    private static final int MIDDLE = 2;
    private static final int HIGH = 3;

    private static final int HIGH_DEVICE_LOTTIE_PLAY_TIME_SECOND = 5 * 60;
    private static final int MIDDLE_DEVICE_LOTTIE_PLAY_TIME_SECOND = 60;
    /**
     * One GiB in bytes (1073741824), which still fits in an int; the thresholds below multiply it
     * as doubles.
     */
    private final static int GB = 1024 * 1024 * 1024;

    /**
     * Total RAM in bytes, cached across calls; -100 marks it as not yet read, so the lookup runs
     * on first use.
     */
    private static long mTotalRam = -100;

    /**
     * Maps cached RAM to a level: 0 or -1 counts as unknown, under 2.5 GiB is LOW, under 3.5 GiB
     * is MIDDLE, and anything else is HIGH; for example, 3 GiB (3221225472 bytes) gives MIDDLE.
     */
    private static int getDeviceLevel(Context context) {
        int deviceLevel = DEFAULT;
        if (mTotalRam == -100) {
            initDeviceInfo(context);
        }
        if (mTotalRam == 0 || mTotalRam == -1) {
            deviceLevel = DEFAULT;
        } else if (mTotalRam < (2.5 * GB)) {
            deviceLevel = LOW;
        } else if (mTotalRam < 3.5 * GB) {
            deviceLevel = MIDDLE;
        } else {
            deviceLevel = HIGH;
        }
        return deviceLevel;
    }

    private static void initDeviceInfo(Context context) {
        mTotalRam = DeviceHWInfo.getTotalMemory(context);
    }




    /**
     * lottie播放次数控制,设置repeat
     * 播放时间的控制是： 负载等级低的播放一次
     *                负载等级中的播放1 min
     *                负载等级高的播放5 min
     * so，我们根据设备等级和lottie的animated time动态设置repeat
     *
     * @param mAnimationView
     */
    static void setLottieRepeatCount(LottieAnimationView mAnimationView) {
        long animationDuration = mAnimationView.getDuration();
        // A zero duration would divide by zero below, so the view's repeat count is left
        // untouched.
        if (animationDuration == 0) {
            return;
        }
        // Stays 0 for LOW and unknown devices, which produces a repeat count of 0.
        int playSecond = 0;
        int deviceLevel = getDeviceLevel(mAnimationView.getContext());
        if (deviceLevel == HIGH) {
            playSecond = HIGH_DEVICE_LOTTIE_PLAY_TIME_SECOND;
        } else if (deviceLevel == MIDDLE) {
            playSecond = MIDDLE_DEVICE_LOTTIE_PLAY_TIME_SECOND;
        }
        // Target play time divided by animation duration, rounded: a MIDDLE device with a 2500 ms
        // animation gets 60000 / 2500 = 24, and a HIGH device with a 400000 ms animation gets
        // round(0.75) = 1.
        int repeatCount = (int) Math.round(playSecond * 1000.0 / animationDuration);
        // Long animations can round down to 0; for example, 700000 ms on HIGH gives round(0.43) =
        // 0. MIDDLE and HIGH are raised to at least 1, while LOW keeps 0.
        if (deviceLevel != LOW && repeatCount <= 0) {
            repeatCount = 1;
        }
        mAnimationView.setRepeatCount(repeatCount);
        Logger.d(TAG, "setLottieRepeatCount count:" + repeatCount + " duration:" + animationDuration + " deviceLevel:"+deviceLevel);
    }

    /**
     * 根据djangoId获取素材资源
     *
     * @param djangoId
     * @param bizType
     * @param wrapResponseListener
     */
    public static void getResourceFromDjangoId(final String djangoId, final String bizType, final DownloadFileUtils.WrapResponseListener wrapResponseListener) {
        // Everything below, including every listener callback, runs on the background thread, so
        // the caller returns at once and listeners cannot assume they are on the main thread.
        MultiThreadUtil.runOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                APFileDownloadRsp rsp = DownloadFileUtils.loadMeidaSync(djangoId, bizType);
                if (rsp == null) {
                    wrapResponseListener.onError("rsp is null.");
                    return;
                }

                // Unzips the downloaded file from its save path into a directory keyed by
                // djangoId, which the next step looks up.
                boolean successful = DownloadFileUtils.unzipLottieSync(djangoId, rsp.getFileReq().getSavePath());
                if (!successful) {
                    wrapResponseListener.onError("unzip is failed.");
                    return;
                }

                File lottieDir = DownloadFileUtils.getLottieUnzipDir(djangoId);
                if (lottieDir == null || !lottieDir.exists()) {
                    wrapResponseListener.onError("lottieDir is null.");
                    return;
                }

                // Only entries ending in .json count; listFiles returns null when the directory
                // cannot be listed, and the check below catches that case.
                File[] jsonFiles = lottieDir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return filename.endsWith(".json");
                    }
                });
                if (jsonFiles == null || jsonFiles.length == 0) {
                    wrapResponseListener.onError("there is no lottie file in lottieDir.");
                    return;
                }

                File lottieJsonFile = jsonFiles[0];//默认取第一个文件

                if (lottieJsonFile.length() == 0) {
                    wrapResponseListener.onError("lottie file is empty.");
                    return;
                }
                Logger.d(TAG, "lottie file path: " + lottieJsonFile.getAbsolutePath());
                try {
                    // The open stream is passed on without being closed, so the listener owns it
                    // and must close it.
                    FileInputStream fis = new FileInputStream(lottieJsonFile);
                    wrapResponseListener.onSuccess(fis);
                } catch (Exception e) {
                    e.printStackTrace();
                    wrapResponseListener.onError(e.toString());
                }
            }
        });
    }

    /**
     * 根据url里面的scheme来获取动画资源
     *
     * @param url                  动画资源路径
     * @param wrapResponseListener 调用成功回调 onSuccess，调用失败回调onError
     */
    public static void getResourceWithUrl(String url, DownloadFileUtils.WrapResponseListener wrapResponseListener) {
        // A null url throws NullPointerException at the first startsWith, before any callback
        // runs.
        Logger.d(TAG, "getResourceWithUrl -> url: " + url);
        FileInputStream fis;
        // Bundle asset: the text before the first slash names the bundle and the rest is the asset
        // path, so android-phone-foo/anim/data.json gives bundle android-phone-foo and path
        // anim/data.json. An android-phone url with no slash falls through to the error branch.
        if (url.startsWith("android-phone") && url.contains("/")) {//读本地assets资源
            int nameIndex = url.indexOf('/');
            String bundleName = url.substring(0, nameIndex);
            Logger.d(TAG, "getResourceWithUrl -> bundleName: " + bundleName);
            Resources assetsResource = LauncherApplicationAgent.getInstance().getBundleContext()
                    .getResourcesByBundle(bundleName);
            String resPath = url.substring(nameIndex + 1);
            Logger.d(TAG, "getResourceWithUrl -> resPath: " + resPath);
            try {
                // A missing asset or null bundle resources both end in onError through the catch;
                // on success the stream goes to the listener unclosed.
                InputStream inputStream = assetsResource.getAssets().open(resPath);
                wrapResponseListener.onSuccess(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                wrapResponseListener.onError(e.toString());
            }
        } else if (url.startsWith("/")) {//读h5离线包内的文件
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
            if (h5Service == null) {
                Logger.e(TAG, "h5Service is null");
                wrapResponseListener.onGetResponse(null);
                return;
            }
            H5Session topSession = h5Service.getTopSession();
            if (topSession == null) {
                Logger.e(TAG, "topSession is null");
                wrapResponseListener.onGetResponse(null);
                return;
            }
            H5ContentProvider h5ContentProvider = topSession.getWebProvider();
            if (h5ContentProvider == null) {
                Logger.e(TAG, "h5ContentProvider is null");
                wrapResponseListener.onGetResponse(null);
                return;
            }
            // Stays empty when the session params carry no url, and that empty string is still
            // passed to getContent.
            String abUrl = "";
            String rootUrl = H5Utils.getString(topSession.getParams(), "url");
            if (!TextUtils.isEmpty(rootUrl)) {
                abUrl = H5Utils.getAbsoluteUrlV2(rootUrl, url, null);
            }
            Logger.d(TAG, "abUrl: " + abUrl);
            h5ContentProvider.getContent(abUrl, wrapResponseListener);
        } else if (url.startsWith("http")) {//网络加载资源
            DownloadFileUtils.getFileFromUrl(url, wrapResponseListener);
        } else if (url.startsWith("file:")) {//读本地文件
            try {
                // Drops the five-character file: prefix, so file:/data/a.json opens /data/a.json;
                // the stream is handed over unclosed.
                String filePath = url.substring(5);
                fis = new FileInputStream(filePath);
                wrapResponseListener.onSuccess(fis);
            } catch (Exception e) {
                e.printStackTrace();
                wrapResponseListener.onError(e.toString());
            }
        } else {
            Logger.d(TAG, "getResourceWithUrl -> url type is wrong.");
            wrapResponseListener.onError("url type is wrong.");
        }
    }
}
