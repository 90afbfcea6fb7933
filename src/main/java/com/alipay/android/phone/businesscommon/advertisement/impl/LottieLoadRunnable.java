/*
 * Loads a Lottie animation for one advertising object off the main thread and fills the
 * LottieAnimationView that AdContent already returned. run reads the cached JSON, parses the
 * composition, preloads its images with AdContent.preloadLottieImages, sizes the banner from the
 * animation bounds and serves images through an asset delegate. It then starts or pauses playback
 * on the main thread and calls AdHelper.resumePending with the session id. The failure paths in
 * run call resetLottieView, which clears the container, reports a failed show, may reshow the
 * space with a built-in image, and discards the cached animation files.
 */
package com.alipay.android.phone.businesscommon.advertisement.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alipay.android.phone.businesscommon.advertisement.biz.AdErrorReporter;
import com.alipay.android.phone.businesscommon.advertisement.biz.AdFileCache;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.businesscommon.advertisement.util.DeviceMemory;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.lottie.ImageAssetDelegate;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.android.phone.lottie.LottieImageAsset;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.framework.AlipayApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

final class LottieLoadRunnable implements Runnable {
    /**
     * All inputs are captured at construction so the task can run later on an executor thread.
     */
    final SpaceObjectInfo                 objectInfo;
    final Activity activity;
    final LottieAnimationView lottieAnimationView;
    final APAdvertisementView apAdvertisementView;
    final SpaceInfo spaceInfo;
    final String pendingSessionID;
    final String lottieUrl;
    LottieLoadRunnable(SpaceObjectInfo objectInfo,Activity activity, LottieAnimationView lottieAnimationView,APAdvertisementView apAdvertisementView,SpaceInfo spaceInfo,
                              String pendingSessionID,String lottieUrl) {
        super();
        this.objectInfo = objectInfo;
        this.activity = activity;
        this.lottieAnimationView = lottieAnimationView;
        this.apAdvertisementView = apAdvertisementView;
        this.spaceInfo = spaceInfo;
        this.pendingSessionID = pendingSessionID;
        this.lottieUrl = lottieUrl;
    }

    /**
     * 出错回滚到内置图
     */
    private void resetLottieView(){
        // Rollback order: the container's remembered show data is cleared, its children are
        // removed on the UI thread, and a failed show result is returned. Then, on a callback
        // task, the space is shown again if SpaceUtils can switch the object to a built-in image.
        LogUtil2.logMessage("reset");
        if(apAdvertisementView != null){
            apAdvertisementView.lastShowInfos = null;
            apAdvertisementView.lastShowSpaceInfo = null;
            apAdvertisementView.post(new Runnable() {
                @Override
                public void run() {
                    apAdvertisementView.removeAllViews();
                }
            });
            apAdvertisementView.returnShowResult(false);
        }
        
        AdExecutorService.getInstance().submitCallbackTask(new Runnable() {
            @Override
            public void run() {
                if(apAdvertisementView != null && SpaceUtils.applyBuiltinImage(objectInfo)){
                    LogUtil2.logMessage("builtinImage reset,showAd");
                    apAdvertisementView.showAd(activity, spaceInfo);
                }
            }
        });
        
        //清除出错的lottie动画
        AdExecutorService.getInstance().submitUrgentTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Renames the animation's cache directory with a timestamp and an _error
                    // suffix, then deletes the renamed copy. The rename result is only logged.
                    File resDir = AdFileCache.getLottieResDir(lottieUrl);
                    File errorDir = new File(resDir.getAbsolutePath() + "_"+ System.currentTimeMillis() + "_error");
                    boolean rename = resDir.renameTo(errorDir);
                    FileUtils.delFiles(errorDir);
                    LogUtil2.logMessage("clear error lottie resDir " + rename + " " + resDir.getAbsolutePath());
                } catch (Exception e) {
                    LogUtil2.logThrowable(e);
                }
            }
        });
    }
    
    @Override
    public void run() {
        try {
            File jsonFile = AdFileCache.getLottieJsonFile(objectInfo.hrefUrl);
            
            // A missing JSON file rolls back and reports error 105 with the path, or an empty path
            // when the file lookup returned null.
            if (jsonFile == null || !jsonFile.exists()) {
                //返回内置图
                LogUtil2.logErrorMessage("getLottileView json is not exist,"
                                    + objectInfo.hrefUrl);
                resetLottieView();
                AdErrorReporter.reportError("105", "path", jsonFile == null ? "":jsonFile.getAbsolutePath());
                return;
            }
            final FileInputStream fInStream = new FileInputStream(jsonFile);
            LottieComposition composition = LottieComposition.Factory
                .fromInputStream(activity.getResources(), fInStream, true);

            // A composition that does not parse rolls back and reports error 106.
            if(composition == null){
                LogUtil2.logErrorMessage("getLottileView json error");
                resetLottieView();
                AdErrorReporter.reportError("106", null, null);
                return;
            }
            
            ConfigService service = (ConfigService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            boolean fixCrash = true;
            // The composition is attached late unless the config CDP_FIX_LOTTIE_CRASH is "OFF".
            // When it is OFF, it is attached here before the images and delegate are prepared.
            if (service != null && TextUtils.equals(service.getConfig("CDP_FIX_LOTTIE_CRASH"), "OFF")) {
                fixCrash = false;
            }
            LogUtil2.logMessage("getLottileView onCompositionLoaded");
            if (!fixCrash) {
                lottieAnimationView.setComposition(composition);
            }
            
            Map<String, LottieImageAsset> lottieImageAssets = composition.getImages();
            final Map<String, Bitmap> preloadBitmaps = new HashMap<String, Bitmap>();
            // A failed image preload rolls back before anything else is configured.
            if (!AdContent.preloadLottieImages(jsonFile, lottieImageAssets, preloadBitmaps)) {
                resetLottieView();
                return;
            }

            String menuBackgroundImage = null;
            if (objectInfo.bizExtInfo != null
                && objectInfo.bizExtInfo.get("MenuBackgroundImage") != null) {
                menuBackgroundImage = objectInfo.bizExtInfo
                    .get("MenuBackgroundImage");
            }
            // When MenuBackgroundImage is set, its cached file is decoded and stored in the
            // container's lastShowInfos, keyed by the image URL. Failures are only logged.
            if (menuBackgroundImage != null) {
                try {
                    String localPath = SpaceUtils
                        .queryCachedFilePath(menuBackgroundImage);
                    File menuBackgroundImageFile = new File(localPath);
                    Bitmap menuImageBitmap = AdContent
                        .decodeImageFile(menuBackgroundImageFile);
                    if (menuImageBitmap != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put(menuBackgroundImage, menuImageBitmap);
                        apAdvertisementView.lastShowInfos = map;
                        LogUtil2.logMessage("preloadMenuBackgroundImage "
                                            + menuBackgroundImage);
                    }
                } catch (Exception e) {
                    LogUtil2.logError("preloadMenuBackgroundImage", e);
                }
            }
            
            
            lottieAnimationView.loop(true);

            LottieAnimationView  lottieAnimationView2 = lottieAnimationView;
            //低端机重复次数
            if (spaceInfo != null
                && TextUtils.equals(
                    SpaceUtils.getExtInfoValue(spaceInfo, "LOWERDEVICE_SENSITIVE"), "true")) {
                // On devices flagged LOWERDEVICE_SENSITIVE, the repeat count is round(1000 ×
                // duration / dur): 0 for memory level 1, 60 for level 2 and 300 for level 3.
                // Example: level 2 with dur 2000 gives 30. Any level other than 1 gets at least 1,
                // so an unknown level ends up with 1.
                long dur = composition.getDuration();
                if (dur != 0L) {
                    int deviceLevel = DeviceMemory.getMemoryLevel();
                    int duration = 0;
                    if (deviceLevel == 1) {
                        duration = 0;
                    } else if (deviceLevel == 2) {
                        duration = 60;
                    } else if (deviceLevel == 3) {
                        duration = 300;
                    }
                    int repeatCount = (int) Math.round(1000.0 * duration / dur);
                    if (deviceLevel != 1 && repeatCount <= 0) {
                        repeatCount = 1;
                    }
                    lottieAnimationView2.setRepeatCount(repeatCount);
                    LogUtil2.logMessage("setLottieRepeatCount count:"
                                        + repeatCount + " duration:" + dur
                                        + " deviceLevel:" + deviceLevel);

                }
            }
            if (!fixCrash) {
                try {
                    lottieAnimationView2.setAutoPlay(true);
                } catch (Exception e) {
                    LogUtil2.logThrowable(e);
                }
            }
            
            //根据json文件长宽调整展位高度
            try {
                // Uses the layout params that getBannerView stored as the tag. Height becomes
                // screenWidth × jsonHeight / jsonWidth, so bounds of 750 by 300 on a 1080 px
                // screen give 432. A missing tag or an exception lands in the catch and keeps the
                // old height.
                LinearLayout.LayoutParams bannerLayoutParams = (LinearLayout.LayoutParams) lottieAnimationView.getTag();
                Rect videoRect = composition.getBounds();

                int jsonWidth = Math.abs(videoRect.right - videoRect.left);
                int jsonHeight = Math.abs(videoRect.bottom - videoRect.top);

                int expHeightPX = AdContent.calcScaledWidth(activity, jsonWidth, jsonHeight);
                bannerLayoutParams.height = expHeightPX;
                
            } catch (Exception e2) {
                LogUtil2.logThrowable(e2);
            }
            
            lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    Bitmap bitmap = null;
                    if (asset == null) {
                        return null;
                    }
                    
                    try {
                        // Removing the preloaded bitmap hands each one out only once. A later
                        // request, or a recycled bitmap, is decoded again from images/<fileName>
                        // next to the JSON file.
                        bitmap = preloadBitmaps.remove(asset.getFileName());
                        if (bitmap == null || bitmap.isRecycled()) {
                            String imageFilePath = jsonFile.getParent()
                                    + File.separator + "images"
                                    + File.separator + asset.getFileName();
                            bitmap = BitmapFactory.decodeFile(imageFilePath);
                            LogUtil2.logWarning("getLottileView fetchBitmap:decodeFile "
                                                + asset.getFileName());
                        } else {
                            LogUtil2.logMessage("getLottileView fetchBitmap:cache "
                                                + asset.getFileName());
                        }
                    } catch (Exception e) {
                        LogUtil2.logThrowable(e);
                        AdErrorReporter.reportError("109","e",e.toString());
                    }
                    return bitmap;
                }
            });
            
            // In the default mode, autoplay and the asset delegate are set before the composition
            // is attached.
            if (fixCrash) {
                try {
                    lottieAnimationView.setAutoPlay(true);
                } catch (Exception e) {
                    LogUtil2.logThrowable(e);
                }
                lottieAnimationView.setComposition(composition);
            }
            
            AdExecutorService.getInstance();
            AdExecutorService.runOnMainThread(new Runnable() {
                
                @Override
                public void run() {
                    // Playback is paused instead of started when SpaceUtils.playOnPoorDevice says
                    // so. In both cases the pending session is resumed afterwards.
                    if (SpaceUtils.playOnPoorDevice(spaceInfo)) {
                        lottieAnimationView.pauseAnimation();
                    } else {
                        lottieAnimationView.playAnimation();            
                    }
                    AdHelper.resumePending(pendingSessionID);
                }
            });
        } catch (Exception e) {
            // Any other exception rolls back and reports error 110.
            resetLottieView();
            LogUtil2.logError("getLottileView", e);
            AdErrorReporter.reportError("110","e",e.toString());
        }
    }

}
