/*
 * Shows recommendations for one group, taken either from the app recommendation manager or from
 * the hot-word store. attach chooses the header title from the hot-word key and stores the group
 * id. When no results are showing, bindModel either points the shared AppRecommendManager at
 * searchListener for the "app_recommend" key, or registers a SearchDbHelper listener that turns
 * stored hot words into rows behind one header row. Those rows are drawn later through a queued
 * RecommendUpdateTask. onDestroy unregisters both paths and clears the manager's listener and its
 * two model maps.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.StringIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseListSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.KeywordListener;
import com.alipay.android.phone.globalsearch.SearchCallback;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.hotword.ResultItem;
import com.alipay.android.phone.globalsearch.hotword.ResultList;
import com.alipay.android.phone.globalsearch.db.SearchDbHelper;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.AppRecommendManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RecommendFragment extends BaseListSearchFragment {
    private SearchItemModel searchItem;
    private String lastQuery;
    private String groupId;
    private String title;
    /**
     * Adds one HotNews row to models for each stored hot word and returns the raw list, which may
     * be null; models is left as it was when the list is null or empty. Each row takes this
     * fragment's group id, its index as position and a footer divider on every row but the last.
     * For example, with three items rows 0 and 1 get a divider and row 2 does not.
     */
    private ResultList requestHotNews(String keyword, List<GlobalSearchModel> models) {
        ResultList results = SearchDbHelper.getHotWords(keyword);
        if (results != null && !results.isEmpty()) {
            int count = results.size();
            for (int index = 0; index < count; index++) {
                ResultItem item = results.get(index);
                GlobalSearchModel model = new GlobalSearchModel();
                model.showFooterDivider = index < count - 1;
                model.templateId = CellType.HotNews.primaryKey;
                model.groupId = groupId;
                model.group = model.groupId;
                model.groupIdForLog = model.groupId;
                model.name = item.getTitle();
                model.actionParam = item.getValue();
                model.queryWord = keyword;
                model.bizId = item.bizId;
                model.desc = results.desc;
                model.showFooterDivider = index < count - 1;
                model.position = index;
                models.add(model);
            }
        }
        return results;
    }

    /**
     * When results are already showing it does nothing and returns true. Otherwise it returns
     * whether any hot-word row was built, and shows the empty page when none was.
     */
    private boolean showHotNewsFor(String keyword) {
        boolean result = true;
        if (!isShowingResults()) {
            List<GlobalSearchModel> models = new ArrayList<GlobalSearchModel>();
            ResultList results = requestHotNews(keyword, models);
            // Logging depends only on the list object, so an empty list from the store is still
            // logged as an opened page.
            if (results != null) {
                SearchRequest2 request = new SearchRequest2(keyword);
                request.requestType = String.format("hotword_%s", groupId);
                SearchLog.logOpenPageItems(request, groupId, results, results.desc);
            }

            if (models.size() > 0) {
                // The header reuses the single searchItem built in attach, so its title, name and
                // group are rewritten on each refresh before it is put at index 0.
                searchItem.title = title;
                searchItem.name = searchItem.title;
                searchItem.group = "cpd";
                models.add(0, searchItem);
                // Drawing is deferred to a queued task, which also scrolls the list back to the
                // top.
                enqueue(new RecommendUpdateTask(this, keyword, models));
            } else {
                showEmptyPage();
            }

            result = models.size() > 0;
        }
        return result;
    }



    @Override
    public final int getSearchType() {
        // Returns 64, the same value bindModel passes to controller.setSearchType on the
        // app_recommend path.
        return 64;
    }

    @Override
    public final void attach(SearchContext context, SearchArgs args) {
        super.attach(context, args);
        Activity activity = context.getActivity();

        // The hot-word key picks the header title: a news title for the homepage key, a general
        // title for other keys, and none for app recommendation.
        final String keyword = args.hotWordKeyValue;
        if ("app_recommend".equals(keyword)) {
            // 智能推荐特殊处理
            this.title = null;
        } else if ("advice_hotword_homepage".equals(keyword)) {
            this.title = activity.getString(StringIds.recommned_title_news);
        } else {
            this.title = activity.getString(StringIds.recommend_title);
        }
        this.groupId = args.groupId;
        // One header model is made per attach and shared by every hot-word refresh.
        this.searchItem = new SearchItemModel();
        this.searchItem.templateId = CellType.Header.primaryKey;
    }

    private final SearchCallback searchListener = new SearchCallback() {
        @Override
        public final void onFailed(int gid) {
            // A failure draws the grouped page for the failed group id using the current model.
            showGroupPage(gid, getModel());
        }

        @Override
        public final void onResult(List<GlobalSearchModel> results, String keyword) {
            // Logging and exposure tracking happen before the empty check, so a null or empty
            // answer is recorded too.
            SearchLog.logResultList("UC-SS-171115-01", getModel(), results, GlobalSearchUtils.defaultQuery);
            getPresenter().trackExposeList(getModel(), results, GlobalSearchUtils.defaultQuery,
                controller.getScene());
            if (results == null || results.isEmpty()) {
                showEmptyPage();
            } else {
                // A new request is built from the callback's keyword, so the rows shown are tied
                // to that keyword and not to the current model.
                SearchRequest2 request = new SearchRequest2(keyword);
                showResults(results, request, null);
            }
        }
    };

    @Override
    protected final void bindModel(SearchRequest2 model) {
        // Binding happens only while no results are showing; a bind that arrives while the list is
        // filled is ignored.
        if (!isShowingResults()) {
            String keyword = model.getKeyword();
            if ("app_recommend".equals(keyword)) {
                controller.setSearchType(64);
                model.buttonText = "recommend";
                // The manager is a shared instance, so this assignment overwrites any listener set
                // before it; onDestroy sets it back to null.
                AppRecommendManager.getInstance().listener = searchListener;
                AppRecommendManager.getInstance().requestRecommend(keyword, groupId, model);
            } else {
                SearchDbHelper.removeListener(lastQuery); // 清除 UI监听数据
                // The key is remembered so the next bind or onDestroy can unregister it; on the
                // first bind lastQuery is still null.
                lastQuery = keyword;
                SearchDbHelper.addListener(keyword, new KeywordListener() {
                    @Override
                    public final void onKeywordChanged(String keyword1) {
                        // The listener reacts only to changes for the key it was registered under.
                        if (TextUtils.equals(keyword1, keyword)) {
                            showHotNewsFor(keyword);
                        }
                    }
                });
            }
        }
    }
    @Override
    protected final boolean hasKeyword(String keyword) {
        // An empty or null keyword counts as no keyword.
        return !TextUtils.isEmpty(keyword);
    }

    @Override
    public final String getGroupId() {
        return this.groupId;
    }

    @Override
    protected final void onEmptyInput() {
        showEmptyPage();
    }

    @Override
    public final String getLastKeyword() {
        // Always null, so this page never offers a previous keyword.
        return null;
    }

    @Override
    protected final boolean getResultFlag() {
        return true;
    }

    @Override
    public final void onDestroy() {
        // Unregisters the hot-word listener and forgets its key, then clears the manager's
        // listener and model maps, all before the base teardown.
        SearchDbHelper.removeListener(lastQuery);
        lastQuery = null;

        AppRecommendManager.getInstance().listener = null;
        AppRecommendManager.getInstance().recommendModels.clear();
        AppRecommendManager.getInstance().modelsByBizId.clear();
        super.onDestroy();
    }
}
