/*
 * Drives a city picker. It loads the city list from a disk cache, then from an RPC, and turns the
 * response into mainland hot and normal lists. It then opens or updates the picker UI of a shared
 * city-select service, and reports the user's choice to a subclass. A config switch chooses
 * between two UI paths: a fragment/page/tab model that can carry an oversea tab, or an older
 * bundle-based call. showActivity is the entry point: it loads the disk cache once, then calls
 * startCitySelect and startRpc. The startCityActivity flag is shared by the open path, the RPC
 * callbacks and the user callbacks, and decides whether new data may refresh the UI.
 */
package com.alipay.android.phone.o2o.common.city;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.services.KBOverSeaCitySelectService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.ueo.UEOPageAppearLog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.cityselect.model.CityFragmentModel;
import com.alipay.mobile.beehive.cityselect.model.CityPageModel;
import com.alipay.mobile.beehive.cityselect.model.CityTabModel;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.model.CityVOList;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.ChineseToPy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilecsa.common.service.rpc.model.city.PBCityInfoPB;
import com.alipay.mobilecsa.common.service.rpc.response.city.QueryCitiesResponsePB;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 选城市业务处理类. 负责拼装城市数据请求rpc以及选择城市数据, 并把城市数据传递给下一级结果处理类
 */
public abstract class CitySelectPresenter implements RpcExecutor.OnRpcRunnerListenerForData {
    public static final String SELECT_CITY_BROADCAST_NAME = "CitySelectPresenter";
    public static final String SELECT_CITY_BROADCAST_KEY = "adCode";
    /**
     * Disk cache key for the serialized city response; changing the suffix leaves entries written
     * under the old key unread.
     */
    private static final String queryCitiesCacheKey = QueryCitiesResponsePB.class.getName() + "_10.1.25";
    private static String logTag = CitySelectPresenter.class.getSimpleName();
    /**
     * Static, so every presenter instance shares it; it holds the elapsedRealtime of the last
     * non-empty RPC result and starts at 0.
     */
    private static long lastLoadTime = 0;
    private static boolean defaultFlag = true;
    private Context context;
    private CityQueryRpcModel queryModel;
    private RpcExecutor rpcExecutor;
    /**
     * True once the picker UI has been requested. It blocks a second open and lets RPC results
     * push updates into the open UI. It is cleared on cancel, in showActivity and in destroy.
     */
    private boolean startCityActivity = false;
    private boolean hasTwoTabs = true;
    private boolean selectedOversea = false;
    /**
     * Both lists are replaced as a whole by convertCityData; a null or empty normalCityList makes
     * the new path open the placeholder UI instead of the full one.
     */
    private ArrayList<CityVO> hotCityList = null;
    private ArrayList<CityVO> normalCityList = null;
    private String bizSource = ""; //从中台位置传递的取自接口参数bizSource
    /**
     * Both flags stay "" until showSelectActivity(boolean, boolean) sets them to "0" or "1"; they
     * are only read in onCitySelect.
     */
    private String autoSelectFlag = "";
    private String cityEmptyFlag = "";
    /**
     * Becomes true after the first disk-cache read finishes; while false, startRpc returns at once
     * and showActivity starts the cache read.
     */
    private AtomicBoolean diskCacheLoaded; //缓存是否是第一次加载
    private boolean pendingRefresh = false; //rpc回来时冷启动，没有点开城市列表，需要设一个表示符展示城市列表才用到
    private UEOPageAppearLog pageAppearLog;
    /**
     * Once onlySelectCity sets this, nothing shown clears it, so later selections through this
     * instance are not saved either.
     */
    private boolean onlySelect = false;

    /**
     * Receives the user's choice from the picker service: logs it, sends a click event, informs
     * the subclass, then saves it unless onlySelect is set.
     */
    private CitySelectService.ICityCallBack cityCallBack = new CitySelectService.ICityCallBack() {
        @Override
        public void onCitySelect(CityVO selectedCity,
                                 Activity callerActivity) {
            if (selectedCity != null) {
                logSelectedCity("[选择城市]", selectedCity);

                HashMap<String, String> map = new HashMap<>();
                // applyLbsCitySource also overwrites bizAreaId in the city's bizmap, so
                // onCitySelected and the save below see the changed map.
                if (applyLbsCitySource(selectedCity)) {
                    map.put("fromLbs", "1");
                }
                map.put("auto", autoSelectFlag);
                map.put("cityEmpty", cityEmptyFlag);
                map.put("mainLand", selectedCity.isMainLand ? "1" : "0");
                map.put("adCodeNew", selectedCity.adCode);
                String oldCode = "";
                // The old code is looked up only after showSelectActivity(boolean, boolean) has
                // set the flag. The lookup uses the region of the selected city and runs before
                // saveSelectCityInfo replaces that city.
                if (!cityEmptyFlag.isEmpty()) {
                    CityVO currCity = UserSelectCity.getInstance().getCurrentCity(selectedCity.isMainLand);
                    if (currCity != null) {
                        oldCode = currCity.adCode;
                    }
                }
                map.put("adCodeOld", oldCode);
                LBSLocation locationRightNow = LBSLocationWrap.getInstance().getExpiresTwoMinutes("");
                map.put("adCodeLbs", locationRightNow == null ? "" : locationRightNow.getAdCode());
                map.put("bizSource", bizSource);
                SpmMonitorWrap.behaviorClick(context, "spm_o2o_city_selected", map);
                // The subclass is told before the save, so during onCitySelected UserSelectCity
                // still returns the previously stored city.
                onCitySelected(selectedCity); //业务处理
                if (onlySelect) {
                    O2OLog.getInstance().debug(logTag, "onlySelectCity not saveSelectCityInfo");
                } else {
                    UserSelectCity.getInstance().saveSelectCityInfo(selectedCity);
                    afterSaveSelectCity(selectedCity);
                }
            }
        }

        @Override
        public void onNothingSelected() {
            //用户取消城市选择
            startCityActivity = false;
            O2OLog.getInstance().debug(logTag, "not Select city");
            onCityUnselected();
        }
    };
    /**
     * A key counts as enabled unless its config value equals "no" ignoring case. With no
     * ConfigService, an empty key or a null value it is enabled; a value of "NO" disables it.
     */
    private static boolean isConfigEnabled(String key) {
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        return configService == null || TextUtils.isEmpty(key) || !"no".equalsIgnoreCase(configService.getConfig(key));
    }
    private static void logSelectedCity(String note, CityVO selectedCity) {
        StringBuilder builder = new StringBuilder(note);
        builder.append(" adCode:").append(selectedCity.adCode).append(" cityName:").append(selectedCity.city).append(" isMainLand:").append(selectedCity.isMainLand);
        O2OLog.getInstance().debug(logTag, builder.toString());
    }

    /**
     * Only a mainland city whose bizmap has citySource "lbs" (any case) qualifies; its bizAreaId
     * is set to "0" and true is returned. Every other city is left unchanged and gives false.
     */
    private static boolean applyLbsCitySource(CityVO selectedCity){ //此方法改变bizMap内容，并且返回给云端参数 bizSource=lbs
        if(selectedCity.isMainLand && selectedCity.bizmap != null){
            Object citySource = selectedCity.bizmap.get("citySource");
            if(citySource != null && "lbs".equalsIgnoreCase(citySource.toString())){
                selectedCity.bizmap.put("bizAreaId","0"); //这样返回给到中台的东西就是 bizSource=lbs 没有bizAreaId
            return true;
            }
        }
        return false;
    }

    private void afterSaveSelectCity(CityVO selectedCity) {
    }

    /**
     * The tab factories set type 1 for the located tab, 0 for the history and hot list tabs, and 2
     * for the normal list. Only the normal tab gets no name and leaves needSearch at its default.
     */
    private static CityTabModel createLocatedCityTab() {
        CityTabModel locatedCityTab = new CityTabModel();
        locatedCityTab.name = CitySelectUtils.getResources().getString(R.string.kb_cityselect_located_city_title);
        locatedCityTab.type = 1;
        locatedCityTab.needSearch = false;
        return locatedCityTab;
    }

    private static CityTabModel createHistoryCityTab(List historyList) {
        CityTabModel historyCityTab = new CityTabModel();
        historyCityTab.name = CitySelectUtils.getResources().getString(R.string.kb_cityselect_history_city_title);
        historyCityTab.cityVOs = historyList;
        historyCityTab.type = 0;
        historyCityTab.needSearch = false;
        return historyCityTab;
    }

    private static CityTabModel createHotCityTab(List hotList) {
        CityTabModel hotCityTab = new CityTabModel();
        hotCityTab.name = CitySelectUtils.getResources().getString(R.string.kb_cityselect_hot_city_title);
        hotCityTab.cityVOs = hotList;
        hotCityTab.type = 0;
        hotCityTab.needSearch = false;
        return hotCityTab;
    }

    private static CityTabModel createNormalCityTab(List orderedList) {
        CityTabModel normalCityTab = new CityTabModel();
        normalCityTab.cityVOs = orderedList;
        normalCityTab.type = 2;
        return normalCityTab;
    }

    /**
     * Without a Context, the click events get a null context and startRpc passes no Activity to
     * the RpcExecutor.
     */
    public CitySelectPresenter() {
        this(null);
    }

    public CitySelectPresenter(Context context) {
        this.context = context;
        queryModel = new CityQueryRpcModel();
        diskCacheLoaded = new AtomicBoolean(false);
        pageAppearLog = new UEOPageAppearLog();
        hasTwoTabs = true;
    }

    /**
     * Opens the picker. On the new path with no city data yet, it opens a placeholder with only a
     * located tab plus the oversea fragment; with data, it goes through loadOverseaData. On the
     * older path it passes the lists in a Bundle on the main thread.
     */
    final void startCitySelect() {
        if (isConfigEnabled("kb_useNewSelectCity")) {
            if (normalCityList == null || normalCityList.isEmpty()) {
                // Keeps a placeholder request from being repeated while the picker is already up;
                // the RPC result fills it in later through notifyCityDataUpdated.
                if (startCityActivity) {
                    O2OLog.getInstance().debug(logTag, "mIsStartCityActivity is true  ");
                    return;
                }

                final CitySelectService service = (CitySelectService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                        CitySelectService.class.getName());
                if (service != null) {
                    final List<CityFragmentModel> list = new ArrayList<>();
                    CityFragmentModel mainLandModel = new CityFragmentModel();
                    mainLandModel.name = CitySelectUtils.getResources().getString(R.string.kb_cityselect_tab1);
                    CityPageModel mainPageModel = new CityPageModel();
                    mainPageModel.cityTabModels = new ArrayList<>();
                    // The placeholder mainland page carries only the located-city tab; the
                    // history, hot and normal tabs are added once loadOverseaData has data.
                    mainPageModel.fillMainLand = 1;
                    CityTabModel tabModel = new CityTabModel();
                    tabModel.name = CitySelectUtils.getResources().getString(R.string.kb_cityselect_located_city_title);
                    tabModel.needSearch = false;
                    tabModel.type = 1;
                    mainPageModel.cityTabModels.add(tabModel);
                    mainLandModel.cityPageModels.add(mainPageModel);
                    list.add(mainLandModel);
                    list.add(loadDefaultOverseaModel());

                    final Bundle bundle = new Bundle();
                    // The oversea tab is preselected only when both tabs exist. For example,
                    // hasTwoTabs true and selectedOversea true give index 1; selectedOversea false
                    // gives 0.
                    bundle.putInt("preset_tab_index", hasTwoTabs && selectedOversea ? 1 : 0);

                    // With a single tab, a null model list is passed, so the placeholder fragments
                    // are not handed to the service.
                    if (hasTwoTabs) {
                        service.openOrUpdateCitySelectUI(list, bundle, cityCallBack);
                    } else {
                        service.openOrUpdateCitySelectUI(null, bundle, cityCallBack);
                    }
                    startCityActivity = true;
                    pageAppearLog.commitLog(logTag, true);
                }
            } else {
                // When city data already exists, the full picker is built with the cached oversea
                // data rather than the real-time request.
                loadOverseaData(true);
            }
        } else {
            CitySelectService citySelectService = (CitySelectService) AlipayUtils.getExtServiceByInterface(CitySelectService.class);
            // The older path opens only if nothing is open yet; unlike the new path, it also opens
            // when normalCityList is null or empty.
            if (citySelectService != null && !startCityActivity) {
                final CitySelectService finalCityService = citySelectService;
                final Bundle bundle = new Bundle();
                bundle.putInt("tabCount", hasTwoTabs ? 2 : 1);
                final int selectedTabIndex = hasTwoTabs && selectedOversea ? 1 : 0;
                bundle.putInt("preset_tab_index", selectedTabIndex); //打开几个tab可选哪个
                bundle.putBoolean("locatedCityVisible", true); //显示正在定位
                bundle.putParcelableArrayList("hotCityList", hotCityList);  //获取热门Tab
                bundle.putBoolean("needReverse",true);

                // If the bundle resources cannot be found, the oversea link and citysort keys are
                // left out of the Bundle.
                Resources resources = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-o2ocommon");
                if ( resources != null ) {
                    bundle.putBoolean("citysort_disable", true);
                    bundle.putString("recommendlinktitle_oversea", resources.getString(R.string.city_oversea_global_portal));
                    bundle.putString("recommendlinkname_oversea", resources.getString(R.string.city_oversea_necessary));
                    bundle.putString("recommendlinkurl_oversea", "alipays://platformapi/startapp?appId=20000001&actionType=20000870&cityCode=99999999&chInfo=FromSelectCity");
                    bundle.putString("recommendlinksection_oversea", resources.getString(R.string.city_oversea_global));
                }


                CityVOList cityVOList = UserSelectCity.getInstance().getHistoryCity();
                if (cityVOList != null) {
                    bundle.putParcelableArrayList("historyCityList", (ArrayList)cityVOList.cityList); //HistoryTab
                }

                // The call is posted to the main looper, and startCityActivity becomes true only
                // when that runnable runs, not when it is posted.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        startCityActivity = true;
                        //normalList传MORE
                        finalCityService.callCitySelect(cityCallBack, bundle, normalCityList);
                        // The page-appear log is committed only when a non-empty normal list was
                        // handed to the picker.
                        if (normalCityList != null && !normalCityList.isEmpty()) {
                            pageAppearLog.commitLog(logTag, true);
                        }
                    }
                });

                O2OLog.getInstance().debug(logTag, "callCitySelect(), selectedTabIndex: " + selectedTabIndex + " normalList: " + (normalCityList != null ? normalCityList.size() : "0"));
            }
        }
    }

    /**
     * Builds the full picker model from the current lists plus an oversea fragment. It then opens
     * the picker or refreshes the open one. The flag chooses the oversea service's cached data
     * (true) or its real-time data (false).
     */
    private void loadOverseaData(final boolean getOverSearCache) {
        if (normalCityList == null || normalCityList.isEmpty()) {
            O2OLog.getInstance().debug(logTag, "normalList is empty");
            return;
        }

        final KBOverSeaCitySelectService.OnDataLoadListener listener = new KBOverSeaCitySelectService.OnDataLoadListener() {
            @Override
            public void onData(CityFragmentModel oversea) {

                O2OLog.getInstance().debug(logTag, "getOverSeaData " + getOverSearCache + " data:" + oversea);
                // When the two-tab picker is already open, a null oversea result or a disabled
                // "kb_useSelectCityUpdate" config leaves the open UI unchanged.
                if (startCityActivity && hasTwoTabs) {
                    if (oversea == null) {
                        O2OLog.getInstance().debug(logTag, "overSea == null && mIsStartCityActivity return ");
                        return;
                    } else if (!isConfigEnabled("kb_useSelectCityUpdate")) {
                        O2OLog.getInstance().debug(logTag, "!useUpdate return ");
                        return;
                    }
                }
                // A missing oversea fragment is replaced by the default one only with two tabs;
                // with one tab the list holds just the mainland fragment.
                if (oversea == null) {
                    if (hasTwoTabs) {
                        oversea = loadDefaultOverseaModel();
                    }
                }

                final List<CityFragmentModel> list = new ArrayList<>();
                CityFragmentModel mainLandModel = new CityFragmentModel();
                // The mainland fragment gets the plain title when it is the only fragment, and the
                // first-tab name when an oversea fragment follows it.
                if (oversea == null) {
                    mainLandModel.name = CitySelectUtils.getResources().getString(R.string.kb_city_select_title);
                } else {
                    mainLandModel.name = CitySelectUtils.getResources().getString(R.string.kb_cityselect_tab1);
                }
                CityPageModel mainPageModel = new CityPageModel();
                CityTabModel mainLandTabModel = createLocatedCityTab();
                mainPageModel.cityTabModels.add(mainLandTabModel);
                // Only mainland entries from the stored history are shown, and the history tab is
                // added only if at least one remains.
                CityVOList historyVOList = UserSelectCity.getInstance().getHistoryCity();
                if (historyVOList != null && historyVOList.cityList != null && !historyVOList.cityList.isEmpty()) {
                    List<CityVO> _historyList = new ArrayList<>();
                    for (CityVO city : historyVOList.cityList) {
                        if (city.isMainLand) {
                            _historyList.add(city);
                        }
                    }
                    if (!_historyList.isEmpty()) {
                        CityTabModel historyCityTab = createHistoryCityTab(_historyList);
                        mainPageModel.cityTabModels.add(historyCityTab);
                    }
                }
                if ((hotCityList != null) && (!hotCityList.isEmpty())) {
                    CityTabModel hotCityTab = createHotCityTab(hotCityList);
                    mainPageModel.cityTabModels.add(hotCityTab);
                }
                // Tab order on the mainland page is located, history, hot, then normal; history
                // and hot are skipped when empty.
                CityTabModel normalTabModel = createNormalCityTab(normalCityList);
                mainPageModel.cityTabModels.add(normalTabModel);
                mainLandModel.cityPageModels.add(mainPageModel);
                list.add(mainLandModel);
                if (oversea != null) {
                    list.add(oversea);
                }
                final CitySelectService service = (CitySelectService) AlipayUtils.getExtServiceByInterface(CitySelectService.class);
                if (service != null) {
                    // The flag is set before the service call, so a later RPC result on the new
                    // path is allowed to refresh this picker.
                    startCityActivity = true;
                    final Bundle bundle = new Bundle();
                    final int selectedTabIndex = hasTwoTabs && selectedOversea ? 1 : 0;
                    bundle.putInt("preset_tab_index", selectedTabIndex);
                    service.openOrUpdateCitySelectUI(list, bundle, cityCallBack);
                    pageAppearLog.commitLog(logTag, false);
                }
            }
        };
        final KBOverSeaCitySelectService overseaCitySelectService = (KBOverSeaCitySelectService) AlipayUtils.getExtServiceByInterface(KBOverSeaCitySelectService.class);
        if (overseaCitySelectService != null) {
            // The oversea service is queried off the calling thread via runOnWork; the listener
            // runs on whatever thread the service uses to call back.
            CitySelectUtils.runOnWork(new Runnable() {
                @Override
                public void run() {
                    if (getOverSearCache) {
                        overseaCitySelectService.getOverSeaCityCacheData(listener);
                    } else {
                        overseaCitySelectService.getOverSeaRealTimeData(listener);
                    }
                }
            });
        } else {
            O2OLog.getInstance().debug(logTag, "KBOverSeaCitySelectService is null ");
            // Without the oversea service, onData(null) runs right here. If a two-tab picker is
            // already open it returns early; otherwise the default oversea fragment is used.
            listener.onData(null);
        }
    }

    /**
     * 将rpc结果转换为城市列表和热门城市列表
     *
     * @param rpcResult
     * @return 是否有城市数据
     */
    private boolean convertCityData(QueryCitiesResponsePB rpcResult) {
        // Returns true whenever the response has at least one city info. The lists are still
        // replaced even if every entry is non-mainland and both end up empty.
        boolean hasData = false;
        if (rpcResult != null
                && rpcResult.cityInfos != null
                && !rpcResult.cityInfos.isEmpty()) {
            //convert data
            int size = rpcResult.cityInfos.size();
            hotCityList = new ArrayList<>();
            normalCityList = new ArrayList<>(size);
            for (int i = 0; i < size; ++i) {
                PBCityInfoPB cityVO = rpcResult.cityInfos.get(i);
                // Non-mainland entries are dropped entirely, so both lists hold only mainland
                // cities.
                if (!cityVO.chineseMainLand) {
                    continue;
                }
                CityVO convertedVO = new CityVO();
                convertedVO.isMainLand = cityVO.chineseMainLand;
                // A bizmap is created only when the response gives a business area id; otherwise
                // bizmap keeps the CityVO default.
                if (cityVO.chineseMainLand && !TextUtils.isEmpty(cityVO.businessAreaId)) {
                    convertedVO.bizmap = new HashMap<>();
                    convertedVO.bizmap.put("bizAreaId", cityVO.businessAreaId);
                }
                convertedVO.city = cityVO.cityName;
                convertedVO.adCode = cityVO.cityId;
                if (!TextUtils.isEmpty(cityVO.pinYin)) {
                    convertedVO.pinyin = cityVO.pinYin;
                } else {
                    if (!TextUtils.isEmpty(convertedVO.city)) {
                        // Without a server pinyin, the pinyin of the city name's first character
                        // is used. It is also written back into the response object.
                        String firstWord = convertedVO.city.substring(0, 1);
                        cityVO.pinYin = ChineseToPy.getSinglePy(firstWord);
                        convertedVO.pinyin = cityVO.pinYin;
                    }
                }
                normalCityList.add(convertedVO);
                // Hot cities stay in the normal list too. For example, three infos where one is
                // non-mainland and one has cityType "H" give a normal list of 2 and a hot list of
                // 1.
                if ("h".equalsIgnoreCase(cityVO.cityType)) {
                    hotCityList.add(convertedVO);
                }
            }
            O2OLog.getInstance().debug(logTag, String.format("normalList: %d, hotList: %d", normalCityList.size(), hotCityList.size()));
            // The response md5 is stored on the query model, so the next response can be checked
            // with matchMd5 and the request carries it.
            queryModel.setRequestMd5(rpcResult.cityMd5);
            hasData = true;
        }
        return hasData;
    }

    /**
     * Pushes freshly converted data to the open picker. The new path rebuilds the model with
     * real-time oversea data; the older path posts updateCityData to the main thread, but only
     * while the picker is open.
     */
    private void notifyCityDataUpdated() {
        if (isConfigEnabled("kb_useNewSelectCity")) {
            loadOverseaData(false);
        } else {
            //更新跨省数据的IService
            CitySelectService newCitySelectService = (CitySelectService) AlipayUtils.getExtServiceByInterface(CitySelectService.class);
            if (newCitySelectService != null) {
                final CitySelectService finalNewCityService = newCitySelectService;
                final Bundle bundle = new Bundle();
                bundle.putInt("tabCount", hasTwoTabs ? 2 : 1);
                bundle.putParcelableArrayList("hotCityList", hotCityList);  //获取热门Tab


                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        if (startCityActivity) {
                            finalNewCityService.updateCityData(bundle, normalCityList);
                            pageAppearLog.commitLog(logTag, false);
                        }
                    }
                });
                O2OLog.getInstance().debug(logTag, "updateCityData(), tabCount: " + (hasTwoTabs ? 2 : 1));
            }
        }
    }

    /**
     * Issues the city query unless one of three guards applies: no query model, the disk cache not
     * read yet, or existing data with the last non-empty result no older than 18 minutes.
     */
    final void startRpc() {
        if (queryModel == null) {
            return;
        }
        // compareAndSet(false, false) succeeds exactly when the value is false and leaves it
        // unchanged, so this returns until the cache read has finished.
        if (diskCacheLoaded.compareAndSet(false, false)) {
            return;
        }
        //获取距离上一次请求所耗时间
        long timeSpanFromLastRpc = SystemClock.elapsedRealtime() - lastLoadTime;
        // 18 * 60 * 1000 = 1,080,000 ms. Because lastLoadTime starts at 0, the first span equals
        // the time since boot.
        if (normalCityList != null && timeSpanFromLastRpc <= 18 * 60 * 1000) {
            //使用上一次rpc结果来显示选择城市界面
            O2OLog.getInstance().debug(logTag, "timeSpan: " + timeSpanFromLastRpc);
            return;
        }
        // The previous executor's listener is cleared before a new executor is bound to this
        // presenter.
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        O2OLog.getInstance().debug(logTag, "startRPC. timeSpan: " + timeSpanFromLastRpc + " md5: " + queryModel.getRequestMd5());
        // The executor gets the Activity only when the stored context is one; otherwise it gets
        // null.
        rpcExecutor = new RpcExecutor<>(queryModel, context instanceof Activity ? (Activity) context : null);
        rpcExecutor.setListener(this);
        rpcExecutor.run();
    }

    /**
     * Asks the oversea service for its default fragment and treats any Throwable as no result. It
     * otherwise falls back to a single page with fillMainLand 2 under the second-tab name.
     */
    private static CityFragmentModel loadDefaultOverseaModel() {
        final KBOverSeaCitySelectService service = (KBOverSeaCitySelectService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                KBOverSeaCitySelectService.class.getName());
        CityFragmentModel overseaModel = null;
        if (service != null) {
            try {
                overseaModel = service.loadDftOverSeaCityFragmentModel();
            } catch (Throwable e) {
                O2OLog.getInstance().error(logTag, e);
            }
        }
        if (overseaModel == null) {
            overseaModel = new CityFragmentModel();
            overseaModel.name = CitySelectUtils.getResources().getString(R.string.kb_cityselect_tab2);
            CityPageModel oversea = new CityPageModel();
            oversea.fillMainLand = 2;
            overseaModel.cityPageModels.add(oversea);
        }
        return overseaModel;
    }

    /**
     * After destroy, click events get a null context; a later showActivity still runs with that
     * null context.
     */
    public void destroy() {
        context = null;
        startCityActivity = false;
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }
    }

    /**
     * 用户选择的城市
     *
     * @param vo
     */
    public abstract void onCitySelected(CityVO vo);

    /**
     * 用户取消了城市选择
     */
    public void onCityUnselected() {

    }

    /**
     * Successful results are handled in onDataSuccessAtBg, which receives the raw response.
     */
    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean isCache) {
        //do nothing
    }

    /**
     * Takes the query response, caches it to disk when non-empty, and decides whether the picker
     * needs new data. Matching md5 means the lists are kept.
     */
    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object rpcResult) {
        QueryCitiesResponsePB convertResult = (QueryCitiesResponsePB) rpcResult;
        O2OLog.getInstance().debug(logTag, "onDataSuccessAtBg ");
        // An empty or null response is neither cached nor counted as a load, so the next startRpc
        // will query again.
        if (convertResult != null
                && convertResult.cityInfos != null
                && convertResult.cityInfos.size() > 0) {
            //write to disk cache
            DiskCacheHelper.asyncWritePbToDisk(convertResult, queryCitiesCacheKey);
            lastLoadTime = SystemClock.elapsedRealtime();
        }
        // Holds this presenter's monitor while comparing md5 and replacing the lists from this
        // callback.
        synchronized (this) {
            if (isConfigEnabled("kb_useNewSelectCity")) {
                //NewCity
                if (!startCityActivity) {
                    O2OLog.getInstance().debug(logTag, "mIsStartCityActivity is false return");
                    return;
                }
                // Even with unchanged city data, notifyCityDataUpdated still runs, so the picker
                // gets the real-time oversea data.
                if (queryModel != null && queryModel.matchMd5(convertResult)) {
                    //城市数据版本一致，不需刷新
                    O2OLog.getInstance().debug(logTag, "onDataSuccessAtBg matchMd5:");
                    lastLoadTime = SystemClock.elapsedRealtime();
                    notifyCityDataUpdated();
                } else {
                    O2OLog.getInstance().debug(logTag, "onDataSuccessAtBg convertCityData:");
                    if (startCityActivity && convertCityData(convertResult)) {
                        notifyCityDataUpdated();
                    }
                }
            } else {
                // On the older path an unchanged md5 only refreshes the load time; the open picker
                // is not updated.
                if (queryModel != null && queryModel.matchMd5(convertResult)) {
                    //城市数据版本一致，不需刷新
                    lastLoadTime = SystemClock.elapsedRealtime();
                    O2OLog.getInstance().debug(logTag, "onDataSuccessAtBg:" + convertResult.toString());
                } else {
                    if (startCityActivity && convertCityData(convertResult)) {
                        notifyCityDataUpdated();
                    }
                }
            }
        }
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String resultCode, String desc, boolean isCache) {
        // Both failure callbacks cancel the pending page-appear log, so no appear time is
        // committed for this opening.
        pageAppearLog.cancelLog();
        O2OLog.getInstance().debug(logTag, "onFailed, bizCode: " + resultCode + " describe: " + desc);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int resultCode,
                              String desc) {
        pageAppearLog.cancelLog();
        O2OLog.getInstance().debug(logTag, "onFailed, gwCode: " + resultCode + " describe: " + desc);
    }

    /**
     * Opens the mainland picker with bizSource "onlySelectCity"; the choice reaches onCitySelected
     * but is not saved.
     */
    public void onlySelectCity() {
        onlySelect = true;
        showActivity("onlySelectCity", false);
    }

    /**
     * Entry point for opening the picker. It records the source and the preferred tab and sends an
     * expose event. It reads the disk cache on the first call and then starts the RPC; later calls
     * open the picker and start the RPC at once.
     */
    public void showActivity(String bizSource, boolean selectedOversea) {
        O2OLog.getInstance().debug(logTag, "showActivity " + selectedOversea);
        pageAppearLog.onCreatePage();
        // An empty source is replaced by "oversea" or "mainland" according to the requested tab.
        if (TextUtils.isEmpty(bizSource)) {
            this.bizSource = selectedOversea ? "oversea" : "mainland";
        } else {
            this.bizSource = bizSource;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("bizSource", this.bizSource);
        map.put("selectedOversea", String.valueOf(selectedOversea));
        SpmMonitorWrap.behaviorExpose(context, "spm_o2o_city_opened", map);
        // Reset so that startCitySelect can open the picker again for this request.
        startCityActivity = false; //重置表示
        this.selectedOversea = selectedOversea;
        pendingRefresh = false;
        // True only while the disk cache has not been read. If TaskScheduleService is missing,
        // nothing opens and the flag stays false, so the next call tries again.
        if (diskCacheLoaded.compareAndSet(false, false)) {
            O2OLog.getInstance().debug(logTag, "asyncLoadDiskCache");
            final long beginTime = System.currentTimeMillis();
            //1. asynchronous load from disk cache
            TaskScheduleService scheduleService = (TaskScheduleService) AlipayUtils.findServiceByInterface(TaskScheduleService.class);
            if (scheduleService != null) {
                scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT_DISPLAY).execute(new Runnable() {
                    @Override
                    public void run() {
                        QueryCitiesResponsePB pb = DiskCacheHelper.syncLoadPbFromDisk(queryCitiesCacheKey, QueryCitiesResponsePB.class);
                        long currentTime = System.currentTimeMillis();
                        O2OLog.getInstance().debug(logTag, "hasTwoTabs: " + hasTwoTabs + " loadedPB: " + pb + " timeLapse:" + (currentTime - beginTime));
                        // Set before startRpc below, so that call gets past its cache guard.
                        diskCacheLoaded.set(true);
                        Looper looper = Looper.myLooper();
                        // No cached response: the picker opens in its placeholder form on the main
                        // thread and waits for the RPC.
                        if (pb == null) {
                            pendingRefresh = true;
                            // startCitySelect and convertCityData are run on the main looper; they
                            // are called directly only when this task already runs there.
                            if (looper == Looper.getMainLooper()) {
                                startCitySelect();
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CitySelectPresenter.this.startCitySelect();
                                    }
                                });
                            }
                        } else {
                            if (looper == Looper.getMainLooper()) {
                                // A cached response with no city infos does not open the picker
                                // here.
                                if (convertCityData(pb)) {
                                    startCitySelect();
                                }
                            } else {
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                final QueryCitiesResponsePB _pb = pb;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (convertCityData(_pb)) {
                                            CitySelectPresenter.this.startCitySelect();
                                        }
                                    }
                                });
                            }
                        }
                        // Runs on the executor thread right after posting. It can run before the
                        // posted conversion fills normalCityList, in which case the 18-minute
                        // reuse check does not apply.
                        startRpc();
                    }
                });
            }
        } else {
            O2OLog.getInstance().debug(logTag, "startCitySelectActivity");
            // The cache was already read, so the picker opens from the current lists and startRpc
            // decides whether a new query is due.
            startCitySelect();
            startRpc();
        }
    }

    /**
     * to select oversea city
     */
    public void showOverseaActivity() {
        // Opens with the oversea tab preselected when two tabs exist; the empty source becomes
        // "oversea".
        showActivity("", true);
    }

    @Deprecated
    public void showSelectActivity(CityVO currentCity) {
        // The passed city is not used; this is the same as opening the mainland picker with the
        // default source.
        showActivity("", false);
    }

    public void showSelectActivity(boolean isAutoSelect, boolean isCityEmpty) {
        // The flags are set after showActivity returns but are read only when a selection arrives,
        // so they apply to this opening's selection.
        showActivity("", false);
        autoSelectFlag = isAutoSelect ? "1" : "0";
        cityEmptyFlag = isCityEmpty ? "1" : "0";
    }
}
