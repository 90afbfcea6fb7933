/*
 * Loads the hot words and the shading word for the search page. startHotWordRpc first runs a
 * location task, then fills one reused request with city, coordinates, category ids and start
 * index and runs it. onSuccess turns the answer into a SearchHotwordsModel for the delegate and
 * the page. Each answer advances startIndex, so the refresh button pages through the list, and
 * only the first page is written to a disk cache that loadHotWordModelCache reads back. The class
 * also remembers per user whether the mask layer was shown, and reports failed requests to the
 * business monitor.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.discovery.o2o.search.delegate.HotWordDelegate;
import com.alipay.android.phone.discovery.o2o.search.model.SearchHotword;
import com.alipay.android.phone.discovery.o2o.search.model.SearchHotwordsModel;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchHotWordRpcModel;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchResultProcessor;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListenerFullBack;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbsearch.common.service.facade.domain.shadingword.HotwordInfo;
import com.alipay.kbsearch.common.service.facade.request.ShadingWordHotWordRequest;
import com.alipay.kbsearch.common.service.facade.result.ShadingWordHotWordResult;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotWordPresent implements RpcExecutor.OnRpcRunnerListener {

    private RpcExecutor rpcExecutor;
    private HotWordDelegate hotWordDelegate; // 视图代理类
    private SearchActivity searchActivity;
    private LBSLocationWrap.LocationTask locationTask;

    private ShadingWordHotWordRequest hotWordRequest;
    /**
     * The paging position sent with the next request: 0 for the first page, then each answer's
     * nextStart.
     */
    private int startIndex = 0;
    private String cityCode;
    private String ftCategoryIdV1;
    private String ftCategoryId;
    private String bgCategoryId;
    private boolean showMaskLayer = true;
    /**
     * Only the presence of this key matters. The constructor hides the mask layer whenever the key
     * exists, whatever value it holds.
     */
    private static String MASK_LAYER_KEY = "Search_Mask";

    public HotWordPresent(SearchActivity activity) {
        this.searchActivity = activity;
        hotWordDelegate = new HotWordDelegate(searchActivity);
        APSharedPreferences sp = getPreferences();
        if (sp != null && sp.contains(MASK_LAYER_KEY)) {
            showMaskLayer = false;
        }
    }

    private void reportFailure(String code, String message) {
        // A v1 id wins, with a "v1_" prefix: ftCategoryIdV1 "12" gives "v1_12". An empty v1 falls
        // back to ftCategoryId unchanged.
        String ftCategoryIdSign = StringUtils.isEmpty(ftCategoryIdV1) ? ftCategoryId : "v1_" + ftCategoryIdV1;
        Map<String, String> tagMap = new HashMap<String, String>();
        tagMap.put("PAGE", "SEARCH_LIST");
        tagMap.put("REASON_CODE", code);
        tagMap.put("REASON_MSG", message);
        tagMap.put("adCode", cityCode);
        tagMap.put("ftCategoryId", ftCategoryIdSign);
        tagMap.put("bgCategoryId", bgCategoryId);
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_SEARCH_HOT_WORD_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_SEARCH_HOT_WORD_FAILED.value, tagMap);
    }

    /**
     * Creates the shared request on first use. The same object, including its ext map, is reused
     * by every later call.
     */
    private boolean ensureRequest() {
        if (hotWordRequest == null) {
            hotWordRequest = new ShadingWordHotWordRequest();
        }
        return hotWordRequest != null;
    }

    /**
     * Stops the refresh animation and re-enables the button that onRefreshClick disabled. Called
     * on success and on both failure paths.
     */
    private void resetRefreshState() {
        hotWordDelegate.refreshAnimator(false);
        hotWordDelegate.refreshEnabled(true);
    }

    private static APSharedPreferences getPreferences() {
        String userid = GlobalConfigHelper.getCurUserId();
        // One preference file per user, named by appending the current user id.
        String spName = "com.alipay.android.phone.o2o.search_" + userid;
        Context ctx = AlipayApplication.getInstance().getApplicationContext();
        return SharedPreferencesManager.getInstance(ctx, spName);
    }

    /**
     * For example, ("330100", null, "A", "B") gives "HotWordPresent330100_null_A_B": there is no
     * separator after the prefix, and a null part becomes "null". The write in onSuccess and the
     * read in loadHotWordModelCache must pass the same four values in the same order.
     */
    public static String mergeCacheKey(String cityCode, String v1, String fCateId, String bCateId) {
        StringBuilder buffer = new StringBuilder("HotWordPresent");
        char splitChar = '_';
        buffer.append(cityCode).append(splitChar);
        buffer.append(v1).append(splitChar);
        buffer.append(fCateId).append(splitChar);
        buffer.append(bCateId);

        return buffer.toString();
    }

    public boolean isShowMaskLayer() {
        return showMaskLayer;
    }

    public SearchHotwordsModel loadHotWordModelCache(String cityCode, String v1, String fCateId, String bCateId) {
        SearchHotwordsModel model;
        String cacheFile = mergeCacheKey(cityCode, v1, fCateId, bCateId);

        model = DiskCacheHelper.readFromCache(SearchHotwordsModel.class, cacheFile);
        // Passes the cached model to the delegate with false as the flag, where onSuccess passes
        // true.
        hotWordDelegate.setHotWordModel(model, false);

        return model;
    }

    public void onDestroy() {
        // onSuccess checks searchActivity for null before refreshing the page.
        searchActivity = null;
        hotWordDelegate = null;
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
    }

    @Override
    public void onFailed(RpcExecutor req, String code, String message, boolean hasError) {
        reportFailure(code, message);
        resetRefreshState();
    }

    @Override
    public void onGwException(RpcExecutor req, int code, String message) {
        reportFailure(String.valueOf(code), message);
        resetRefreshState();
    }

    public void onRefreshClick() {
        hotWordDelegate.refreshAnimator(true);
        hotWordDelegate.refreshEnabled(false);

        SpmMonitorWrap.behaviorClick(searchActivity, "a13.b52.c7441.d12966");
    }

    @Override
    public void onSuccess(RpcExecutor req, Object obj, boolean fromCache) {
        resetRefreshState();
        // Any other result type only resets the refresh state.
        if (obj instanceof ShadingWordHotWordResult) {
            ShadingWordHotWordResult result = (ShadingWordHotWordResult)obj;
            SearchHotwordsModel model = new SearchHotwordsModel();
            model.searchHotwords = new ArrayList<SearchHotword>();
            SearchHotword shadingWord = new SearchHotword();
            model.searchText = shadingWord;

            shadingWord.hotword = result.shadingWord;
            shadingWord.objectId = result.objectId;
            shadingWord.searchWord = result.queryWord;
            shadingWord.opFlag = result.opFlag;

            model.title = result.title;
            model.hasMore = result.hasMore;
            if (result.hotwordInfos != null && !result.hotwordInfos.isEmpty()) {
                for (HotwordInfo info : result.hotwordInfos) {
                    // Entries with empty content are skipped, so the list can be shorter than
                    // hotwordInfos, or even empty.
                    if (StringUtils.isEmpty(info.content)) {
                        continue;
                    }
                    SearchHotword hotword = new SearchHotword();
                    hotword.hotword = info.content;
                    hotword.objectId = info.objectId;
                    hotword.textcolor = info.textColor;
                    hotword.spaceCode = info.spaceCode;
                    hotword.opFlag = info.opFlag;
                    hotword.recommendId = info.recommendId;
                    hotword.icon = info.icon;
                    hotword.jumpUrl = info.jumpUrl;
                    model.searchHotwords.add(hotword);
                }
            }

            // 缓存key/value
            if (startIndex == 0) {
                // startIndex still holds this answer's request position, because it is advanced
                // only below. So only the first page is cached, and it logs the refresh exposure
                // only when hasMore is above 0.
                if (result.hasMore > 0) {
                    SpmMonitorWrap.behaviorExpose(searchActivity, "a13.b52.c7441.d12966", null);
                }
                DiskCacheHelper.asyncWriteToDisk(model, mergeCacheKey(cityCode, ftCategoryIdV1, ftCategoryId, bgCategoryId));
            }

            startIndex = result.nextStart;

            hotWordDelegate.setHotWordModel(model, true);
            if (searchActivity != null) {
                searchActivity.refreshUI(model);
            }
        }

    }

    public void setHotWordItemClick(View.OnClickListener l) {
        hotWordDelegate.setOnTagClickListener(l);
    }

    public void setMaskLayerShown() {
        showMaskLayer = false;
        APSharedPreferences sp = getPreferences();
        if (sp != null) {
            // Writes false, but the constructor checks only that the key exists, so after this
            // call the mask layer stays hidden for this user.
            sp.putBoolean(MASK_LAYER_KEY, false);
            sp.commit();
        }
    }

    public void setRefreshClick(View.OnClickListener listener) {
        hotWordDelegate.setRefreshClickListener(listener);
    }

    /** The page's side of the refresh button: it shows the hot words the refresh brings. */
    public interface RefreshClick {
        void refreshClickEvent(SearchHotwordsModel model);
    }

    /**
     * A tap on refresh starts the refresh state and asks for the next page of hot words; the
     * answer reaches the page through onSuccess.
     */
    public void setRefreshClick(RefreshClick refreshClick) {
        setRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClick();
                // Reuses the values stored by the last location callback, so a tap before any
                // startHotWordRpc has finished sends null ids and city.
                startHotWordRpc(cityCode, ftCategoryIdV1, ftCategoryId, bgCategoryId);
            }
        });
    }

    public void setSearchHintWord(String query, String key) {
        if (ensureRequest()) {
            if (hotWordRequest.ext == null) {
                hotWordRequest.ext = new ArrayMap<String, String>();
            }

            // Stored in the shared request's ext. startHotWordRpc clears ext whenever startIndex >
            // 0, so these words travel only until the first paged request.
            hotWordRequest.ext.put("shadingWord", query);
            hotWordRequest.ext.put("queryWord", key);
        }
    }

    public void startHotWordRpc(final String adCode, final String ftCategoryId_v1, final String ftCategoryId, final String bgCategoryId) {
        // 先定位获取城市编码，再请求热词
        LBSLocationWrap.getInstance().destroyLocationTask(locationTask);
        locationTask = new LBSLocationWrap.LocationTask();
        locationTask.logSource = "o2oSearch";
        // The reverse lookup is requested only when no city code was passed in.
        locationTask.useAlipayReverse = TextUtils.isEmpty(adCode);
        locationTask.callbackNew = new LBSWrapListenerFullBack() {
            @Override
            public void onLocationResult(int errcode, LBSLocation lbsLocation) {
                // Falls back to the passed code. When there is both a location and a live page,
                // the page's updateAdCode return value is used instead.
                String cityCode = adCode;
                if (lbsLocation != null && searchActivity != null) {
                    cityCode = searchActivity.updateAdCode(lbsLocation.getAdCode());
                }
                // Without a location, both coordinates are sent as "-360".
                String lon = "-360";
                String lat = "-360";
                if (lbsLocation != null) {
                    lon = String.valueOf(lbsLocation.getLongitude());
                    lat = String.valueOf(lbsLocation.getLatitude());
                }
                // Stored so that the refresh button, reportFailure and the cache key reuse these
                // values.
                HotWordPresent.this.cityCode = cityCode;
                HotWordPresent.this.ftCategoryIdV1 = ftCategoryId_v1;
                HotWordPresent.this.ftCategoryId = ftCategoryId;
                HotWordPresent.this.bgCategoryId = bgCategoryId;

                if (rpcExecutor != null) {
                    rpcExecutor.clearListener();
                }
                if (ensureRequest()) {
                    // map没构造，则构造
                    if (hotWordRequest.ext == null) {
                        hotWordRequest.ext = new ArrayMap<String, String>();
                    } else {
                        //翻页情况下，存在ext clean掉
                        if(startIndex>0){
                            // A paged request drops all of ext, including shadingWord and
                            // queryWord from setSearchHintWord. The category keys are added again
                            // below.
                            hotWordRequest.ext.clear();
                        }
                    }
                    hotWordRequest.bgCategoryId = bgCategoryId;
                    hotWordRequest.ftCategoryId = ftCategoryId;
                    hotWordRequest.cityCode = cityCode;
                    hotWordRequest.latitude = lat;
                    hotWordRequest.longitude = lon;
                    hotWordRequest.startIndex = startIndex;
                    if (StringUtils.isNotEmpty(ftCategoryId)) {//有标签参数时传递
                        hotWordRequest.ext.put("mg_category", ftCategoryId);
                    }
                    if (StringUtils.isNotEmpty(ftCategoryId_v1)) {//有标签参数时传递
                        hotWordRequest.ext.put("mg_category_v1", ftCategoryId_v1);
                    }
                    rpcExecutor = new RpcExecutor<ShadingWordHotWordResult>(new SearchHotWordRpcModel(hotWordRequest),
                        searchActivity);
                    rpcExecutor.setRpcResultProcessor(new SearchResultProcessor());
                    rpcExecutor.setNeedThrowFlowLimit(false);
                    rpcExecutor.setListener(HotWordPresent.this);
                    rpcExecutor.run();

                    O2OLog.getInstance().debug("HotWordPresent", "cityCode:" + cityCode + ", x:" + lon + ", y:" + lat);
                }
            }
        };

        // The request is built and sent only inside the callback above, so nothing goes out until
        // the task reports back, with or without a location.
        LBSLocationWrap.getInstance().startLocationTaskLazy(locationTask);
    }
}
