/*
 * Post-processes cached app search results against app metadata from AppManageService. When the
 * base cache check finds nothing, hasRecentData gathers the distinct "appid" values from the items
 * and fetches one model per app. Items with no known app are dropped and reported to a monitor
 * task. The rest get missing fields filled from the app model. It returns true only when every
 * item was dropped.
 */
package com.alipay.android.phone.globalsearch.group;

import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.globalsearch.logging.AppIdMonitorTask;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.modle.IntelligentInMode;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppSearchProvider extends CachedSearchProvider {
    private AppManageService appManageService;
    private final String appIdKey = "appid";
    private final String appConfigKey = "appconfig";
    private final String appPageKey = "isAppPage";

    public AppSearchProvider(SearchCategory searchType, int flags) {
        super(searchType, flags);
        showMore = false;
        // The service is looked up once from the application context and released in dispose.
        appManageService = (AppManageService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .getExtServiceByInterface(AppManageService.class.getName());
    }

    /**
     * Only empty fields are filled. For app pages (isAppPage true), name and actionParam are kept
     * and only icon and desc are filled. The caller must make sure appModels contains appId.
     * Filled values are also written into ext, and ext is then copied into the model's JSON map.
     */
    private static void mergeAppModel(Map<String, GlobalSearchModel> appModels, GlobalSearchModel model, String appId, boolean isAppPage) {
        GlobalSearchModel appModel = appModels.get(appId);
        if (!isAppPage && TextUtils.isEmpty(model.name)) {
            model.name = appModel.name;
            model.ext.put("name", appModel.name);
        }
        if (!isAppPage && TextUtils.isEmpty(model.actionParam)) {
            model.actionParam = appModel.actionParam;
        }
        if (TextUtils.isEmpty(model.icon)) {
            model.icon = appModel.icon;
            model.ext.put("icon", appModel.icon);
        }
        if (TextUtils.isEmpty(model.desc)) {
            model.desc = appModel.desc;
            model.ext.put("desc", appModel.desc);
        }
        if (model.ext != null) {
            model.toJson().putAll(model.ext);
        }
    }

    /**
     * Results are keyed by bizId. If the service returns duplicates, the first one kept wins.
     */
    private Map<String, GlobalSearchModel> fetchAppModels(List<IntelligentInMode> modes) {
        List<GlobalSearchModel> appModels = appManageService.getGlobalSearchModel(modes);
        Map<String, GlobalSearchModel> results = new HashMap();
        for (GlobalSearchModel model : appModels) {
            GlobalSearchModel item = model;
            String bizId = item.bizId;
            if (!results.containsKey(bizId)) {
                results.put(bizId, item);
            }
        }
        return results;
    }

    @Override
    public final SearchItemModel buildSearchItem(SearchParams params) {
        // App results use the generic "more" and title items, built from the keyword and the
        // cursors in params, instead of the group variants.
        return SearchItemFactory.createMoreItem(params.keyword, params.cursor, params.nextCursor, params.nextKey);
    }

    @Override
    public final SearchItemModel buildSearchItem(String keyword, String cursor) {
        return SearchItemFactory.createTitleItem(keyword, cursor);
    }

    @Override
    public final boolean hasRecentData(String keyword, List<GlobalSearchModel> items, SearchRequest2 request, int pageIndex, long time) {
        boolean hasData = super.hasRecentData(keyword, items, request, pageIndex, time);
        // The base check returned false, so there is no cached data yet. The items are filtered
        // and enriched in place.
        if (!hasData) {
            Set<String> appIds = new HashSet();
            List<IntelligentInMode> modes = new ArrayList();
            for (GlobalSearchModel item : items) {
                String appId = item.ext.get("appid");
                // The set keeps one IntelligentInMode per distinct non-empty appid.
                if (!appIds.contains(appId) && !TextUtils.isEmpty(appId)) {
                    appIds.add(appId);
                    IntelligentInMode mode = new IntelligentInMode();
                    mode.setAppId(appId);
                    modes.add(mode);
                }
            }
            Map<String, GlobalSearchModel> appModels = fetchAppModels(modes);
            // The loop runs backwards so that items.remove(i) does not shift the items that have
            // not been visited yet.
            for (int i = items.size() - 1; i >= 0; i--) {
                GlobalSearchModel model = items.get(i);
                // Items marked appconfig "false" are kept unchanged. They are only reported when
                // they have no actionParam.
                if (model.ext.containsKey("appconfig") && TextUtils.equals("false", model.ext.get("appconfig"))) {
                    if (TextUtils.isEmpty(model.actionParam)) {
                        SearchLog.reportNoAppSchema(model.bizId, model.actionParam);
                    }
                } else {
                    String appId = model.ext.get("appid");
                    // An item with an empty appid, or one the service did not return, is removed.
                    // Its appid (possibly empty) goes to a monitor task.
                    if (TextUtils.isEmpty(appId) || !appModels.containsKey(appId)) {
                        items.remove(i);
                        ThreadHandler.getInstance().addMonitorTask(new AppIdMonitorTask(appId));
                    } else if (!model.ext.containsKey("isAppPage") || !TextUtils.equals("true", model.ext.get("isAppPage"))) {
                        mergeAppModel(appModels, model, appId, false);
                        if (TextUtils.isEmpty(model.actionParam)) {
                            SearchLog.reportNoAppSchema(appId, model.actionParam);
                        }
                    } else if (TextUtils.isEmpty(model.actionParam)) {
                        SearchLog.reportNoAppSchema(appId, model.actionParam);
                        mergeAppModel(appModels, model, appId, true);
                    } else {
                        mergeAppModel(appModels, model, appId, true);
                    }
                }
            }
            // True means every item was filtered out.
            hasData = items.isEmpty();
        }
        return hasData;
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.appManageService = null;
    }
}
