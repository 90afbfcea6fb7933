/*
 * Shows a Lottie animation inside a vertical LinearLayout as a Mist addon, and falls back to a
 * downloaded still or GIF image when no Lottie URL is set or the Lottie download fails. createView
 * must run before the other methods, because it stores the Context and the main-looper Handler
 * that they use. handleAttribute and handleStyle copy attribute values into fields. applyAttribute
 * reads those fields once, builds a time, gyro or scroll config and hands it the Lottie view, so
 * values set after that call do not reach the config. applyAttribute and showDemotionImage both
 * replace the children of parentLayout and the lottieView and gifView fields that point to them.
 */
package com.alipay.android.phone.o2o.common.mistaddon.mayaview;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.o2o.common.mistaddon.gif.O2OGifView;
import com.alipay.android.phone.o2o.common.mistaddon.lottie.O2OMistLottieView;
import com.alipay.android.phone.o2o.common.mistaddon.mayaview.config.LottieBasicConfig;
import com.alipay.android.phone.o2o.common.mistaddon.mayaview.config.LottieGyroConfig;
import com.alipay.android.phone.o2o.common.mistaddon.mayaview.config.LottieScrollConfig;
import com.alipay.android.phone.o2o.common.mistaddon.mayaview.config.LottieTimeConfig;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.multimedia.widget.APMGifView;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Mist addon that shows a Lottie animation, falling back to a downloaded image.
 **/
public class LottieAddonImpl extends AbsAddonStub {
    public static final String TAG = "lottieImpl";
    /**
     * Captured once when the object is built; handleStyle passes these as the second argument of
     * FlexParseUtil.parseIntValue for width and height.
     */
    private final int screenWidth = CommonUtils.getScreenWidth();
    private final int screenHeight = CommonUtils.getScreenHeight();
    /**
     * Assigned only in applyAttribute, and showDemotionImage dereferences it, so applyAttribute
     * has to run before any fallback is shown.
     */
    LinearLayout parentLayout;//容纳lottieView的LinearLayout
    private O2OMistLottieView lottieView;
    /**
     * applyAttribute sets this to null when a Lottie URL is present, so a download callback that
     * is still pending skips its image update.
     */
    O2OGifView gifView;
    private Context context;
    /**
     * Created in createView on the context's main looper, and used by showDemotionImage to move
     * its view work onto that thread.
     */
    private Handler handler;
    private int width;
    private int height;
    //Lottie显示参数
    private String type;
    /**
     * Stays 0 until handleStyle sees "animationSpeed"; only that path falls back to
     * defaultAnimationSpeed.
     */
    private int animationSpeed;
    private String lottieUrl;
    private String imageUrl;
    private boolean autoReverseAnimation;
    private String loadingImageUrl;
    //config相关
    private final int defaultMinDegree = -45;
    private final int defaultMaxDegree = 45;
    private final int defaultAnimationSpeed = 1;
    private String defaultAttitude = "Y";
    private boolean defaultSupport4G = true;
    private boolean defaultCacheEnable = true;
    private int defaultDeltaBeforeStart = 0;
    private int defaultDeltaBeforeEnd = 0;

    private int deltaBeforeAnimationStart = defaultDeltaBeforeStart;//滚动时动画起始点
    private int deltaBeforeAnimationEnd = defaultDeltaBeforeEnd;//滚动时动画结束点
    private String attitude = defaultAttitude;
    private int minDegree = defaultMinDegree;
    private int maxDegree = defaultMaxDegree;
    private boolean cacheEnable = defaultCacheEnable;//使用缓存
    //config end
    private boolean loopAnimation = true;//循环播放
    private boolean support4G = defaultSupport4G;//支持4g环境
    private boolean reverseAnimation = false;

    /**
     * Replaces whatever child parentLayout holds with a full-size O2OGifView, then downloads
     * imageUrl and fills that view when the file arrives. It is called directly when lottieUrl is
     * empty, and from the Lottie download-failure callback.
     */
    final void showDemotionImage() {
        // Posting to the main-looper handler lets this be called from any thread, such as the
        // download-failure callback, while view changes still happen on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both possible children are removed first, so only the new gif view remains in
                // the layout.
                if (lottieView != null) {
                    parentLayout.removeView(lottieView);
                }
                if (gifView != null) {
                    parentLayout.removeView(gifView);
                }
                gifView = new O2OGifView(context);
                gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                parentLayout.addView(gifView, layoutParams1);
                LogCatUtil.info(TAG, "degraded image url is " + imageUrl);
                // Decided from the URL suffix alone, and the check is case-sensitive: "a.gif" is a
                // GIF, while "a.GIF", "a.png" and a null URL are all decoded as bitmaps.
                final boolean isGif = imageUrl != null && imageUrl.endsWith(".gif");
                LogCatUtil.info(TAG, "degraded image is gif :" + isGif);
                try {
                    MultimediaFileService multimediaFileService = (MultimediaFileService) AlipayUtils.getExtServiceByInterface(MultimediaFileService.class);
                    multimediaFileService.downLoad(imageUrl, new ImageLoader.FileDownloadCallback() {
                            @Override
                            public void onDownloadFinished(APMultimediaTaskModel paramAPMultimediaTaskModel, final APFileDownloadRsp rsp) {
                                super.onDownloadFinished(paramAPMultimediaTaskModel, rsp);
                                ((Activity) parentLayout.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // gifView is read when this runnable runs, not when the
                                        // download started, so it targets whichever view the field
                                        // holds at that moment.
                                        if (rsp != null && gifView != null) {
                                            LoggerFactory.getTraceLogger().info(TAG, "onDownloadFinished" + rsp.getFileReq().getSavePath());
                                            APMGifView.Options options = new APMGifView.Options();
                                            options.loopCount = -1;
                                            LogCatUtil.info(TAG, "degraded image download success,begin load");
                                            if (isGif) {
                                                gifView.init(rsp.getFileReq().getSavePath(), options);
                                                gifView.setVisibility(View.VISIBLE);
                                                gifView.startAnimation();
                                                LogCatUtil.info(TAG, "load degraded image is gif");
                                            } else {
                                                gifView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                // BitmapFactory.decodeFile returns null when the
                                                // file cannot be decoded, which leaves the view
                                                // without an image.
                                                gifView.setImageBitmap(BitmapFactory.decodeFile(rsp.getFileReq().getSavePath()));
                                                LogCatUtil.info(TAG, "load degraded image is png or jpg");
                                            }
                                        }

                                    }
                                });

                            }

                            @Override
                            public void onDownloadProgress(APMultimediaTaskModel paramAPMultimediaTaskModel, int paramInt, long paramLong1, long paramLong2) {
                                super.onDownloadProgress(paramAPMultimediaTaskModel, paramInt, paramLong1, paramLong2);
                            }

                            @Override
                            public void onDownloadStart(APMultimediaTaskModel paramAPMultimediaTaskModel) {
                                super.onDownloadStart(paramAPMultimediaTaskModel);
                            }
                        }, "O2O_common"
                    );
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().info(TAG, e.toString());
                    // If getting the service or starting the download throws, the default logo is
                    // shown in the new gif view instead.
                    gifView.setImageResource(R.drawable.default_imagelist_logo);
                }
            }
        });
    }

    /**
     * Copies the fields that every config type shares into the chained setters. It is called
     * before the type-specific setters and before onAttributeApplied.
     */
    private void applyBasicConfig(LottieBasicConfig config) {
        config
                .setView(lottieView)
                .setLottieUrl(lottieUrl)
                .setImageUrl(imageUrl)
                .setReverseAnimation(reverseAnimation)
                .setSupport4G(support4G)
                .setType(type);
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode node) {
        O2OLog.getInstance().info(TAG, "apply lottie parent attribute");
        parentLayout = (LinearLayout) view;
        O2OLog.getInstance().info(TAG, "apply parent layout params");
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        // On detach every child is removed, but lottieView and gifView keep their references, so
        // later passes call removeView on views that are no longer children.
        parentLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                O2OLog.getInstance().info(TAG, "parent view was attached into window");
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                O2OLog.getInstance().info(TAG, "parent view was detached from window then remove all child views");
                parentLayout.clearAnimation();
                parentLayout.removeAllViews();
            }
        });

        // A non-empty lottieUrl builds a fresh Lottie view; an empty or null one goes straight to
        // the fallback image.
        if (!TextUtils.isEmpty(lottieUrl)) {
            // Clearing gifView also stops any earlier fallback download from writing into a view
            // that is no longer shown.
            if (gifView != null) {
                parentLayout.removeView(gifView);
                gifView = null;
            }
            O2OLog.getInstance().info(TAG, "add lottie into parentView");
            if (lottieView != null) {
                parentLayout.removeView(lottieView);
            }
            lottieView = new O2OMistLottieView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            parentLayout.addView(lottieView, layoutParams);
            // Only failure is handled: it swaps the Lottie view for the fallback image.
            LottieBasicConfig.OnLottieDownLoadCallback callback = new LottieBasicConfig.OnLottieDownLoadCallback() {
                @Override
                public void onLottieDownLoadStart() {
                }

                @Override
                public void onLottieDownLoadFail() {
                    O2OLog.getInstance().info(TAG, "lottie download fail then load demotion image");
                    showDemotionImage();
                }
            };
            // A switch on a null String would throw NullPointerException, so a missing type is
            // mapped to "time" first.
            switch (type == null ? "time" : type) {
                case "gyro":
                    // Example: with no gyro styles set, the config gets attitude "Y" and degrees
                    // from -45 to 45.
                    LottieGyroConfig gyroConfig = LottieGyroConfig.buildGyroConfig();
                    applyBasicConfig(gyroConfig);
                    gyroConfig
                            .setAttitude(attitude)
                            .setMaxDegree(maxDegree)
                            .setMinDegree(minDegree);
                    gyroConfig.onAttributeApplied(callback);
                    break;
                case "scroll":
                    LottieScrollConfig scrollConfig = LottieScrollConfig.buildScrollConfig();
                    applyBasicConfig(scrollConfig);
                    // The scroll offsets default to 0 unless deltaBeforeAnimationStart and
                    // deltaBeforeAnimationEnd were given as styles.
                    scrollConfig.setDeltaBeforeAnimationEnd(deltaBeforeAnimationEnd)
                            .setDeltaBeforeAnimationStart(deltaBeforeAnimationStart);
                    scrollConfig.onAttributeApplied(callback);
                    break;
                case "time":
                // Any unrecognised type, for example "foo", is treated the same as "time".
                default:
                    LottieTimeConfig timeConfig = LottieTimeConfig.buildTimeConfig();
                    applyBasicConfig(timeConfig);
                    timeConfig.setAnimationSpeed(animationSpeed)
                            .setLoopAnimation(loopAnimation)
                            .setAutoReverseAnimation(autoReverseAnimation)
                            .setCacheEnable(cacheEnable);
                    timeConfig.onAttributeApplied(callback);
                    break;

            }
        } else {
            showDemotionImage();
        }

    }

    @Override
    public View createView(Context context, DisplayAddonNode node) {
        O2OLog.getInstance().info(TAG, "create lottie parent view");
        this.context = context;
        handler = new Handler(this.context.getMainLooper());
        LinearLayout layout = new LinearLayout(context);
        return layout;
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        // Parses a Map-style string in place of a real JSON parse, then feeds each entry to
        // handleStyle. Example: "{type=gyro, minDegree=-30}" is trimmed of its outer braces and
        // spaces to "type=gyro,minDegree=-30" and yields handleStyle("type","gyro") and
        // handleStyle("minDegree","-30").
        if ("config".equals(name)) {
            /**
             * 暂时使用划分的方法从Map 中取值,如果解析的 item 参数过到 可以考虑使用FlexJson 进行value 数据的解析
             */
            String strVal = value.toString();
            strVal = strVal.substring(1, strVal.length() - 1).replaceAll(" ", "");
            String[] strings = strVal.split(",");
            Map<String, String> map = new HashMap<>();
            for (String string : strings) {
                String[] split = string.split("=");
                // An entry with no "=" maps to "", for example "flag" becomes ("flag",""); for
                // "a=b=c" only "b" is kept as the value.
                map.put(split[0], split.length != 1 ? string.split("=")[1] : "");
            }
            // HashMap iteration order is unspecified, so styles are applied in no fixed order;
            // each key sets an independent field.
            for (Object obj : map.keySet()) {
                handleStyle(obj.toString(), map.get(obj));
            }

        }
        // Always returns false, including after a config string has been handled.
        return false;
    }

    /**
     * Returns true for "true", returns defaultValue for "", and returns false for anything else.
     * Example: ("", true) gives true, ("yes", true) gives false, and a null value becomes "null"
     * through String.valueOf, which also gives false.
     */
    private static boolean parseBoolean(String value, boolean defaultValue) {
        return "true".equals(value) || TextUtils.isEmpty(String.valueOf(value)) && defaultValue;
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        LogCatUtil.info(TAG, "attribute: " + name + " ,value: " + value.toString());
        // name must be non-null, because a switch on a null String throws NullPointerException;
        // unknown names are ignored.
        switch (name) {
            case "width":
                width = FlexParseUtil.parseIntValue(String.valueOf(value), screenWidth);
                break;
            case "height":
                height = FlexParseUtil.parseIntValue(String.valueOf(value), screenHeight);
                break;
            case "type":
                type = String.valueOf(value);
                break;
            case "reverseAnimation":
                reverseAnimation = parseBoolean(String.valueOf(value), false);
                break;
            case "loopAnimation":
                loopAnimation = parseBoolean(String.valueOf(value), true);
                break;
            case "autoReverseAnimation":
                autoReverseAnimation = parseBoolean(String.valueOf(value), false);
                break;
            case "animationSpeed":
                animationSpeed = FlexParseUtil.parseIntValue(String.valueOf(value), defaultAnimationSpeed);
                break;
            case "minDegree":
                minDegree = FlexParseUtil.parseIntValue(String.valueOf(value), defaultMinDegree);
                break;
            case "maxDegree":
                maxDegree = FlexParseUtil.parseIntValue(String.valueOf(value), defaultMaxDegree);
                break;
            case "cacheEnable":
                cacheEnable = parseBoolean(String.valueOf(value), true);
                break;
            case "attitude":
                attitude = String.valueOf(value);
                break;
            case "lottieUrl":
                lottieUrl = String.valueOf(value);
                break;
            case "imageUrl":
                imageUrl = String.valueOf(value);
                break;
            case "deltaBeforeAnimationStart":
                deltaBeforeAnimationStart = FlexParseUtil.parseIntValue(String.valueOf(value), defaultDeltaBeforeStart);
                break;
            case "deltaBeforeAnimationEnd":
                deltaBeforeAnimationEnd = FlexParseUtil.parseIntValue(String.valueOf(value), defaultDeltaBeforeEnd);
                break;
            case "isSupport4G":
                support4G = parseBoolean(String.valueOf(value), defaultSupport4G);
                break;
            case "loadingImage":
                loadingImageUrl = String.valueOf(value);
                break;
            default:
                break;
        }
        // Always returns false, whether or not the name matched.
        return false;
    }
}
