/*
 * Finds which incoming search results match the user's stored recent searches for the keyword, and
 * regroups those results into the Recent group, newest first. For each request, loadRecent queries
 * the recent-search database once and caches the list plus an index of the newest records by
 * primeKey. appendResults checks results against that index, removes the matches from the result
 * list and passes them to mergeRecent. mergeRecent rewrites their description and template and
 * merges them into the shared Recent group, skipping keys merged earlier. addedKeys and the
 * per-request maps persist across appends until clearResults or dispose.
 */
package com.alipay.android.phone.globalsearch.group;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.globalsearch.cache.RecentSearchDatabase;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.config.category.IndexNameResolver;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 最近搜索分组
 */
public final class RecentGroup extends GroupSearchProvider {

	// 每次请求最多建立索引的最近搜索条数
	private final int maxSize = 2;
	
	/**
	 * Sorts records by saveTime descending, so index 0 is the newest record.
	 */
	private final Comparator<RecentModel> recentTimeComparator = new Comparator<RecentModel>() {
		@Override
		public int compare(RecentModel o1, RecentModel o2) {
			return o1.saveTime > o2.saveTime ? -1 : 1;
		}
	};
	
	/**
	 * Applies the same newest-first order to search models through their recentModel; every model
	 * reaching mergeRecent has a non-null recentModel because appendResults skips those without
	 * one.
	 */
	private final Comparator<GlobalSearchModel> modelTimeComparator = new Comparator<GlobalSearchModel>() {
		@Override
		public int compare(GlobalSearchModel o1, GlobalSearchModel o2) {
			return o1.recentModel.saveTime > o2.recentModel.saveTime ? -1 : 1;
		}
	};
	
	// 已添加的最近搜索主键, 有过缓存则跳过
	private Set<String> addedKeys = new HashSet<String>();
	// 各请求命中的最近搜索
	private Map<Long, List<RecentModel>> recentLists = new ConcurrentHashMap<Long, List<RecentModel>>();
	/**
	 * Per-request map from primeKey to record, holding only the newest maxSize records;
	 * appendResults matches against this map, not against the full list in recentLists.
	 */
	private Map<Long, Map<String, RecentModel>> recentIndexes = new ConcurrentHashMap<Long, Map<String, RecentModel>>();
	
	public RecentGroup(SearchCategory group) {
		super(group, 2);
	}
	
	/**
	 * 按请求查询最近搜索, 并建立主键索引
	 * @param req 当前的请求参数
	 * @param requestId 请求ID
	 */
	private synchronized void loadRecent(SearchRequest2 req, long requestId) {
		// Runs once per request: a later call with the same id returns here. With an empty keyword
		// nothing is stored, so appendResults stops. Because the method is synchronized,
		// concurrent appends cannot query the database twice for one request.
		if (recentLists.containsKey(requestId) || TextUtils.isEmpty(req.getKeyword())) return ;
		try {
			List<RecentModel> recents = RecentSearchDatabase.getInstance().queryRecentModels(req.getKeyword());
			Collections.sort(recents, recentTimeComparator);
			// 生成主键映射的查索表
			Map<String, RecentModel> index = new HashMap<String, RecentModel>();
			// Both maps are filled only after the query and sort succeed, so a failure leaves
			// neither entry and appendResults returns without matching.
			recentIndexes.put(requestId, index);
			recentLists.put(requestId, recents);
			// Example: with five stored records for the keyword, only the two newest enter the
			// index, and the older three can never match a result.
			for (int i = 0; i < recents.size() && i < maxSize; i ++) {
				RecentModel model = recents.get(i);
				index.put(model.primeKey, model);
			}
		} catch (Exception e) {
			LogCatLog.e("search", "read recent db error");
		}
	}
	
	/**
	 * 追加最近搜索列表
	 * @param recents 最近搜索结果
	 */
	private void mergeRecent(List<GlobalSearchModel> recents) {
		// Reuses the shared Recent group list, or creates one and registers it at once.
		List<GlobalSearchModel> current = resultHandler.getGroupModels(SearchCategory.Recent.getKey());
		if (current == null) {
			current = new ArrayList<GlobalSearchModel>();
			resultHandler.putGroupModels(SearchCategory.Recent.getKey(), current);
		}
		applyGroup(recents);
		for (GlobalSearchModel recent : recents) {
			// A key merged by an earlier append is skipped, so the same record is not listed twice
			// across pages.
			if (addedKeys.contains(recent.recentModel.primeKey)) continue;
			recent.desc = recent.indexName;
			recent.ext.put("desc", recent.desc);
			// The index name is written to the field, the ext map and the JSON form, so every
			// representation shows the same description.
			recent.toJson().put("desc", recent.desc);
			// Friend cells become Default, and other cells outside "global_service" become
			// NormalSi; "global_service" cells keep their template.
			if (CellType.Friend.matchesKey(recent.templateId)) {
				recent.templateId = CellType.Default.primaryKey;
			} else if (!"global_service".equals(recent.groupId)) {
				recent.templateId = CellType.NormalSi.primaryKey; 
			}
			current.add(recent);
			addedKeys.add(recent.recentModel.primeKey);
		}
		// 对所有的最近搜索排序
		Collections.sort(current, modelTimeComparator);
		// Footer dividers are marked after sorting, so they follow the final newest-first order.
		markFooterDividers(current);
		resultHandler.putGroupModels(SearchCategory.Recent.getKey(), current);
		// 生成带标题的展示列表
		if (logEnabled && !current.isEmpty()) {
			List<GlobalSearchModel> list = new ArrayList<GlobalSearchModel>();
			list.add(buildSearchItem(IndexNameResolver.resolveTitle(SearchCategory.Recent.getKey()), null));
			list.addAll(current);
			resultHandler.putDisplayModels(SearchCategory.Recent.getKey(), list);
		}
	}
	
	/**
	 * 为最近搜索结果设置分组
	 * @param recents 最近搜索列表
	 */
	private void applyGroup(List<GlobalSearchModel> recents) {
		for (GlobalSearchModel recent : recents) {
			recent.groupIdForLog = SearchCategory.Recent.getKey();
			recent.group = SearchCategory.Recent.getGroupId();
		}
	}
	
	@Override
	public void onDataReady(Object object, SearchRequest2 req, int startIndex, long requestId) {
		// The payload is cast to a list of search models, so it must be one.
		appendResults((List<GlobalSearchModel>)object, req, startIndex, requestId);
	}
	
	@Override
	public void reset() {
		super.reset();
	}
	
	@Override
	public void clearResults() {
		// Clearing these makes the next request reload from the database and allows previously
		// merged keys again.
		addedKeys.clear();
		recentLists.clear();
		recentIndexes.clear();
	}
	
	@Override
	public void appendResults(List<GlobalSearchModel> results, SearchRequest2 req, int startIndex, long requestId) {
		if (results == null || results.isEmpty()) return;
		// 同步查询命中的最近搜索
		loadRecent(req, requestId);
		if (!recentLists.containsKey(requestId)) return ;

		// 合并搜索结果中命中的最近搜索
		Map<String, RecentModel> recents = recentIndexes.get(requestId);
		List<GlobalSearchModel> add = new ArrayList<GlobalSearchModel>();
		// Iterates backwards because matched models are removed from results during the loop.
		for (int i = results.size() - 1; i >= 0; i --) {
			GlobalSearchModel model = results.get(i);
			if (model.recentModel == null) continue;
			String key = model.recentModel.primeKey;
			if (!recents.containsKey(key)) continue;
			RecentModel recent = recents.get(key);
			// On a type mismatch, the stored record is deleted if the database is initialized, and
			// the result stays among the normal results.
			if (!TextUtils.equals(recent.type, model.recentModel.type)) {
				// 类型不一致, 删除本地记录
				if (RecentSearchDatabase.isInitialized()) {
					RecentSearchDatabase.getInstance().deleteModel(recent.primeKey);
				}
				continue;
			}
			// When the result carries a signedValue, the stored value must equal its signature
			// from SearchItemFactory.sign; otherwise the result is left unmerged.
			if (!TextUtils.isEmpty(model.recentModel.signedValue)
					&& !TextUtils.equals(recent.signedValue, SearchItemFactory.sign(model.recentModel.signedValue))) {
				continue;
			}
			// Copying the stored saveTime makes mergeRecent order these results by when the search
			// was saved.
			model.recentModel.saveTime = recent.saveTime;
			add.add(model);
			// The matched model leaves the normal results; add collects matches in reverse order,
			// but mergeRecent sorts them again by time.
			results.remove(i);
		}
		// 更新原始结果, 插入[最近搜索]一组
		mergeRecent(add);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		addedKeys.clear();
		recentLists.clear();
		recentIndexes.clear();
	}
	
}
