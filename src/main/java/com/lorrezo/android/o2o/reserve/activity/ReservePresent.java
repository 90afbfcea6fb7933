/*
 * Builds and runs the shop-list search for the pre-dining and dining pages, and turns the results
 * into list pages with paging. doLocationTask is the entry point. It picks a fresh or cached
 * location and then calls runRpc, which fills the shared SearchRequest with paging, menu
 * selections, saved dining settings, ids and page size. runRpc then runs the list RPC, and when
 * needed the menu RPC, as one parallel batch. onResultList either reports the first failed call or
 * merges the menu and search responses for onSuccessInThread. onSuccessInThread records per-group
 * paging state and gives the adapter a load-more hook that calls doLocationTask again.
 */
package com.lorrezo.android.o2o.reserve.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.helper.MvpSearchhelper;
import com.alipay.android.phone.discovery.o2o.search.model.LoadMoreData;
import com.alipay.android.phone.discovery.o2o.search.model.SearchMenuData;
import com.alipay.android.phone.discovery.o2o.search.rpc.MenuRpcRetProcessor;
import com.alipay.android.phone.discovery.o2o.search.rpc.RpcBatchExecutor;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchMenuRpcModel;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchRpcUiProcessor;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbsearch.common.service.facade.domain.GroupRecord;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2o.rank.rpc.RankRpcModel;
import com.lorrezo.android.o2o.reserve.model.MixedReserveRet;
import com.lorrezo.android.o2o.reserve.rpc.ReserveRpcModel;
import com.lorrezo.android.o2o.reserve.rpc.RpcRetProcessor;
import com.lorrezo.android.o2o.widget.PickerItemModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ReservePresent implements RpcBatchExecutor.OnBatchRpcListener {
    private ReserveActivity activity;
    /**
     * One request object is reused for every call. reserveRpcModel holds it from the constructor
     * and menuRpcModel is handed it in runRpc, so each field set in runRpc or doLocationTask
     * reaches both calls.
     */
    private SearchRequest searchRequest ;
    private SearchRpcUiProcessor uiProcessor;
    private LBSLocationWrap.LocationTask locationTask;
    /** 菜单rpc模块 */
    private SearchMenuRpcModel menuRpcModel;
    /** 搜索rpc模块 */
    private ReserveRpcModel reserveRpcModel;
    private RpcRetProcessor rpcRetProcessor;
    private RpcBatchExecutor batchExecutor;

    /** 各分组是否还有更多 */
    private HashMap<String, Boolean> groupHasMoreMap;
    /** 各分组的 nextpagestart记录 */
    private HashMap<String, Integer> groupNextPageStarts;

    /**
     * Set only in parseBundleParam and null before it runs. runRpc adds this pair to menuParams
     * only while the key is absent, so a menu choice the user has made is never overwritten.
     */
    private Pair<String, String> diccountParam;

    /** 本地记录的菜单参数 */
    private Map<String, String> menuParams;
    /** 扩展参数，如就餐参数 */
    private Map<String, String> extraParams;

    /** 是否正在加载更多数据 */
    private boolean loadingMore = false;
    /** 请求计数器 */
    private int queryCounter = 0;

    /**
     * Makes runRpc apply the saved dining config only once. After that, saveDiningParams applies
     * changes itself through applyLocalConfig.
     */
    private volatile boolean localConfigLoaded = false;
    /**
     * Stays -1 until a menu response arrives. A pull refresh before that gets a huge elapsed time,
     * well over 900000 ms, and so always asks for the menu.
     */
    private long lastMenuTime = -1;
    /** 最后返回的groupId */
    private String lastGroupId = "";

    public ReservePresent(final ReserveActivity activity) {
        this.activity = activity;
        menuParams = new HashMap<>();
        extraParams = new HashMap<>();
        groupHasMoreMap = new HashMap<>();
        groupNextPageStarts = new HashMap<>();
        searchRequest = new SearchRequest();
        searchRequest.searchSrc = "order_search";
        // Initial location string, sent unchanged unless a fresh fix or a cached location replaces
        // it.
        searchRequest.location = "-360,-360";
        menuRpcModel = new SearchMenuRpcModel(false);
        rpcRetProcessor = new RpcRetProcessor();

        // The retry action hides the flow tip, shows the central loading view and starts over as a
        // new request, which may take a fresh location fix.
        uiProcessor = new SearchRpcUiProcessor(activity, new Runnable() {
            @Override
            public void run() {
                uiProcessor.hideFlowTipViewIfShow();
                activity.showCentreLoading();
                doLocationTask(RankRpcModel.RPC_TYPE_NEW);
            }
        });
        uiProcessor.setFlowTipHolderId(R.id.gateway_root);

        // The list model wraps the same searchRequest. actionSrc is set only for the two page
        // kinds; any other page leaves it unset.
        this.reserveRpcModel = new ReserveRpcModel(searchRequest);
        if(activity.isPreDiningPage()){
            searchRequest.actionSrc = "pre_dining";
        } else if(activity.isDiningPage()){
            searchRequest.actionSrc = "dining";
        }
    }

    /**
     * 执行rpc请求
     */
    private void runRpc(int listType){
        // The previous batch executor is destroyed before a new one replaces the field.
        if(batchExecutor != null){
            batchExecutor.onDestroy();
        }

        boolean needRefreshMenu = false;
        // Load-more continues the last returned group from its recorded next start. Every other
        // type restarts from offset 0 with no group filter.
        if(listType == ReserveRpcModel.RPC_TYPE_MORE){
            //加载更多，设置groupID及分页信息
            searchRequest.groupIn = lastGroupId;
            searchRequest.start = getNextPageStart(lastGroupId);
        }else{
            //其他情况从首页开始
            searchRequest.groupIn = "";
            searchRequest.start = 0;
        }

        // Only a menu switch reads the adapter's current menu selection into menuParams. Other
        // types reuse the selections already stored.
        if(listType == ReserveRpcModel.RPC_TYPE_MENU){
            //切换菜单，记录当前选择的菜单
            SearchMenuData menuData = activity.getAdapter().getMenuData();
            MvpSearchhelper.makeSelectedMenu(menuParams, menuData);
        }

        // Example: when the launch intent had no mg_diccount, diccountParam is ("mg_diccount",
        // "mg_all"), and that pair is sent until a menu choice sets the key.
        if(diccountParam != null && !menuParams.containsKey(diccountParam.first)){
            //增加默认全部参数
            menuParams.put(diccountParam.first, diccountParam.second);
        }
        //增加所有菜单参数
        searchRequest.selectedMenus = menuParams;

        if(!localConfigLoaded){
            //第一次运行，应用本地配置
            localConfigLoaded = true;
            JSONObject cacheConfig = activity.getConfigMgr().getLocalConfig();
            if(cacheConfig != null){
                applyLocalConfig(cacheConfig);
            }
        }

        searchRequest.paramsMap = extraParams;
        // The index counts requests made by this presenter: the first sends "0", the next "1", and
        // so on.
        searchRequest.queryIndex = String.valueOf(queryCounter++);

        // sessionId is created once and kept. tokenId is renewed for every request except
        // load-more, which reuses the current token unless it is empty.
        if(StringUtils.isEmpty(searchRequest.sessionId)){
            searchRequest.sessionId = UUID.randomUUID().toString();
        }
        if(listType != ReserveRpcModel.RPC_TYPE_MORE || StringUtils.isEmpty(searchRequest.tokenId)){
            /*加载更多时沿用已有的tokenId，其余情况重新生成*/
            searchRequest.tokenId = UUID.randomUUID().toString();
        }
        /*加载更多，新数据和首次不一样*/
        if(listType != ReserveRpcModel.RPC_TYPE_MORE){
            // First pages ask for 10 records and load-more pages for 12.
            searchRequest.size = 10;
        }else{
            searchRequest.size = 12;
        }

        reserveRpcModel.setRpcType(listType);
        reserveRpcModel.setPageEmpty(activity.isPageEmpty());
        batchExecutor = new RpcBatchExecutor(this);
        batchExecutor.addRpcModel(activity, reserveRpcModel, rpcRetProcessor, uiProcessor);

        // New, menu and picker requests always refresh the menu, and load-more never does. A pull
        // refreshes it only after 900000 ms (15 minutes) or when the clock has gone backwards.
        // Example: a pull 600000 ms after the last menu gives pass = 600000, so no menu call is
        // made.
        if(reserveRpcModel != null){
            /*
            首次启动;手工切换菜单;切换选择框 刷新菜单；下拉刷新距上次菜单超过15分钟才刷新菜单；加载更多 不刷新菜单
            */
            int listType1 = reserveRpcModel.getRpcType();
            if(listType1 == ReserveRpcModel.RPC_TYPE_NEW
                    || listType1 == ReserveRpcModel.RPC_TYPE_MENU
                    || listType1 == ReserveRpcModel.RPC_TYPE_PICKER
                    ){
                needRefreshMenu = true;
            }else if(listType1 == ReserveRpcModel.RPC_TYPE_PULL){
                long pass = System.currentTimeMillis() - lastMenuTime;
                if(pass < 0 || pass > 900000L){
                    needRefreshMenu = true;
                }else{
                    needRefreshMenu = false;
                }
            }else{
                needRefreshMenu = false;
            }
        }
        /** 需要请求菜单 */
        if(needRefreshMenu){
            // The menu call is sent the same request object, so it sees the same filters as the
            // list call.
            menuRpcModel.setO2OSearchMenuRequest(searchRequest);
            menuRpcModel.setHasData(!activity.isPageEmpty());
            batchExecutor.addRpcModel(activity, menuRpcModel, new MenuRpcRetProcessor(), uiProcessor);
        }
        batchExecutor.runParallel(true);
    }

    /**
     * 应用本地配置，注意，要在runRpc以及saveDiningParams调用
     */
    private void applyLocalConfig(JSONObject cacheConfig){
        if(cacheConfig.containsKey("dining_date") && cacheConfig.containsKey("dining_time")){
            long diningTime = cacheConfig.getLongValue("dining_date") + cacheConfig.getLongValue("dining_time");
            extraParams.put("dining_time", String.valueOf(diningTime));
        }else{
            extraParams.remove("dining_time");
        }

        String[] diningKeys = new String[]{"dining_mode", "dining_count"};
        for(int i = 0; i < diningKeys.length; i++){
            String key = diningKeys[i];
            if(cacheConfig.containsKey(key)){
                String value = cacheConfig.getString(key);
                extraParams.put(key, value);
            }else{
                extraParams.remove(key);
            }
        }
    }

    /**
     * 开启lbs定位，位于runrpc之前
     */
    public void doLocationTask(final int listType){
        if(listType == ReserveRpcModel.RPC_TYPE_MORE){
            if(loadingMore){
                //正在加载更多数据，当前请求直接丢弃
                return;
            }else{
                loadingMore = true;
            }
        }else{
            loadingMore = false;
        }
        // The previous location listener is cleared and the previous batch destroyed before a new
        // request starts.
        if(locationTask != null){
            locationTask.clearListener();
        }
        if(batchExecutor != null){
            batchExecutor.onDestroy();
        }
        // Only menu and picker changes show the blocking dialog; the other types rely on their own
        // loading UI.
        if(listType == ReserveRpcModel.RPC_TYPE_MENU ||listType == ReserveRpcModel.RPC_TYPE_PICKER ){
            activity.showLoadingDialog();
        }

        // A new request takes a fresh fix, except on low-end devices, where the config decides. A
        // pull always takes a fresh fix. Load-more, menu and picker use the cached location.
        boolean startLoc = false;
        if(listType == ReserveRpcModel.RPC_TYPE_NEW){
            if(AlipayUtils.isLowEndDevice()){
                startLoc = activity.getConfigMgr().isLowEndForce();
            }else{
                startLoc = true;
            }
        }else if(listType == ReserveRpcModel.RPC_TYPE_PULL){
            //设备下拉发起定位
            startLoc = true;
        }else{
            startLoc = false;
        }

        if(startLoc){
            // The home district code is set only when non-empty; otherwise the earlier currentCity
            // stays.
            String cityCode = CityHelper.getHomeDistrictCode();
            if(StringUtils.isNotEmpty(cityCode)){
                searchRequest.currentCity = cityCode;
            }
            final long lbsStart = SystemClock.uptimeMillis();
            locationTask = new LBSLocationWrap.LocationTask();
            locationTask.logSource = "o2oReserve";
            locationTask.useAlipayReverse = false;
            locationTask.callbackNew = new LBSWrapListenerFullBack() {
                @Override
                public void onLocationResult(int status, LBSLocation result) {
                    // A non-zero status that took at least 20 ms cancels the page timing;
                    // otherwise the cost is recorded as the "lbs" stage. runRpc runs whether or
                    // not a location came back.
                    long cost = SystemClock.uptimeMillis() - lbsStart;
                    if(status != 0 && cost >= 20L){
                        activity.onUeoCancel();
                    }else{
                        activity.mUeoPageLog.addStageTime("lbs", cost);
                    }
                    if(result != null){
                        // Locale.US keeps '.' as the decimal mark, with longitude first. Example:
                        // longitude 120.1 and latitude 30.2 give "120.100000,30.200000".
                        searchRequest.location = String.format(Locale.US, "%.6f,%.6f", result.getLongitude(), result.getLatitude());
                    }
                    runRpc(listType);
                }
            };
            LBSLocationWrap.getInstance().startLocationInThread(locationTask);
        }else{
            //取缓存定位发起请求，之后在后台预定位
            LBSLocation cache = CommonUtil.getLastLocation("o2oReserve");
            if(cache != null){
                searchRequest.location = String.format(Locale.US, "%.6f,%.6f", cache.getLongitude(), cache.getLatitude());
            }
            runRpc(listType);
            LBSLocationWrap.getInstance().startPreLocate4AliPay();
        }
    }

    /**
     * 获取指定groupId下一页分页信息
     */
    public int getNextPageStart(String groupId) {
        // Returns 0 for an empty id or before any page has been recorded; otherwise returns the
        // stored start for that group.
        if(StringUtils.isNotEmpty(groupId)){
            return groupNextPageStarts.isEmpty() ? 0 : groupNextPageStarts.get(groupId);
        }
        return 0;
    }

    public SearchRpcUiProcessor getUiProcessor() {
        return uiProcessor;
    }

    public boolean groupHasMore(String groupId) {
        // Returns false for an empty id or before any page has been recorded; otherwise returns
        // the stored flag for that group.
        if(StringUtils.isNotEmpty(groupId)){
            return groupHasMoreMap.isEmpty() ? false : groupHasMoreMap.get(groupId);
        }
        return false;
    }

    public boolean lastGroupHasMore(){
        return groupHasMore(lastGroupId);
    }

    public void onDestroy() {
        // Detaches the list listener and destroys the location task and any running batch, so
        // results arriving later are not delivered here.
        reserveRpcModel.setRpcListener(null);
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        if(batchExecutor != null){
            batchExecutor.onDestroy();
        }
    }

    @Override
    public void onResultList(boolean isSuccess, List<RpcBatchExecutor.ResultWrap> resultWrapList) {
        // Results are ignored once the activity is finishing, and then loadingMore also stays as
        // it was.
        if(activity != null && !activity.isFinishing()){
            if (!isSuccess){
                // Only the first finished, failed call is logged and reported, because of the
                // break. The monitor event depends on the page kind and on whether the list or the
                // menu call failed.
                for (RpcBatchExecutor.ResultWrap resultWrap : resultWrapList){
                    if(resultWrap.mFinished && !resultWrap.mSuccess){
                        boolean isListRpc = resultWrap.mRpcModel instanceof  ReserveRpcModel;
                        String exceptionCode = resultWrap.mExceptionCode;
                        String errorMsg = resultWrap.mErrorMsg;
                        Map<String, String> msgMap = new HashMap<>();
                        msgMap.put("PAGE", "RESERVE_LIST");
                        msgMap.put("REASON_MSG", errorMsg);
                        msgMap.put("REASON_CODE", exceptionCode);
                        msgMap.put("RPC_ERROR_CODE", exceptionCode);
                        if(activity.isPreDiningPage()){
                            if(isListRpc){
                                MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_PREDININGSHOPS_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PREDININGSHOPS_LIST_FAILED.value, msgMap);
                            }else{
                                MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_PREDININGSHOPS_MENU_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PREDININGSHOPS_MENU_FAILED.value, msgMap);
                            }
                        }else if(activity.isDiningPage()){
                            if(isListRpc){
                                MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_DININGSHOPS_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_DININGSHOPS_LIST_FAILED.value, msgMap);
                            }else{
                                MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_DININGSHOPS_MENU_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_DININGSHOPS_MENU_FAILED.value, msgMap);
                            }
                        }

                        // The type given to the activity is always the list model's current type,
                        // even when the menu call is the one that failed.
                        activity.onFailed(reserveRpcModel.getRpcType(), uiProcessor, resultWrap.isGwError, resultWrap.mExceptionCode, resultWrap.mErrorMsg);
                        break;
                    }
                }
            }else{
                // On success, each finished response is sorted by its type. A menu response also
                // restarts the 15-minute menu window.
                MixedReserveRet mixedRet = new MixedReserveRet();
                for (RpcBatchExecutor.ResultWrap resultWrap : resultWrapList){
                    if(resultWrap.mFinished && resultWrap.mSuccess){
                        if(resultWrap.mResponse instanceof O2OSearchMenuResult){
                            lastMenuTime = System.currentTimeMillis();
                            mixedRet.menuRet = (O2OSearchMenuResult) resultWrap.mResponse;
                        }else if(resultWrap.mResponse instanceof SearchResult){
                            mixedRet.searchRet = (SearchResult) resultWrap.mResponse;
                        }
                    }
                }
                onSuccessInThread(mixedRet);
            }
            loadingMore = false;
        }
    }

    /**
     * 请求成功，所有结果在子线程中
     */
    public void onSuccessInThread(final MixedReserveRet mixedRet) {
        // Any result that is not load-more starts paging over: the group maps and lastGroupId are
        // cleared before the new records are stored.
        int listType = reserveRpcModel.getRpcType();
        if(listType != ReserveRpcModel.RPC_TYPE_MORE){
            groupHasMoreMap.clear();
            lastGroupId = "";
            groupNextPageStarts.clear();
        }

        if(mixedRet.searchRet != null && mixedRet.searchRet.groupRecords != null){
            // lastGroupId ends as the last record's group. Example: records A (hasMore true, start
            // 10) then B (hasMore false) leave lastGroupId B, so no load-more hook is passed.
            for(final GroupRecord groupRecord : mixedRet.searchRet.groupRecords){
                this.lastGroupId = groupRecord.groupId;
                groupHasMoreMap.put(groupRecord.groupId, groupRecord.hasMore);
                groupNextPageStarts.put(groupRecord.groupId, groupRecord.nextPageStart);
            }
        }

        activity.getAdapter().processInWorker(mixedRet, listType,
                lastGroupHasMore() ?
                        new LoadMoreData(lastGroupId, new LoadMoreData.MoreListener() {
                            @Override
                            public void onLoadMore(LoadMoreData moreData) {
                                // Scrolling to the end starts a load-more request through the same
                                // location path.
                                doLocationTask(ReserveRpcModel.RPC_TYPE_MORE);
                            }
                        }) : null);
    }

    /**
     * 解析启动参数
     */
    public void parseBundleParam(Intent intent) {
        // Should run before the first request, because diccountParam stays null until it does.
        if(intent == null){
            return;
        }
        //扩展参数
        String paramsMapStr = intent.getStringExtra("paramsMap");
        if(StringUtils.isNotEmpty(paramsMapStr)){
            // Each entry of the paramsMap JSON is copied into extraParams as a string. If parsing
            // fails, the error is logged and the remaining parameters are still read.
            try{
                JSONObject json = JSON.parseObject(paramsMapStr);
                Set<String> keys = json.keySet();
                for(String key : keys){
                    String value = json.getString(key);
                    extraParams.put(key, value);
                }
            }catch(Exception e){
                O2OLog.getInstance().error("o2o_reserve", e);
            }
        }

        //菜单参数，格式 key^value|key^value
        String menuStr = intent.getStringExtra("menus");
        if(StringUtils.isNotEmpty(menuStr)){
            // '|' and '^' are escaped because split takes a regex. Example: "a^1|b^2|c" gives a=1,
            // b=2 and c="".
            String[] menus = menuStr.split("\\|");
            for(String menu : menus){
                String[] menukv = menu.split("\\^");
                menuParams.put(menukv[0], menukv.length < 2 ? "" : menukv[1]);
            }
        }

        //记录mg_diccount默认值，未传入时为mg_all
        if(menuParams.containsKey("mg_diccount")){
            diccountParam = new Pair<>("mg_diccount", menuParams.get("mg_diccount"));
        }else{
            diccountParam = new Pair<>("mg_diccount", "mg_all");
        }

        //定位相关配置写入
        searchRequest.lbsBusiAreaId = intent.getStringExtra("lbsBusiAreaId");

        //透传searchSrc
        String searchSrc = intent.getStringExtra("searchSrc");
        if(StringUtils.isNotEmpty(searchSrc)){
            searchRequest.searchSrc = searchSrc;
        }
    }

    /**
     * 发起首次请求
     */
    public void startMockRpc() {
        // The first load goes through the new-request path, which may take a fresh location fix.
        doLocationTask(ReserveRpcModel.RPC_TYPE_NEW);
    }

    public String getOriCategory() {
        // Prefers mg_category_v1 and falls back to mg_category when that is empty or absent;
        // returns null when neither is set.
        String category = menuParams.get("mg_category_v1");
        category = StringUtils.isEmpty(category) ? menuParams.get("mg_category") : category;
        return category;
    }

    public void saveDiningParams(List<PickerItemModel> itemModels) {
        // Works on the saved config, or on a new one when none exists. An empty selection
        // replacing a non-empty config counts as a change, which restores the defaults.
        JSONObject localConfig = activity.getConfigMgr().getLocalConfig();
        if(localConfig == null){
            localConfig = new JSONObject();
        }
        int size = (itemModels == null ? 0 : itemModels.size());
        //原先有配置，现在没配置，说明是恢复默认配置
        boolean changed = false;
        if(size == 0 && localConfig.size() > 0){
            changed = true;
        }
        //对比前后状态，决策是否有改变
        String oldDiningMode = localConfig.getString("dining_mode");
        long oldDiningDate = localConfig.getLongValue("dining_date");
        long oldDiningTime = localConfig.getLongValue("dining_time");
        int oldDiningCount = localConfig.getIntValue("dining_count");

        // The config is rebuilt from the picker items alone, so fields that are no longer selected
        // drop out.
        localConfig.clear();
        for(int i = 0; i < size; i++){
            PickerItemModel itemModel = itemModels.get(i);
            if(itemModel.containsKey("dining_mode")){
                String diningMode = itemModel.getString("dining_mode");
                localConfig.put("dining_mode", diningMode);
                localConfig.put("dining_mode_name", itemModel.name);
                if(!StringUtils.equals(oldDiningMode, diningMode)){
                    changed = true;
                    // Each changed field logs a click whose spm is the field's prefix followed by
                    // the item's spmIndex.
                    String spm = activity.getConfigMgr().getPickerDiningModeSpm() + itemModel.getIntValue("spmIndex");
                    SpmMonitorWrap.behaviorClick(activity, spm);
                }
            } else if(itemModel.containsKey("dining_date")){
                long diningDate = itemModel.getLongValue("dining_date");
                localConfig.put("dining_date", diningDate);
                if(oldDiningDate != diningDate){
                    changed = true;
                    String spm = activity.getConfigMgr().getPickerDiningDateSpm() + itemModel.getIntValue("spmIndex");
                    SpmMonitorWrap.behaviorClick(activity, spm);
                }
            } else if(itemModel.containsKey("dining_time")){
                long diningTime = itemModel.getLongValue("dining_time");
                localConfig.put("dining_time", diningTime);
                if(oldDiningTime != diningTime){
                    changed = true;
                    String spm = activity.getConfigMgr().getPickerDiningTimeSpm() + itemModel.getIntValue("spmIndex");
                    SpmMonitorWrap.behaviorClick(activity, spm);
                }
            } else if(itemModel.containsKey("dining_count")){
                int diningCount = itemModel.getIntValue("dining_count");
                localConfig.put("dining_count", diningCount);
                localConfig.put("dining_count_name", itemModel.name);
                if(oldDiningCount != diningCount){
                    changed = true;
                    String spm = activity.getConfigMgr().getPickerDiningCountSpm() + itemModel.getIntValue("spmIndex");
                    SpmMonitorWrap.behaviorClick(activity, spm);
                }
            }
        }
        //如果有改变，则重新开启请求
        if(changed){
            applyLocalConfig(localConfig);
            doLocationTask(ReserveRpcModel.RPC_TYPE_PICKER);
        }
        //保存配置
        activity.getConfigMgr().setDiningParams(localConfig);
    }
}
