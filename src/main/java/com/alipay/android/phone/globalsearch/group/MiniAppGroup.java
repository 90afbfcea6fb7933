/*
 * Keeps mini-app search results in step with the user's small-program list, which it reads from
 * AppManageService. For the "miniAppxUsedApp" group it keeps at most three matching results,
 * ordered as in that list, and drops the rest. For the TinyApp group it acts only when no Recent
 * group exists: it moves matching results into the "miniAppxUsedApp" group models, then either
 * clears the TinyApp results or hides their "more" link. The title item reads the inherited params
 * to decide whether a "more" link is shown.
 */
package com.alipay.android.phone.globalsearch.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小程序分组的搜索结果处理
 */
public final class MiniAppGroup extends CachedSearchProvider {
	
	public MiniAppGroup(SearchCategory group, int groupType) {
		super(group, groupType);
	}
	
	/**
	 * For each app id, scans the results from the end and moves the first match by bizId into the
	 * "miniAppxUsedApp" group list, appending to any models already stored there. Scanning
	 * backwards keeps the remaining indices valid after a removal. An empty id list returns before
	 * the stored group is touched.
	 */
	private void moveUsedApps(List<GlobalSearchModel> results, List<String> appIds) {
		if (appIds.isEmpty()) return ;
		// 读取[最近使用]分组的结果列表
		List<GlobalSearchModel> moved = resultHandler.getGroupModels("miniAppxUsedApp");
		if (moved == null) moved = new ArrayList<GlobalSearchModel>();
		for (String appId : appIds) {
			for (int i = results.size() - 1; i >= 0; i --) {
				GlobalSearchModel model = results.get(i);
				if (!TextUtils.equals(appId, model.bizId)) continue;
				// 移到[最近使用]中
				results.remove(i);
				moved.add(model);
				// Only one model per app id is moved, so other results with the same bizId stay in
				// the list.
				break;
			}
		}
		// 更新[最近使用]分组
		resultHandler.putGroupModels("miniAppxUsedApp", moved);
	}
	
	/**
	 * Collects "appId" from each entry of the "data" array in array order; this order decides
	 * which apps get the three slots in hasRecentData.
	 */
	private static List<String> fetchSmallProgramIds() {
		List<String> ids = new ArrayList<String>();
		AppManageService service = (AppManageService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());
		JSONArray list = service.getSmallProgramList().getJSONArray("data");
		for (int i = 0; i < list.size(); i ++) {
			JSONObject obj = list.getJSONObject(i);
			ids.add(obj.getString("appId"));
		}
		return ids;
	}
	
	@Override
	public SearchItemModel buildSearchItem(SearchParams params) {
		// This group builds no params-based item, so callers get null here.
		return null;
	}
	
	@Override
	public SearchItemModel buildSearchItem(String groupId, String groupName) {
		SearchItemModel model = SearchItemFactory.buildTitleItem(groupId, groupName);
		model.templateId = CellType.TitleMore.primaryKey;
		SearchParams params = super.params;
		// With more results available, the name and label carry the server's more-link name and
		// key; a null label hides "查看更多".
		if (params.hasMore) {
			model.name = params.nextCursor;
			model.label = params.nextKey;
		} else {
			// 隐藏"查看更多"
			model.label = null;
		}
		return model;
	}

	@Override
	public boolean hasRecentData(String groupId, List<GlobalSearchModel> current,
			SearchRequest2 req, int startIndex, long requestId) {
		boolean isEmpty = false;
		if ("miniAppxUsedApp".equalsIgnoreCase(groupId)) {
			List<String> smallProgramIds = fetchSmallProgramIds();
			List<GlobalSearchModel> moved = new ArrayList<GlobalSearchModel>();
			// Example: ids [a, b, c, d] and current [d, b, a, c] give moved [a, b, c]; the loop
			// then stops at three and d is never taken.
			for (String appId : smallProgramIds) {
				for (int i = current.size() - 1; i >= 0; i --) {
					GlobalSearchModel model = current.get(i);
					if (!TextUtils.equals(appId, model.bizId)) continue;
					// 移到[最近使用]中
					current.remove(i);
					moved.add(model);
					break;
				}
				if (moved.size() >= 3) break;
			}
			// The group ends up holding only the matched models, in small-program-list order, and
			// every unmatched result is discarded.
			current.clear();
			if (moved.size() > 0) {
				current.addAll(moved);
			}
		} else if (SearchCategory.TinyApp.getGroupId().equals(groupId)) {	// [小程序]分组
			// [最近搜索]分组不存在时处理
			if (!resultHandler.containsGroup(SearchCategory.Recent.getKey())) {
				// 从小程序结果中挑出最近使用的, 补到[最近使用]分组
				List<String> apps = fetchSmallProgramIds();
				moveUsedApps(current, apps);
				Map<String, String> loaded = req.loadParams(req.scene);
				// 带有该标志时清空小程序分组的结果
				if (loaded.containsKey("search_tiny_recent")) {
					current.clear();
				} else {
					// 去除掉[更多]
					params.hasMore = false;
				}
			}
		}
		// Returns true when nothing is left for this group to show.
		isEmpty = current.isEmpty();
		return isEmpty;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
