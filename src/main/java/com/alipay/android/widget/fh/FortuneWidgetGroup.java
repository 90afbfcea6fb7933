/*
 * Backs one tab of the launcher: it builds the tab indicator and badge, creates the home view
 * once, and takes data and advert callbacks from singleton processors. Each callback stores the
 * latest head model and card list in fields and then posts work to a main-looper Handler that
 * pushes those fields into the home view. getIndicator assigns mDataProcessor and registers this
 * object as listener, and the resume, launch, pull-refresh and destroy paths use that processor
 * without a null check, so getIndicator must run first. isViewShowed is set by onResume and
 * onReturn and cleared by onPause and destroy. It decides whether background data redraws and
 * whether a festival overlay may be added. While that overlay is shown, page tracking reports its
 * page id in place of the default.
 */
package com.alipay.android.widget.fh;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.IWidget;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.tabbar.TabbarConfigModel;
import com.alipay.android.launcher.tabbar.TabbarConfigService;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.render.engine.helper.AssetMarkTagCacheHelper;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.model.AssetsCardModel;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.TabMarkInfo;
import com.alipay.android.render.engine.service.UserInfoCacher;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.ResourceKeyUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.widget.fh.datahelper.DataHelper;
import com.alipay.android.widget.fh.datahelper.MarkInfoHelper;
import com.alipay.android.widget.fh.listener.AdvertUpdateListener;
import com.alipay.android.widget.fh.listener.FortuneDataUpdateListener;
import com.alipay.android.widget.fh.model.VideoModel;
import com.alipay.android.widget.fh.service.AdvertDataProcessor;
import com.alipay.android.widget.fh.service.AppStageProcessor;
import com.alipay.android.widget.fh.service.FortuneCacheService;
import com.alipay.android.widget.fh.service.FortuneDataProcessor;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.android.widget.fh.utils.FortuneLogRemote;
import com.alipay.android.widget.fh.utils.TabBadgeSpmLogger;
import com.alipay.android.widget.fh.view.BaseIntroView;
import com.alipay.android.widget.fh.view.FortuneFestivalView;
import com.alipay.android.widget.fh.view.FortuneHomeView;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.screenadpt.AUScreenAdaptTool;
import com.alipay.mobile.antui.utils.StateListUtils;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardListResult;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.belrovia.wealth.home.cardcontainer.event.EventBusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FortuneWidgetGroup extends IBaseWidgetGroup implements IBaseWidgetGroup.BadgeClickListener, IWidgetGroup, AdvertUpdateListener, FortuneDataUpdateListener, IEventSubscriber {
    private static final String                    TAG = "FortuneWidgetGroup";
    /**
     * Set only in getIndicator. Every later use dereferences it directly.
     */
    private       FortuneDataProcessor       mDataProcessor;
    private       Activity                   mContext;
    private       FortuneFestivalView        fortuneFestivalView;
    /**
     * Updated only when onFortuneInfoUpdate accepts a redraw: true when action is 4, false
     * otherwise. It is read by the adapter on the next redraw.
     */
    private       boolean                    isColdLaunch;
    private       String                     mId;
    /**
     * Re-inflated on every getIndicator call; onRefreshIndicator looks up the description text
     * inside it again.
     */
    private       View                       tabView;
    private       BadgeView                  tabFlag;
    private final List<IWidget>              widgets           = new ArrayList<IWidget>();
    private       FortuneHomeView            fortuneHomeView;
    /**
     * Callbacks replace these references, and the runnables on the main looper read them. volatile
     * makes each new reference visible to that thread. The card list stays null until the first
     * onFortuneInfoUpdate.
     */
    private volatile AssetsCardModel         assetsCardModel   = new AssetsCardModel();
    private volatile List<BaseCardModel>     baseCardModelList;
    /**
     * Bound to the main looper, so every view change posted through it runs on the UI thread
     * whatever thread the callback came from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isViewShowed = false;
    /**
     * Only re-notifies the adapter about data it already holds. onEvent removes a pending copy
     * before posting so that a burst of events gives one notify.
     */
    private Runnable refreshHomeViewCardList = new Runnable() {
        @Override
        public void run() {
            if (fortuneHomeView != null) {
                fortuneHomeView.notifyDataSetChanged();
            }
        }
    };

    /**
     * 刷新UI
     */
    private Runnable refreshUIRunnable = new Runnable() {
        @Override
        public void run() {
            FortuneDebugLogger.debug(TAG, "refreshUIRunnable");
            if (fortuneHomeView != null) {
                fortuneHomeView.updateFortuneHead(assetsCardModel, FortuneCacheService.getInstance().isAssetHidden());
                fortuneHomeView.updateFortuneAdapter(baseCardModelList, isColdLaunch);
                ExposureTools.scheduleFlush(mHandler);
            }
            updateTabBarFlag();
        }
    };

    @Override
    public void destroy() {
        FortuneDebugLogger.debug(TAG, "destroy");
        // The processor is released first. Event-bus unregistration is tied to the home view
        // because getView registers only when it creates that view.
        this.mDataProcessor.onDestroy();
        if (fortuneHomeView != null) {
            fortuneHomeView.destroy();
            unRegisterContainerEvent();
        }
        SpmTracker.onPageDestroy(this);
        // Cleared so that a festival advert arriving after destroy will not add an overlay.
        isViewShowed = false;
        //释放页面级数据缓存
        AppStageProcessor.getInstance().release();
    }

    @Override
    public List<IWidget> getAllWidgets() {
        return widgets;
    }

    @Override
    public View getBadgeView() {
        return tabFlag;
    }

    public List<BaseCardModel> getBaseCardModelList() {
        return baseCardModelList;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public View getIndicator() {
        FortuneDebugLogger.debug(TAG, "getIndicator start");
        // Each call builds a new indicator and replaces tabView and tabFlag, so the badge anchor
        // and getBadgeView follow the newest inflation.
        tabView = LayoutInflater.from(mContext).inflate(R.layout.tab_bar_view, null);
        TextView decendTxt = (TextView) tabView.findViewById(R.id.tab_description);
        tabFlag = (BadgeView) tabView.findViewById(R.id.tab_flag);
        setTabView(decendTxt);
        mDataProcessor = FortuneDataProcessor.getInstance();
        mDataProcessor.setContext(mContext);
        mDataProcessor.setFortuneDataUpdateListener(this);
        AdvertDataProcessor.getInstance().setAdvertListener(this);
        if (getTabLauncherController() != null) {
            getTabLauncherController().registerBadgeClickListener(this);
        }
        TabBadgeSpmLogger.setAnchorView(tabFlag);
        return tabView;
    }

    @Override
    public View getView() {
        FortuneDebugLogger.debug(TAG, "getView");
        // The home view is created once, and container events are registered together with it,
        // which pairs with the unregister in destroy. Page creation is reported on every call.
        if(fortuneHomeView == null) {
            // Receives whatever the fields hold now; the card list is null if no data has arrived
            // yet.
            fortuneHomeView = new FortuneHomeView(mContext, assetsCardModel, baseCardModelList, refreshListener, getClass());
            initContainerEvent();
        }
        SpmTracker.onPageCreate(this, getCurrentValidPageSpmId("FortuneWidgetGroup:getView"));
        return fortuneHomeView;
    }

    /**
     * 下拉刷新监听器
     */
    private BosomPullRefreshListView.RefreshListener refreshListener = new BosomPullRefreshListView.RefreshListener() {
        @Override
        public void onLoadingFinished() {
            FortuneDebugLogger.debug(TAG, "Pull onLoadingFinished");
            // After the pull animation ends, the adverts are requested again.
            AdvertDataProcessor.getInstance().requestAdverts();
        }

        @Override
        public void onRefresh() {
            FortuneDebugLogger.debug(TAG, "Pull onRefresh");
            //刷新数据
            mDataProcessor.fetchData(1);
        }
    };

    /**
     * 底部tab栏普通Advert下发
     */
    @Override
    public void onAdvertReturned() {
        FortuneDebugLogger.debug(TAG, "onAdvertReturned");
        // Current mark info is merged into the head model and the cards before the coalesced
        // redraw.
        MarkInfoHelper.processMarkInfo(assetsCardModel, baseCardModelList);
        refreshUI("onAdvertReturned");
    }

    @Override
    public void onAppPause() {
        // Unlike onPause, this only pauses a visible festival overlay and leaves isViewShowed and
        // page tracking untouched.
        if (isFestivalShowing()) {
            FortuneDebugLogger.debug("FortuneHomeBroadcastReceiver", "fortuneFestivalView pause");
            fortuneFestivalView.onPause();
        }
    }

    @Override
    public void onEvent(String event, Object arg) {
        FortuneDebugLogger.debug(TAG, "onEvent : " + event);
        // Only the two events registered in initContainerEvent get past the chain. Both only log
        // their Bundle, and any other event returns before the notify is posted.
        if (TextUtils.equals("event_refresh_all", event)) {
            if (arg instanceof Bundle) {
                FortuneDebugLogger.debug(TAG, "onEvent update container status: "
                        + ((Bundle) arg).getString("container_id")
                        + " ,old status = "
                        + ((Bundle) arg).getString("current_state")
                        + ",new status = "
                        + ((Bundle) arg).getString("new_state"));
            }
        }else if(TextUtils.equals("event_update_card_status", event)){
            if (arg instanceof Bundle) {
                FortuneDebugLogger.debug(TAG, "onEvent update card status: "
                        + ((Bundle) arg).getString("container_id")
                        + " ,old status = "
                        + ((Bundle) arg).getString("current_status")
                        + ",new status = "
                        + ((Bundle) arg).getString("new_status"));
                // A card status change also schedules an exposure flush on the main handler.
                ExposureTools.scheduleFlush(mHandler);
            }
        }else {
            return;
        }
        mHandler.removeCallbacks(refreshHomeViewCardList);
        mHandler.post(refreshHomeViewCardList);
    }

    /**
     * 开屏视频广告下发
     */
    @Override
    public void onFestivalAdvertReturned(final VideoModel pbVideoModel) {
        FortuneDebugLogger.debug("FortuneIntroViewDisplayLink", "onFestivalAdvertReturned");
        if (pbVideoModel != null) {
            // A fresh model gets a type of "DH" when the video is ready, or "PIC" when the image
            // is cached at the festival size. Otherwise type stays unset and the image is
            // preloaded so that a later delivery can use it.
            final VideoModel videoModel = new VideoModel();
            if (ImageLoadUtils.isImageReady(pbVideoModel.videoUrl)) {
                videoModel.type = "DH";
                videoModel.videoUrl = pbVideoModel.videoUrl;
            } else {
                if (!TextUtils.isEmpty(pbVideoModel.imageUrl)) {
                    // The same width and height feed the availability check and the preload, so
                    // the preloaded image matches the next check.
                    final int imageWidth = AUScreenAdaptTool.getApFromDimen(mContext, R.dimen.festival_pic_w);
                    final int imageHeight = AUScreenAdaptTool.getApFromDimen(mContext, R.dimen.festival_pic_h);
                    if (!ImageLoadUtils.isImageAvailable(pbVideoModel.imageUrl, imageWidth, imageHeight)) {
                        FortuneDebugLogger.debug("FortuneIntroViewDisplayLink", "Image is not Available");
                        ImageLoadUtils.preloadImage(pbVideoModel.imageUrl, imageWidth, imageHeight);
                    } else {
                        FortuneDebugLogger.debug("FortuneIntroViewDisplayLink", "Image is Available");
                        videoModel.type = "PIC";
                        videoModel.imageUrl = pbVideoModel.imageUrl;
                    }
                }
            }
            // Title, action and space code are copied whatever the type, but they are used only
            // when a type was set.
            videoModel.title = pbVideoModel.title;
            videoModel.actionUrl = pbVideoModel.actionUrl;
            videoModel.spaceCode = pbVideoModel.spaceCode;
            // 线程切换控制
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFestivalShowing()) {
                        // Example: video not ready and image not yet cached gives an empty type. A
                        // visible overlay is then removed, and when none is showing nothing is
                        // created.
                        if (TextUtils.isEmpty(videoModel.type)) {
                            fortuneFestivalView.removeSelf(true);
                        } else {
                            FortuneDebugLogger.debug("FortuneIntroViewDisplayLink", "update video data");
                            fortuneFestivalView.renderVideoData(videoModel);
                        }
                    } else {
                        // A new overlay is created only while the page is in front and the model
                        // has a type.
                        if (!TextUtils.isEmpty(videoModel.type) && isViewShowed) {
                            fortuneFestivalView = new FortuneFestivalView(mContext, FortuneWidgetGroup.this,
                                    videoModel);
                            // isFestivalShowing is still false before the overlay is attached, so
                            // the pause goes out under the default page id. After addIntroView the
                            // resume uses the overlay's id, provided it is visible.
                            reportOnPause("fortuneFestivalView: init");
                            // The overlay is tagged with the current user id through addIntroView.
                            addIntroView(fortuneFestivalView, UserInfoCacher.getInstance().getUserId());
                            reportResume("fortuneFestivalView: init");
                        }
                    }
                }
            });
        }
    }

    /**
     * 卡片缓存更新
     */
    @Override
    public void onFortuneCacheUpdate(String subType, AlertCardListResult result) {
        FortuneDebugLogger.debug(TAG, "onFortuneCacheUpdate");
        if (result != null) {
            // A missing server timestamp becomes 0 before it is passed to updateRefreshTime.
            long timestamp = result.serverTimestamp != null ? result.serverTimestamp : 0L;
            // The null check runs at call time, outside the posted runnable.
            if (fortuneHomeView != null) {
                final long finalTimestamp = timestamp;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fortuneHomeView.updateRefreshTime(finalTimestamp);
                    }
                });
            } else {
                FortuneDebugLogger.errorMessage(TAG, "updateRefreshTime, fortuneHomeView is null");
            }
        }
        // The clear type scrolls the list back to the start whether or not a result was given.
        if ("FH_CLEAR_TYPE".equals(subType)) {
            FortuneDebugLogger.debug(TAG, "onFortuneCacheUpdate :### Clear Data!");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (fortuneHomeView != null) {
                        fortuneHomeView.smoothScrollToStart();
                    } else {
                        FortuneDebugLogger.errorMessage(TAG, "updateRefreshTime, fortuneHomeView is null");
                    }
                }
            });
        }
    }

    /**
     * 自定义顶部数据下发
     */
    @Override
    public void onFortuneHeadUpdate(AssetsCardModel model) {
        // Only the head is redrawn, with false as the third argument. This bypasses refreshUI, so
        // it is not merged with other pending redraws.
        assetsCardModel = model;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FortuneDebugLogger.debug(TAG, "onFortuneHeadUpdate");
                if (fortuneHomeView != null) {
                    fortuneHomeView.updateFortuneHead(assetsCardModel,
                            FortuneCacheService.getInstance().isAssetHidden(), false);
                }
            }
        });
    }

    /**
     * 卡片数据下发
     */
    @Override
    public void onFortuneInfoUpdate(AssetsCardModel model, List<BaseCardModel> cardModels, int action) {
        FortuneDebugLogger.debug(TAG, "onFortuneInfoUpdate");
        assetsCardModel = model;
        baseCardModelList = cardModels;
        // The tab badge is re-evaluated for every update, even when the page itself does not
        // redraw.
        updateTabBarFlag();
        FortuneDebugLogger.debug(TAG, "isViewShowed : " + isViewShowed + ", action = " + action);
        // 页面不在前台时，动作 4、3、-2 的数据不刷新UI
        if (isViewShowed || action != 4 && action != 3 && action != -2) {
            isColdLaunch = (action == 4);
            refreshUI("onFortuneInfoUpdate");
        }
    }

    /**
     * RPC请求失败
     */
    @Override
    public void onFortuneRpcFail(AlertExceptionInfo info, boolean isAuthError, String errorInfo) {
        FortuneDebugLogger.debug(TAG, "onFortuneRpcFail");
        // Only an auth error or a non-empty error message leads to processing with argument 0;
        // other failures are ignored here.
        if (isAuthError || !TextUtils.isEmpty(errorInfo)) {
            mDataProcessor.processFortuneInfo(0);
        }
    }

    /**
     * RPC请求结束
     */
    @Override
    public void onFortuneRpcFinish(int status, int action) {
        FortuneDebugLogger.debug(TAG, "onFortuneRpcFinish,finishType:" + status + ", action:" + action);
        // Status 6 and any action other than 1 leave the pull indicator running. The view check
        // runs at call time.
        if (status != 6 && action == 1 && fortuneHomeView != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    fortuneHomeView.finishRefresh();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed.
        return false;
    }

    @Override
    public void onLaunchFinish() {
        FortuneDebugLogger.debug(TAG, "onLaunchFinished");
        // The base class handles launch finish first. Then screen metrics are recorded and the
        // processor is told with false.
        super.onLaunchFinish();
        FortuneLogRemote.recordScreenMetrics(mContext);
        mDataProcessor.onLaunchFinish(false);
    }

    @Override
    public void onLocalBadgeClickedToDismiss(BadgeReq req) {
        // Only the widget id that updateTabBarFlag and setTabMarkInvisible put on their badge
        // requests is handled.
        if(TextUtils.equals(req.widgetId, "20001688")){
            FortuneDebugLogger.debug(TAG, "TabLauncherMark, onLocalBadgeClickedToDismiss");
            boolean isTabCurrentShowing = false;
            if(req != null && req.extInfo != null){
                Object obj = req.extInfo.get("KLSilentTap");
                //点击当前Tab时角标静默消失，无需spm埋点
                if(req.extInfo.get("TabInfo") instanceof TabMarkInfo) {
                    TabMarkInfo tabMarkInfo = (TabMarkInfo) req.extInfo.get("TabInfo");
                    if(obj instanceof String && TextUtils.equals((String)obj, "true")){
                        isTabCurrentShowing = true;
                    }
                    if (isTabCurrentShowing) {
                        FortuneDebugLogger.debug(TAG, "TabLauncherMark is current tab showing, just Report");
                        FortuneLogRemote.logMarks("redpoint", "APPEARED");
                    } else {
                        FortuneLogRemote.logMarks("redpoint", "CLICKED");
                        TabBadgeSpmLogger.logTabBadges(tabMarkInfo, "CLICKED");

                        //点击后不再展示
                        AssetMarkTagCacheHelper.getInstance().saveTabTagTime();
                    }
                    //点击角标后上报
                     AdvertDataProcessor.getInstance().sendTabFeedback(tabMarkInfo, AdvertisementService.Behavior.CLICK);
                }else if(req.extInfo.get("FROM") instanceof String){
                    if (TextUtils.equals((String)req.extInfo.get("FROM"), "POPUP")) {
                        FortuneDebugLogger.debug(TAG, "tab redpoint by pop window clicked");
                        Object objectId = req.extInfo.get("popUpViewObjectId");
                        TabBadgeSpmLogger.trackSpm("tab_popup", objectId != null ? ((String) objectId) : "", "CLICKED");
                        FortuneLogRemote.logMarks("redpoint", "CLICKED");
                    }
                }else {
                    FortuneLogRemote.logMarks("redpoint", "CLICKED");
                }
            }else{
                FortuneLogRemote.logMarks("redpoint", "CLICKED");
            }
        }
    }

    @Override
    public void onPause() {
        FortuneDebugLogger.debug(TAG, "onPause");
        // Cleared before reporting, so data arriving from now on with action 4, 3 or -2 is stored
        // but not drawn.
        isViewShowed = false;
        reportOnPause("FortuneWidgetGroup:onPause");
        // The flush is told whether the overlay is on screen at pause time.
        SpmTrackerManager.getInstance().flushEvents(isFestivalShowing());
        if (isFestivalShowing()) {
            fortuneFestivalView.onPause();
        }
    }

    @Override
    public void onRefresh() {
        FortuneDebugLogger.debug(TAG, "onRefresh");
        // Only adverts, resource keys and the badge are refreshed; no card data is fetched.
        updateConfigandAdvert();
        updateTabBarFlag();
    }

    /**
     * 更新底部tab图标
     */
    @Override
    public void onRefreshIndicator() {
        // Depends on tabView from an earlier getIndicator.
        setTabView((TextView) tabView.findViewById(R.id.tab_description));
    }

    @Override
    public void onResume() {
        onViewAppear("onResume");
    }

    @Override
    public void onReturn() {
        onViewAppear("onReturn");
    }

    private void onViewAppear(String reason) {
        FortuneDebugLogger.debug(TAG, reason);
        // Set first, so callbacks caused by the requests below pass the redraw and overlay checks
        // in onFortuneInfoUpdate and onFestivalAdvertReturned.
        isViewShowed = true;
        updateConfigandAdvert();
        updateSpaceCode();

        //重新拉起栈信息
        AppStageProcessor.getInstance().refreshStages();
        mDataProcessor.processFortuneInfo(2);

        // A visible overlay is resumed in place of fetching cards and showing the cached toast.
        // Otherwise fetchData(2) runs.
        if (isFestivalShowing()) {
            fortuneFestivalView.onPlay(true);
        } else {
            FortuneDebugLogger.debug(TAG, reason + " no Intro showing");
            mDataProcessor.fetchData(2);
            checkToast();
        }
        reportResume("FortuneWidgetGroup:" + reason);
    }

    /**
     * 检查并展示缓存的toast
     */
    private void checkToast() {
        FortuneDebugLogger.debug(TAG, "checkToast");
        // The tag is read now. It is cleared only after the toast has shown, so each cached tag is
        // toasted once. View.post runs the toast on the UI thread.
        final String tag = FortuneCacheService.getInstance().getAssetTag();
        if (!TextUtils.isEmpty(tag) && fortuneHomeView != null) {
            fortuneHomeView.post(new Runnable() {
                @Override
                public void run() {
                    AUToast.showSuperToast(mContext, 0, tag);
                    FortuneCacheService.getInstance().setAssetTag(null);
                }
            });
        }
    }

    @Override
    public void onSyncMarkUpdate() {
        // Same merge-then-redraw path as onAdvertReturned, started by mark sync.
        MarkInfoHelper.processMarkInfo(assetsCardModel, baseCardModelList);
        refreshUI("onSyncMarkUpdate");
    }

    @Override
    public void setContext(MicroApplicationContext arg0) {
    }

    @Override
    public void setContext(Activity activity) {
        // Only this overload stores a context; the MicroApplicationContext overload does nothing.
        mContext = activity;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    /**
     * 刷新UI
     */
    private void refreshUI(String sb) {
        FortuneDebugLogger.debug(TAG, sb + " : refreshUI ");
        // The argument is used only in the log. Removing the pending runnable first means one
        // redraw for many calls made before it runs.
        mHandler.removeCallbacks(refreshUIRunnable);
        mHandler.post(refreshUIRunnable);
    }

    private void updateConfigandAdvert() {
        // Festival and regular adverts are both requested, then resource keys are loaded.
        AdvertDataProcessor.getInstance().requestFestivalAdvert();
        AdvertDataProcessor.getInstance().requestAdverts();
        //资源位Key下载
        ResourceKeyUtils.loadResourceKeys();
    }

    private void updateSpaceCode() {
        // The home view refreshes its space code when it exists, and regular adverts are requested
        // in either case.
        if (fortuneHomeView != null) {
            fortuneHomeView.updateSpaceCode();
        }
        AdvertDataProcessor.getInstance().requestAdverts();
    }

    /**
     * 更新Tab栏
     */
    private void updateTabBarFlag() {
        FortuneDebugLogger.debug(TAG, "updateTabBarFlag");
        // The decision is made on the main thread when the runnable runs, using the tab mark info
        // at that moment.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TabMarkInfo tabMarkInfo = MarkInfoHelper.getTabMarkInfo();
                // A mark with a show mark becomes a badge whose content is tabValue. The mark
                // object goes under "TabInfo" so that onLocalBadgeClickedToDismiss can read it
                // back. With no controller nothing is sent.
                if (tabMarkInfo != null && tabMarkInfo.tabShowMark != null) {
                    if (getTabLauncherController() != null) {
                        String tabTag = tabMarkInfo.tabShowMark.tabValue;
                        FortuneDebugLogger.debug(TAG, "updateTabBarFlag tabFlag gone --> visible : " + tabTag);
                        FortuneLogRemote.logMarks("redpoint", "PRESHOW");
                        BadgeReq tagBadgeReq = new BadgeReq();
                        tagBadgeReq.content = tabTag;
                        tagBadgeReq.widgetId = "20001688";
                        tagBadgeReq.extInfo = new HashMap<String, Object>();
                        tagBadgeReq.extInfo.put("TabInfo", tabMarkInfo);
                        getTabLauncherController().setBadgeRequest(tagBadgeReq);
                    }
                } else {
                    FortuneDebugLogger.debug(TAG, "updateTabBarFlag tabMark is empty");
                    setTabMarkInvisible();
                }
            }
        });
    }

    /**
     * Clears the badge with empty content and the same widget id. No extInfo is attached, so a
     * dismiss of this request takes the no-TabInfo branch.
     */
    private void setTabMarkInvisible() {
            if (getTabLauncherController() != null) {
                BadgeReq badgeReq = new BadgeReq();
                badgeReq.content = "";
                badgeReq.widgetId = "20001688";
                getTabLauncherController().setBadgeRequest(badgeReq);
        }
    }

    private boolean isFestivalShowing() {
        // True only when the overlay exists, is attached and is VISIBLE. After removal from its
        // parent it turns false even though the field still holds it.
        return (fortuneFestivalView != null && fortuneFestivalView.getParent() != null && fortuneFestivalView.getVisibility() == View.VISIBLE);
    }

    public void reportOnPause(String spm) {
        // The extra map is built fresh on each pause from whatever is on screen.
        SpmTracker.onPagePause(this, getCurrentValidPageSpmId(spm), "FORTUNEAPP", getCurrentPageSpmExp());
    }

    public void reportResume(String spm) {
        SpmTracker.onPageResume(this, getCurrentValidPageSpmId(spm));
    }

    /**
     * Returns the overlay's page id while it shows and the fixed default otherwise; the argument
     * is only logged.
     */
    private String getCurrentValidPageSpmId(String spm) {
        String pageSpmId = "a315.b3675";
        if (this.isFestivalShowing()) {
            pageSpmId = fortuneFestivalView.getPageMonitorSpm();
        }
        FortuneDebugLogger.debug(TAG, "current page spmId = " + pageSpmId + ", src = " + spm);
        return pageSpmId;
    }

    private Map<String, String> getCurrentPageSpmExp() {
        // templet_type comes from the overlay's show type, or else from the first cached card with
        // a non-empty crowdId. Example: crowdIds "", "x", "y" give "x".
        Map<String, String> exp = new HashMap<>();
        if (isFestivalShowing()) {
            exp.put("templet_type", fortuneFestivalView.getShowType());
        } else {
            List<AlertCardModel> cardModels = FortuneDataProcessor.getInstance().getCacheCardModel();
            if (!ToolsUtils.isEmpty(cardModels)) {
                for (AlertCardModel model : cardModels) {
                    if (!TextUtils.isEmpty(model.crowdId)) {
                        exp.put("templet_type", model.crowdId);
                        break;
                    }
                }
            }
        }
        String fr = DataHelper.getBundleString();
        // fortune_home_fr is added only when the bundle string is non-empty.
        if(!TextUtils.isEmpty(fr)){
            exp.put("fortune_home_fr", fr);
        }
        return exp;
    }

    /**
     * 添加视频View
     */
    private void addIntroView(BaseIntroView introView, String tag) {
        // The overlay fills its parent. Without a home view nothing is added, so isFestivalShowing
        // stays false.
        if (fortuneHomeView != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            introView.setLayoutParams(layoutParams);
            introView.setTag(tag);
            FortuneDebugLogger.debug("FortuneIntroViewDisplayLink", "Bind intro tag = " + tag);
            fortuneHomeView.addView(introView);
        }
    }

    private void initContainerEvent() {
        // Delivery uses the UI thread mode, and onEvent still posts its notify through mHandler.
        EventBusHelper.register3(this, ThreadMode.UI, "event_refresh_all", "event_update_card_status");
    }

    private void unRegisterContainerEvent() {
        EventBusHelper.unregister3(this);
    }

    /**
     * 设置UI数据
     */
    public void setTabView(TextView decendTxt) {
        // If the tab bar config service is missing, the text view is left untouched.
        TabbarConfigService tabbarConfigService =
                (TabbarConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                        TabbarConfigService.class
                                .getName()
                );
        if (tabbarConfigService != null) {
            // Custom icons are used only when the config for tab 3 succeeded and both images are
            // present, and custom colours only when both values are hex strings. A missing or
            // failed config falls back to the bundled icon.
            TabbarConfigModel configModel = tabbarConfigService.getTabbarConfig(3);
            FortuneDebugLogger.debug(TAG, "configModel is null:" + (configModel == null));
            if (configModel != null && configModel.success) {
                Drawable pressedDrawable;
                Drawable normalDrawable;
                pressedDrawable = configModel.getSelectedImage();
                normalDrawable = configModel.getDefaultImage();
                FortuneDebugLogger.debug(TAG, "pressedDrawable = " + pressedDrawable + " ;normalDrawable = " + normalDrawable);
                if (pressedDrawable != null && normalDrawable != null) {
                    // The normal image fills the first and third slots and the selected image the
                    // second, matching the colour list built below.
                    Drawable home = StateListUtils.getStateListDrawable(normalDrawable, pressedDrawable, normalDrawable);
                    int size = mContext.getResources().getDimensionPixelSize(R.dimen.tab_bar_icon_size);
                    // setCompoundDrawables uses the drawable's bounds, so both the custom and the
                    // default icon get a square of tab_bar_icon_size.
                    home.setBounds(0, 0, size, size);
                    decendTxt.setCompoundDrawables(null, home, null, null);
                }

                //配置文字颜色
                String selectedColor = configModel.getSelectTitleColor();
                String normalColor = configModel.getDefaultTitleColor();
                // The "#" check only selects the hex form. A malformed value makes
                // Color.parseColor throw, and the text colour is then left as it is.
                if (!TextUtils.isEmpty(selectedColor) && selectedColor.startsWith("#") &&
                        !TextUtils.isEmpty(normalColor) && normalColor.startsWith("#")) {
                    try {
                        int selected = Color.parseColor(selectedColor);
                        int normal = Color.parseColor(normalColor);
                        ColorStateList textColor = StateListUtils.getColorStateList(normal,
                                selected, normal);
                        decendTxt.setTextColor(textColor);
                    } catch (IllegalArgumentException e) {
                        FortuneDebugLogger.errorMessage(TAG, "tab title color is malformed");
                    }
                }
            } else {
                Drawable tab = mContext.getResources().getDrawable(R.drawable.tab_bar_asset);
                int size = mContext.getResources().getDimensionPixelSize(R.dimen.tab_bar_icon_size);
                tab.setBounds(0, 0, size, size);
                decendTxt.setCompoundDrawables(null, tab, null, null);
            }
        }
    }
}
