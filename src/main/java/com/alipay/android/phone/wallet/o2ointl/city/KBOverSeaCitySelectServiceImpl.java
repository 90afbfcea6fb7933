/*
 * Supplies the overseas city picker's CityFragmentModel from a locally cached IntlCityResponse,
 * from a fresher RPC copy or from a built-in default. The cached response is read from
 * CityDataProvider at most once per service instance, under a lock. It is kept in a volatile field
 * that RPC callbacks replace when the server returns a full model. Each result handed to a
 * listener goes through insertSpecialTabs, which returns a copy whose type-2 pages gain global,
 * current-location and history tabs in front. Cache-path results reach the listener on the calling
 * thread, while non-null RPC results go through the executor obtained in onCreate, so onCreate has
 * to run before any RPC load.
 */
package com.alipay.android.phone.wallet.o2ointl.city;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.common.city.UserSelectCity;
import com.alipay.android.phone.o2o.o2ocommon.services.KBOverSeaCitySelectService;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.CityDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCityRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCityResponse;
import com.alipay.mobile.beehive.cityselect.model.CityFragmentModel;
import com.alipay.mobile.beehive.cityselect.model.CityPageModel;
import com.alipay.mobile.beehive.cityselect.model.CityTabModel;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.model.CityVOList;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description <p>境外城市选择服务
 *
 *                 <p>1.本地缓存cityFragmentModel的读取（每个进程只读取一次）
 *                 <p>2.rpc返回成功时更新cityFragmentModel
 *                 <p>3.默认配置的cityFragmentModel的获取逻辑
 */
public class KBOverSeaCitySelectServiceImpl extends KBOverSeaCitySelectService {
    /**
     * Last known response, written by the one-time cache read and by successful RPC callbacks and
     * read from other threads, hence volatile; its md5 goes out with the next request.
     */
    private volatile IntlCityResponse cityResponse;
    /**
     * Guards only the one-time cache read in loadCityData, so two concurrent first calls do not
     * both read the cache.
     */
    private final Object          lock = new Object();
    /**
     * Created false in onCreate; it becomes true once the cache has been read and is never set
     * back.
     */
    private AtomicBoolean         cacheLoaded;
    private ThreadPoolExecutor    executor;

    @Override
    protected void onCreate(Bundle bundle) {
        LogCatLog.d("KBOverSeaCitySelectServiceImpl", "onCreate");
        TaskScheduleService service = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName()));
        // Non-null models on the RPC path are handed to listeners on this executor whenever
        // dispatchResponse runs with noWorkerThread false.
        executor = service.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
        cacheLoaded = new AtomicBoolean(false);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        // The executor is the task service's shared one, so nothing of this service is released.
        LogCatLog.d("KBOverSeaCitySelectServiceImpl", "onDestroy");
    }

    @Override
    public void loadCityFragmentModelFromCache(final Context applicationContext, final OnDataLoadListener listener) {

        LogCatLog.d("KBOverSeaCitySelectServiceImpl", "loadCityFragmentModelFromCache");
        // After the first cache read, the stored response is returned on the caller's thread
        // without touching the provider; it may by then hold a newer RPC result.
        if (cacheLoaded.get()) {
            dispatchResponse(cityResponse, listener, true);
        } else {
            loadCityData(new CityDataProvider(applicationContext), listener, false);
        }
    }

    @Override
    public void loadCityFragmentModelFromRpc(final Context applicationContext, final OnDataLoadListener listener) {
        LogCatLog.d("KBOverSeaCitySelectServiceImpl", "loadCityFragmentModelFromRpc");

        CityDataProvider provider = new CityDataProvider(applicationContext);
        // On the first call the cache is read before the request so the request can carry its md5;
        // only the RPC outcome is dispatched, not the cached one.
        if (!cacheLoaded.get()) {
            loadCityData(provider, listener, true);
        } else {
            fetchRemoteCities(provider, listener);
        }
    }

    private void loadCityData(final CityDataProvider provider, final OnDataLoadListener listener, final boolean doRpc) {
        synchronized (lock) {
            // Rechecked inside the lock: a caller that waited while another thread read the cache
            // finds the flag set and skips a second read.
            if (!cacheLoaded.get()) {
                cityResponse = provider.fetchResponseFromCache();
                // The flag is set after the volatile write of cityResponse, so a thread that sees
                // true without taking the lock also sees the loaded response.
                cacheLoaded.compareAndSet(false, true);
            } else {
                LogCatLog.d("KBOverSeaCitySelectServiceImpl", "loadCache, have loaded");
            }
        }

        if (doRpc) {
            fetchRemoteCities(provider, listener);
        } else {
            dispatchResponse(cityResponse, listener, true);
        }
    }


    private void fetchRemoteCities(final CityDataProvider provider, final OnDataLoadListener listener) {
        IntlCityRequest request = new IntlCityRequest();
        // The md5 is sent only when the cached response holds a model; otherwise the request goes
        // out without one.
        if (cityResponse != null && cityResponse.cityFragmentModel != null) {
            request.md5 = cityResponse.md5;
        }
        provider.fetchFromRpc(request,
                new DataProviderCallback<IntlCityResponse>() {
                    @Override
                    public void onFailure(O2oError o2oError) {
                        // On failure the listener still gets the last known response on the
                        // executor, or null at once if there is none.
                        LogCatLog.d("KBOverSeaCitySelectServiceImpl", "fetchRpc, onFailure: " + o2oError);
                        dispatchResponse(cityResponse, listener, false);
                    }

                    @Override
                    public void onSuccess(IntlCityResponse result) {
                        // A reply without page models is not stored. If its md5 equals the cached
                        // one the listener receives null; otherwise the older cached response is
                        // sent again. For example, a cached md5 "a" and an empty reply with md5
                        // "a" give onData(null).
                        if (result.cityFragmentModel == null
                                || result.cityFragmentModel.cityPageModels == null) {
                            if (cityResponse != null && TextUtils.equals(cityResponse.md5, result.md5)) {
                                LogCatLog.d("KBOverSeaCitySelectServiceImpl", "md5 match, ignore");
                                dispatchResponse((IntlCityResponse) null, listener, false);
                            } else {
                                LogCatLog.w("KBOverSeaCitySelectServiceImpl", "md5 not match, cityPageModels is null");
                                dispatchResponse(cityResponse, listener, false);
                            }
                        } else {
                            // Only a reply that has page models replaces the stored response, so
                            // later cache-path calls return it.
                            cityResponse = result;
                            LogCatLog.d("KBOverSeaCitySelectServiceImpl", "fetchRpc, onSuccess, update cityResponse");
                            dispatchResponse(cityResponse, listener, false);
                        }
                    }
                });
    }

    /**
     * The cityResponse parameter shadows the field, so the runnable uses the value passed in, not
     * whatever the field holds when it runs.
     */
    private void dispatchResponse(final IntlCityResponse cityResponse,
                                  final OnDataLoadListener listener, boolean noWorkerThread) {

        LogCatLog.d("KBOverSeaCitySelectServiceImpl", "update");
        if (listener != null) {
            // A missing response or model yields onData(null) at once on the current thread,
            // whatever noWorkerThread says.
            if (cityResponse == null || cityResponse.cityFragmentModel == null) {
                listener.onData(null);
                return;
            }
            if (noWorkerThread) {
                listener.onData(insertSpecialTabs(cityResponse.cityFragmentModel));
            } else {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onData(insertSpecialTabs(cityResponse.cityFragmentModel));
                    }
                });
            }
        }
    }

    /**
     * 在推荐页中手工增加特殊的Tab（全球首页、当前定位、历史访问目的地）
     */
    private static CityFragmentModel insertSpecialTabs(CityFragmentModel src) {
        // Builds a new fragment, so the stored response keeps its own page and tab lists: pages
        // whose type is not 2 are added as the same objects, while each type-2 page is copied.
        // Example: a type-2 page with tabs [A, B] becomes [global, location, history, A, B], or
        // [global, location, A, B] when there is no history.
        CityFragmentModel cityFragmentModel = new CityFragmentModel();
        cityFragmentModel.cityPageModels = new ArrayList<CityPageModel>();
        cityFragmentModel.name = src.name;
        cityFragmentModel.hasSearchBar = src.hasSearchBar;
        for (CityPageModel cityPageModel : src.cityPageModels) {
            if (2 != cityPageModel.type) {
                cityFragmentModel.cityPageModels.add(cityPageModel);
                continue;
            }
            // copy
            CityPageModel newCityPageModel = new CityPageModel();
            // The copy always gets needDefaultList false, whatever the source page had.
            newCityPageModel.needDefaultList = false;
            newCityPageModel.cityTabModels = new ArrayList<CityTabModel>();
            // A new list, so the inserts below leave the source page's tab list unchanged.
            newCityPageModel.cityTabModels.addAll(cityPageModel.cityTabModels);
            newCityPageModel.type = cityPageModel.type;
            newCityPageModel.hasNavigation = cityPageModel.hasNavigation;
            newCityPageModel.name = cityPageModel.name;

            CityTabModel cityTabModel = new CityTabModel();
            cityTabModel.type = 3;
            cityTabModel.name = "全球首页";
            cityTabModel.needSearch = false;
            cityTabModel.cityVOs = new ArrayList<CityVO>();

            CityVO cityVO = new CityVO();
            cityVO.url = "alipays://platformapi/startapp?appId=20000001&actionType=20000870&cityCode=99999999&chInfo=FromSelectCity";
            cityVO.city = "惠出境：全球";

            cityTabModel.cityVOs.add(cityVO);

            // Inserting at fixed indexes 0, 1 and 2 keeps the order global, location, history
            // ahead of the server's tabs.
            newCityPageModel.cityTabModels.add(0, cityTabModel);

            newCityPageModel.cityTabModels.add(1, createLocationTab());

            CityTabModel historyTab = createHistoryTab();
            // History is optional; without international history entries the server tabs follow
            // directly from index 2.
            if (historyTab != null) {
                newCityPageModel.cityTabModels.add(2, historyTab);

            }

            cityFragmentModel.cityPageModels.add(newCityPageModel);
        }
        return cityFragmentModel;

    }

    private static CityTabModel createLocationTab() {
        // The location tab carries no cityVOs; only its type 1 and name mark it, and both the
        // default model and insertSpecialTabs use it.
        CityTabModel locationTab = new CityTabModel();
        locationTab.type = 1;
        locationTab.name = "当前定位";
        locationTab.needSearch = false;
        return locationTab;
    }

    private static CityTabModel createHistoryTab() {
        // History is read from UserSelectCity on every call, so each dispatch reflects the user's
        // current history.
        CityVOList historyCity = UserSelectCity.getInstance().getHistoryCity();
        final List<CityVO> intlCityVOs = new ArrayList<CityVO>();
        if (historyCity != null && historyCity.cityList != null) {
            for (CityVO cityVO : historyCity.cityList) {
                // Only entries with isMainLand false are kept, so a history holding only mainland
                // cities gives no tab.
                if (!cityVO.isMainLand) {
                    intlCityVOs.add(cityVO);
                }
            }
        }
        CityTabModel cityTabModel = null;
        // Returns null rather than an empty tab; both callers check for null and leave the tab
        // out.
        if (!intlCityVOs.isEmpty()) {
            cityTabModel = new CityTabModel();
            cityTabModel.name = "历史访问目的地";
            cityTabModel.needSearch = false;
            cityTabModel.type = 0;
            cityTabModel.cityVOs = intlCityVOs;
        }
        return cityTabModel;
    }

    /**
     * @return 当前默认的境外站location VO转换成的一个CityFragmentModel对象
     */
    @Override
    public CityFragmentModel loadDftOverSeaCityFragmentModel() {
        // Each row holds display name, pinyin and adCode in that order, read by index in the loop
        // below.
        String usCity[][] = { { "奥克兰", "AoKeLan", "55400001000100000000" },
                              { "澳门", "AoMen", "820000" }, { "巴黎", "BaLi", "25000001000100000000" },
                              { "大阪", "DaBan", "39200028000000000000" },
                              { "东京", "DongJing", "39200037000000000000" },
                              { "高雄", "GaoXiong", "710400" },
                              { "旧金山", "JiuJinShan", "84000003001600000000" },
                              { "伦敦", "LunDun", "82600001000100000000" },
                              { "洛杉矶", "LuoShanJi", "84000003002700000000" },
                              { "曼谷", "ManGu", "76400002000100000000" },
                              { "墨尔本", "MoErBen", "03600007000100000000" },
                              { "慕尼黑", "MuNiHei", "27600008000100000000" },
                              { "纽约", "NiuYue", "84000028000600000000" },
                              { "首尔", "ShouEr", "41000002000100000000" },
                              { "台北", "TaiBei", "710800" }, { "台中", "TaiZhong", "710600" },
                              { "桃园", "TaoYuan", "710900" },
                              { "悉尼", "XiNi", "03600002000100000000" },
                              { "香港", "XiangGang", "810000" },
                              { "新北", "XinBei", "710500" },
                              { "新加坡", "XinJiaPo", "70200001000100000000" }, };
        List<CityVO> holeCityVoList = new ArrayList<CityVO>();
        for (int i = 0; i < usCity.length; i++) {
            String info[] = usCity[i];
            CityVO item = new CityVO(info[0], false);
            item.pinyin = info[1];
            item.adCode = info[2];
            holeCityVoList.add(item);
        }
        // Tab holding the built-in overseas hot-city list.
        CityTabModel hotCityTab = new CityTabModel();
        hotCityTab.type = 0;
        hotCityTab.name = "境外热门城市";
        hotCityTab.needSearch = false;
        hotCityTab.cityVOs = holeCityVoList;
        CityPageModel domesticPageModel = new CityPageModel();
        domesticPageModel.type = 2;
        domesticPageModel.name = "推荐";
        domesticPageModel.hasNavigation = false;
        domesticPageModel.needDefaultList = false;
        // The default page orders its tabs as location, history if any, then hot cities; it does
        // not go through insertSpecialTabs, so it has no global tab.
        domesticPageModel.cityTabModels = new ArrayList<CityTabModel>(3);
        domesticPageModel.cityTabModels.add(createLocationTab());

        CityTabModel HistoryTabModel = createHistoryTab();
        if (HistoryTabModel != null) {
            domesticPageModel.cityTabModels.add(HistoryTabModel);
        }
        domesticPageModel.cityTabModels.add(hotCityTab);

        // A single-page fragment with no search bar.
        CityFragmentModel cityFragmentModel = new CityFragmentModel();
        cityFragmentModel.name = "境外";
        cityFragmentModel.hasSearchBar = false;
        cityFragmentModel.cityPageModels = new ArrayList<CityPageModel>(1);
        cityFragmentModel.cityPageModels.add(domesticPageModel);
        return cityFragmentModel;
    }

}
