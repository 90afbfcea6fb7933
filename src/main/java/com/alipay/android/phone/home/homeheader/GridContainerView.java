/*
 * Overlays a cached bitmap snapshot of the home grid on top of the view's single inflated child
 * until real content is ready. setCacheInfo takes a cache holder and shows its bitmap through
 * setFakeGridImage at the cached width and height. It also installs a jump interceptor, so taps on
 * the snapshot go to doFakeAppClickEvent. That method parses the stored JSON jump model and writes
 * click logs. It then either starts app "20000081" directly or reports an ad-icon click and
 * launches through LauncherAppUtils. onContentReady later hides the snapshot and clears its data
 * on a handler's thread; the lazily created image view is shared by all these calls.
 */
package com.alipay.android.phone.home.homeheader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.home.ads.AdSpaceCodeEnum;
import com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo;
import com.alipay.android.phone.home.cache.GridAppJumpModel;
import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LoadingCache.GeneralBitmapCacheUtil;
import com.alipay.mobile.framework.LoadingCache.LoadingViewInfo;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.homefeeds.view.CacheImageView;

public class GridContainerView extends FrameLayout {

    /**
     * Snapshot overlay; it stays null until setFakeGridImage first gets a non-null bitmap, which
     * is why each use below checks it.
     */
    @Nullable
    CacheImageView gridImageView;
    /**
     * Set in onFinishInflate to the one child this layout must have.
     */
    @NonNull
    private View gridChildView;

    /**
     * Last holder passed to setCacheInfo; null means no snapshot is wanted.
     */
    @Nullable
    GeneralBitmapCacheUtil.BitmapResultHolder cacheResult;

    /**
     * Looked up once in init and may be null, so doFakeAppClickEvent checks it before comparing
     * against the time-limited app.
     */
    private AppManageService appManageService;
    private LauncherAppUtils launcherAppUtils;


    @SuppressWarnings("unused")
    public GridContainerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the view; it is
     * handed to launchHomeGridCore on each launch.
     */
    private final Handler handler = new Handler();

    @SuppressWarnings("unused")
    public GridContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public GridContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor chains to the three-argument one that calls this, so both helpers exist
     * before any snapshot tap can arrive.
     */
    void init() {
        appManageService = (AppManageService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(AppManageService.class.getName());
        launcherAppUtils = new LauncherAppUtils(getContext());

    }

    public void onContentReady(@Nullable Handler h) {
        // With no overlay, or one already hidden, there is nothing to undo and nothing is posted.
        if (this.gridImageView == null || this.gridImageView.getVisibility() == View.GONE || this.gridImageView.getVisibility() == View.INVISIBLE) {
            return;
        }

        // A null handler falls back to the main looper, so the view changes below still run on the
        // UI thread.
        if (h == null) {
            h = new Handler(Looper.getMainLooper());
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                gridImageView.setVisibility(View.GONE);
                // Dropping the cached info and interceptor means a later tap on this view no
                // longer reaches doFakeAppClickEvent with stale data.
                gridImageView.setDataAndJumpInterceptor(null, null);
            }
        });

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Zero children or more than one fails inflation with IllegalStateException, so exactly
        // one grid child is guaranteed afterwards.
        if (getChildCount() == 1) {
            gridChildView = getChildAt(0);
        } else {
            LoggerFactory.getTraceLogger().debug("GridContainerView", "点击的是预制的收款");
            throw new IllegalStateException(
                    "GridContainerView should have exactly one child : the grid app recycler view");
        }
    }

    public void setCacheInfo(GeneralBitmapCacheUtil.BitmapResultHolder cacheResult) {
        this.cacheResult = cacheResult;
        // A null holder hides any existing overlay and detaches its interceptor, leaving the grid
        // child visible.
        if (this.cacheResult == null) {
            if (this.gridImageView != null) {
                setFakeGridImage(null, 0, 0);
                this.gridImageView.setDataAndJumpInterceptor(null, null);
            }
            return;
        }
        // The layout size comes from the holder's loadingViewCacheInfo, so the overlay takes the
        // cached bitmap's recorded pixel width and height.
        setFakeGridImage(
                this.cacheResult.cacheBitmap,
                this.cacheResult.loadingViewCacheInfo.bitmapWidth,
                this.cacheResult.loadingViewCacheInfo.bitmapHeigh);

        // If the holder carried a null bitmap, setFakeGridImage never created the view, so it can
        // still be null here.
        if (this.gridImageView != null) {
            gridImageView.setDataAndJumpInterceptor(
                    cacheResult.loadingViewCacheInfo,
                    new CacheImageView.JumpInterceptor() {

                        @Override
                        public boolean handleScheme(LoadingViewInfo loadingViewInfo) {
                            LoggerFactory.getTraceLogger().debug("GridContainerView", "收到点击回调 " + loadingViewInfo);
                            doFakeAppClickEvent(loadingViewInfo);
                            // Returns true only after doFakeAppClickEvent has run for this tap;
                            // the tap is logged, then dispatched.
                            return true;
                        }
                        @Override
                        public void onSchemJump(LoadingViewInfo loadingViewInfo) {
                            LoggerFactory.getTraceLogger().debug("GridContainerView", "after jump" + loadingViewInfo);
                        }
                    }
            );

        }
    }

    /**
     * Handles a click on the cached grid image by parsing the stored jump model,
     * logging the click and launching the clicked app.
     */
    private void doFakeAppClickEvent(LoadingViewInfo loadingViewInfo) {
        // A null info is only logged; nothing is parsed, logged as a click or launched.
        if (loadingViewInfo == null) {
            LogCatUtil.error("GridContainerView", "doFakeAppClickEvent param loadingViewInfo is null.");
        } else {
            try {
                // Parsing uses fastjson; malformed JSON lands in the JSONException catch, and any
                // other failure in this block lands in the generic catch, so a bad entry only
                // produces a log line.
                GridAppJumpModel gridAppJumpModel = JSONObject.parseObject(loadingViewInfo.jsonStr, GridAppJumpModel.class);

                HomeGridAppItem info = gridAppJumpModel.gridAppItem;
                boolean enabled = gridAppJumpModel.enabled;
                int jumpType = gridAppJumpModel.jumpType;
                String jumpUrl = gridAppJumpModel.jumpUrl;
                // Without an item in the model the tap is silently dropped.
                if (info != null) {
                    // The id "20000081" gets its own click log here and, below, is started by id
                    // without ad feedback or the launcher helper.
                    if (TextUtils.equals(info.appId, "20000081")) {
                        SpmLogUtil.homeGridAllAppClick2(enabled);
                    } else {
                        SpmLogUtil.homeGridClick2(info.appId, jumpType, enabled);
                    }
                    // This log is written for every item, with its last argument fixed to false.
                    SpmLogUtil.spmHomeGridClick2(info.appId, jumpType, enabled, false);
                    if (appManageService != null) {
                        // An extra log is written only when the tapped item is the service's
                        // current time-limited app.
                        if (TextUtils.equals(info.appId, appManageService.getTimeLimitApp())) {
                            SpmLogUtil.clickLimitedApp2(info.appId, jumpType, enabled);
                        }
                    }

                        if (TextUtils.equals(info.appId, "20000081")) {
                            AlipayApplication.getInstance().getMicroApplicationContext().startApp(null,
                                    "20000081",
                                    null);

                        } else {
                            SimpleSpaceObjectInfo homeFakeAdObjectInfo = gridAppJumpModel.spaceObjectInfo;
                            responseToFakeAdMarkClicked(info, enabled, homeFakeAdObjectInfo);
                            LoggerFactory.getTraceLogger().debug("GridContainerView", "clickApp:" + info.appId + "," + info.appName);
                            // The jump URL is passed only when enabled is true; for example,
                            // enabled false with jumpUrl "x" passes "".
                            this.launcherAppUtils.launchHomeGridCore(info, handler, enabled ? jumpUrl : "");
                        }
                }
            } catch (JSONException e) {
                LogCatUtil.error("GridContainerView", "got json exeption", e);
            } catch (Exception e) {
                LogCatUtil.error("GridContainerView", "got unknown exeption", e);
            }
        }
    }


    /**
     * Ad feedback is sent only when isInstalled is true and the ad object's appId equals the
     * item's; a mismatch is only logged, and isInstalled false does nothing.
     */
    private void responseToFakeAdMarkClicked(HomeGridAppItem itemInfo, boolean isInstalled, @Nullable SimpleSpaceObjectInfo adObjectInfo) {
        if (itemInfo == null) {
            return;
        }

        if (isInstalled) {
            if (adObjectInfo != null && TextUtils.equals(adObjectInfo.getAppId(), itemInfo.appId)) {
                LoggerFactory.getTraceLogger().debug("AdCorner", "home responseToAd normal click app:" + itemInfo.appId);
                AdvertisementService adService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
                        .getExtServiceByInterface(AdvertisementService.class.getName());
                // Reports a "CLICK" under the APPICON space code with the ad object's id.
                adService.userFeedback(AdSpaceCodeEnum.APPICON.code, adObjectInfo.getObjectId(),
                        "CLICK");
            } else {
                LoggerFactory.getTraceLogger().debug("AdCorner", "home responseToAd error click app:" + itemInfo.appId);
            }
        }
    }

    public void setFakeGridImage(@Nullable Bitmap bitmap, int width, int height) {
        // A null bitmap hides the overlay but keeps the instance for reuse by a later call.
        if (bitmap == null) {
            if (this.gridImageView != null) {
                this.gridImageView.setVisibility(View.GONE);
            }
        } else {
            if (this.gridImageView == null) {
                this.gridImageView = new CacheImageView(getContext());
                // FIT_XY stretches the bitmap to exactly the width and height given below.
                this.gridImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            this.gridImageView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    /* width= */ width,
                    /* height= */ height
            );
            this.gridImageView.setLayoutParams(params);
            this.gridImageView.setImageBitmap(bitmap);
            // FrameLayout draws children in order, so the overlay added after the grid child is
            // drawn on top of it.
            addView(this.gridImageView);
        }
    }
}
