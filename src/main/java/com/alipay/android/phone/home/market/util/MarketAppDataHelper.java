/*
 * Builds and keeps the data behind the home app grid and the app market list: home apps, recent
 * apps, recommendations, the app-icon corner mark and every shown stage, flattened into positioned
 * view items. initMarketData reads the stages once from AppManageService, fills the id index and
 * the cached ad data, then calls initMarketStage, which lays out the items through buildViewItems
 * and records where each segment starts. Ad space results arrive later through spaceInfoCallback.
 * That callback refilters recommendations and either refreshes the recommend row or rebuilds the
 * market list, then tells the listener. Home list edits are compared against a saved copy and
 * persisted by separate runnables.
 */
package com.alipay.android.phone.home.market.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.home.ads.AdSpaceCodeEnum;
import com.alipay.android.phone.home.app.RecentMoreApp;
import com.alipay.android.phone.home.market.MarketDataUpdateListener;
import com.alipay.android.phone.home.market.adapters.ViewItems;
import com.alipay.android.phone.home.market.constants.ViewItemState;
import com.alipay.android.phone.home.market.itemdata.AppItemInfo;
import com.alipay.android.phone.home.market.itemdata.DivisionItemInfo;
import com.alipay.android.phone.home.market.itemdata.EmptyItemInfo;
import com.alipay.android.phone.home.market.itemdata.HeaderItemInfo;
import com.alipay.android.phone.home.market.itemdata.PopItemInfo;
import com.alipay.android.phone.home.market.itemdata.RecommendItemInfo;
import com.alipay.android.phone.home.market.itemdata.SegmentItemInfo;
import com.alipay.android.phone.home.market.itemdata.TitleItemInfo;
import com.alipay.android.phone.home.market.recommend.RecommendHelp;
import com.alipay.android.phone.home.market.recommend.RecommendInfo;
import com.alipay.android.phone.home.util.AlipayHomeConstants;
import com.alipay.android.phone.home.util.LbsHelper;
import com.alipay.android.phone.home.util.MarketLoggerUtils;
import com.alipay.android.phone.home.util.SpmLogUtil;
import com.alipay.android.phone.home.util.ToolUtils;
import com.alipay.android.phone.openplatform.R;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.antui.segement.AUSegment;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 市场数据的获取和更新
 * data变化都通过listener通知出去
 */
public class MarketAppDataHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The stage code of the home group, the group id of its items; set when the data is read. */
    public static String homeGroupId = "";
    public static final String HOME_STAGE_CODE = AlipayHomeConstants.HOME_STAGE_CODE;
    public static final String ALL_STAGE_CODE = AlipayHomeConstants.ALL_STAGE_CODE;
    public static final String COMMON_STAGE_CODE = AlipayHomeConstants.COMMON_STAGE_CODE;
    // 最近使用
    public static final String RECENT_STAGE_CODE = AlipayHomeConstants.RECENT_STAGE_CODE;
    public static final String DEFAULT_STAGE_CODE = AlipayHomeConstants.DEFAULT_STAGE_CODE;

    private List<App> recentApps; // 最近使用
    private SpaceInfo recommendSpaceInfo;

    private Context context;
    private MarketDataUpdateListener listener;

    // 首页数据相关变量
    public ViewItems homeViewItems = new ViewItems();
    public Stage homeStage;
    public List<String> homeAppIds = new ArrayList<>(); // 当前的首页应用列表
    public List<App> homeApps = new ArrayList<>();
    private List<String> savedHomeAppIds = new ArrayList<>(); // 备份首页的list, 方便下次判断是否被修改过
    /**
     * Every app of every non-empty stage, keyed by app id; an id found in several stages keeps the
     * app from the last one. Used to check the corner mark's widget id and to filter
     * recommendations.
     */
    private Map<String, App> allAppsById = new HashMap<>();

    //推荐数据相关
    private List<RecommendInfo> recommends = new ArrayList<>(); // 当前的推荐内容
    private RecommendItemInfo recommendItem;
    private SpaceObjectInfo cornerInfo; // 首页角标

    // 市场数据相关变量
    public ViewItems marketItems = new ViewItems();
    public List<AppTypeSegment> appTypeSegments; // 分段信息
    /**
     * Rebuilt by getMarketAppsExposure after each layout; each value is the SpmLogUtil exposure
     * string of that stage's apps.
     */
    public Map<String, String> exposureDataMap = new HashMap<>();// 市场每个分段的曝光信息
    public Set<String> exposedAppIds = new HashSet<>(); // the stages shown so far, whose exposure is logged
    public Set<String> appIdSet = new HashSet<>();
    /**
     * Apps per stage code, filled as stages are laid out and, when recent apps were trimmed, under
     * RECENT_STAGE_CODE; entries are overwritten but never removed here.
     */
    private Map<String, List<App>> stageApps = new HashMap<>();
    /**
     * Recommendation key to list position, filled through setRecommendIds and cleared on each
     * initMarketStage; exposureRecommends logs only keys present here.
     */
    public Map<String, Integer> recommendPositions = new HashMap<>();
    public int segmentStartPosition = 0; // 应用列表开始的地方

    public ThreadPoolExecutor executor;

    private int rowCount; // 最后一个可见分段的行数，用来计算空白区域的高度
    public AUSegment segmentView;
    
    public AppManageService appManageService;
    public AdvertisementService advertisementService;
    /**
     * Its on-screen y coordinate is taken as the height above the list in getEmptyHeight.
     */
    private AUSegment topSegment;
    private int emptyHeight;

    /**
     * Checked by buildViewItems before adding a pop item, and by updateRecommends to choose
     * between only storing new recommendations and refreshing the list.
     */
    public ViewItemState viewState = ViewItemState.NORMAL;

    /**
     * Code of the last stage, in list order, that has apps and is not hidden; the blank filler row
     * goes after this stage's apps.
     */
    private String visibleStageCode = "";

    // 为true时，下次推荐曝光时补打一次滚动曝光
    public boolean exposureDirty = false;

    /**
     * The segment passed in is the top bar that getEmptyHeight measures; the advertisement service
     * is looked up from the framework context, and updateCdpData and the cache reads call it
     * directly.
     */
    public MarketAppDataHelper(Context context, ThreadPoolExecutor executor, AppManageService service,
            MarketDataUpdateListener listener, AUSegment segment) {
        this.context = context;
        this.listener = listener;
        topSegment = segment;
        this.executor = executor;
        appManageService = service;
        advertisementService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(AdvertisementService.class.getName());
    }

    /**
     * 初始化首页的和最近使用的数据
     * 1. 初始化首页的appIds
     * 2. 初始化所有stage,并缓存app
     * 3. 初始化角标数据
     * 4. 初始化推荐数据
     * 5. 整理首页和市场的item
     * 6. 请求CDP数据
     */
    public final void initMarketData(Context context, ViewItemState viewItemState) {
        // Without the service or any stage, the method returns before touching any field, so
        // earlier data stays in place.
        if (appManageService == null) return;
        // 应该只有这里会读stage数据，其它的地方都是读缓存
        stages = appManageService.getStages(HOME_STAGE_CODE);
        if (stages == null || stages.isEmpty()) return;

        // 首页应用，最多11个
        homeStage = stages.get(0);
        homeGroupId = homeStage.getStageCode();
        homeApps = homeStage.getApps();
        // subList returns a view backed by the stage's own list, so later removes through homeApps
        // act on that list too.
        if (homeApps.size() > 11) homeApps = homeApps.subList(0, 11);

        // 获取首页的应用的id，因为首页和推荐都依赖这个
        List<String> appIds = new ArrayList<>();
        for (App app : homeApps) {
            appIds.add(app.getAppId());
        }
        homeAppIds = appIds;

        allAppsById = new HashMap<>();
        for (Stage stage : stages) {
            if (stage == null || stage.getApps() == null || stage.getApps().isEmpty()) continue;
            for (App app : stage.getApps()) {
                allAppsById.put(app.getAppId(), app);
            }
            // ALL and COMMON stages count here as well, unlike in initMarketStage, so
            // visibleStageCode is whichever non-hidden stage with apps comes last.
            if (!stage.isNeedHide()) visibleStageCode = stage.getStageCode();
        }

        exposureDataMap = new HashMap<>();

        // Order matters: the corner check reads allAppsById built above, and the recent apps and
        // the corner feed the recommendation filter below. Each getCacheSpaceInfo call also
        // overwrites recommendSpaceInfo, so after the next call it holds the recommend space.
        cornerInfo = getCachedAdCornerInfo();
        recentApps = initRecentData(context);
        recommends = RecommendHelp.getValidRecommend(getCacheSpaceInfo(AdSpaceCodeEnum.APPCENTER_RECOMMEN
                .code), cornerInfo, recentApps, allAppsById, homeAppIds);
        initMarketStage(context, viewItemState);
        // Only the recommend space is requested here; the corner mark comes from the cache read
        // above unless updateCdpData(true) is called.
        updateCdpData(false);
    }

    /**
     * 初始化市场部分的数据
     * 1. 添加推荐数据
     * 2. 计算row count以确定空白应该展示多高
     * 3. 初始化所有stage的应用
     * 4. 记录每个分段的开始位置
     */
    public final void initMarketStage(Context context, ViewItemState viewItemState) {
        // Precondition: initMarketData must have set homeStage and stages, since both are read
        // without null checks.
        recommendPositions.clear();
        List<String> appIds = new ArrayList<>();
        for (App app : homeApps) {
            appIds.add(app.getAppId());
        }
        // The snapshot taken at each layout is what checkShowSaveTip compares later edits against.
        savedHomeAppIds = appIds;

        homeViewItems = new ViewItems();
        // Home items are numbered from 0 in their own list, with a title, independent of the
        // market positions.
        buildViewItems(homeViewItems, homeApps, homeStage.getStageCode(),
                homeStage.getStageName(), 0, true, null, -1, viewItemState);

        ViewItems viewItems = new ViewItems();
        int limit = 0;

        // 只在普通状态下添加头部
        if (viewItemState == ViewItemState.NORMAL) {
            // The header takes position 0, so market items start at 1 in NORMAL state and at 0
            // otherwise.
            limit = 1;
            viewItems.add(new HeaderItemInfo(this, homeApps));
        }

        // 取最近使用的前4个应用id
        List<String> needRemovedRecentIds = new ArrayList<>();
        // These ids go, with the saved home ids, to AddPopDataProcess to pick the pop item placed
        // in the recent block.
        if (!ToolUtils.isListEmpty(recentApps)) {
            int limitIndex = recentApps.size() <= 4 ? recentApps.size() : 4;
            for (int i = 0; i < limitIndex; i++) {
                needRemovedRecentIds.add(recentApps.get(i).getAppId());
            }
        }

        // 添加最近使用和弹框信息
        int globalLimitIndex = buildViewItems(viewItems, recentApps, RECENT_STAGE_CODE, context.getString(R.string.recent),
                limit, true, AddPopDataProcess.getInstance().getPopItem(savedHomeAppIds, needRemovedRecentIds), -1,
                viewItemState);

        // Trace in NORMAL state with 5 recent apps and a pop item: header 0, title 1, pop 2, apps
        // 3 to 7, three blank cells 8 to 10. The recommend row then sits at 11, the division at
        // 12, the segment bar at 13 and the first stage at 14.
        if (viewItemState == ViewItemState.NORMAL && recommends != null && !recommends.isEmpty()) {
            int top = globalLimitIndex + 1;
            recommendItem = new RecommendItemInfo(this, globalLimitIndex, recommends);
            viewItems.add(recommendItem);
            globalLimitIndex = top;
        }


        // The division is skipped when at most the header precedes it; for example, edit state
        // with no recent apps leaves the index at 0.
        if (globalLimitIndex > 1) {
            int topIndex = globalLimitIndex + 1;
            viewItems.add(new DivisionItemInfo(this, globalLimitIndex, viewState));
            globalLimitIndex = topIndex;
        }
        // segmentStartPosition is the position of the segment bar, which sits right above the first
        // stage.
        segmentStartPosition = globalLimitIndex;

        SegmentItemInfo segmentData = null;
        List<AppTypeSegment> segments = new ArrayList<>();
        // The segments list is handed over while still empty and filled by the loop below.
        segmentData = new SegmentItemInfo(this, globalLimitIndex, segments);
        globalLimitIndex++;
        viewItems.add(segmentData);

        int stageIndex = 0;
        for (Stage stage : stages) {
            // 过滤掉ALL和COMMON分段以及隐藏的分段
            if ((TextUtils.equals(stage.getStageCode(), ALL_STAGE_CODE)) ||
                    TextUtils.equals(stage.getStageCode(), COMMON_STAGE_CODE)
                    || stage.isNeedHide()) {
                continue;
            }

            boolean needShowTitle = true;
            // The first shown stage gets no title because the segment bar sits right above it. The
            // flag is set before the empty-apps skip, but stageIndex only grows for stages that
            // are laid out, so the first non-empty stage gets it.
            if (stageIndex == 0) needShowTitle = false;

            if (stage.getApps() == null || stage.getApps().isEmpty()) continue;

            // 创建segment item
            AppTypeSegment segmentItem = new AppTypeSegment();
            segmentItem.stageCode = stage.getStageCode();
            segmentItem.stageName = stage.getStageName();
            // startIndex is the stage's first item: its first app when untitled, otherwise its
            // title.
            segmentItem.startIndex = globalLimitIndex;
            segmentItem.appIds = getSegmentAppSet(stage.getApps());

            segments.add(segmentItem);

            stageIndex++;
            // The index argument is the stage's 0-based order among shown stages.
            globalLimitIndex = buildViewItems(viewItems, stage.getApps(), stage.getStageCode(), stage.getStageName(),
                    globalLimitIndex, needShowTitle, null, stageIndex - 1, viewItemState);

            stageApps.put(stage.getStageCode(), stage.getApps());
        }
        appTypeSegments = segments;
        // Exposure strings are then rebuilt from stageApps, which can still hold stages from
        // earlier layouts.
        marketItems = viewItems;

        // 获取曝光数据
        getMarketAppsExposure();
    }

    /**
     * 基于给定的apps，生成对应的items添加到viewitems里面，返回下一个位置
     */
    public final int buildViewItems(ViewItems list, List<App> apps, String stageCode,
            String stageName, int limit, boolean needShowTitleName, PopItemInfo popItem, int index,
            ViewItemState viewState) {

        // Nothing is added and limit is returned unchanged when apps is null or empty, except for
        // the ALL stage. Each item gets its list position, and the return value is the next free
        // position.
        if (!(apps == null || apps.size() == 0) || TextUtils.equals(stageCode, ALL_STAGE_CODE)) {

            if (needShowTitleName) {
                list.add(new TitleItemInfo(this, limit, stageName, stageCode, index));
                limit++;
            }

            // 添加弹框信息，只看当前的整体状态
            if (popItem != null && this.viewState == ViewItemState.NORMAL) {
                MarketLoggerUtils.debug("MarketAppDataHelper", "add pop item");
                // The pop item object itself is given its position and this helper.
                popItem.position = limit;
                popItem.helper = this;
                list.add(popItem);
                limit++;
            }

            // startIndex marks the first app cell and is passed to every cell of the stage,
            // padding included.
            int startIndex = limit;
            for (App model : apps) {
                list.add(new AppItemInfo(this, limit, stageCode, stageName, model, model.getAppId(),
                        model.getName(HOME_STAGE_CODE), model.getDesc(HOME_STAGE_CODE),
                        startIndex, index));
                limit++;
            }

            // 这里主要是计算一下应用的数量
            int appSize = limit - startIndex;

            // Pads the last row to four cells with empty AppItemInfo entries; for example, 6 apps
            // add 2 blank cells after them.
            int size = getNullAppSize(stageCode, appSize);
            if (size > 0) {
                for(int j = 0; j < size; j++) {
                    list.add(new AppItemInfo(this, limit, stageCode, stageName, null, null, null, null,
                            startIndex, index));
                    limit++;
                }
            }

            // 最后一个可见分段后面添加空白区域
            if (TextUtils.equals(stageCode, visibleStageCode)) {
                // Rows are rounded up: 6 apps give 1 + 1 = 2 rows, which getEmptyHeight subtracts
                // from the screen.
                rowCount = apps.size() / 4;
                if (apps.size() % 4 != 0) rowCount++;
                list.add(new EmptyItemInfo(limit, viewState));
                limit++;
            }

        }

        return limit;
    }

    // 补齐一行4个所需的空位数，ALL分段在整行时也多补一行
    private int getNullAppSize(String stageCode, int appSize) {
        // ALL always gets at least one blank cell, 4 for 8 apps and 2 for 6; other stages get 0
        // for 8 and 2 for 6.
        if (TextUtils.equals(stageCode, ALL_STAGE_CODE)) {
            return appSize % 4 == 0 ? 4 : 4 - appSize % 4;
        }
        return appSize % 4 == 0 ? 0 : 4 - appSize % 4;
    }

    /**
     * 从首页移除应用
     */
    public final void removeHomeApp(AppItemInfo appItem) {
        // Only the first matching app is removed, and the loop breaks at once, so the for-each
        // never continues over a list just changed, which would throw
        // ConcurrentModificationException.
        for(App app : homeApps) {
            if (TextUtils.equals(app.getAppId(), appItem.appId)) {
                homeApps.remove(app);
                homeAppIds.remove(appItem.appId);
                break;
            }
        }
        // Home items are rebuilt in edit state and pushed to the listener; the market list is not
        // rebuilt here.
        homeViewItems = new ViewItems();
        buildViewItems(homeViewItems, homeApps,
                homeStage.getStageCode(), homeStage.getStageName(),
                0, true, null, -1, ViewItemState.EDIT);

        updateHomeAppInfo();
    }

    /**
     * 请求CDP数据，isNotify为true时请求角标，否则请求推荐
     */
    public final void updateCdpData(boolean isNotify) {
        final List<String> spaceCodeList = new ArrayList<>();
        if (isNotify)
            spaceCodeList.add(AdSpaceCodeEnum.APPICON.code);
        else
            spaceCodeList.add(AdSpaceCodeEnum.APPCENTER_RECOMMEN.code);

        String alipayLocaleDes = LocaleHelper.getInstance().getAlipayLocaleDes();
        MarketLoggerUtils.info("MarketAppDataHelper", "当前语言=" + alipayLocaleDes);
        Map<String, String> extInfo = new HashMap<>();
        extInfo.put("lang", alipayLocaleDes);
        extInfo = LbsHelper.getExtInfoLbs(extInfo);
        // Results come back through spaceInfoCallback; extInfo carries the current locale under
        // "lang" plus whatever LbsHelper adds.
        advertisementService.batchGetSpaceInfoByCode(spaceCodeList, extInfo, false, spaceInfoCallback);
    }

    public final void updateHomeAppInfo() {
        if (listener != null) listener.onHomeAppInfoUpdate(homeViewItems);
    }

    public final void updateMarketAppInfo() {
        // The market list refreshes through ViewItems itself, while home items go through the
        // listener.
        marketItems.notifyChanged();
    }

    private void getMarketAppsExposure() {
        if (stageApps == null || stageApps.isEmpty()) return;
        if (exposureDataMap == null) exposureDataMap = new HashMap<>();
        exposureDataMap.clear();

        Set<String> keySet = stageApps.keySet();
        // One entry per stage code in stageApps, so a stage laid out twice keeps only its latest
        // string.
        for (String key : keySet) {
            String currentStageIds = SpmLogUtil.exposureString2(stageApps.get(key), -1);
            exposureDataMap.put(key, currentStageIds);
        }
    }

    // 计算底部空白区域的高度
    public final int getEmptyHeight() {
        // Blank height is screen height minus the top segment's y, 48dp, 35dp and rowCount times
        // 70dp, clamped at 0. At density 3 with a 2000px screen, a segment at 200px and 2 rows:
        // 2000 − 200 − 144 − 105 − 420 = 1131.
        int height = context.getResources().getDisplayMetrics().heightPixels;

        int segmentViewHeight = DensityUtil.dip2px(context, 35f);
        int statusHeight = DensityUtil.dip2px(context, 48f);
        int cellViewHeight = DensityUtil.dip2px(context, 70f);

        emptyHeight = height - getTopSegmentHeight() - statusHeight -
                segmentViewHeight - rowCount * cellViewHeight;

        if (emptyHeight < 0) return 0;
        return emptyHeight;
    }

    private int getTopSegmentHeight() {
        int[] location = new int[2];
        // This y coordinate is only meaningful once the top segment has been laid out.
        topSegment.getLocationOnScreen(location);
        return location[1];
    }

    // 获取最近使用
    private List<App> initRecentData(Context context) {
        List<App> recentApps = appManageService.getRecentApps(false);
        // With more than 8 recent apps, the first 7 non-null ones are kept and the "more" entry is
        // appended, giving 8 cells; 12 apps become 7 plus "more". Only this trimmed list is
        // recorded in stageApps for exposure. 8 or fewer are returned as given.
        if (recentApps != null && recentApps.size() > 8) {
            List<App> list = new ArrayList<>();
            int size = 0;
            for (App app : recentApps) {
                if (size >= 7) break;
                if(app == null) continue;
                list.add(app);
                size++;
            }

            stageApps.put(RECENT_STAGE_CODE, list);
            list.add(RecentMoreApp.getInstance(context));
            return list;
        }
        return recentApps;
    }

    /**
     * 给定一个app列表，获取一系列的app id列表
     */
    private Set<String> getSegmentAppSet(List<App> apps) {
        Set<String> appSet = new HashSet<>();
        for (App app : apps) {
            appSet.add(app.getAppId());
        }
        return appSet;
    }

    /**
     * Results are sorted by space code: the app-icon space goes to setAppIcon and the recommend
     * space to setRecommendData; failures are only logged.
     */
    AdvertisementService.IAdGetSpaceInfoCallBack spaceInfoCallback = new AdvertisementService.IAdGetSpaceInfoCallBack() {
        @Override
        public void onFail(final List<String> list) {
            LoggerFactory.getTraceLogger().debug("MarketAppDataHelper", "spaceInfo collection-onfail-" + list.size());
            if (list.size() <= 0) return;
            for (String codeName : list) {
                if (TextUtils.isEmpty(codeName)) continue;
                if (TextUtils.equals(codeName, AdSpaceCodeEnum.APPICON.code)) {
                    LoggerFactory.getTraceLogger().debug("MarketAppDataHelper", "appicon getSpaceInfo fail");
                }
                if (TextUtils.equals(codeName, AdSpaceCodeEnum.APPCENTER_RECOMMEN.code)) {
                    LoggerFactory.getTraceLogger().debug("MarketAppDataHelper", "appicon getSpaceInfo fail");
                }
            }
        }

        @Override
        public void onSuccess(List<SpaceInfo> resultList) {
            LoggerFactory.getTraceLogger().debug("MarketAppDataHelper", "spaceInfo collection-onsuccess-" + resultList.size());
            if (resultList.size() <= 0) return;
            for (SpaceInfo spaceInfo : resultList) {
                if (spaceInfo == null) continue;
                if (TextUtils.equals(spaceInfo.spaceCode, AdSpaceCodeEnum.APPICON.code)) {
                    LoggerFactory.getTraceLogger().debug("MarketAppDataHelper", "appIcon getSpaceInfo");
                    // The corner object is chosen by AppSpaceUtil from the space, given the
                    // current home ids.
                    SpaceObjectInfo adCornerInfo = AppSpaceUtil.getValidAppIcon(spaceInfo, homeAppIds);
                    setAppIcon(adCornerInfo);
                    continue;
                }
                if (TextUtils.equals(spaceInfo.spaceCode, AdSpaceCodeEnum.APPCENTER_RECOMMEN.code)) {
                    LoggerFactory.getTraceLogger().debug("MarketAppDataHelper", "APPCENTER_RECOMMEN getSpaceInfo");
                    setRecommendData(spaceInfo);
                }
            }
        }
    };

    private void setRecommendData(SpaceInfo spaceInfo) {
        // The space is kept so that setAppIcon can refilter it when the corner mark changes.
        recommendSpaceInfo = spaceInfo;
        List<RecommendInfo> currentRecommends = RecommendHelp.getValidRecommend(spaceInfo,
                cornerInfo, recentApps, allAppsById, homeAppIds);
        updateRecommends(currentRecommends);
    }

    /**
     * 需要在异步回来的数据和第一次数据不相同的时候做的一些更新
     */
    private void updateRecommends(List<RecommendInfo> currentRecommends) {

        // Outside NORMAL state the new list is only stored; the next initMarketStage lays it out.
        if (viewState != ViewItemState.NORMAL) {
            recommends = currentRecommends;
            return;
        }

        // Going from no recommendations to some needs a full rebuild, since the recommend row is
        // inserted and every later position shifts by one.
        if (recommends == null || recommends.isEmpty()) {
            if (currentRecommends != null && !currentRecommends.isEmpty()) {
                recommends = currentRecommends;
            } else {
                return;
            }

            initMarketStage(context, viewState);
            if (listener != null) listener.onMarketAppInfoUpdate(marketItems);
            return;
        }

        // Losing all recommendations likewise rebuilds the list, so that the row is dropped.
        if (currentRecommends == null || currentRecommends.isEmpty()) {
            recommends.clear();
            initMarketStage(context, viewState);
            if (listener != null) listener.onMarketAppInfoUpdate(marketItems);
            return;
        }

        // When both the old and the new lists are non-empty, positions stay put, so only the
        // recommend row is refreshed.
        recommends = currentRecommends;

        if (recommendItem != null) {
            recommendItem.recommends = recommends;
            if (listener != null) listener.onNotifyItemChanged(recommendItem.position);
        }
    }

    /**
     * 这个是顶部的角标
     */
    private void setAppIcon(SpaceObjectInfo appIcon) {
        // Recommendations are refiltered afterwards because the filter takes the corner mark as
        // input; the listener gets true here and false for the cached corner.
        cornerInfo = appIcon;
        if (listener != null) listener.onAppIconObjectUpdate(appIcon, true);
        setRecommendData(recommendSpaceInfo);
    }

    private SpaceObjectInfo getCachedAdCornerInfo() {
        SpaceInfo spaceInfo = getCacheSpaceInfo(AdSpaceCodeEnum.APPICON.code);
        // Only the first object of the cached space is used, and only when its widgetId is a known
        // app.
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            return null;
        }
        SpaceObjectInfo info = spaceInfo.spaceObjectList.get(0);
        if (!allAppsById.containsKey(info.widgetId))
            return null;
        if (listener != null) listener.onAppIconObjectUpdate(info, false);
        return info;
    }

    private SpaceInfo getCacheSpaceInfo(String spaceCode) {
        // Whatever code is asked for, the result also lands in recommendSpaceInfo, so the last
        // call decides which space setAppIcon refilters.
        recommendSpaceInfo = advertisementService.getCacheSpaceInfoBySpaceCode(spaceCode);
        return recommendSpaceInfo;
    }

    /**
     * 首页应用列表和备份不一致时需要提示保存
     */
    public final boolean checkShowSaveTip() {
        // The comparison is by order, so [a, b] against [b, a] also asks to save.
        if (savedHomeAppIds.size() != homeAppIds.size()) return true;
        int size = homeAppIds.size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.equals(savedHomeAppIds.get(i), homeAppIds.get(i))) {
                return true;
            }
        }
        return false;
    }

    public final void exposureRecommends() {
        // Keyed recommendations are logged only if setRecommendIds recorded a position for them.
        // Ones without a key are logged with position 0, no object id or space code, and hasExtra
        // true.
        if (!recommendPositions.isEmpty() && !recommends.isEmpty()) {
            for (RecommendInfo recommendInfo : recommends) {
                final int spmPosition;
                final String objId;
                final String spaceCode;
                final String trackInfo;
                final boolean hasExtra;

                // 有key的推荐按记录的位置曝光
                if (!TextUtils.isEmpty(recommendInfo.key)) {
                    if (!recommendPositions.containsKey(recommendInfo.key)) {
                        continue;
                    }
                    spmPosition = recommendPositions.get(recommendInfo.key);
                    objId = recommendInfo.key;
                    spaceCode = recommendInfo.spaceCode;
                    trackInfo = recommendInfo.trackInfo;
                    hasExtra = recommendInfo.extra != null;
                } else {
                    spmPosition = 0;
                    objId = null;
                    spaceCode = null;
                    trackInfo = recommendInfo.trackInfo;
                    hasExtra = true;
                }

                SpmLogUtil.recommendSpaceExposure2(spmPosition, objId, spaceCode, trackInfo, hasExtra);
            }
        }

        // The scroll exposure is logged once each time exposureDirty is set, then the flag is
        // reset.
        if (exposureDirty) {
            exposureDirty = false;
            SpmLogUtil.recommendScollExposure2();
        }
    }

    /** Marks a stage as shown, so its exposure is logged when the screen pauses. */
    public final void setMarketExposureStageCode(String stageCode) {
        // A set, so repeated calls for a stage store it once.
        if (!TextUtils.isEmpty(stageCode)) exposedAppIds.add(stageCode);
    }

    /** Records the list position of a shown recommendation, for its exposure. */
    public final void setRecommendIds(String key, int position) {
        // A later call with the same key replaces the earlier position.
        recommendPositions.put(key, position);
    }

    /**
     * Set only by initMarketData; initMarketStage iterates it and so must run after that method.
     */
    private List<Stage> stages;
}
