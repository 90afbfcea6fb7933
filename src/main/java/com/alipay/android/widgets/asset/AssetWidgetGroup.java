/*
 * Acts as the launcher's asset tab: it builds the tab indicator and badge, owns the AssetHomeView
 * and feeds it sections built from the AppManageService stage list plus the V99 result from
 * AssetDynamicDataProcessor. setContext must come first, and getIndicator wires the processors,
 * observer and badge clicks, so it must precede onLaunchFinish and any data load. Each appearance
 * either requests fresh data when stages are known or loads stages on an IO thread, then cached
 * data; callbacks rebuild wealthSections and post view updates to the main thread. After onPause a
 * background broadcast may drop the data so the next appearance reloads it.
 */
package com.alipay.android.widgets.asset;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.IWidget;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.tabbar.TabbarConfigModel;
import com.alipay.android.launcher.tabbar.TabbarConfigService;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.home.R;
import com.alipay.android.widgets.asset.advert.AdvertProcessor;
import com.alipay.android.widgets.asset.listener.AdvertListener;
import com.alipay.android.widgets.asset.listener.WealthInfoUpdateListener;
import com.alipay.android.widgets.asset.model.WealthHomeModule;
import com.alipay.android.widgets.asset.model.WealthHomeSection;
import com.alipay.android.widgets.asset.rpc.AssetDynamicDataProcessor;
import com.alipay.android.widgets.asset.utils.AssetCacheHelper;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.android.widgets.asset.utils.BNViewManager;
import com.alipay.android.widgets.asset.utils.DataHelper;
import com.alipay.android.widgets.asset.utils.ExposureLogger;
import com.alipay.android.widgets.asset.utils.SecurityStorageUtils;
import com.alipay.android.widgets.asset.utils.SizeHelper;
import com.alipay.android.widgets.asset.utils.ToolUtils;
import com.alipay.android.widgets.asset.utils.UserInfoCacher;
import com.alipay.asset.common.view.AssetHomeView;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.openplatform.MemoryAppsChangeNotify;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobilewealth.biz.service.gw.model.home.WealthHomeMarkInfoPB;
import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ThreadPoolExecutor;

public class AssetWidgetGroup extends IBaseWidgetGroup implements IBaseWidgetGroup.BadgeClickListener, IWidgetGroup,
        AdvertListener, WealthInfoUpdateListener, SizeHelper.OnSizeUpdateListener, Observer {
    private final List<IWidget> widgets = new ArrayList<IWidget>();
    private String mId;
    /**
     * Hosting activity, set by setContext; it inflates views, supplies strings, registers the
     * clear receiver and is compared with the top activity, so it must be set before the view or
     * indicator is built.
     */
    private Activity context;
    private AssetHomeView assetHomeView;

    private RelativeLayout tabView;
    private BadgeView badgeView;

    private static final String TAG = "AssetWidgetGroup";
    private AdvertProcessor advertProcessor;

    private Map<String, WealthHomeMarkInfoPB> markInfoMap = new HashMap<String, WealthHomeMarkInfoPB>();
    /**
     * Sections currently fed to the home view; starts as the preinstalled defaults, is rebuilt by
     * filterWealthHomeSection on every data or stage update, and may be written from the IO thread
     * as well as from callbacks.
     */
    private List<WealthHomeSection> wealthSections;
    private AssetDynamicDataProcessor newRpcProcess;
    /**
     * Last V99 result, kept so stage changes can rebuild sections without a new request; null
     * after a reset or a long background leave.
     */
    private WealthHomeDynamicV99ResultPB wealthInfo;

    /**
     * Bound to the main looper because data, advert and badge callbacks may arrive on other
     * threads, and views must only be touched on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Guards registration so the receiver is registered once across repeated pauses and only
     * unregistered if registered; unregistering an unregistered receiver throws
     * IllegalArgumentException.
     */
    private boolean mRegisterClearReceiver = false;
    /**
     * Tracks whether this group observes AppManageService, so the observer is added at most once
     * and removed only when it was added.
     */
    private boolean mRegisterAppObserver = false;

    /**
     * True between viewAppear and viewDisappear; while true, onWealthReset leaves the data alone.
     */
    private boolean isViewAppear = false;

    /**
     * Becomes true once an update arrives from RPC during the current appearance and stays true
     * until viewDisappear; passed to DataHelper as updateFromRpc, so cache-only updates after an
     * RPC still count as RPC-based.
     */
    private boolean hasQueryRpc = false;

    /**
     * Single parent stage code used to query and refresh app stages and to filter change
     * notifications.
     */
    private static final String[] PARENT_STAGE_CODE = new String[]{"WealthHome"};

    /**
     * Stage list from AppManageService; while it is null or empty, refreshAssetData fetches stages
     * before any data request.
     */
    private List<Stage> wealthStages;

    public AssetWidgetGroup() {

    }

    /**
     * Context wrapper whose resources come from the wealthhome bundle rather than the base
     * context; they are looked up on first use and then kept in the field.
     */
    public static class AssetWidgetGroupContext extends ContextThemeWrapper {

        public AssetWidgetGroupContext(Context base) {
            super(base, -1);
        }

        Resources resources = null;

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = LauncherApplicationAgent.getInstance().getBundleContext()
                        .getResourcesByBundle("android-phone-wallet-wealthhome");
            }
            return resources;
        }

    }

    /**
     * Pauses views via viewDisappear, unregisters the clear receiver only if onPause registered
     * it, drops the app-service observer, then resets SizeHelper, page tracking and the BN views.
     */
    @Override
    public void destroy() {
        AssetLogger.logDebug(TAG, "destroy");
        viewDisappear();
        if (mRegisterClearReceiver) {
            mRegisterClearReceiver = false;
            context.unregisterReceiver(mClearReceiver);
        }
        if (appManageService != null && mRegisterAppObserver) {
            appManageService.removeObserver(this);
            mRegisterAppObserver = false;
        }
        SizeHelper.reset();
        SpmTracker.onPageDestroy(this);
        BNViewManager.clearViews();
    }

    @Override
    public List<IWidget> getAllWidgets() {
        return widgets;
    }

    @Override
    public View getBadgeView() {
        return this.badgeView;
    }

    @Override
    public String getId() {
        return mId;
    }

    /**
     * Inflates a new tab view on each call and replaces tabView and badgeView, then sets this
     * group as listener on the data and advert processors, the app service and badge clicks.
     * onRefreshIndicator, refreshAssetData and onLaunchFinish later rely on these fields.
     */
    @Override
    public View getIndicator() {
        AssetLogger.logDebug(TAG, "getIndicator start");
        tabView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.asset_tab_bar_view, null);
        TextView description = (TextView) tabView.findViewById(R.id.tab_description);
        badgeView = (BadgeView) tabView.findViewById(R.id.tab_flag);
        // Shifts the badge left by its content: a text badge of three or more characters, such as
        // "99+", gets a margin of -18dp, while shorter text or other styles get -6dp; an empty or
        // NONE badge keeps its layout.
        badgeView.setOnContentChangedListener(new AUBadgeView.OnContentChangedListener() {
            @Override
            public void onChange(final AUBadgeView.Style style, String text) {
                if (style == AUBadgeView.Style.NONE || TextUtils.isEmpty(text)) {
                    return;
                }
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
                if (layoutParams == null) {
                    return;
                }
                if (style == AUBadgeView.Style.TEXT && text.length() >= 3) {
                    layoutParams.leftMargin = -DensityUtil.dip2px(context, 18);
                } else {
                    layoutParams.leftMargin = -DensityUtil.dip2px(context, 6);
                }
                // The badge may change off the main thread, and layout params must be applied on
                // it, so off-thread calls are posted to the handler.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                   badgeView.setLayoutParams(layoutParams);
                } else {
                   handler.post(new Runnable() {
                       @Override
                       public void run() {
                           badgeView.setLayoutParams(layoutParams);
                       }
                   });
                }
            }
        });
        setTabView(description);// 设置底bar样式

        newRpcProcess = AssetDynamicDataProcessor.getInstance();
        newRpcProcess.setWealthInfoUpdateListener(this);
        advertProcessor = AdvertProcessor.getInstance();
        // Assigned directly, replacing any listener previously set on this processor instance.
        advertProcessor.advertListener = this;
        appManageService = (AppManageService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(AppManageService.class.getName());
        // Skipped when already observing, so repeated getIndicator calls don't add the observer
        // twice.
        if (appManageService != null && !mRegisterAppObserver) {
            appManageService.addObserver(this);
            mRegisterAppObserver = true;
        }
        if (getTabLauncherController() != null) {
            getTabLauncherController().registerBadgeClickListener(this);
        }
        return tabView;
    }

    @Override
    public View getView() {
        AssetLogger.logDebug(TAG, "getView");

        // Starts the launch phase that onResume ends and commits.
        MainLinkRecorder.getInstance().initLinkRecord("LINK_WEALTHHOME");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_WEALTHHOME", "PHASE_WEALTHHOME_LAUNCH");
        // The view is created once and reused on later calls.
        if (assetHomeView == null) {
            initHomeView();
        }
        SpmTracker.onPageCreate(AssetWidgetGroup.this, "a18.b64");
        // Registers for text-scale changes, which onSizeUpdate handles.
        SizeHelper.setOnSizeUpdateListener(this);
        return assetHomeView;
    }

    /**
     * Builds the home view from the current sections, falling back to the two preinstalled modules
     * before any data exists; the refresh listener lets pull-to-refresh start an RPC.
     */
    private void initHomeView() {
        if (wealthSections == null) {
            wealthSections = getPreinstallSections();
        }
        assetHomeView = new AssetHomeView(context, wealthSections, refreshListener, getClass());
        TrackIntegrator.getInstance().tagViewSpm(assetHomeView, "a18.b64");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Marks the view hidden, then registers the background-delay receiver once; it stays
     * registered across resumes until destroy, and its own check lets it clear data only while
     * this tab is not shown.
     */
    @Override
    public void onPause() {
        viewDisappear();
        if (!mRegisterClearReceiver) {
            mRegisterClearReceiver = true;
            context.registerReceiver(mClearReceiver, new IntentFilter(context.getPackageName() + ".monitor.action.BACKGROUND_DELAY_EVENT"));
        }
        // Flushes pending exposure logs before the page leaves.
        ExposureLogger.flushExposures();

        SpmTracker.onPagePause(this, "a18.b64", "common", null);
    }

    @Override
    public void onRefresh() {
        AssetLogger.logDebug(TAG, "onRefresh");
        AdvertProcessor.getInstance().queryBadges();
    }

    /**
     * Re-applies the tab style to the existing indicator, so getIndicator must have run first.
     */
    @Override
    public void onRefreshIndicator() {
        TextView description = (TextView) tabView.findViewById(R.id.tab_description);
        setTabView(description);// 设置底bar样式
    }

    @Override
    public void onResume() {
        AssetLogger.logDebug(TAG, "onResume start");
        // Ends and commits the launch phase opened in getView.
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_WEALTHHOME", "PHASE_WEALTHHOME_LAUNCH");
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_WEALTHHOME");
        // Creates the view if getView has not, since viewAppear dereferences it.
        if (assetHomeView == null) {
            initHomeView();
        }
        viewAppear("resume");
        SpmTracker.onPageResume(AssetWidgetGroup.this, "a18.b64");
        AssetLogger.logDebug(TAG, "onResume end");
    }

    /**
     * Same appearance path as onResume without the launch-phase record; "return" becomes the
     * request source.
     */
    @Override
    public void onReturn() {
        AssetLogger.logDebug(TAG, "onReturn start");
        if (assetHomeView == null) {
            initHomeView();
        }
        viewAppear("return");
        SpmTracker.onPageResume(AssetWidgetGroup.this, "a18.b64");
        AssetLogger.logDebug(TAG, "onReturn end");
    }

    @Override
    public void setContext(Activity context) {
        this.context = context;
    }

    @Override
    public void setContext(MicroApplicationContext context) {

    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    /**
     * Reads the tab bar config and derives two flags: icon is true only when both the selected and
     * default images exist, and color only when both title colors are non-empty and start with
     * '#'. For example, a selected "#FF0000" with an empty default color gives color false. The
     * flags and the possibly null config go to ToolUtils to build the text color list and the top
     * drawable.
     */
    public void setTabView(TextView description) {
        TabbarConfigService service = (TabbarConfigService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TabbarConfigService.class.getName());
        boolean color = false, icon = false;
        TabbarConfigModel configModel = null;
        if (service != null) {
            configModel = service.getTabbarConfig(3);
            AssetLogger.logDebug(TAG, "configModel is null:"+(configModel==null));
            if (configModel != null && configModel.success) {
                AssetLogger.logDebug(TAG, "configModel is "+ JSON.toJSONString(configModel));
                Drawable pressedIcon = configModel.getSelectedImage();
                Drawable normalIcon = configModel.getDefaultImage();
                if (pressedIcon != null && normalIcon != null) {
                    icon = true;
                }
                String pressedColor = configModel.getSelectTitleColor();
                String normalColor = configModel.getDefaultTitleColor();
                AssetLogger.logDebug(TAG, "pressedColor = " + pressedColor + " ;normalColor = " + normalColor);
                if (!TextUtils.isEmpty(pressedColor) && pressedColor.startsWith("#")
                        && !TextUtils.isEmpty(normalColor) && normalColor.startsWith("#")) {
                    color = true;
                }
            }
        }
        description.setText(context.getText(R.string.myAsset));
        description.setTextColor(ToolUtils.createTitleColorList(context, configModel, icon, color));
        description.setCompoundDrawables(null, ToolUtils.createTabDrawable(context, configModel, icon),
                null, null);
    }

    /**
     * Posted to the main thread since the advert callback may come from elsewhere; skipped if the
     * view was never built.
     */
    @Override
    public void onAdvertReturned() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (assetHomeView != null) {
                    assetHomeView.updateWidgetSubtitle();
                }
            }
        });
    }

    /**
     * Decides whether this user already dismissed the tab mark for the badge object. Then, on the
     * main thread, it refreshes the view and either clears the tab mark when there is no tabValue,
     * or shows tabValue unless it was dismissed; when dismissed, the tab badge is left as it is.
     */
    @Override
    public void onBadgeReturned() {
        final BadgeInfo badgeInfo = AdvertProcessor.getInstance().badgeInfo;
        AssetCacheHelper cacheHelper = AssetCacheHelper.getInstance();
        // No badge gives an empty objectId, which makes the dismissed check false.
        String objectId = badgeInfo == null ? "" : badgeInfo.objectId;
        String userId = UserInfoCacher.getInstance().getUserId();
        AssetLogger.logDebug("TabBadgeCache", "check, userId=" + userId);
        // true when the tab badge of this object was already dismissed by the user
        final boolean result;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(objectId)) {
            // The cache key concatenates the ids: user "u1" with object "o9" gives "u1o9". On a
            // miss the stored preference is read and cached even if empty, and an empty entry is
            // read from the preference again next time.
            String status = cacheHelper.stringCache.get(userId + objectId);
            if (TextUtils.isEmpty(status)) {
                status = AssetCacheHelper.getRedPointPreference(userId, objectId);
                AssetLogger.logDebug("TabBadgeCache", "get cached status=" + status);
                cacheHelper.stringCache.put(userId + objectId, status);
            }
            // Any non-empty stored status, such as the "true" written by
            // onLocalBadgeClickedToDismiss, counts as dismissed.
            result = !TextUtils.isEmpty(status);
        } else {
            AssetLogger.logDebug("TabBadgeCache", "check, return with empty");
            result = false;
        }
        AssetLogger.logDebug(TAG, "onBadgeReturned");

        final boolean showBadge = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (assetHomeView != null) {
                    assetHomeView.refreshOnBadgeUpdate();
                }
                // Without badge info or a non-empty tabValue extra, the tab mark is cleared.
                if (badgeInfo == null || badgeInfo.extInfo == null
                        || TextUtils.isEmpty(badgeInfo.extInfo.get("tabValue"))) {
                    AssetLogger.logDebug(TAG, "onBadgeReturned badgeInfo is null");
                    setTabMarkInvisible();
                } else {
                    if (getTabLauncherController() != null && !showBadge) {
                        AssetLogger.logDebug(TAG, "onBadgeReturned tabFlag gone --> visible : "
                                + badgeInfo.content);
                        // Widget id "20000004" and the BadgeInfo stored under "asset_tab_mark" are
                        // what onLocalBadgeClickedToDismiss checks to record a dismissal.
                        BadgeReq badgeReq = new BadgeReq();
                        badgeReq.content = badgeInfo.extInfo.get("tabValue");
                        badgeReq.widgetId = "20000004";
                        badgeReq.extInfo = new HashMap<String, Object>();
                        badgeReq.extInfo.put("asset_tab_mark", badgeInfo);
                        getTabLauncherController().setBadgeRequest(badgeReq);
                    }
                }
            }
        });
    }

    /**
     * An empty content for widget "20000004" clears the tab mark; nothing happens without a tab
     * controller.
     */
    private void setTabMarkInvisible() {
        if (getTabLauncherController() != null) {
            BadgeReq badgeReq = new BadgeReq();
            badgeReq.content = "";
            badgeReq.widgetId = "20000004";
            getTabLauncherController().setBadgeRequest(badgeReq);
        }
    }

    /**
     * Drops cached data only while the tab is hidden, and starts a stage reload on the IO thread
     * without refreshing the UI.
     */
    @Override
    public void onWealthReset() {
        if (isViewAppear) {
            AssetLogger.logDebug(TAG, "onWealthReset return");
            return;
        }
        wealthInfo = null;
        markInfoMap.clear();
        stageExecutor(false);
        // Runs after the IO task is queued, so that task may set wealthSections again from the
        // reloaded stages and the now-null wealthInfo.
        wealthSections = null;
    }

    /**
     * Stores the result first, even when the view is not built yet, so a later stage update can
     * reuse it. Sections are rebuilt whenever the view exists, regardless of updateUI; only with
     * updateUI are they, the refresh time and the member data posted to the view.
     */
    @Override
    public void onWealthInfoUpdate(WealthHomeDynamicV99ResultPB result, boolean updateUI, boolean fromRpc) {
        AssetLogger.logDebug(TAG, "onWealthInfoUpdate, null result:" + (result == null) + ",refreshUI:" + updateUI);
        // 是dynamic/V99接口数据
        wealthInfo = result;
        final List<WealthHomeSection> sections;
        final String refreshTime;
        final Map<String, String> extras;

        if (assetHomeView == null) {
            AssetLogger.logDebug(TAG, "assetHomeView is null");
            return;
        }
        // The flag is sticky: once an RPC result arrives, later cache updates in the same
        // appearance are also built as RPC data.
        if (fromRpc) {
            this.hasQueryRpc = true;
        }
        wealthSections = filterWealthHomeSection(wealthStages,result,this.hasQueryRpc);
        if (updateUI) {
            sections = wealthSections;
            // Values are captured in finals before posting, so the runnable shows this update even
            // if the fields change meanwhile.
            extras = result != null ? DataHelper.toStringMap(result.extraInfo) : null;
            refreshTime = DataHelper.formatRefreshTime(result);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AssetLogger.logDebug(TAG, "onWealthInfoUpdate, refreshUI");
                    assetHomeView.setData(sections);
                    assetHomeView.onRefreshUpdateTime(refreshTime);
                    // Without a result there are no extras, so the member status becomes an empty
                    // string and the account subtitle is left unchanged.
                    if (extras != null) {
                        assetHomeView.setMemberStatus(extras.get("memGrade"));
                        assetHomeView.updateAccountSubtitle(extras.get("accountID"));
                    }else{
                        assetHomeView.setMemberStatus("");
                    }
                }
            });
        }
    }

    /**
     * With a non-empty stage list the sections are built from the stages; otherwise the
     * preinstalled defaults are updated instead. A null result passes null module and mark info to
     * DataHelper.
     */
    private List<WealthHomeSection> filterWealthHomeSection(List<Stage> stages, WealthHomeDynamicV99ResultPB result, boolean updateFromRpc){
        AssetLogger.logDebug(TAG, "filterWealthHomeSection, updateFromRpc : " + updateFromRpc);
        if (stages != null && !stages.isEmpty()) {
            return DataHelper
                    .buildSections(stages, result == null ? null : result.moduleInfos,
                            result == null ? null : result.markInfos, updateFromRpc);
        } else {
            return DataHelper
                    .updateSections(getPreinstallSections(), result == null ? null : result.moduleInfos,
                            result == null ? null : result.markInfos, updateFromRpc);
        }
    }

    /**
     * Builds one section holding two modules with fixed app ids and titles from resources; only
     * the bill module carries a launch scheme. Needs context, and returns a new list on each call.
     */
    private List<WealthHomeSection> getPreinstallSections() {
        List<WealthHomeSection> wealthHomeSections = new ArrayList<WealthHomeSection>();
        WealthHomeSection section = new WealthHomeSection();
        List<WealthHomeModule> sectionModules = new ArrayList<WealthHomeModule>();

        //默认账单在上
        WealthHomeModule billModule = new WealthHomeModule("20000003", context
                .getResources().getString(R.string.bill), context.getString(R.string.view_detail_text), "alipays://platformapi/startapp?appId=20000003&returnHome=NO");
        sectionModules.add(billModule);

        //默认余额宝在下
        WealthHomeModule yuebaoModule = new WealthHomeModule("20000032", context
                .getResources().getString(R.string.yu_e_bao), context.getString(R.string.view_detail_text), "");
        sectionModules.add(yuebaoModule);

        section.setModules(sectionModules);
        wealthHomeSections.add(section);

        return wealthHomeSections;
    }

    /**
     * Posts the text-size refresh to the main thread; ignored if the view does not exist.
     */
    @Override
    public void onSizeUpdate() {
        handler.post(new Runnable() {
            public void run() {
                if (assetHomeView != null) {
                    assetHomeView.refreshTextSize();
                }
            }
        });
    }

    @Override
    public void onWealthRpcStart(String action, String reason) {
    }

    /**
     * Only finishes the pull-to-refresh animation, and only for the "pullrefresh" action that
     * refreshListener starts; other actions do nothing.
     */
    @Override
    public void onWealthRpcFinish(String map, final String action) {
        AssetLogger.logDebug(TAG, "onWealthRpcFinish action:" + action + " assetHomeView == null : " + (assetHomeView == null));
        handler.post(new Runnable() {
            public void run() {
                if ("pullrefresh".equals(action) && assetHomeView != null) {
                    assetHomeView.finishRefresh();
                }
            }
        });
    }

    /**
     * Pull-to-refresh always requests fresh home data with the "pullrefresh" source, which
     * onWealthRpcFinish matches to stop the spinner; newRpcProcess is set in getIndicator.
     */
    private BosomPullRefreshListView.RefreshListener refreshListener = new BosomPullRefreshListView.RefreshListener() {
        @Override
        public void onRefresh() {
            AssetLogger.logDebug(TAG, "Pull onRefresh");
            newRpcProcess.loadHomeInfo("HOME", "pullrefresh", true);
        }

        @Override
        public void onLoadingFinished() {
        }
    };

    /**
     * Returns null when the app service is missing; both callers treat null like an empty list.
     */
    private List<Stage> getWealthHomeAppStages() {
        List<Stage> pairList = null;
        if (appManageService != null) {
            pairList = appManageService.getStagesCheckDisplay(PARENT_STAGE_CODE[0], false);
        } else {
            AssetLogger.logDebug(TAG, "getWealthHomeAppStages, appManageService is null");
        }
        return pairList;
    }

    /**
     * Field initializers run at construction, so the task service must already be registered then;
     * the IO executor runs stage fetches off the main thread.
     */
    private final TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
    private final ThreadPoolExecutor executorIO = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO);
    /**
     * Set in getIndicator; while null, stage fetches return null and refreshAssetData skips the
     * stage update.
     */
    private AppManageService appManageService;

    /**
     * Asks the app service to refresh the wealth stages and re-adds the observer, which
     * onLongTimeLeaveAsset may have removed. With known stages it requests fresh home data tagged
     * with the source ("resume" or "return"); without them it first loads stages on the IO thread
     * and then cached data.
     */
    private void refreshAssetData(String source) {
        if (appManageService != null) {
            appManageService.updateParentStages(PARENT_STAGE_CODE);
            if (!mRegisterAppObserver) {
                appManageService.addObserver(this);
                mRegisterAppObserver = true;
            }
        }
        if (wealthStages != null && !wealthStages.isEmpty()) {
            newRpcProcess.loadHomeInfo("HOME", source, true);
        } else {
            stageExecutor(true);
        }
    }

    /**
     * Fetches stages on the IO thread and, when any exist, stores them and rebuilds sections; only
     * with refreshUI does it then load the current user's cached home data. An empty result is
     * reported as a monitor event: "APPEAR" for appearance calls and "LAUNCH" for launch and reset
     * calls.
     */
    private void stageExecutor(final boolean refreshUI){
        AssetLogger.logDebug(TAG, "stageExecutor, refreshUI : " + refreshUI);
        executorIO.execute(new Runnable() {
            @Override
            public void run() {
                final List<Stage> pairList = getWealthHomeAppStages();
                if (pairList != null && !pairList.isEmpty()) {
                    updateStageInfo(pairList);
                    if(refreshUI){
                        newRpcProcess.loadCacheHomeInfo(UserInfoCacher.getInstance().getUserId(), true);
                    }
                } else {
                    if (refreshUI) {
                        AssetLogger.reportMonitor(TAG, "STAGE_EMPTY_APPEAR");
                    } else {
                        AssetLogger.reportMonitor(TAG, "STAGE_EMPTY_LAUNCH");
                    }
                }
            }
        });
    }

    /**
     * Stores the stages and rebuilds sections from them and the last V99 result, then logs each
     * stage's apps, skipping null stages and apps. Runs on the IO thread or on the observer's
     * calling thread.
     */
    private void updateStageInfo(List<Stage> pairList) {
        wealthStages = pairList;
        //update apps memory cache
        wealthSections = filterWealthHomeSection(wealthStages, wealthInfo, this.hasQueryRpc);
        AssetLogger.logDebug(TAG, "updateStageInfo stages size = " + pairList.size());
        //log
        for(Stage stage : pairList){
            if(stage == null || stage.getApps() == null || stage.getApps().isEmpty()){
                continue;
            }
            AssetLogger.logDebug(TAG, "stage app size = "+stage.getApps().size());
            for(App app : stage.getApps()){
                if(app == null){
                    continue;
                }
                AssetLogger.logDebug(TAG, "Stage app Id = "+app.getAppId()+", app Title = "+app.getName("WealthHome")+", app IconUrl = "+app.getIconUrl("WealthHome")+", app Schema = "+app.getStageSchemaUri("WealthHome")+", app display = "+app.isDisplay("WealthHome"));
            }
        }
    }

    /**
     * Marks the view visible before loading so a reset meanwhile is ignored, resumes views,
     * refreshes stage and home data, then requests adverts and badges whose callbacks update the
     * view and tab mark. Requires assetHomeView, which both callers create first.
     */
    private void viewAppear(String resuleOrReturn) {
        isViewAppear = true;
        UserInfoCacher.getInstance().refreshUserInfo();
        assetHomeView.refreshOnResume();
        BNViewManager.resumeAllViews();
        refreshAssetData(resuleOrReturn);
        AdvertProcessor.getInstance().requestAdverts(false);
        AdvertProcessor.getInstance().queryBadges();
    }

    private void viewDisappear() {
        isViewAppear = false;
        // Resetting here makes the next appearance treat data as cache-based until an RPC result
        // arrives.
        hasQueryRpc = false;
        BNViewManager.pauseAllViews();
    }

    /**
     * Prefetches stages on the IO thread without a UI refresh, so a later appearance can request
     * fresh data directly once stages are stored; requires getIndicator to have set newRpcProcess.
     */
    @Override
    public void onLaunchFinish() {

        AssetLogger.logDebug(TAG, "onLaunchFinished");
        super.onLaunchFinish();
        newRpcProcess.onLaunchFinish();
        SizeHelper.updateScale();
        stageExecutor(false);
    }

    /**
     * Registered in onPause and unregistered in destroy; when its checks pass it calls
     * onLongTimeLeaveAsset.
     */
    private BroadcastReceiver mClearReceiver = new AssetWidgetGroup$9(this);

    /**
     * Drops the V99 result and empties the stage list in place, so the next appearance takes the
     * stage-fetch path; also stops observing app changes until refreshAssetData re-adds the
     * observer.
     */
    final void onLongTimeLeaveAsset() {
        wealthInfo = null;
        if (wealthStages != null) {
            wealthStages.clear();
        }
        if (appManageService != null && mRegisterAppObserver) {
            appManageService.removeObserver(this);
            mRegisterAppObserver = false;
        }
    }

    /**
     * Records that the user dismissed the asset tab mark, keyed by user id plus badge object id,
     * in the memory cache and in secure storage; badges of other widgets are ignored.
     */
    @Override
    public void onLocalBadgeClickedToDismiss(BadgeReq badgeReq) {
        if (!"20000004".equals(badgeReq.widgetId)) {
            return;
        }
        AssetLogger.logDebug(TAG, "TabLauncherMark, onLocalBadgeClickedToDismiss");
        if (badgeReq != null && badgeReq.extInfo != null
                && badgeReq.extInfo.get("asset_tab_mark") instanceof BadgeInfo) {
            BadgeInfo tabBadgeInfo = (BadgeInfo) badgeReq.extInfo.get("asset_tab_mark");
            AssetCacheHelper cacheHelper = AssetCacheHelper.getInstance();
            String objectId = tabBadgeInfo.objectId;
            String userId = UserInfoCacher.getInstance().getUserId();
            AssetLogger.logDebug("TabBadgeCache", "set, userId = " + userId);
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(objectId)) {
                cacheHelper.stringCache.put(userId + objectId, "true");
                SecurityStorageUtils.getInstance();
                SecurityStorageUtils.saveString("widget_advert_redPoint_preference" + userId + objectId, "true");
                AssetLogger.logDebug("TabBadgeCache", "put objectId = " + objectId);
            } else {
                AssetLogger.logDebug("TabBadgeCache", "set, return with empty");
            }
        }
    }

    /**
     * True only when the hosting activity is the top activity and its tab host's current tab tag
     * equals this group's id.
     */
    final boolean isCurrentActivityShow() {
        if (context != null) {
            WeakReference<Activity> topActivityRef = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity();
            Activity topActivity = topActivityRef == null ? null : topActivityRef.get();
            if (topActivity != null && topActivity == context) {
                TabHost tabHost = (TabHost) context.findViewById(android.R.id.tabhost);
                if (tabHost != null) {
                    String topTab = tabHost.getCurrentTabTag();
                    if (getId().equals(topTab)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reacts only to app-change notices for the "WealthHome" parent stage: it refetches stages on
     * the calling thread and, when any exist, rebuilds sections and loads cached home data for the
     * current user.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof MemoryAppsChangeNotify) {
            MemoryAppsChangeNotify notify = (MemoryAppsChangeNotify) data;
            String parentStageCode = notify.getParentStageCode();
            if (parentStageCode.equals(PARENT_STAGE_CODE[0])) {
                AssetLogger.logDebug(TAG, "MemoryAppsChangeNotify: parentStageCode = " + parentStageCode);
                List<Stage> pairList = getWealthHomeAppStages();
                if (pairList != null && !pairList.isEmpty()) {
                    updateStageInfo(pairList);
                    AssetLogger.logDebug(TAG, "MemoryAppsChangeNotify: loadCacheHomeInfo");
                    newRpcProcess.loadCacheHomeInfo(UserInfoCacher.getInstance().getUserId(), true);
                }
            }
        }
    }
}
