/*
 * Loads and shows ads for one space code, and reports whether each attempt succeeded. Every
 * constructor ends in initView, which reads the space code from XML attributes when present and
 * starts loadAd at once. loadAd first uses the first-pit local cache, merged with the DB cache.
 * Otherwise it asks the advertisement service asynchronously and registers a weakly held
 * data-change callback, keyed by space code plus the context's simple class name, which reloads
 * the view through updateSpaceCode. showAd resets feedback de-duplication, pre-decodes images and
 * passes rendering to AdHelper on the activity's UI thread, and returnShowResult forwards outcomes
 * to an optional IonShowNotify.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.adspace.AdConstants;
import com.alipay.android.phone.businesscommon.advertisement.biz.SpaceUtils;
import com.alipay.android.phone.businesscommon.advertisement.db.AdDBCacheSingleton;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdHelper;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdvertisementServiceImpl;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.framework.performance.SensitiveSceneManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据spaceCode加载广告的View
 */
public class APAdvertisementView extends APRelativeLayout {
    /**
     * 数据变化callback
     */
    private static class AdViewDataChangedCallback implements AdvertisementService.IAdDataChangeCallBack {

        /**
         * Code captured at registration, used when onChange receives no SpaceInfo.
         */
        String spaceCode;
        /**
         * Held weakly so the service's registration does not keep the view alive; once the view is
         * collected, onChange does nothing.
         */
        WeakReference<APAdvertisementView> viewRef;

        public AdViewDataChangedCallback(String spaceCode, APAdvertisementView adView) {
            this.spaceCode = spaceCode;
            viewRef = new WeakReference<APAdvertisementView>(adView);
        }

        @Override
        public void onChange(SpaceInfo spaceInfo) {
            // A null SpaceInfo falls back to the registered code; otherwise the code carried by
            // the new data wins, so the view may switch codes.
            String spaceCode = spaceInfo == null ? this.spaceCode : spaceInfo.spaceCode;
            if (viewRef != null) {
                APAdvertisementView adView = viewRef.get();
                if (adView != null) {
                    // Reloads with no extInfo and ignoreCache false; on the service path loadAd
                    // registers a callback under the same key again.
                    adView.updateSpaceCode(spaceCode);
                    LogUtil2.logMessage("APAdvertisementView onChange callback! spaceCode:" + spaceCode);
                }
            }
        }
    }


    /**
     * 显示结果回调
     */
    public interface IonShowNotify {
        public void onShow(boolean isSuccess);
    }

    /**
     * Optional; when null, show results are only logged.
     */
    private IonShowNotify onShowNotify = null;
    private String spaceCode;
    /**
     * Feedback codes already reported for the content now shown; showAd clears it so a new display
     * can report the same codes again.
     */
    private List<String> feedbackCodes = new ArrayList<>();
    /**
     * Applied on every touch dispatch, not only when set.
     */
    private boolean scrollDisable;
    /**
     * Set to true on the UI thread just before rendering is handed to AdHelper; this class never
     * resets it.
     */
    public boolean isInitial;
    /**
     * Read by setRotationViewRunning to decide whether a Lottie animation may resume.
     */
    public SpaceInfo lastShowSpaceInfo;// 上一次展现的内容
    public Map<String, Object> lastShowInfos;

    public APAdvertisementView(Context context) {
        super(context);

        initView(context, null);
    }


    /**
     * Listener and code are set before initView because the initial load starts inside the
     * constructor.
     */
    public APAdvertisementView(Context context, String spaceCode, IonShowNotify onShowNotify) {
        super(context);
        setOnShowNotify(onShowNotify);
        setSpaceCode(spaceCode);

        initView(context, null);
    }

    public APAdvertisementView(Context context, String spaceCode) {
        super(context);
        setSpaceCode(spaceCode);

        initView(context, null);
    }

    /**
     * The space code, if any, comes from the XML attribute read in initView.
     */
    public APAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public APAdvertisementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public Map<String, Object> getLastShowInfos() {
        return lastShowInfos;
    }

    public IonShowNotify getOnShowNotify() {
        return onShowNotify;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public boolean isScrollDisable() {
        return scrollDisable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil2.logMessage("onAttachedToWindow " + getSpaceCode());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil2.logMessage("onDetachedFromWindow " + getSpaceCode());
    }

    /**
     * 返回展现结果
     *
     * @param isSuccess 是否展现成功
     */
    public void returnShowResult(boolean isSuccess) {
        if (onShowNotify != null) {
            onShowNotify.onShow(isSuccess);
        }

        LogUtil2.logMessage("APAdvertisementView show success?" + isSuccess + " spaceCode:" + spaceCode);
    }

    /**
     * 设置展现结果的回调
     *
     * @param onShowNotify 展现结果回调
     */
    public void setOnShowNotify(IonShowNotify onShowNotify) {
        this.onShowNotify = onShowNotify;
    }

    /**
     * 相关展现动效停止和运行, 包括 bannerView  lottieView
     * @param running true 动效开始运行 false 停止
     * @return 是否找到可控制的视图
     */
    public boolean setRotationViewRunning(boolean running) {
        // Expects this view's first child to be a ViewGroup whose first child is the animated
        // view. Any other layout, such as a BannerView placed directly under this view, returns
        // false.
        try {
            if (getChildCount() > 0) {
                if (getChildAt(0) instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) getChildAt(0);
                    if (parentView != null && parentView.getChildCount() > 0) {
                        View childView = parentView.getChildAt(0);
                        if (childView instanceof BannerView) {
                            BannerView rotation = (BannerView) childView;
                            if (running) {
                                rotation.startRotation();
                            } else {
                                rotation.stopRotation();
                            }

                            LogUtil2.logMessage("setRotationViewRunning success running:" + running);
                            return true;
                        } else if (childView instanceof LottieAnimationView) {
                            LottieAnimationView rotation = (LottieAnimationView) childView;
                            // Lottie resumes only when running is true and playOnPoorDevice is
                            // false for the last shown info; otherwise it pauses, so passing true
                            // can still pause it.
                            if (running && (!SpaceUtils.playOnPoorDevice(lastShowSpaceInfo))) {
                                rotation.resumeAnimation();
                            } else {
                                rotation.pauseAnimation();
                            }

                            LogUtil2.logMessage("setLottieViewRunning success running:" + running);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged and the method falls through to return false.
            LogUtil2.logError("setRotationViewRunning", e);
        }

        LogUtil2.logMessage("setRotationViewRunning fail");
        return false;
    }

    /**
     * 输入参数：disable,true 时禁止父容器拦截触摸事件，默认不禁止
     *
     * @param disable 是否禁止
     */
    public void setScrollDisable(boolean disable) {
        // Takes effect at the next dispatched touch event.
        this.scrollDisable = disable;
    }

    /**
     * 展现的spaceCode id
     *
     * @param spaceCode 广告位编码
     */
    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    /**
     * 根据内容展现广告
     *
     * @param activity  在其UI线程上展现广告的activity
     * @param spaceInfo 广告内容的实体
     */
    public void showAd(final Activity activity, final SpaceInfo spaceInfo) {
        LogUtil2.logMessage("APAdvertisementView.showAd() activity: " + activity + ", spaceInfo: " + spaceInfo);
        // Null activity or spaceInfo is ignored silently, with no show result reported.
        if (activity == null || spaceInfo == null) {
            return;
        }
        feedbackCodes.clear();
        // The view's tag carries the space code of the content being shown.
        setTag(spaceInfo.spaceCode);
        // Pre-decoding runs on the caller's thread before posting; its result is handed unchanged
        // to AdHelper.showAD.
        final Map preDecoded = AdHelper.preDecodeImages(spaceInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil2.logMessage("APAdvertisementView.showAd() runOnUiThread()");
                    isInitial = true;
                    // Rendering goes through SensitiveSceneManager with zero delay instead of
                    // being called directly.
                    SensitiveSceneManager.getInstance().sensitiveRunForHomeBanner(new Runnable() {
                        @Override
                        public void run() {
                            AdHelper.showAD(activity, APAdvertisementView.this, spaceInfo, preDecoded);
                        }
                    }, 0L);
                } catch (Exception e) {
                    // Exceptions raised while scheduling or rendering are logged and no failure
                    // result is reported.
                    LogUtil2.logError("showPitView error:", e);
                }
            }
        });
    }

    /**
     * 如果不同上下文环境下的spaceCode 相同，需要指定上下文(这里用的是Context类名)来区分
     * 内部实现是对不同上下文的同一个spaceCode，将spaceCode+context类名作为IAdDataChangeCallBack的key
     */
    public void unregisterAdvertisementViewCallBack() {
        if (AdvertisementServiceImpl.getInstance() != null) {
            // Key must match the one built in registerAdvertisementViewCallBack, e.g. code "A" in
            // an activity class MainActivity gives "A+MainActivity".
            AdvertisementServiceImpl.getInstance().unregisterAdvertisementViewCallBack(spaceCode + "+" + getContext().getClass().getSimpleName());
        }
    }

    /**
     * Takes the code explicitly for when the field has since changed, since loadAd overwrites it.
     */
    public void unregisterAdvertisementViewCallBack(String spaceCode) {
        if (AdvertisementServiceImpl.getInstance() != null) {
            AdvertisementServiceImpl.getInstance().unregisterAdvertisementViewCallBack(spaceCode + "+" + getContext().getClass().getSimpleName());
        }
    }

    /**
     * 切换展现的广告spaceCode
     *
     * @param spaceCode 广告位编码
     */
    public void updateSpaceCode(String spaceCode) {
        // No extra info and cache allowed.
        updateSpaceCode(spaceCode, null, false);
    }


    /**
     * 切换展现的广告spaceCode 并且传递extinfo给spaceApi
     */
    public void updateSpaceCode(String spaceCode, Map<String, String> extInfo, boolean ignoreCache) {
        // The boolean passes through unchanged to loadAd's ignoreCache parameter, despite the name
        // immediately in the next overload.
        updateSpaceCode(spaceCode, extInfo, ignoreCache, null);
    }

    /**
     *
     * @param localExt   直接合并到展现的SpaceInfo extInfo中的信息
     */
    void updateSpaceCode(String spaceCode, Map<String, String> extInfo, boolean immediately, Map<String, String> localExt) {
        LogUtil2.logMessage("APAdvertisementView updateSpaceCode:" + spaceCode + " extInfo:" + extInfo + " immediately:" + immediately);
        // The context is cast to Activity, so this view must live in an Activity context.
        loadAd((Activity) getContext(), spaceCode, extInfo, immediately, localExt);
    }

    /**
     * 以 spaceCode+上下文类名 为key注册数据变化回调
     */
    public void registerAdvertisementViewCallBack(String spaceCode) {
        // Empty codes register nothing.
        if (!TextUtils.isEmpty(spaceCode) && AdvertisementServiceImpl.getInstance() != null) {
            AdvertisementServiceImpl.getInstance().registerAdvertisementViewCallBack(spaceCode + "+" + getContext().getClass().getSimpleName(), new AdViewDataChangedCallback(spaceCode, this));
        }
    }

    /**
     * 加载广告
     */
    private void loadAd(Activity activity, String adInterval, Map<String, String> extInfo, boolean ignoreCache,
                        Map<String, String> localExtInfo) {

        // An empty argument falls back to the current field; if both are empty nothing loads and
        // no result is reported. A non-empty argument overwrites the field, which later reloads
        // and unregistering then use.
        if (StringUtils.isEmpty(adInterval)) {
            if (StringUtils.isEmpty(spaceCode)) {
                return;
            }
        } else {
            spaceCode = adInterval;
        }
        //优先用首坑的缓存
        SpaceInfo pitSpaceInfo = getPitLocalSpaceInfo();
        if (pitSpaceInfo != null) {
            SpaceInfo dbLocalSpaceInfo = SpaceUtils.toSpaceInfo(AdDBCacheSingleton.getInstance().getSpaceInfoByCode
                    (spaceCode));

            // 首坑的缓存和DB的缓存合并
            SpaceInfo mergeSpaceInfo = SpaceUtils.mergeSpaceObjects(pitSpaceInfo, dbLocalSpaceInfo);

            // Local entries are merged after the cache merge, so they overwrite keys of the same
            // name.
            mergeSpaceInfo = mergeExtInfo(mergeSpaceInfo, localExtInfo);
            SpaceUtils.filterSpaceInfo(mergeSpaceInfo, (Map) null);

            LogUtil2.logMessage("APAdvertisementView getAdInfo() show local space " + pitSpaceInfo);
            showAd(activity, mergeSpaceInfo);
        } else {
            // Without the service the load ends with only a warning: no show result and no
            // callback registration.
            if (AdvertisementServiceImpl.getInstance() == null) {
                LogUtil2.logWarning("AdvertisementServiceImpl.getInstance() null");
                return;
            }
            AdvertisementServiceImpl.getInstance().getSpaceInfoByCode(spaceCode, extInfo, ignoreCache,
                    new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {

                        // Guards against reporting failure after a success: onSuccess then onFail
                        // leaves the listener told nothing false.
                        boolean succeeded;

                        @Override
                        public void onFail() {
                            if (!succeeded) {
                                returnShowResult(false);
                            }
                            LogUtil2.logMessage("APAdvertisementView.getSpaceInfoByCode  onFail " +
                                    succeeded);
                        }

                        @Override
                        public void onSuccess(SpaceInfo spaceInfo) {
                            LogUtil2.logMessage("APAdvertisementView.getSpaceInfoByCode onSuccess spaceInfo: " + spaceInfo);

                            succeeded = true;

                            // Return value is ignored because the SpaceInfo is changed in place; a
                            // null SpaceInfo is then dropped by showAd.
                            mergeExtInfo(spaceInfo, localExtInfo);
                            showAd(activity, spaceInfo);
                        }
                    });
           // Registered right after the request is issued, not on its result, so data changes
           // reach the view even if this request fails.
           registerAdvertisementViewCallBack(spaceCode);
        }
    }

    /**
     * Mutates the given SpaceInfo and returns the same object; null SpaceInfo, or a null or empty
     * map, leaves it unchanged, and extInfo is created only when needed.
     */
    private static SpaceInfo mergeExtInfo(SpaceInfo mergeSpaceInfo, Map<String, String> localExtInfo) {
        if (mergeSpaceInfo != null && localExtInfo != null && !localExtInfo.isEmpty()) {
            if (mergeSpaceInfo.extInfo == null) {
                mergeSpaceInfo.extInfo = new HashMap<>();
            }
            mergeSpaceInfo.extInfo.putAll(localExtInfo);
        }
        return mergeSpaceInfo;
    }


    /**
     * 初始化view的数据
     */
    private void initView(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            // Attributes are read once and the TypedArray recycled straight after.
            TypedArray mTypedArray = context.obtainStyledAttributes(attributeSet, AdConstants.Styleable.ad);
            setSpaceCode(mTypedArray.getString(AdConstants.Styleable.ad_space_code));
            mTypedArray.recycle();
        }
        LogUtil2.logMessage("APAdvertisementView initView spaceCode:" + spaceCode);
        // Loading starts from every constructor; with no code from arguments or XML, loadAd
        // returns without loading anything.
        loadAd((Activity) context, null, null, false, null);
    }

    private SpaceInfo getPitLocalSpaceInfo() {
        // Keyed only by the current code; a null code yields no cached entry.
        if (spaceCode != null) {
            return AdDBCacheSingleton.getInstance().pitLocalSpaceInfoMap.get(spaceCode);
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Each event re-applies the flag: true keeps the parent from intercepting touches,
            // false lets it intercept again.
            getParent().requestDisallowInterceptTouchEvent(scrollDisable);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void feedbackRotationShow(String spaceCode, String feedBackCode, String bizExt) {
        // Each non-empty feedback code is sent once per displayed content; the spaceCode argument,
        // not the field, goes to the service.
        if (!TextUtils.isEmpty(feedBackCode) && !feedbackCodes.contains(feedBackCode)) {
            feedbackCodes.add(feedBackCode);
            LogUtil2.logMessage("feedbackRotationShow:" + feedBackCode);
            if (AdvertisementServiceImpl.getInstance() != null) {
                AdvertisementServiceImpl.getInstance().userFeedback(spaceCode, feedBackCode, bizExt);
            }
        }
    }
}
