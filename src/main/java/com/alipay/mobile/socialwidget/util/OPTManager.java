/*
 * Keeps the social home page's operation-zone data in step with an H5 view used as the
 * pull-to-refresh header, and drives title-bar animations from that data. getOPTDataAsync hands
 * getOPTData to an ordered executor. getOPTData stores the latest model in optZoneDataNew, posts
 * checkOPTZoneData to the UI thread and, the first time, registers an observer whose notifications
 * run getOPTData again. checkOPTZoneData compares optZoneDataNew with optZoneDataCurrent by
 * reference: a new model creates the web view, rebuilds it when the appId differs, or pushes the
 * data into it, while an unchanged one plays pending animations. The H5 callbacks attach the view
 * to the pull view, and the pull callbacks send offsets to the page and fade the title bar.
 */
package com.alipay.mobile.socialwidget.util;

import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcontactsdk.contact.data.OPTZoneDataManager;
import com.alipay.mobile.socialcontactsdk.contact.model.OPTZoneDataModel;
import com.alipay.mobile.socialwidget.R;
import com.alipay.mobile.socialwidget.ui.SocialHomePage;
import com.alipay.mobile.socialwidget.view.SocialFriendTabSecondTitleBar;
import com.alipay.mobile.socialwidget.view.SocialPullView;

/**
 * OPT运营位管理类
 */
public class OPTManager implements H5ViewHelper.H5ViewListener, SocialPullView.PullListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    //当前最新的运营位状态
    public OPTZoneDataModel optZoneDataNew;
    //最近一次与H5ViewHelper交互的OPT数据
    public OPTZoneDataModel optZoneDataCurrent;
    //运营位数据刷新
    public OPTZoneDataObserver optZoneDataObserver;
    //运营位webViewHelper
    public H5ViewHelper h5ViewHelper;
    public SocialHomePage socialHomePage;
    //Title动画
    private TitleBarAnimationHelper titleBarAnimationHelper;
    //数据是否已经初始化
    public boolean dataInitialized = false;
    //是否已注册运营位数据更新的监听
    public boolean webViewIniting = false;

    /**
     * socialHomePage is stored as given; getOPTData and the H5 and pull callbacks read its views
     * and context.
     */
    public OPTManager(SocialHomePage socialHomePage) {
        this.socialHomePage = socialHomePage;
    }

    /**
     * 异步获取OPT数据
     */
    public final void getOPTDataAsync() {
        // When the proxy reports the call as supported, the method returns at once, using the
        // proxy's result if it has one; the same guard opens every method below.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getOPTDataAsync()", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // The data store is read off the calling thread; getOPTData then posts the view work back
        // to the UI thread itself.
        ThreadExecutorUtil.acquireOrderedExecutor().submit("getOPTData", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                getOPTData();
            }
        });
    }

    /**
     * 从OPTZoneDataManager获取OPT数据
     */
    private void getOPTData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "getOPTData()", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // This is set before the read so that the checkOPTZoneData posted below finds the flag
        // true and does not schedule another fetch, which would otherwise loop.
        dataInitialized = true;
        SocialLogger.info("OPTManager", "getOPTZoneData()");
        // A null result is kept as is; checkOPTZoneData then takes its else branch and only logs.
        OPTZoneDataModel optZoneDataNew = OPTZoneDataManager.getInstance().getOPTZoneData();
        this.optZoneDataNew = optZoneDataNew;
        // checkOPTZoneData creates and changes views, so it is posted to the page's activity UI
        // thread rather than run on this worker thread.
        socialHomePage.mContext.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                if (patchProxyResult.isSupported) {
                    return;
                }
                checkOPTZoneData();
            }
        });
        // The flag makes registration happen once per manager, since later runs come from the
        // observer itself; if the notify service is null, the flag is still set and registration
        // is not tried again.
        if (!webViewIniting) {
            //注册运营位数据更新的监听
            optZoneDataObserver = new OPTZoneDataObserver();
            if (socialHomePage.mNotifyService != null) {
                socialHomePage.mNotifyService.registerContentObserver(Uri.parse("content://OperationZone/OperationZone_Data"), true, optZoneDataObserver);
            }
            webViewIniting = true;
        }
    }

    /**
     * 运营位数据更新观察者
     */
    public class OPTZoneDataObserver implements DataContentObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object arg) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{uri, new Byte(selfChange ? (byte) 1 : (byte) 0), arg}, this, changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)", new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE);
            if (patchProxyResult.isSupported) {
                return;
            }
            SocialLogger.info("OPTManager", "收到收体验馆数据的变化的通知");
            // This calls getOPTData directly on whatever thread delivers the notification, not
            // through the ordered executor.
            getOPTData();
        }
    }

    /**
     * 检查运营位数据
     */
    public final void checkOPTZoneData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "checkOPTZoneData()", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        SocialLogger.info("OPTManager", "checkOPTZoneData");
        // Before the first fetch, this defers to getOPTDataAsync, whose getOPTData posts
        // checkOPTZoneData again once the data is read.
        if (!dataInitialized) {
            SocialLogger.info("OPTManager", "checkOPTZoneData发现数据没有初始化");
            getOPTDataAsync();
            return;
        }

        //有数据、WebView不在加载中且当前页面在最上层时才处理
        if (optZoneDataNew != null && (h5ViewHelper == null || !h5ViewHelper.loading)
                && socialHomePage != null && WidgetHelperUtil.isCurrentFriendTab()
                && (socialHomePage == null || socialHomePage.mContext == AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get())) {

            // The comparison is by reference, so it is true only after one of the branches below
            // has copied this same model into optZoneDataCurrent.
            if (optZoneDataNew == optZoneDataCurrent) {
                //新旧数据一致，播放未播放的动画
                SocialLogger.info("OPTManager", "mOptZoneDataNew == mOptZoneDataCurrent 新旧数据一样，去播放未播放的动画");
                playUnPlayedAnimation();
            } else {
                //刷新数据
                if (h5ViewHelper == null) {
                    SocialLogger.info("OPTManager", "mH5ViewHelper为空，初始化mH5ViewHelper");
                    // The helper is created lazily with this manager as its listener, so
                    // onH5Loaded and onH5Finished report back here.
                    h5ViewHelper = new H5ViewHelper(socialHomePage.mContext, this);
                }
                if (h5ViewHelper.contentView == null) {
                    SocialLogger.info("OPTManager", "mH5view为空，初始化mH5view");
                    // optZoneDataCurrent is set before the load starts, because onH5Loaded
                    // compares it with optZoneDataNew to catch an appId change made while the page
                    // loaded.
                    optZoneDataCurrent = optZoneDataNew;
                    h5ViewHelper.initWebView(optZoneDataCurrent.messageModel);
                } else if (needResetWebView()) {
                    SocialLogger.info("OPTManager", "下拉头部H5业务appId前后不同，重新创建H5View");
                    // An appId change needs a new page, so the old header view is taken off the
                    // pull view before the web view is rebuilt.
                    socialHomePage.mSocialPullView.removeHeader();
                    optZoneDataCurrent = optZoneDataNew;
                    h5ViewHelper.initWebView(optZoneDataCurrent.messageModel);
                } else {
                    SocialLogger.info("OPTManager", "mH5view 不为空，发送数据给H5View");
                    optZoneDataCurrent = optZoneDataNew;
                    // With the same appId, the existing page is reused: the model is converted to
                    // a fastjson JSONObject and sent under the webview_data_init event.
                    JSONObject optZoneDataJson = (JSONObject) JSON.toJSON(optZoneDataCurrent.messageModel);
                    h5ViewHelper.sendDataToWebView("webview_data_init", optZoneDataJson);
                }
            }
        } else {
            // This call is dropped, not queued: the data stays in optZoneDataNew and is handled by
            // a later checkOPTZoneData call.
            SocialLogger.info("OPTManager", "checkOPTZoneData（）直接返回，暂时不处理这次数据。原因可能是以下原因中的一个，mOptZoneDataNew="
                    + optZoneDataNew
                    + ",mWebViewIniting="
                    + (h5ViewHelper == null ? "null" : (h5ViewHelper.loading))
                    + ",mOptZoneDataNew == mOptZoneDataCurrent?" + (optZoneDataNew == optZoneDataCurrent)
                    + "WidgetHelperUtil.isCurrentFriendTab()=" + WidgetHelperUtil.isCurrentFriendTab()
                    + "mSocialHomePage" + socialHomePage + "是否有新的mSocialHomePage实例"
                    + (socialHomePage == null || socialHomePage.mContext == AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get() ? false : true));

            // The installed-version lookup runs on the IO executor and only feeds the log line.
            ThreadExecutorUtil.acquireIOExecutor().execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE);
                    if (patchProxyResult.isSupported) {
                        return;
                    }
                    SocialLogger.info("OPTManager", "检查本地离线包版本：" + H5ServiceUtils.getAppDBService().findInstallAppVersion("68687207"));
                }
            });
        }
    }

    /**
     * 下拉刷新头部的布局是否需要更新
     */
    private boolean needResetWebView() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "needResetWebView()", new Class[]{}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        boolean needResetWebView = false;//是否需要重新创建webview
        // This returns true only when both models and both bizConf objects exist and the appId
        // differs, whatever the url. A url change alone, or any null along the chain, gives
        // false.
        if (optZoneDataNew != null && optZoneDataCurrent != null &&
                optZoneDataNew.messageModel != null && optZoneDataCurrent.messageModel != null &&
                optZoneDataNew.messageModel.bizConf != null && optZoneDataCurrent.messageModel.bizConf != null
                && !TextUtils.equals(optZoneDataNew.messageModel.bizConf.appId, optZoneDataCurrent.messageModel.bizConf.appId)) {
            needResetWebView = true;
        }

        return needResetWebView;
    }

    /**
     * 播放未执行过的动画
     */
    private void playUnPlayedAnimation() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "playUnPlayedAnimation()", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // The whole body is caught, so an exception such as a null bizConf or messageModel in
        // optZoneDataCurrent is logged instead of thrown.
        try {
            SocialLogger.info("OPTManager",
                    "playUnPlayedAnimation");
            // The second title bar is inflated from its ViewStub on first use, then looked up by
            // id in the tab container and cached on the page.
            if (socialHomePage.mSocialFriendTabSecondTitleBar == null) {
                socialHomePage.mSecondTitleBarViewStub.inflate();
                socialHomePage.mSocialFriendTabSecondTitleBar = (SocialFriendTabSecondTitleBar) socialHomePage.mTabContainer.findViewById(R.id.tabSecondTitleBar);
            }
            // The helper is built once, with the title bars that exist at that time; later calls
            // only give it the current model.
            if (titleBarAnimationHelper == null) {
                titleBarAnimationHelper = new TitleBarAnimationHelper(socialHomePage.mTitleBar, socialHomePage.mSocialFriendTabSecondTitleBar);
            }

            titleBarAnimationHelper.zoneDataModel = optZoneDataCurrent;

            // There are two stages. The notify-title animation plays first, when it has not played
            // and notifyTitle is non-empty. Otherwise the opTitle subtitle shakes until
            // isOpTitlePlayed is set. For example, isAnimationPlayed false with an empty
            // notifyTitle skips to the second stage.
            if (!optZoneDataCurrent.isAnimationPlayed && !TextUtils.isEmpty(optZoneDataCurrent.messageModel.bizConf.notifyTitle)) {//需要播放星球动画
                SocialLogger.info("OPTManager", "星球动画没有播放过");
                // The model is marked in memory and through the data manager, keyed by businessId,
                // before the animation starts, so a repeated check does not replay it.
                optZoneDataCurrent.isAnimationPlayed = true;
                OPTZoneDataManager.getInstance().markAnimationAsPlayed(optZoneDataCurrent.messageModel.bizConf.businessId);
                socialHomePage.mSocialFriendTabSecondTitleBar.setTitleText(optZoneDataCurrent.messageModel.bizConf.notifyTitle);
                titleBarAnimationHelper.showTitleBarHasNewAnimation(socialHomePage.mContext);
                SpmLogger.spmWithAction("a951.b8478.c20319.d37241", null, null, null, null, "exposure");
            } else {
                SocialLogger.info("OPTManager", "星球动画播放过");
                if (optZoneDataCurrent.isOpTitlePlayed) {//OPT动画已播放过
                    SocialLogger.info("OPTManager", "OPT tile动画播放过");
                    // isOpTitlePlayed is set when the user drags the header in
                    // offSetTitleBarAndWebView; any subtitle still shown is then cleared.
                    if (socialHomePage.mTitleBar.getSubTitle() != null) {//播放过动画后重置mTitleBar的subTitle
                        socialHomePage.mTitleBar.resetSubTitle();
                    }
                } else {
                    SocialLogger.info("OPTManager", "OPT tile动画没播放过");
                    socialHomePage.mTitleBar.setSubtitleToLeftContainer(optZoneDataCurrent.messageModel.bizConf.opTitle);
                    titleBarAnimationHelper.playSubTitleAnimation();//播放抖动动画
                    SpmLogger.spmWithAction("a951.b8478.c20319.d37242", null, null, null, null, "exposure");
                }
            }
        } catch (Exception e) {
            SocialLogger.error("OPTManager", "playUnPlayedAnimation Exception " + e);
        }
    }

    /**
     * H5页面初始化了，开始发送数据给H5页面
     */
    @Override
    public final void onH5Loaded(View contentView) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, "onH5Init(android.view.View)", new Class[]{View.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        SocialLogger.info("OPTManager", "收到onH5Init回调");
        if (socialHomePage != null && contentView != null) {
            //设置H5视图的宽高
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, socialHomePage.mContext.getResources().getDisplayMetrics().heightPixels);
            // The H5 view is given the full screen height in pixels and the parent's full width,
            // so it can cover the page when pulled far enough.
            contentView.setLayoutParams(lp);

            //添加头部下拉刷新控件
            socialHomePage.mSocialPullView.addHeader(contentView);

            //设置下拉刷新初始偏移量和下拉监听
            socialHomePage.mSocialPullView.setInitOffset(socialHomePage.mTitleBar.getMeasuredHeight());
            // The new-page offset is the pull view height minus the banner header and title bar
            // heights; for example, 2000 − 300 − 150 = 1550 pixels.
            socialHomePage.mSocialPullView.setToNewPageOffset(socialHomePage.mSocialPullView.getMeasuredHeight() - socialHomePage.mBannerHeader.getMeasuredHeight() - socialHomePage.mTitleBar.getMeasuredHeight());
            // From here on, pull events reach onPullOffsetChanged and onPullReleased. These read
            // optZoneDataCurrent, which is set in both branches below.
            socialHomePage.mSocialPullView.setPullListener(this);

            //发送数据
            if (needResetWebView()) {
                //appId不同，移除头部，重新创建
                socialHomePage.mSocialPullView.removeHeader();
                // If the appId changed while the page loaded, the header is dropped and the web
                // view is rebuilt with the newest model; otherwise the newest model is sent to the
                // loaded page.
                optZoneDataCurrent = optZoneDataNew;
                h5ViewHelper.initWebView(optZoneDataCurrent.messageModel);
            } else {
                //使用现存的H5页面
                optZoneDataCurrent = optZoneDataNew;
                // In both branches optZoneDataCurrent takes optZoneDataNew, so the next
                // checkOPTZoneData sees them as equal and plays animations instead of sending the
                // data again.
                JSONObject optZoneDataJson = (JSONObject) JSON.toJSON(optZoneDataCurrent.messageModel);
                h5ViewHelper.sendDataToWebView("webview_data_init", optZoneDataJson);
            }
        }
    }

    /**
     * H5页面加载完成
     */
    @Override
    public final void onH5Finished() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "onH5Finish()", new Class[]{}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        if (socialHomePage != null && socialHomePage.mSocialPullView != null) {
            // Pulling is enabled only here, after the page has finished loading.
            socialHomePage.mSocialPullView.setEnablePull(true);
            SocialLogger.info("OPTManager", "收到onH5Finish回调");
            // Animations play only under the same conditions checkOPTZoneData checks: the friend
            // tab is current and this page's activity is topmost.
            if (WidgetHelperUtil.isCurrentFriendTab() && socialHomePage.mContext == AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get()) {
                playUnPlayedAnimation();
            }
        }
    }

    /**
     * 偏移量变化
     */
    @Override
    public final void onPullOffsetChanged(int offset, int type, int action) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(type), new Integer(action)}, this, changeQuickRedirect, false, "onMove(int,int,int)", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Each offset change is handled synchronously on the calling thread.
        offSetTitleBarAndWebView(offset, type, action);
    }

    /**
     * 下拉或上拉
     */
    @Override
    public final void onPullReleased(int touchType, int action) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(touchType), new Integer(action)}, this, changeQuickRedirect, false, "onUp(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // A release only feeds the SPM click log; it does not change the title bar or the H5 view.
        spm(touchType, action);
    }

    /**
     * 通知H5偏移量变化并调整标题栏
     */
    private void offSetTitleBarAndWebView(int offset, int type, int action) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(offset), new Integer(type), new Integer(action)}, this, changeQuickRedirect, false, "offSetTitleBarAndWebView(int,int,int)", new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        if (socialHomePage == null) {
            return;
        }

        //标记OPT title已播放
        if ((action == MotionEvent.ACTION_MOVE) || (action == MotionEvent.ACTION_CANCEL)) {
            // A type 0 drag (MOVE or CANCEL) marks the OPT subtitle as played once: the subtitle
            // is reset, the state is saved by opId, and the in-memory flag stops it from running
            // again.
            if (socialHomePage.mTitleBar != null && !optZoneDataCurrent.isOpTitlePlayed && type == 0) {
                SocialLogger.info("OPTManager", "标记OPTtiitle已播过");
                socialHomePage.mTitleBar.resetSubTitle();
                OPTZoneDataManager.getInstance().markOptTitlePlayed(optZoneDataCurrent.messageModel.bizConf.opId);
                optZoneDataCurrent.isOpTitlePlayed = true;
            }
        }

        JSONObject data = new JSONObject();

        data.put("screenWidth", socialHomePage.mSocialPullView.getMeasuredWidth());

        data.put("webViewHeight", socialHomePage.mSocialPullView.getMeasuredHeight());

        //下拉刷新百分比
        float offsetPercent = offset / (float) socialHomePage.mSocialPullView.getHalfHeight();
        // The offset is expressed relative to half the pull view height; for example, an offset of
        // 300 over a half height of 600 gives 0.5. A zero half height gives Infinity or NaN, not
        // an exception.
        data.put("offsetPercent", offsetPercent);

        //下拉刷新偏移量
        data.put("offsetHeight", offset);
        // The same offset is sent under both offsetHeight and offsetY.
        data.put("offsetY", offset);

        //下拉控件一半的高度
        int midOffsetY = socialHomePage.mSocialPullView.getHalfHeight();
        data.put("midScreenHeight", midOffsetY);

        //触摸类型
        data.put("touchType", type);

        //动作
        data.put("action", action);

        // All values are sent as one webview_offset_change event on every move.
        h5ViewHelper.sendDataToWebView("webview_offset_change", data);

        // The title bar fades linearly over the first 500 pixels of offset. For example, 250 gives
        // tempAlpha 0.5: half-opaque and moved up half its height. At 500 or more it is fully
        // transparent and moved up its full height. Negative offsets are not clamped.
        float tempAlpha = offset / 500f;
        if (tempAlpha > 1) {
            tempAlpha = 1;
        }

        float titleBarAlpha = 1 - tempAlpha;

        socialHomePage.mTitleParent.setAlpha(titleBarAlpha);
        socialHomePage.mTitleParent.setY(-socialHomePage.mTitleBar.getMeasuredHeight() * tempAlpha);
    }

    /**
     * 上拉下拉SPM点位
     */
    private void spm(int type, int action) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(type), new Integer(action)}, this, changeQuickRedirect, false, "spm(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }
        // Only type 1 drags are logged, with one of two click codes depending on whether the OPT
        // subtitle has been marked as played.
        if ((action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) && type == 1) {
            if (!optZoneDataCurrent.isOpTitlePlayed) {
                SpmLogger.spmClick("a951.b8478.c20319.d36955", null, null, null, null);
            } else {
                SpmLogger.spmClick("a951.b8478.c20320.d36957", null, null, null, null);
            }
        }
    }
}
