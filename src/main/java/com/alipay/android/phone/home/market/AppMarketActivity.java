/*
 * Drives the all-apps market screen, where a user browses apps by type and, in edit mode, adds,
 * removes and saves apps on the home list. onCreate finds the views and services, registers the
 * local broadcast receiver and builds a MarketAppDataHelper, which owns the item lists. setData
 * loads those lists on an IO executor and posts the view binding to a main-thread handler.
 * viewState is NORMAL or EDIT, and updateAppViewState keeps the helper, every item and the title
 * bar on the same mode. Each method first offers the call to PatchProxy and skips its body when
 * the result is supported.
 */
package com.alipay.android.phone.home.market;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.home.ads.AdSpaceCodeEnum;
import com.alipay.android.phone.home.ads.AdvertisementObtainLocalManager;
import com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo;
import com.alipay.android.phone.home.cache.HomeGridCacheUtil;
import com.alipay.android.phone.home.manager.LauncherAppUtils;
import com.alipay.android.phone.home.market.AppReplace.MarketAppReplaceItem;
import com.alipay.android.phone.home.market.AppReplace.RpcDelayModel;
import com.alipay.android.phone.home.market.adapters.MarketAppsAdapter;
import com.alipay.android.phone.home.market.adapters.ViewItems;
import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.itemdata.AppItemInfo;
import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.android.phone.home.market.itemdata.TitleItemInfo;
import com.alipay.android.phone.home.market.recyclerviews.HomeAppsRecyclerView;
import com.alipay.android.phone.home.market.recyclerviews.MarketAppsRecyclerView;
import com.alipay.android.phone.home.market.util.AddPopDataProcess;
import com.alipay.android.phone.home.market.util.AppTypeSegmentUtil;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.market.util.ReplaceAppsInHomeRunnable;
import com.alipay.android.phone.home.market.util.SaveHomeAppsRunnable;
import com.alipay.android.phone.home.util.HomeLogAgentUtil;
import com.alipay.android.phone.home.util.HomeRpcUtil;
import com.alipay.android.phone.home.util.MarketLoggerUtils;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.home.util.ToolUtils;
import com.alipay.android.phone.openplatform.R;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.segement.AUSegment;
import com.alipay.mobile.common.helper.ReadSettingServerUrl;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APSocialSearchBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class AppMarketActivity extends BaseFragmentActivity implements MarketDataUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owns the market and home item lists, segment data and its own executor. It is created in
     * onCreate, so the callbacks that may run earlier check it for null.
     */
    MarketAppDataHelper dataHelper;
    /**
     * Set by the broadcast receiver and by onNewIntent; onResume clears it and reloads with
     * setData(false).
     */
    boolean needReload;

    /**
     * NORMAL from onCreate on. The title bar, the back key, the finish button and the replace tip
     * all branch on this value, and updateAppViewState copies it into dataHelper.
     */
    private ViewItemState viewState;
    /**
     * IO executor from TaskScheduleService. It runs every setData load and the saveMineApps call
     * after a cancelled replace.
     */
    private ThreadPoolExecutor executor;
    private AppManageService appManageService;
    private AUSegment topSegment;
    private View topSegmentLayout;
    /**
     * Replace tip view, inflated from replaceStub the first time it is shown and reused after
     * that; a back press hides it while it is visible.
     */
    private View replaceView;
    private ViewStub replaceStub;
    private AUTitleBar editTitleBar;
    private APSocialSearchBar searchBar;
    /**
     * Bound to the main looper so worker-thread results can touch views; onDestroy drops all of
     * its pending tasks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HomeAppsRecyclerView homeRecyclerView;
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so it only
     * hears broadcasts from inside this process while the activity exists.
     */
    private BroadcastReceiver receiver = new AppMarketActivity$1(this);
    /**
     * Listener for the edit title bar's finish button. In NORMAL it enters edit mode; in any other
     * mode it saves, returns to NORMAL and logs the finish click.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onClick(View v) {
            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                if (AppMarketActivity.this.viewState == ViewItemState.NORMAL) {
                    SpmLogUtil.clickHeaderEdit2();
                    AppMarketActivity.this.doEditAction(true);
                    return;
                }
                AppMarketActivity.this.doFinishAction();
                SpmLogUtil.clickEditFinished2();
            }
        }
    };
    private MarketAppsRecyclerView marketRecyclerView;
    private APTextView debugToolView;
    private View editHomeView;
    /**
     * Keeps the pinned top segment bar and the selected type tab in step with scrolling of the
     * market list.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!PatchProxy.proxy(new Object[]{recyclerView, Integer.valueOf(newState)}, this, changeQuickRedirect, false, "onScrollStateChanged(android.support.v7.widget.RecyclerView,int)", new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            BaseItemInfo info;
            if (!PatchProxy.proxy(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, changeQuickRedirect, false, "onScrolled(android.support.v7.widget.RecyclerView,int,int)", new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                super.onScrolled(recyclerView, dx, dy);
                if (AppMarketActivity.this.dataHelper != null && AppMarketActivity.this.marketRecyclerView != null) {
                    // Adapter position of the first visible item, or -1 when nothing is laid out;
                    // the range check below skips -1.
                    int firstVisibleOffset = ((GridLayoutManager) AppMarketActivity.this.marketRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Once the first visible item reaches the helper's segmentStartPosition, the
                    // pinned bar is shown; above that point it is hidden. Example: with
                    // segmentStartPosition 6, positions 0 to 5 hide it and 6 or more show it.
                    if (firstVisibleOffset >= AppMarketActivity.this.dataHelper.segmentStartPosition) {
                        // The segment is only refilled when the bar turns visible, not on every
                        // scroll step while it stays shown.
                        if (AppMarketActivity.this.topSegmentLayout.getVisibility() != 0) {
                            AppMarketActivity.this.topSegmentLayout.setVisibility(View.VISIBLE);
                            AppMarketActivity.this.setTopAppTypeSegmentData();
                        }
                    } else {
                        AppMarketActivity.this.topSegmentLayout.setVisibility(View.GONE);
                    }
                    // Keeps get() inside marketItems, for example when the list shrank after a
                    // reload but the layout still reports an old position.
                    if (firstVisibleOffset >= 0 && firstVisibleOffset < AppMarketActivity.this.dataHelper.marketItems.size()) {
                        AppTypeSegmentUtil segmentUtil = AppTypeSegmentUtil.getInstance();
                        MarketAppDataHelper marketAppDataHelper = AppMarketActivity.this.dataHelper;
                        AUSegment segment = AppMarketActivity.this.topSegment;
                        // This is AppTypeSegmentUtil's scrollHandler inlined, and it runs unless
                        // the patch hook handles it.
                        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(firstVisibleOffset), marketAppDataHelper, segment}, segmentUtil, AppTypeSegmentUtil.quickRedirect, false, "scrollHandler(int,com.alipay.android.phone.home.market.util.MarketAppDataHelper,com.alipay.mobile.antui.segement.AUSegment)", new Class[]{Integer.TYPE, MarketAppDataHelper.class, AUSegment.class}, Void.TYPE).isSupported) {
                            ViewItems model = marketAppDataHelper.marketItems;
                            BaseItemInfo baseItemInfo = model.get(firstVisibleOffset);
                            if (baseItemInfo instanceof AppItemInfo) {
                                AppItemInfo info2 = (AppItemInfo) baseItemInfo;
                                // A segmentIndex of -1 means the app belongs to no segment, so tab
                                // 0 is selected.
                                if (info2.segmentIndex != -1) {
                                    // Looks four positions ahead of the first visible item. Near
                                    // the end of the list there is no such item and info stays
                                    // null.
                                    if (firstVisibleOffset + 4 < model.size()) {
                                        info = model.get(firstVisibleOffset + 4);
                                    } else {
                                        info = null;
                                    }
                                    // The next row is already a title close to the top: select its segment instead
                                    if (!(info instanceof AppItemInfo) && segmentUtil.marketAppsRecyclerView != null && segmentUtil.marketAppsRecyclerView.getChildAt(4) != null && segmentUtil.marketAppsRecyclerView.getChildAt(4).getTop() <= DensityUtil.dip2px(segmentUtil.marketAppsRecyclerView.getContext(), 48.0f)) {
                                        // Only a title four positions ahead moves the tab. If the
                                        // look-ahead is null, the method returns and the tab is
                                        // left as it is.
                                        if (info instanceof TitleItemInfo) {
                                            TitleItemInfo titleItemInfo = (TitleItemInfo) info;
                                            segment.setCurrentSelTab(titleItemInfo.segmentIndex);
                                            AppTypeSegmentUtil.setAppTypeSegmentIndex(marketAppDataHelper, titleItemInfo.segmentIndex);
                                        }
                                        return;
                                    }
                                    // Otherwise the first visible app's own segment is selected.
                                    // Example: if the first visible item is an app with
                                    // segmentIndex 2 and item +4 is also an app, tab 2 is chosen.
                                    segment.setCurrentSelTab(info2.segmentIndex);
                                    AppTypeSegmentUtil.setAppTypeSegmentIndex(marketAppDataHelper, info2.segmentIndex);
                                } else {
                                    segment.setCurrentSelTab(0);
                                    AppTypeSegmentUtil.setAppTypeSegmentIndex(marketAppDataHelper, 0);
                                }
                            } else if (baseItemInfo instanceof TitleItemInfo) {
                                TitleItemInfo info3 = (TitleItemInfo) baseItemInfo;
                                if (info3.segmentIndex != -1) {
                                    segment.setCurrentSelTab(info3.segmentIndex);
                                    AppTypeSegmentUtil.setAppTypeSegmentIndex(marketAppDataHelper, info3.segmentIndex);
                                } else {
                                    segment.setCurrentSelTab(0);
                                    AppTypeSegmentUtil.setAppTypeSegmentIndex(marketAppDataHelper, 0);
                                }
                            } else {
                                // Any other item type resets only the stored segment index to 0;
                                // the visible tab is left unchanged.
                                AppTypeSegmentUtil.setAppTypeSegmentIndex(marketAppDataHelper, 0);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Scrolls the market list to the first item and selects tab 0 on the helper's segment view.
     * Any exception is logged and ignored, so finishing edit mode still completes.
     */
    private void backToTopPosition() {
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "backToTopPosition()", new Class[0], Void.TYPE).isSupported)) {
            try {
                this.marketRecyclerView.scrollToPosition(0);
                this.dataHelper.segmentView.setCurrentSelTab(0);
            } catch (Exception e2) {
                LoggerFactory.getTraceLogger().error("AppMarketActivity", e2.getMessage());
            }
        }
    }

    /**
     * Called on the setData worker thread. It first decides between a fresh RPC and the cached
     * replace response. It then either loads add-app pop data and reloads, or shows the replace
     * tip for a fresh response; a null response ends it.
     */
    private void checkAppReplace() {
        if (!(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkAppReplace()", new Class[0], Void.TYPE).isSupported)) {
            long currentTime = AddPopDataProcess.getInstance().getCurrentTime();
            RpcDelayModel clientDelayModel = AdvertisementObtainLocalManager.getInstance().getClientDelayModel();
            AddPopDataProcess popDataProcess = AddPopDataProcess.getInstance();
            PatchProxyResult rpcResult = PatchProxy.proxy(new Object[]{clientDelayModel, Long.valueOf(currentTime)}, popDataProcess, AddPopDataProcess.changeQuickRedirect, false, "isTimeNeedRpc(com.alipay.android.phone.home.market.AppReplace.RpcDelayModel,long)", new Class[]{RpcDelayModel.class, Long.TYPE}, Boolean.TYPE);
            boolean needRpc;
            if (rpcResult.isSupported) {
                needRpc = (Boolean) rpcResult.result;
            } else if (clientDelayModel != null) {
                MarketLoggerUtils.debug("AddPopDataProcess", "delayModel.lastSeconds:" + clientDelayModel.maxDelay);
                // The model keeps the last request's time (ms) in maxDelay and the server's delay
                // (seconds) in minDelay (see HomeRpcUtil). Example: 1,000,000 and 600 give a window
                // up to 1,600,000, and until then the cached response is used. Without a delay
                // model, an RPC is made.
                if (clientDelayModel.maxDelay + clientDelayModel.minDelay * 1000L >= currentTime) {
                    needRpc = false;
                } else {
                    needRpc = true;
                }
            } else {
                needRpc = true;
            }
            ClientAppReplaceResp clientAppReplaceResp;
            boolean fromRpc;
            if (needRpc) {
                MarketLoggerUtils.debug("AppMarketActivity", "get replaceResp from rpc");
                // The RPC runs on the executor thread, so its wait does not block the UI.
                clientAppReplaceResp = HomeRpcUtil.getClientAppReplaceResp(currentTime);
                fromRpc = true;
            } else {
                MarketLoggerUtils.debug("AppMarketActivity", "get replaceResp from cache");
                clientAppReplaceResp = AdvertisementObtainLocalManager.getInstance().getClientAppReplaceResp();
                fromRpc = false;
            }
            if (clientAppReplaceResp == null) {
                MarketLoggerUtils.debug("AppMarketActivity", "replaceResp is null, return");
                return;
            }
            AddPopDataProcess instance = AddPopDataProcess.getInstance();
            PatchProxyResult rangeResult = PatchProxy.proxy(new Object[]{Long.valueOf(currentTime)}, instance, AddPopDataProcess.changeQuickRedirect, false, "isOutOfTheClickTimeRange(long)", new Class[]{Long.TYPE}, Boolean.TYPE);
            boolean outOfClickTimeRange;
            if (rangeResult.isSupported) {
                outOfClickTimeRange = (Boolean) rangeResult.result;
            } else {
                // With no pop user id, the click window counts as not expired, so the pop-data
                // branch below is skipped.
                String popUserId = instance.getPopUserId();
                if (TextUtils.isEmpty(popUserId)) {
                    outOfClickTimeRange = false;
                } else {
                    long lastClickTime = instance.getPreferences().getLong("pop_click_time" + popUserId, 0L);
                    // The click expires clickExpiryDays after the stored click time, computed in
                    // milliseconds. Example: 2 days is 172,800,000 ms, so a click at 1,000,000
                    // stays in range until now passes 173,800,000. A user with no stored click
                    // reads as 0.
                    if (lastClickTime + instance.popConfig.clickExpiryDays * 24.0f * 60.0f * 60.0f * 1000.0f < currentTime) {
                        MarketLoggerUtils.debug("AddPopDataProcess", "isOutOfTheClickTimeRange : true, lastClickTime : " + lastClickTime);
                        outOfClickTimeRange = true;
                    } else {
                        MarketLoggerUtils.debug("AddPopDataProcess", "isOutOfTheClickTimeRange : false, lastClickTime : " + lastClickTime);
                        outOfClickTimeRange = false;
                    }
                }
            }
            // Pop data is loaded only when the click window expired, the response has add apps and
            // no pop is pending. setData(false) then reloads without checking replaces again, so
            // this path does not repeat itself.
            if (outOfClickTimeRange && !ToolUtils.isListEmpty(clientAppReplaceResp.addApps) && !AddPopDataProcess.getInstance().hasPendingPop()) {
                MarketLoggerUtils.debug("AppMarketActivity", "updatePopInfoList");
                AddPopDataProcess.getInstance().addApps = clientAppReplaceResp.addApps;
                setData(false);
            } else if (fromRpc) {
                // Only a fresh RPC response shows the replace tip
                initAppReplaceTip(clientAppReplaceResp);
            }
        }
    }

    /**
     * Parses the URI and passes it to the framework SchemeService; a null or empty string does
     * nothing.
     */
    private void jumpByScheme(String uri) {
        if (!PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, "jumpByScheme(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(uri)) {
            Uri parsedUri = Uri.parse(uri);
            ((SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName())).process(parsedUri);
        }
    }

    /**
     * Opens the search app through LauncherAppUtils, passing target and actionSrc in its bundle.
     */
    private void jumpToSearchApp() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "jumpToSearchApp()", new Class[0], Void.TYPE).isSupported) {
            Bundle bundle = new Bundle();
            bundle.putString("target", "app");
            bundle.putString("actionSrc", "appTab");
            LauncherAppUtils.jumpFromAlipayTabToAppWithParams("20001003", bundle);
        }
    }

    /**
     * Leaves edit mode. saveApplist is inlined here and saves only when checkShowSaveTip reports
     * changed home apps, by queuing SaveHomeAppsRunnable on the helper's executor. The steps then
     * run in order: success toast, switch to NORMAL, reload only after a save, and scroll back to
     * the top.
     */
    public final void doFinishAction() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doFinishAction()", new Class[0], Void.TYPE).isSupported) {
            MarketLoggerUtils.debug("AppMarketActivity", "doFinishAction");
            MarketAppDataHelper marketAppDataHelper = this.dataHelper;
            PatchProxyResult result = PatchProxy.proxy(new Object[0], marketAppDataHelper, MarketAppDataHelper.changeQuickRedirect, false, "saveApplist()", new Class[0], Boolean.TYPE);
            boolean saved;
            if (result.isSupported) {
                saved = (Boolean) result.result;
            } else if (!marketAppDataHelper.checkShowSaveTip()) {
                MarketLoggerUtils.info("MarketAppDataHelper", "mine apps not changed, not need to be saved");
                saved = false;
            } else {
                HomeLogAgentUtil.APPGROUP_TO_EDIT2(false);
                // The save is asynchronous, so saved means a save was queued, not that it
                // finished.
                marketAppDataHelper.executor.execute(new SaveHomeAppsRunnable(marketAppDataHelper));
                saved = true;
            }
            showEditResultToast(saved);
            updateAppViewState(ViewItemState.NORMAL);
            if (saved) {
                setData(false);
            }
            backToTopPosition();
        }
    }

    /**
     * Applies a mode change; asking for the current mode returns at once. It rebuilds the market
     * stage for the new mode, rebinds the list and the segment, stamps every market and home item
     * with the state, updates the title bar, and shows the home edit panel only in EDIT.
     * homeViewItems must already be built, because it is iterated without a null check.
     */
    private void updateAppViewState(ViewItemState state) {
        if (!(PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, "updateAppViewState(com.alipay.android.phone.home.market.constants.ViewItemState)", new Class[]{ViewItemState.class}, Void.TYPE).isSupported || state == this.viewState)) {
            this.viewState = state;
            // The helper keeps its own copy of the mode, which is updated before initMarketStage
            // rebuilds the items for it.
            this.dataHelper.viewState = this.viewState;
            this.dataHelper.initMarketStage(this, this.viewState);
            this.marketRecyclerView.setItemInfos(this.dataHelper.marketItems);
            setTopAppTypeSegmentData();
            Iterator<BaseItemInfo> it = this.dataHelper.marketItems.iterator();
            while (it.hasNext()) {
                it.next().state = state;
            }
            Iterator<BaseItemInfo> it2 = this.dataHelper.homeViewItems.iterator();
            while (it2.hasNext()) {
                it2.next().state = state;
            }
            updateTitlebar();
            if (state == ViewItemState.EDIT) {
                // In edit mode the home list gets the helper and its items before the panel is
                // made visible.
                this.homeRecyclerView.setMarketAppDataHelper(this.dataHelper);
                this.homeRecyclerView.setItemInfos(this.dataHelper.homeViewItems);
                this.editHomeView.setVisibility(View.VISIBLE);
                return;
            }
            this.editHomeView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinding is posted to the main handler so views are only touched on the main thread. The
     * call is ignored until the market list view has been found.
     */
    @Override
    public final void onMarketAppInfoUpdate(final ViewItems model) {
        if (!PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "onMarketAppInfoUpdate(com.alipay.android.phone.home.market.adapters.ViewItems)", new Class[]{ViewItems.class}, Void.TYPE).isSupported && this.marketRecyclerView != null) {
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        AppMarketActivity.this.marketRecyclerView.setItemInfos(model);
                        AppMarketActivity.this.setTopAppTypeSegmentData();
                    }
                }
            });
        }
    }

    /**
     * Posts the app-icon ad to the market adapter on the main thread. A non-null ad replaces the
     * stored one only when its widgetId and content are both non-empty, otherwise the old value
     * stays; a null ad clears it. The list is redrawn only when loadedFinished is true, so partial
     * updates wait for the final call.
     */
    @Override
    public final void onAppIconObjectUpdate(final SpaceObjectInfo adInfo, final boolean loadedFinished) {
        if (!PatchProxy.proxy(new Object[]{adInfo, Byte.valueOf(loadedFinished ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "onAppIconObjectUpdate(com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo,boolean)", new Class[]{SpaceObjectInfo.class, Boolean.TYPE}, Void.TYPE).isSupported && this.marketRecyclerView != null) {
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        MarketAppsAdapter adapter = AppMarketActivity.this.marketRecyclerView.getMarketAppsAdapter();
                        if (!PatchProxy.proxy(new Object[]{adInfo, Byte.valueOf(loadedFinished ? (byte) 1 : 0)}, adapter, MarketAppsAdapter.instantRunRedirect, false, "setAppIconObject(com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo,boolean)", new Class[]{SpaceObjectInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            if (adInfo != null) {
                                if (!TextUtils.isEmpty(adInfo.widgetId) && !TextUtils.isEmpty(adInfo.content)) {
                                    LoggerFactory.getTraceLogger().debug("AdCorner", "appgroup setAppIconObject, adInfo = " + adInfo);
                                    adapter.spaceObjectInfo = new SimpleSpaceObjectInfo(adInfo);
                                }
                            } else {
                                adapter.spaceObjectInfo = null;
                            }
                            if (loadedFinished) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the other listener callbacks, this binds on the calling thread without posting, and
     * it assumes homeRecyclerView is already set.
     */
    @Override
    public final void onHomeAppInfoUpdate(ViewItems model) {
        if (!PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, "onHomeAppInfoUpdate(com.alipay.android.phone.home.market.adapters.ViewItems)", new Class[]{ViewItems.class}, Void.TYPE).isSupported) {
            this.homeRecyclerView.setItemInfos(model);
        }
    }

    /**
     * Enters edit mode. needClearPopData dismisses any add-app pop first: the long-click broadcast
     * and the finish button pass true, and the edit-mode start after a load passes false.
     */
    public final void doEditAction(boolean needClearPopData) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(needClearPopData ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "doEditAction(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            MarketLoggerUtils.debug("AppMarketActivity", "doEditAction");
            if (needClearPopData) {
                AddPopDataProcess.getInstance().dismissPop();
            }
            HomeLogAgentUtil.APPGROUP_TO_EDIT2(true);
            updateAppViewState(ViewItemState.EDIT);
        }
    }

    /**
     * Fills the pinned top segment from the helper's appTypeSegments; the flag passed along here
     * is always true.
     */
    public final void setTopAppTypeSegmentData() {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf((byte) 1)}, this, changeQuickRedirect, false, "setTopAppTypeSegmentData(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            AppTypeSegmentUtil.getInstance().initData(this.topSegment, this.dataHelper.appTypeSegments, true);
        }
    }

    /**
     * NORMAL shows the search bar, and any other mode swaps it for the edit title bar with its
     * finish button.
     */
    private void updateTitlebar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateTitlebar()", new Class[0], Void.TYPE).isSupported) {
            if (this.viewState == ViewItemState.NORMAL) {
                this.searchBar.setVisibility(View.VISIBLE);
                this.editTitleBar.setVisibility(View.GONE);
                return;
            }
            this.searchBar.setVisibility(View.GONE);
            this.editTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks AppManageService to check the response. Entry 0 of the result is treated as the home
     * apps to be replaced and entry 1 as their replacements. Nothing happens while a pop is
     * showing, while the activity is finishing, or when the map is null or empty.
     */
    private void initAppReplaceTip(ClientAppReplaceResp clientAppReplaceResp) {
        if (!PatchProxy.proxy(new Object[]{clientAppReplaceResp}, this, changeQuickRedirect, false, "initAppReplaceTip(com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp)", new Class[]{ClientAppReplaceResp.class}, Void.TYPE).isSupported && !AddPopDataProcess.getInstance().isPopShowing() && !isFinishing()) {
            Map<Integer, List<App>> itemListCheckResult = this.appManageService.hanleReplaceResp(clientAppReplaceResp);
            if (itemListCheckResult != null && !itemListCheckResult.isEmpty()) {
                final List<App> needReplaceApps = itemListCheckResult.get(0);
                for (App app : needReplaceApps) {
                    LoggerFactory.getTraceLogger().info("ReplaceAppsInHome", "needReplaceAppList, appId:" + app.getAppId());
                }
                final List<App> replaceApps = itemListCheckResult.get(1);
                for (App app2 : replaceApps) {
                    LoggerFactory.getTraceLogger().info("ReplaceAppsInHome", "replaceAppList, appId:" + app2.getAppId());
                }
                // The mode is checked here on the worker and again in the posted task, because
                // edit mode may start between the two.
                if (!isFinishing() && this.viewState == ViewItemState.NORMAL) {
                    this.handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                if (AppMarketActivity.this.viewState == ViewItemState.NORMAL) {
                                    // The stub is looked up and inflated only once; later tips
                                    // reuse replaceView.
                                    if (AppMarketActivity.this.replaceStub == null) {
                                        AppMarketActivity.this.replaceStub = (ViewStub) AppMarketActivity.this.findViewById(R.id.app_change_layout);
                                    }
                                    if (AppMarketActivity.this.replaceView == null) {
                                        AppMarketActivity.this.replaceView = AppMarketActivity.this.replaceStub.inflate();
                                    }
                                    AppMarketActivity.this.replaceView.setOnClickListener(null);
                                    LinearLayout linearLayout = (LinearLayout) AppMarketActivity.this.replaceView.findViewById(R.id.need_replace_apps);
                                    LinearLayout linearLayout2 = (LinearLayout) AppMarketActivity.this.replaceView.findViewById(R.id.replace_apps);
                                    for (App app : needReplaceApps) {
                                        MarketAppReplaceItem marketAppReplaceItem = new MarketAppReplaceItem(AppMarketActivity.this);
                                        marketAppReplaceItem.setApp(app, AppMarketActivity.this.getResources().getColor(R.color.need_replace_app_color));
                                        linearLayout.addView(marketAppReplaceItem);
                                    }
                                    for (App app2 : replaceApps) {
                                        MarketAppReplaceItem marketAppReplaceItem2 = new MarketAppReplaceItem(AppMarketActivity.this);
                                        marketAppReplaceItem2.setApp(app2, AppMarketActivity.this.getResources().getColor(R.color.replace_app_color));
                                        linearLayout2.addView(marketAppReplaceItem2);
                                    }
                                    AppMarketActivity.this.replaceView.setVisibility(View.VISIBLE);
                                    ((TextView) AppMarketActivity.this.replaceView.findViewById(R.id.cancle_tv)).setOnClickListener(new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public final void onClick(View v) {
                                            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                                // Cancel hides the tip and calls saveMineApps on the
                                                // executor, then logs a value of twice the number of
                                                // apps to replace, for example 3 apps give 6.
                                                AppMarketActivity.this.replaceView.setVisibility(View.GONE);
                                                AppMarketActivity.this.executor.execute(new Runnable() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public final void run() {
                                                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                                            AppMarketActivity.this.appManageService.saveMineApps(null, null, 2);
                                                        }
                                                    }
                                                });
                                                SpmLogUtil.cancelReplaced2(AppMarketActivity.this, (needReplaceApps.size() * 2) + 0);
                                            }
                                        }
                                    });
                                    ((TextView) AppMarketActivity.this.replaceView.findViewById(R.id.replace_tv)).setOnClickListener(new View.OnClickListener() {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public final void onClick(View v) {
                                            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                                // Replace hides the tip and queues
                                                // ReplaceAppsInHomeRunnable on the helper's executor
                                                // with both lists. It shows the success toast at
                                                // once, without waiting for that task, reloads
                                                // without checking replaces again, and logs twice
                                                // the number of replaced apps.
                                                AppMarketActivity.this.replaceView.setVisibility(View.GONE);
                                                MarketAppDataHelper marketAppDataHelper = AppMarketActivity.this.dataHelper;
                                                List removeList = needReplaceApps;
                                                List itemList = replaceApps;
                                                if (!PatchProxy.proxy(new Object[]{removeList, itemList}, marketAppDataHelper, MarketAppDataHelper.changeQuickRedirect, false, "replaceAppsInHome(java.util.List,java.util.List)", new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
                                                    marketAppDataHelper.executor.execute(new ReplaceAppsInHomeRunnable(marketAppDataHelper, removeList, itemList));
                                                }
                                                AUToast.makeToast(AppMarketActivity.this, com.alipay.mobile.antui.R.drawable.toast_ok, AppMarketActivity.this.getString(R.string.replace_success), 0).show();
                                                AppMarketActivity.this.setData(false);
                                                SpmLogUtil.replacedApp2(AppMarketActivity.this, (needReplaceApps.size() * 2) + 0);
                                            }
                                        }
                                    });
                                    // Exposure of the tip is logged with twice the number of
                                    // replacement apps, for example 2 give 4.
                                    SpmLogUtil.exposureReplaceApp2(AppMarketActivity.this, (replaceApps.size() * 2) + 0);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows the success toast only when the result is true; false shows nothing.
     */
    private void showEditResultToast(boolean isResultSuccess) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(isResultSuccess ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "showEditResultToast(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && isResultSuccess) {
            AUToast.makeToast(this, com.alipay.mobile.antui.R.drawable.toast_ok, getString(R.string.edit_success), 0).show();
        }
    }

    /**
     * Posts a one-item adapter refresh to the main thread. index is passed to the adapter as it
     * is, with no range check here.
     */
    @Override
    public final void onNotifyItemChanged(final int index) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, "onNotifyItemChanged(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.marketRecyclerView != null) {
            this.handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        AppMarketActivity.this.marketRecyclerView.getMarketAppsAdapter().notifyItemChanged(index);
                    }
                }
            });
        }
    }

    /**
     * Back is handled in this order: first hide a visible replace tip. In edit mode, ask about
     * saving when there are unsaved changes, or else just return to NORMAL. Only in NORMAL does
     * the activity close.
     */
    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackPressed()", new Class[0], Void.TYPE).isSupported) {
            if (this.replaceView != null && this.replaceView.getVisibility() == 0) {
                this.replaceView.setVisibility(View.GONE);
            } else if (this.viewState != ViewItemState.NORMAL) {
                if (this.dataHelper.checkShowSaveTip()) {
                    // Confirm saves through doFinishAction. Cancel reloads the market data in
                    // NORMAL and switches the mode back without saving.
                    AUNoticeDialog dialog = new AUNoticeDialog(this, "", getString(R.string.edit_save_tip), getString(R.string.edit_save_confirm), getString(R.string.security_cancel), true);
                    dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onClick() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                                LogCatUtil.debug("AppMarketActivity", "edit_save_tip setPositiveListener ");
                                AppMarketActivity.this.doFinishAction();
                                SpmLogUtil.backEditSave2();
                            }
                        }
                    });
                    dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onClick() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onClick()", new Class[0], Void.TYPE).isSupported) {
                                LogCatUtil.debug("AppMarketActivity", "edit_save_tip setNegativeListener");
                                // This reload runs on the main thread before the mode switch, so
                                // updateAppViewState rebuilds from fresh helper data.
                                AppMarketActivity.this.dataHelper.initMarketData(AppMarketActivity.this, ViewItemState.NORMAL);
                                AppMarketActivity.this.updateAppViewState(ViewItemState.NORMAL);
                                HomeGridCacheUtil.getInstance().fromPreConfig = true;
                                SpmLogUtil.backEditCancel2();
                            }
                        }
                    });
                    dialog.show();
                    SpmLogUtil.backEditExposure2();
                } else {
                    updateAppViewState(ViewItemState.NORMAL);
                    HomeGridCacheUtil.getInstance().fromPreConfig = true;
                }
                // Logged on both edit-mode back paths, whether or not the dialog was shown.
                SpmLogUtil.clickEditedHeaderBack2();
            } else {
                super.onBackPressed();
                SpmLogUtil.clickHeaderBack2();
            }
        }
    }

    /**
     * The setup order matters: views and services are found before MarketAppDataHelper is built,
     * and the helper before setData(true) and the scroll listener that read it. The progress
     * dialog shown here is dismissed by the task that setData posts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            MarketLoggerUtils.debug("AppMarketActivity", "onCreate");
            setContentView(R.layout.app_market_activity);
            if (this.replaceView != null && this.replaceView.getVisibility() == 0) {
                this.replaceView.setVisibility(View.GONE);
            }
            showProgressDialog("");
            this.viewState = ViewItemState.NORMAL;
            // Both services come from the framework's micro-application context. The executor is
            // the IO executor used by every load in this class.
            this.appManageService = (AppManageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());
            this.executor = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.IO);
            // These five actions are the ones handleIntent dispatches on; a new action has to be
            // added in both places.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("long_click_item");
            intentFilter.addAction("add_app_item");
            intentFilter.addAction("remove_app_item");
            intentFilter.addAction("com.alipay.android.phone.openplatform.delete.app");
            intentFilter.addAction("kHomeEditModeNotification");
            LocalBroadcastManager.getInstance(this).registerReceiver(this.receiver, intentFilter);
            this.marketRecyclerView = (MarketAppsRecyclerView) findViewById(R.id.app_group_recylerview);
            this.editHomeView = findViewById(R.id.edit_home_view);
            this.homeRecyclerView = (HomeAppsRecyclerView) findViewById(R.id.home_app_group_view);
            this.topSegmentLayout = findViewById(R.id.top_segment_ly);
            this.topSegment = (AUSegment) findViewById(R.id.top_app_type_segment);
            // Title setup runs inline unless the patch hook handles initTitle.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initTitle()", new Class[0], Void.TYPE).isSupported) {
                this.searchBar = (APSocialSearchBar) findViewById(R.id.app_group_titlebar);
                this.editTitleBar = (AUTitleBar) findViewById(R.id.app_group_edit_titlebar);
                this.searchBar.getSearchInputEdit().setFocusable(false);
                this.searchBar.getSearchInputEdit().setHint(getResources().getString(R.string.appgroup_titlebar_name));
                this.searchBar.getSearchButton().setVisibility(View.VISIBLE);
                this.searchBar.getClearButton().setVisibility(View.GONE);
                this.searchBar.getChildAt(0).setPadding(0, 0, DensityUtil.dip2px(this, 13.0f), 0);
                this.searchBar.getSearchButton().setVisibility(View.GONE);
                // Both the search area and the non-focusable input open the search app, so a tap
                // anywhere on the bar does the same thing.
                this.searchBar.getSearchRelativeLayout().setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            AppMarketActivity.this.jumpToSearchApp();
                            SpmLogUtil.searchClick2();
                        }
                    }
                });
                this.searchBar.getSearchInputEdit().setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onClick(View v) {
                        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                            AppMarketActivity.this.jumpToSearchApp();
                            SpmLogUtil.searchClick2();
                        }
                    }
                });
                // Swallow drag events on the search input
                this.searchBar.getSearchInputEdit().setOnDragListener(new View.OnDragListener() {
                    @Override
                    public final boolean onDrag(View v, DragEvent dragEvent) {
                        return true;
                    }
                });
                this.editTitleBar.setRightButtonText(getResources().getString(R.string.appgroup_titlebar_finished));
                // The finish button shares onClickListener, which saves and leaves edit mode
                // because this bar is only visible outside NORMAL.
                this.editTitleBar.getRightButton().setOnClickListener(this.onClickListener);
                updateTitlebar();
            }
            this.dataHelper = new MarketAppDataHelper(this, this.executor, this.appManageService, this, this.topSegment);
            // The segment utility singleton keeps this list for the look-ahead in the scroll
            // handler; onDestroy clears the reference.
            AppTypeSegmentUtil.getInstance().marketAppsRecyclerView = this.marketRecyclerView;
            this.marketRecyclerView.setMarketAppDataHelper(this.dataHelper);
            // true asks the load to also check for app replacement, unless the intent starts edit
            // mode.
            setData(true);
            this.marketRecyclerView.addOnScrollListener(this.scrollListener);
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initAppCenterDebugTool()", new Class[0], Void.TYPE).isSupported) {
                this.debugToolView = (APTextView) findViewById(R.id.openplatform_tool);
                // The debug tool entry is shown only when ReadSettingServerUrl.isDebug returns
                // true, and it opens its tool through jumpByScheme.
                if (ReadSettingServerUrl.isDebug(this)) {
                    this.debugToolView.setVisibility(View.VISIBLE);
                    this.debugToolView.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void onClick(View v) {
                            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                AppMarketActivity.this.jumpByScheme("alipays://platformapi/startapp?appId=10000111&TARGET=openplatformTool");
                            }
                        }
                    });
                } else {
                    this.debugToolView.setVisibility(View.GONE);
                }
            }
            TrackIntegrator.getInstance().tagViewSpm(getWindow().getDecorView(), "a14.b556");
        }
    }

    /**
     * Loads the market data on the executor, then posts the list binding, the segment refresh, an
     * optional edit-mode start and the progress dismissal to the main thread. The intent's
     * editMode extra is read on the worker thread.
     */
    private void setData(final boolean needCheckReplaceApps) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(needCheckReplaceApps ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "setData(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    boolean isEditMode = false;
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        AppMarketActivity.this.dataHelper.initMarketData(AppMarketActivity.this, ViewItemState.NORMAL);
                        Intent intent = AppMarketActivity.this.getIntent();
                        if (!(intent == null || intent.getExtras() == null)) {
                            Bundle params = intent.getExtras();
                            // Only the exact string "1" starts edit mode; for example "true" or a
                            // missing key leaves NORMAL.
                            if (params.containsKey("editMode") && TextUtils.equals(params.getString("editMode"), "1")) {
                                MarketLoggerUtils.debug("AppMarketActivity", "edit mode");
                                isEditMode = true;
                                // Clearing the intent makes the edit-mode request one-shot, so a
                                // later reload stays in NORMAL. The monitor source is still logged
                                // from the saved params.
                                AppMarketActivity.this.setIntent(null);
                            }
                            SpmLogUtil.jumpMarketEdit2(params.containsKey("home_monitorSource") ? params.getString("home_monitorSource") : "");
                        }
                        // A final copy so the posted Runnable can read it.
                        boolean finalIsEditMode = isEditMode;
                        AppMarketActivity.this.handler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public final void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    AppMarketActivity.this.marketRecyclerView.setItemInfos(AppMarketActivity.this.dataHelper.marketItems);
                                    AppMarketActivity.this.setTopAppTypeSegmentData();
                                    // An exception while starting edit mode is only logged, so the
                                    // progress dialog below is still dismissed.
                                    try {
                                        if (finalIsEditMode) {
                                            AppMarketActivity.this.doEditAction(false);
                                        }
                                    } catch (Exception e) {
                                        LoggerFactory.getTraceLogger().error("AppMarketActivity", "intent error," + e.getMessage());
                                    }
                                    AppMarketActivity.this.dismissProgressDialog();
                                }
                            }
                        });
                        // Runs on this worker after the post, so the list can appear while the
                        // replace RPC waits. It is skipped in edit mode and for every reload that
                        // passes false.
                        if (needCheckReplaceApps && !isEditMode) {
                            AppMarketActivity.this.checkAppReplace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Undoes what onCreate set up: the receiver, pending handler tasks, the shared add-app pop
     * list, the segment utility's list reference, and the helper's two ad callbacks. The helper
     * part is skipped when dataHelper is null.
     */
    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            MarketLoggerUtils.debug("AppMarketActivity", "onDestroy");
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.receiver);
            // A null token removes every pending callback and message, so no posted Runnable
            // touches views after destroy.
            this.handler.removeCallbacksAndMessages(null);
            AddPopDataProcess.getInstance().addApps = null;
            AppTypeSegmentUtil.getInstance().marketAppsRecyclerView = null;
            if (this.dataHelper != null) {
                MarketAppDataHelper marketAppDataHelper = this.dataHelper;
                if (!PatchProxy.proxy(new Object[0], marketAppDataHelper, MarketAppDataHelper.changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
                    marketAppDataHelper.advertisementService.unregisterAdvertisementViewCallBack(AdSpaceCodeEnum.APPCENTER_RECOMMEN.code);
                    marketAppDataHelper.advertisementService.unregisterAdvertisementViewCallBack(AdSpaceCodeEnum.APPICON.code);
                }
            }
        }
    }

    /**
     * Stores the new intent so the next setData reads its editMode extra, and sets needReload; the
     * reload itself happens in onResume.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "onNewIntent(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported) {
            super.onNewIntent(intent);
            if (intent != null && intent.getExtras() != null) {
                MarketLoggerUtils.info("AppMarketActivity", "onNewIntent bundle:" + intent.getExtras().toString());
            }
            setIntent(intent);
            this.needReload = true;
        }
    }

    /**
     * Builds exposure data from the appIds the helper saw exposed that also have an entry in
     * exposureDataMap. If either collection is null or empty, an empty map is logged. Example:
     * exposed {a, b} with data for {b, c} logs only b. Recommend exposure is sent next, and
     * popUserId is emptied on every pause.
     */
    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            SpmLogUtil.allAppPageEnd2(this);
            if (this.dataHelper != null) {
                MarketAppDataHelper marketAppDataHelper = this.dataHelper;
                PatchProxyResult result = PatchProxy.proxy(new Object[0], marketAppDataHelper, MarketAppDataHelper.changeQuickRedirect, false, "getMarketExposureData()", new Class[0], Map.class);
                Map marketExposureData;
                if (result.isSupported) {
                    marketExposureData = (Map) result.result;
                } else {
                    marketExposureData = new HashMap<>();
                    if (marketAppDataHelper.exposedAppIds != null && !marketAppDataHelper.exposedAppIds.isEmpty() && marketAppDataHelper.exposureDataMap != null && !marketAppDataHelper.exposureDataMap.isEmpty()) {
                        for (String appId : marketAppDataHelper.exposedAppIds) {
                            if (marketAppDataHelper.exposureDataMap.containsKey(appId)) {
                                marketExposureData.put(appId, marketAppDataHelper.exposureDataMap.get(appId));
                            }
                        }
                    }
                }
                SpmLogUtil.marketAppsExposure2(marketExposureData);
                this.dataHelper.exposureRecommends();
            }
            AddPopDataProcess.getInstance().popUserId = "";
        }
    }

    /**
     * Reloads once when needReload was set, clearing the flag first so a later resume does not
     * repeat it. The CDP data refresh runs on every resume once dataHelper exists.
     */
    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            MarketLoggerUtils.debug("AppMarketActivity", "onResume");
            SpmLogUtil.allAppPageStart2(this);
            if (this.needReload) {
                this.needReload = false;
                setData(false);
                MarketLoggerUtils.debug("AppMarketActivity", "needReload");
            }
            if (this.dataHelper != null) {
                this.dataHelper.updateCdpData(true);
            }
        }
    }
}
