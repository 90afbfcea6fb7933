/*
 * Turns server search responses into per-group display data. onDataReady logs a summary on a
 * monitor task and rebuilds the filter groups from menuGroups. parseGroups then renders each group
 * record through a view factory chosen by type attribute or template, stores per-group
 * SearchParams (name, page count, more link, extras) in groupResults, and picks nextPageScene.
 * fillEmptyGroups builds titled display lists with optional "more" items. search and
 * applyGroupData later read groupResults to assemble a group's list or to prepare a paging
 * request, and reset and clearResults discard that state.
 */
package com.alipay.android.phone.globalsearch.group;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.SearchResultListener2;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.BraletroManager;
import com.alipay.android.phone.globalsearch.config.category.IndexNameResolver;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.config.report.ActionSource;
import com.alipay.android.phone.globalsearch.config.report.SearchReporter;
import com.alipay.android.phone.globalsearch.group.factory.AboutSearchFactory;
import com.alipay.android.phone.globalsearch.group.factory.GotoFactory;
import com.alipay.android.phone.globalsearch.group.factory.GridFactory;
import com.alipay.android.phone.globalsearch.group.factory.HScrollFactory;
import com.alipay.android.phone.globalsearch.group.factory.RelatedSearchFactory;
import com.alipay.android.phone.globalsearch.group.factory.SplitUnitFactory;
import com.alipay.android.phone.globalsearch.group.factory.ViewFactories;
import com.alipay.android.phone.globalsearch.group.factory.ViewFactory;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchLogRecorder;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobilesearch.biz.search.hybird.GroupRecordHybirdPB;
import com.alipay.mobilesearch.biz.search.hybird.MSearchResultHybirdPB;
import com.alipay.mobilesearch.result.FilterNode;
import com.alipay.mobilesearch.result.SearchResultPB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务端搜索的结果组
 */
public final class ServerGroup extends AbstractSearchProvider {

	/**
	 * Holds the first model of the "related_search" group, set only when exactly one group state
	 * remains after parsing.
	 */
	public GlobalSearchModel relatedSearchModel;
	/**
	 * Scene for the next page; cleared at the start of each onDataReady and recomputed in
	 * parseGroups.
	 */
	public String nextPageScene;
	
	private final String giftGroupId = "gift";
	
	// 每个分组的搜索状态
	private Map<String, SearchParams> groupResults = new ConcurrentHashMap<String, SearchParams>();
	
	// 各业务模板工厂
	private ViewFactories viewFactories = new ViewFactories();
	
	public ServerGroup(SearchCategory group, int groupType) {
		super(group, groupType);
	}
	
	/**
	 * 解析每个分组
	 * @param result 服务器返回的结果
	 * @param req 当前的请求参数
	 * @param startIndex 开始位置
	 * @param requestId 请求ID
	 */
	private void parseGroups(MSearchResultHybirdPB result, SearchRequest2 req, int startIndex, long requestId) {
		// 更新后续要搜索的场景ID
		nextPageScene = result.nextPageScene;
		// 遍历每个分组
		for (GroupRecordHybirdPB group : result.groupRecords) {
			String groupId = group.groupId;
			// 按分组属性和模板选择业务模板工厂
			ViewFactories factories = this.viewFactories;
			SearchLogRecorder handler = resultHandler;
			Map<String, String> attributes = GlobalSearchUtils.fromMapStringString(group.attributes);
			ViewFactory factory;
			// A "goto" type attribute, matched case-insensitively, overrides the template when
			// choosing a factory.
			if (attributes.containsKey("type") && "goto".equalsIgnoreCase(attributes.get("type"))) {
				// Factories are created lazily on first need, capture resultHandler at that point,
				// and are reused across groups and responses.
				if (factories.gotoFactory == null) {
					factories.gotoFactory = new GotoFactory(handler);
				}
				factory = factories.gotoFactory;
			} else {
				CellType cellType = BraletroManager.getInstance().getCellTypeByKey(group.templateId);
				// The "related_search" group always uses RelatedSearch, whatever its template maps
				// to.
				if ("related_search".equals(group.groupId)) {
					cellType = CellType.RelatedSearch;
				}
				switch (cellType) {
					case AboutSearch:
						if (factories.aboutSearchFactory == null) {
							factories.aboutSearchFactory = new AboutSearchFactory(handler);
						}
						factory = factories.aboutSearchFactory;
						break;
					// HScroll, FrontHotWord and PileUp share one factory.
					case HScroll:
					case FrontHotWord:
					case PileUp:
						if (factories.hScrollFactory == null) {
							factories.hScrollFactory = new HScrollFactory(handler);
						}
						factory = factories.hScrollFactory;
						break;
					case Grid:
						if (factories.gridFactory == null) {
							factories.gridFactory = new GridFactory(handler);
						}
						factory = factories.gridFactory;
						break;
					case SplitUnit:
						if (factories.splitUnitFactory == null) {
							factories.splitUnitFactory = new SplitUnitFactory(handler);
						}
						factory = factories.splitUnitFactory;
						break;
					case RelatedSearch:
						if (factories.relatedSearchFactory == null) {
							factories.relatedSearchFactory = new RelatedSearchFactory(handler);
						}
						factory = factories.relatedSearchFactory;
						break;
					default:
						if (factories.defaultFactory == null) {
							factories.defaultFactory = new ViewFactory(handler);
						}
						factory = factories.defaultFactory;
						break;
				}
			}
			// 生成业务模板
			factory.render(group, req, startIndex, requestId);
			// 读取搜索状态
			SearchParams groupResult = null;
			// Existing state is taken out of the map and put back only if the handler still holds
			// the group, so state for groups that have vanished is dropped.
			if (groupResults.containsKey(groupId)) {
				groupResult = groupResults.get(groupId);
				groupResults.remove(groupId);
			} else {
				groupResult = new SearchParams();
			}
			SearchLogRecorder recorder = resultHandler;
			boolean enableLog = this.logEnabled;
			// 记录分组的状态
			groupResult.keyword = group.groupId;
			// pageIndex accumulates counts across pages: a first page of 10 and a second of 10
			// give 20, which applyGroupData returns.
			groupResult.pageIndex += group.count;
			groupResult.cursor = group.groupName;
			groupResult.nextCursor = group.moreLinkName;
			groupResult.nextKey = group.moreLinkUrl;
			groupResult.options = GlobalSearchUtils.fromMapStringString(group.attributes);
			groupResult.hasMore = group.hasMore;
			// loaded decides whether a "more" item is appended later; it starts equal to hasMore.
			groupResult.loaded = group.hasMore;
			// An empty group name falls back to the "source" attribute when one exists.
			if (TextUtils.isEmpty(groupResult.cursor)) {
				if (groupResult.options != null && groupResult.options.containsKey("source")) {
					groupResult.cursor = groupResult.options.get("source");
				}
			}
			// 按 showCount 截断当前分组的结果
			if (enableLog) {
				String key = group.groupId;
				Map<String, String> options = GlobalSearchUtils.fromMapStringString(group.attributes);
				// Finds this group's slot in groupIds; showCount starts from groupTypes at that
				// slot and is replaced by a parseable "showCount" attribute, while a missing or
				// bad value is logged and the default kept. Example: showCount 3 and five stored
				// models in an unsplit group remove the last two and set loaded, so "more" is
				// shown.
				for (int i = 0; i < groupResult.groupIds.length; i ++) {
					String groupId2 = groupResult.groupIds[i];
					int showCount = groupResult.groupTypes[i];
					if (groupId2.equals(key)) {
						try {
							showCount = Integer.valueOf(options.get("showCount"));
						} catch (Exception e) {
							LogCatLog.printStackTraceAndMore(e);
						}
						List<GlobalSearchModel> models = recorder.getGroupModels(groupId2);
						if (!group.split && models != null && models.size() > showCount) {
							// 超出部分需要[查看更多]
							groupResult.loaded = true;
							for (int j = models.size() - 1; j >= showCount; j --) {
								models.remove(j);
							}
							
						} else {
							groupResult.loaded = group.hasMore;
						}
						break;
					}
				}
			}
			// 将服务器返回的附加参数同步到每个分组
			groupResult.extras.clear();
			// Extras are rebuilt from this response's attributes, keeping only keys in paramKeys;
			// applyGroupData later copies them into the paging request.
			for (String key : groupResult.paramKeys) {
				if (groupResult.options.containsKey(key)) {
					groupResult.extras.put(key, groupResult.options.get(key));
				}
			}
			// 重新更新状态
			if (resultHandler.containsGroup(groupId)) {
				groupResults.put(groupId, groupResult);
			}
			// 重新更新各分组的显示名称
			resultHandler.setGroupName(groupId, groupResult.cursor);
			// 计算本次需要搜索的场景
			if (!moreEnabled) continue;
			if (recentEnabled) {
				nextPageScene = null;
				continue;
			}
			// 当前需要搜索更多的分组
			if (!groupResult.hasMore) continue;
			// 已存在需要查看更多的场景
			if (!TextUtils.isEmpty(nextPageScene)) continue;
			// 优先使用请求的场景, 否则使用分组ID
			nextPageScene = TextUtils.isEmpty(req.scene) ? groupId : req.scene;
		}
	}
	
	/**
	 * 为有结果的分组生成展示列表
	 */
	private void fillEmptyGroups(List<GroupRecordHybirdPB> groupHeads, int startIndex) {
		// Groups with no models are skipped. On the first page (startIndex at most 0), a non-gift
		// group whose first model is a known-template SearchItemModel gets its title on that
		// model; any other non-gift group without a title gets a separate title item prepended.
		for (GroupRecordHybirdPB group : groupHeads) {
			String key = group.groupId;
			SearchParams result = groupResults.get(key);
			List<GlobalSearchModel> groups = resultHandler.getGroupModels(key);
			boolean isEmpty = (groups == null || groups.isEmpty());
			// 跳过无内容的分组
			if (isEmpty) continue;
			// 为每个分组显示一个标题
			List<GlobalSearchModel> tmpList = new ArrayList<GlobalSearchModel>();
			if (groups == null || groups.size() <= 0) {
				tmpList.add(buildSearchItem(key, result.cursor));
			} else {
				// 分组最后一条打标
				markFooterDividers(groups);
				GlobalSearchModel first = groups.get(0);
				if (!TextUtils.equals(key, "gift") && !first.showTitle) {
					if (BraletroManager.getInstance().isKnown(first.templateId) 
							&& first instanceof SearchItemModel
							&& startIndex <= 0) {
						SearchItemModel item = (SearchItemModel)first;
						item.title = result.cursor;
						item.showTitle = true;
					} else {
						tmpList.add(buildSearchItem(key, result.cursor));
					}
				}
				tmpList.addAll(groups);
			}
			// 处理查看更多
			if (result.loaded) {
				GlobalSearchModel more = SearchItemFactory.buildMoreItem(group);
				more.ext = result.options;
				// The position is the index of the last entry before the "more" item is appended.
				more.position = tmpList.size() - 1;
				appendModel(tmpList, more);
			}
			resultHandler.putDisplayModels(key, tmpList);
		}
		// The finish notice is sent once, after all groups are processed.
		SearchReporter.notifyFinished(SearchCategory.Server.getGroupId(), true);
	}
	
	/**
	 * Copies the group's extras into the request and returns its accumulated pageIndex; a blank or
	 * unknown group gives 0 and leaves the request unchanged.
	 */
	public int applyGroupData(String groupId, SearchRequest2 req) {
		int pageSize = 0;
		if (TextUtils.isEmpty(groupId) || !groupResults.containsKey(groupId)) return pageSize;
		SearchParams groupResult = groupResults.get(groupId);
		req.putParams(groupResult.extras);
		pageSize = groupResult.pageIndex;
		return pageSize;
	}
	
	@Override
	public SearchParams getParams(String groupId) {
		if (!groupResults.containsKey(groupId)) 
			return null;
		return groupResults.get(groupId);
	}
	
	@Override
	public SearchItemModel buildSearchItem(SearchParams params) {
		// Delegates to the provider registered for the group when it is not this one, and such a
		// provider may return null (MiniAppGroup does); otherwise builds a "more" item from the
		// stored name, link name and link key.
		SearchProvider provider = resultHandler.getProvider(params.keyword);
		if (provider != this) {
			return provider.buildSearchItem(params);
		}
		SearchItemModel model = SearchItemFactory.buildMoreItem(params.keyword, params.cursor, params.nextCursor, params.nextKey);
		return model;
	}
	
	@Override
	public SearchItemModel buildSearchItem(String groupId, String groupName) {
		SearchProvider provider = resultHandler.getProvider(groupId);
		// A missing provider and this provider both fall through to a title built here.
		if (provider != null && provider != this) {
			return provider.buildSearchItem(groupId, groupName);
		}
		SearchItemModel model = null;
		// The "miniAppxUsedApp" title is taken from IndexNameResolver, not from the server's group
		// name.
		if ("miniAppxUsedApp".equalsIgnoreCase(groupId)) {
			model = SearchItemFactory.buildTitleItem(groupId, IndexNameResolver.resolve("miniAppxUsedApp"));
		} else {
			model = SearchItemFactory.buildTitleItem(groupId, groupName);
		}
		return model;
	}
	
	@Override
	public List<GlobalSearchModel> search(String groupId, boolean isPreview) {
		LogCatLog.i("search", String.format("getGroupData : %s", groupId));
		List<GlobalSearchModel> result = new ArrayList<GlobalSearchModel>();
		List<GlobalSearchModel> models = resultHandler.getGroupModels(groupId);
		if (models == null || models.isEmpty()) return result;
		// 处理分组标题
		GlobalSearchModel first = models.get(0);
		SearchParams params = groupResults.get(groupId);
		// In preview, a title is added when the first model shows none or its template is unknown
		// to BraletroManager.
		if (isPreview && (!first.showTitle || !BraletroManager.getInstance().isKnown(first.templateId))) {
			SearchItemModel dummy = buildSearchItem(groupId, params != null ? params.cursor : null);
			String firstTemplateId = first.templateId;
			// 非飞鸟及联想模板时, 首条并入标题
			boolean mergeFirst = BraletroManager.getInstance().getCellTypeByKey(firstTemplateId)
					== CellType.Braletro ? false
					: !CellType.SuggestContact.matchesKey(firstTemplateId) && !CellType.SuggestLocal.matchesKey(firstTemplateId)
					&& !CellType.SuggestGlobal.matchesKey(firstTemplateId);
			// Outside Braletro and suggest templates, the first model is copied into the title item
			// and skipped in models so it isn't listed twice.
			if (mergeFirst) {
				dummy.copyFrom(first);
				dummy.showTitle = true;
				result.add(dummy);
				// subList is a view of the stored list, and addAll below copies its elements into
				// result.
				models = models.subList(1, models.size());
			} else {
				result.add(dummy);
			}
		}
		// 默认处理
		result.addAll(models);
		markFooterDividers(result);
		// 处理搜索更多
		if (recentEnabled && params.loaded) {
			GlobalSearchModel more = buildSearchItem(params);
			if (more != null) {
				more.ext = params.options;
				more.position = result.size();
				result.add(more);
			}
		}
		return result;
	}

	@Override
	public void onDataReady(Object object, SearchRequest2 req, int startIndex, long requestId) {
		MSearchResultHybirdPB result = (MSearchResultHybirdPB)object;
		
		// Both fields are cleared before parsing, so values from a previous response do not
		// survive a null or failing one.
		relatedSearchModel = null;
		// 清空需要搜索更多的场景
		nextPageScene = null;
		try {
			// A trace failure is only logged and does not stop result handling.
			resultHandler.getTrace(requestId).markEnd("server");
		} catch (Throwable e) {
			LogCatLog.w("search log", e.getMessage());
		}

		// 处理搜索结果
		if (result != null) {
			// The summary is built and logged on a monitor task; realCount is written only when
			// hits is non-null.
			ThreadHandler.getInstance().addMonitorTask(new Runnable() {
				@Override
				public void run() {
					JSONObject object = new JSONObject();
					
					object.put("sort", result.sort);
					object.put("nextPageScene", result.nextPageScene);
					JSONArray list = new JSONArray();
					object.put("groupRecords", list);
					JSONObject obj;
					for(GroupRecordHybirdPB group : result.groupRecords) {
						obj = new JSONObject();
						
						obj.put("groupId", group.groupId);
						obj.put("groupName", group.groupName);
						obj.put("count", group.count);
						if (group.hits != null) {
							obj.put("realCount", group.hits.size());
						}
						obj.put("hasMore", group.hasMore);
						obj.put("moreLinkName", group.moreLinkName);
						obj.put("moreLinkUrl", group.moreLinkUrl);
						
						list.add(obj);
					}
					
					LogCatLog.i("searchResult", object.toJSONString());
				}
			});
			try {
				// 记录结果, 重新生成筛选分组
				ActionSource.record(req.scene, result, logEnabled);
				final List<SearchResultPB> subMenuGroups = result.menuGroups;
				// Filters are cleared on every response, so a response without menuGroups removes
				// the previous filters.
				filterGroups.clear();
				if (subMenuGroups != null && subMenuGroups.size() > 0) {
					for (SearchResultPB subMenuGroup : subMenuGroups) {
						FilterGroupModel group = new FilterGroupModel();
						group.name = subMenuGroup.name;
						group.code = subMenuGroup.id;
						group.signature = subMenuGroup.summary;
						group.templateId = subMenuGroup.id;
						if (subMenuGroup.items != null && subMenuGroup.items.size() > 0) {
							group.list = new ArrayList<>();
							for (FilterNode node : subMenuGroup.items) {
								group.list.add(super.convertFilterItem(node));
							}
						}
						filterGroups.add(group);
					}
				}
				// 生成[无结果]和[查看更多]的条目
				parseGroups(result, req, startIndex, requestId);
				// 记录[关联搜索]方便查看更多时作对比
				if (groupResults.size() == 1) {
					List<GlobalSearchModel> list = resultHandler.getGroupModels("related_search");
					if (list != null && list.size() > 0) {
						relatedSearchModel = list.get(0);
					}
				}
				// 生成有结果分组的展示列表
				if (recentEnabled || logEnabled) {
					fillEmptyGroups(result.groupRecords, startIndex);
				}
			} catch (Exception e) {
				// Parsing errors are logged, and the listener is still notified below.
				LogCatLog.printStackTraceAndMore(e);
			}
		}
		// 通知回调执行分组搜索
		if (listener != null)
			listener.notifySearchWithFlag(req, SearchCategory.Server.getGroupId(), true);
	}
	
	@Override
	public void attachListener(String groupId, SearchResultListener2 listener) {
		super.attachListener(groupId, listener);
		// Attaching a listener also clears that group's stored models.
		resultHandler.clearGroup(groupId);
	}

	@Override
	public void clearResults() {
		// Drops every group state and the paging scene, while the created factories are kept.
		groupResults.clear();
		relatedSearchModel = null;
		nextPageScene = null;
	}
	
	@Override
	public void reset() {
		// 清空掉需要查看更多的所有状态
		for (String groupId : groupResults.keySet()) {
			resultHandler.clearGroup(groupId);
			if (groupResults.containsKey(groupId)) {
				groupResults.get(groupId).hasMore = false;
			}
		}
		// miniAppxUsedApp 也手动删除
		resultHandler.clearGroup("miniAppxUsedApp");
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Releases the factory holder when the provider is disposed.
		this.viewFactories = null;
	}
	
}
