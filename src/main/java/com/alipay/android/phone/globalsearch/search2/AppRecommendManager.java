/*
 * Fetches server-side recommendations and turns them into lists of GlobalSearchModel cells for a
 * SearchCallback. A single lazily created instance sets up the static RPC proxy and common
 * parameters that RecommendSearchTask reads, so the task depends on getInstance having run first.
 * The task calls back into handleAppResult for the "app_recommend" scene and into handleResult for
 * any other scene, and both read only the first group record. The app path collects hit ids in
 * server order, asks AppManageService for matching models, then rebuilds recommendModels under a
 * header in that order. The generic path fills fresh models from each hit, adds a header and a
 * footer, and hands the list to the listener.
 */
package com.alipay.android.phone.globalsearch.search2;

import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.SearchCallback;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.BraletroManager;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.openplatform.modle.IntelligentInMode;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobilesearch.biz.rpc.service.MrpcSearchFacade;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.HitHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.MSearchResultHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.PromotionInfoHybirdPB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务调用类
 */
public final class AppRecommendManager {

    private String groupName;
    /**
     * Lookup from bizId to app model, rebuilt in deliverAppRecommend only when the service returns
     * models; a later model with the same bizId replaces an earlier one.
     */
    public Map<String, GlobalSearchModel> modelsByBizId = new HashMap<String, GlobalSearchModel>();
    /**
     * List handed to the listener for the app scene, holding a header followed by models; it is
     * cleared and refilled on every delivery, so the listener gets the same list object each time.
     */
    public ArrayList<GlobalSearchModel> recommendModels = new ArrayList<GlobalSearchModel>();
    /**
     * Hit ids of the first group in server order; cleared at the start of handleAppResult and then
     * used by deliverAppRecommend to order the models.
     */
    private ArrayList<String> sortedAppIds = new ArrayList<String>();

    /**
     * 服务端客户端
     */
    static MrpcSearchFacade rpcFacade;
    /**
     * 通用参数
     */
    static Map<String, String> commonParams;
    /**
     * Receives onResult from this class and onFailed from RecommendSearchTask; each call site
     * checks it for null, so outcomes are dropped while it is unset.
     */
    public SearchCallback listener;

    private static AppRecommendManager instance;

    /**
     * Synchronized so concurrent first calls build one instance; building it also fills the static
     * rpcFacade and commonParams.
     */
    public static synchronized AppRecommendManager getInstance() {
        if (instance == null) {
            instance = new AppRecommendManager();
        }
        return instance;
    }

    /** Asks the server for the recommendations of the scene (keyword) for the group; the answer goes to the listener. */
    public final void requestRecommend(String sceneCode, String actionSrc, SearchRequest2 request) {
        // Only queues the task and returns; results or failures reach listener later, from the
        // task's doInBackground or onError.
        ThreadHandler.getInstance().addNetTask(new RecommendSearchTask(this, sceneCode, actionSrc, request));
    }

    /**
     * 获取业务对象
     */
    private AppRecommendManager() {
        // rpcFacade is reassigned by every construction, while commonParams below is filled only
        // the first time.
        rpcFacade = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(RpcService.class.getName())).getRpcProxy(MrpcSearchFacade.class);
        if (commonParams == null) {
            commonParams = new HashMap<String, String>();
            commonParams.put("trace", "DEBUG");
            commonParams.put("bird_params", BraletroManager.getInstance().getBirdParams());
            commonParams.put("client_version", GlobalSearchUtils.getAppVersion());
            commonParams.put("client_os", "android");
        }
    }

    /**
     * 用服务端命中结果填充模型
     */
    private static void fillModelFromHit(String discount, String groupId, String templateId, int position,
                                         HitHybirdPB hit, GlobalSearchModel model) {
        model.actionParam = hit.actionParam;
        model.actionType = hit.actionType;
        model.bizId = hit.bizId;
        model.desc = hit.desc;
        model.icon = hit.icon;
        model.name = hit.name;
        model.templateId = templateId;
        // 填充ext数据
        GlobalSearchModel gsModel = model;
        // ext is rebuilt from the hit's string map and then copied into the model's JSON view, so
        // readers of either one see the same keys.
        gsModel.ext = GlobalSearchUtils.fromMapStringString(hit.ext);
        gsModel.toJson().putAll(model.ext);

        // As called from handleResult, the groupId argument is its actionSrc and the discount
        // argument is its sceneCode.
        model.groupId = groupId;
        model.group = model.groupId;
        model.groupIdForLog = model.groupId;
        model.fromServer = true;// 标记该结果来自服务端
        // 其他数据
        model.actIcons = hit.actIcons;// 各种ICON
        // Zero-based index of the hit within the group; the header in front of it is not counted.
        model.position = position;// 位置
        model.button = "recommend";
        model.discount = discount;
        JSONArray jsonArray = new JSONArray();
        // Promotion and plugin infos are written only into the JSON view, as an array of objects
        // and an array of strings.
        for (PromotionInfoHybirdPB info : hit.promotionInfos) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", info.code);
            jsonObject.put("icon", info.icon);
            jsonObject.put("name", info.name);
            jsonObject.put("type", info.type);
            jsonArray.add(jsonObject);
        }
        gsModel.toJson().put("promotionInfos", jsonArray);

        JSONArray jsonArrayInfos = new JSONArray();
        for (String plugininfo : hit.pluginInfos) {
            jsonArrayInfos.add(plugininfo);
        }
        gsModel.toJson().put("pluginInfos", jsonArrayInfos);

        // When the hit has no actionParam, an actionParam key already in the JSON view, such as
        // one copied from ext above, is used instead.
        if (TextUtils.isEmpty(gsModel.actionParam)) {
            if (gsModel.toJson() != null && gsModel.toJson().containsKey("actionParam")) {
                gsModel.actionParam = gsModel.toJson().getString("actionParam");
            }
        }
    }

    /**
     * Null or empty input gives the listener an empty list with no header and leaves modelsByBizId
     * as it was. Otherwise every model is tagged as an app recommendation, indexed by bizId and
     * emitted in sortedAppIds order; ids with no model are skipped, and models whose bizId is not
     * listed are left out. For example, ids [a, b, c] with models for c and a give header, a, c.
     * The logged count is result.size(), not the number of cells added.
     */
    private void deliverAppRecommend(List<GlobalSearchModel> result) {
        recommendModels.clear();
        if (result != null && !result.isEmpty()) {
            modelsByBizId.clear();
            // Uses the Braletro template when it is ready, otherwise the App cell key.
            String templateId = BraletroManager.getInstance().isReady("WALLET-SEARCH@App") ? "WALLET-SEARCH@App"
                : CellType.App.primaryKey;
            for (GlobalSearchModel gsModel : result) {
                gsModel.button = "recommend";
                gsModel.discount = "app_recommend";
                gsModel.templateId = templateId;
                modelsByBizId.put(gsModel.bizId, gsModel);
            }
            // The header uses the App category's group id, with the groupName saved by the latest
            // handleAppResult call whose response had group records.
            recommendModels.add(SearchItemFactory.createHeader(SearchCategory.App.getGroupId(), groupName));
            for (String appId : sortedAppIds) {
                LogCatLog.i("searchRecommend", "sorted appId:" + appId);
                GlobalSearchModel model = modelsByBizId.get(appId);
                if (model != null) {
                    model.showFooterDivider = true;
                    recommendModels.add(model);
                }
            }
            SearchLog.logSearchResult("app_recommend", result.size());

        } else {
            SearchLog.logSearchResult("app_recommend", 0);
        }
        if (listener != null) {
            listener.onResult(recommendModels, "app_recommend");
        }
    }

    /**
     * Sets the footer divider on every existing item except the last, clears it on the last, then
     * appends model without touching its flag. With three items, indexes 0 and 1 get true, index 2
     * gets false, and model lands at index 3.
     */
    private static void appendModel(List<GlobalSearchModel> result, GlobalSearchModel model) {
        int size = result.size();
        for (int i = 0; i < size; i++) {
            result.get(i).showFooterDivider = (i < size - 1);
        }
        result.add(model);
    }

    /**
     * Only the first group record is read, and groupName keeps its previous value when the
     * response has no groups. With no hits the service is not called and null is passed on, so the
     * listener receives an empty list.
     */
    final void handleAppResult(MSearchResultHybirdPB result) {
        sortedAppIds.clear();
        List<IntelligentInMode> appModeList = new ArrayList<IntelligentInMode>();
        if (result.groupRecords != null && !result.groupRecords.isEmpty()) {
            GroupRecordHybirdPB groupRecord = result.groupRecords.get(0);
            groupName = groupRecord.groupName;
            if (groupRecord.hits != null && !groupRecord.hits.isEmpty()) {
                for (HitHybirdPB hit : groupRecord.hits) {
                    LogCatLog.d("searchRecommend", "appid = " + hit.bizId);
                    IntelligentInMode appMode = new IntelligentInMode();
                    appMode.setAppId(hit.bizId);
                    appModeList.add(appMode);
                    sortedAppIds.add(hit.bizId);
                }
            }
        }
        List<GlobalSearchModel> gsModels = !appModeList.isEmpty() ? ((AppManageService) AlipayApplication.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName()))
            .getGlobalSearchModel(appModeList) : null;
        deliverAppRecommend(gsModels);

    }

    /**
     * Builds a new list on each call: a header keyed by actionSrc, one model per hit of the first
     * group, then a footer. With no groups or no hits, a zero count is logged and the listener
     * still gets the empty list.
     */
    final void handleResult(MSearchResultHybirdPB result, String sceneCode, String actionSrc) {
        // 保存结果
        List<GlobalSearchModel> resultModel = new ArrayList<GlobalSearchModel>();
        if (result.groupRecords != null && !result.groupRecords.isEmpty()) {
            // 遍历处理 当前Group下的结果
            GroupRecordHybirdPB groupRecord = result.groupRecords.get(0);
            String templateId = groupRecord.templateId;
            if (groupRecord.hits != null && !groupRecord.hits.isEmpty()) {
                resultModel.add(SearchItemFactory.createHeader(actionSrc, groupRecord.groupName));
                GlobalSearchModel gsModel;
                for (int i = 0, size = groupRecord.hits.size(); i < size; i++) {
                    HitHybirdPB hit = groupRecord.hits.get(i);
                    gsModel = new GlobalSearchModel();
                    fillModelFromHit(sceneCode, actionSrc, templateId, i, hit, gsModel);
                    resultModel.add(gsModel);

                    // Each non-empty template id is registered, and templates are refreshed once
                    // per hit; failures there are only logged, so the remaining hits are still
                    // added.
                    if (TextUtils.isEmpty(gsModel.templateId)) {
                        LogCatLog.d("searchRecommend", "templateId is null");
                    } else {
                        try {
                            BraletroManager.getInstance().addTemplate(gsModel.templateId, null);
                            BraletroManager.getInstance().refreshTemplates();
                        } catch (Throwable e) {
                            LogCatLog.printStackTraceAndMore(e);
                        }
                    }

                }
                // 日志
                SearchLog.logSearchResult(sceneCode, groupRecord.hits.size());

                GlobalSearchModel footModel = SearchItemFactory.createFooter(groupRecord);
                // Set before the footer is appended: with a header and three hits the list holds
                // four items, so the footer's position is 3.
                footModel.position = resultModel.size() - 1;
                appendModel(resultModel, footModel);
            } else {
                SearchLog.logSearchResult(sceneCode, 0);
            }
        } else {
            SearchLog.logSearchResult(sceneCode, 0);
        }
        if (listener != null) {
            listener.onResult(resultModel, sceneCode);
        }
    }

}
