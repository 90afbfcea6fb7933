/*
 * Runs the combined search for one query through a GlobalSearchController that attach creates with
 * resultListener as its observer, and draws whatever that observer reports. bindModel starts a
 * search and onLoadMore sends the current model again for the next page. The observer then shows a
 * grouped page, a result list or a no-result message. An answer whose request keyword no longer
 * matches the search bar is dropped, so a late answer for an old query never replaces the list.
 * bindModel and canLoadMore use the searcher without a null check, so attach must run before them.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseListSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.GlobalSearchController;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.List;

public final class AllSearchFragment extends BaseListSearchFragment {
    /**
     * Null until attach runs, and replaced on each attach.
     */
    private GlobalSearchController searcher;

    @Override
    public final int getSearchType() {
        return 4;
    }

    @Override
    public final void attach(SearchContext context, SearchArgs args) {
        super.attach(context, args);
        searcher = new GlobalSearchController(resultListener);
    }
    /**
     * A field initializer, so it is set when the fragment is constructed and is already non-null
     * when attach hands it to the controller.
     */
    private final ResultObserver resultListener = new ResultObserver() {
        @Override
        public final void onResultPosition(SearchRequest2 request, int groupCount) {
            // A position callback carries a group count rather than rows, so loading stops and the
            // grouped page is drawn instead of a list.
            setLoading(false);
            showGroupPage(groupCount, request);
        }

        @Override
        public final void onResultsReady(List<GlobalSearchModel> models, SearchRequest2 request, boolean showLast, final GlobalSearchModel noneResult) {
            // showLast marks the final batch, so the loading indicator stays on while more batches
            // may follow and turns off with the last one.
            setLoading(!showLast);

            final String keyword = controller.getSearchBar().getKeyword();

            // Stale answers are ignored; for example, an answer for "ab" that arrives after the
            // bar reads "abc" fails this check and changes nothing.
            if (TextUtils.equals(request.getKeyword(), keyword)) {
                // The copy turns a null list into an empty one and lets noneResult be added
                // without touching the observer's list.
                final List<GlobalSearchModel> model1 = new ArrayList<GlobalSearchModel>();
                if (models != null) {
                    model1.addAll(models);
                }
                // An empty answer draws nothing until the final batch, and even then only for a
                // non-empty keyword.
                if (model1.isEmpty() && TextUtils.equals(request.getKeyword(), keyword)) {
                    if (!TextUtils.isEmpty(keyword)) {
                        if (showLast) {
                            // The no-result model is logged and tracked as a one-item list, then
                            // also passed to showMessage, which may receive null here.
                            if (noneResult != null) {
                                model1.add(noneResult);
                                SearchLog.logResultList("UC-SS-150324-01", request, model1, GlobalSearchUtils.defaultQuery);
                                getPresenter().trackExposeList(request, model1, GlobalSearchUtils.defaultQuery,
                                    controller.getScene());
                            }
                            String group = SearchCategory.All.getGroup();
                            showMessage(group, null, request, noneResult);
                        }
                    }
                } else {
                    // This branch is reached only when models was non-null and non-empty, so the
                    // original list and the copy hold the same items.
                    SearchLog.logResultList("UC-SS-150324-01", request, models, GlobalSearchUtils.defaultQuery);
                    getPresenter().trackExposeList(request, models, GlobalSearchUtils.defaultQuery,
                        controller.getScene());
                    // The copy is drawn together with the searcher's action handler.
                    showResults(model1, request, searcher.getActionHandler());
                }
            }
        }
    };

    @Override
    protected final void bindModel(SearchRequest2 model) {
        // The blank page only replaces an empty view, so results already on screen stay visible
        // while the new search runs.
        if (!isShowingResults()) {
            showBlankPage();
        }
        searcher.startSearch(model);
    }

    @Override
    public final String getGroupId() {
        return SearchCategory.All.getGroup();
    }

    @Override
    protected final void onEmptyInput() {
        // Clearing the input resets the controller's navigator and leaves this list as it is.
        controller.getNavigator().reset();
    }

    @Override
    protected final boolean canLoadMore() {
        // Paging is offered only while the controller reports that it supports refresh.
        return searcher.supportsRefresh();
    }

    @Override
    protected final void onLoadMore() {
        LogCatLog.i("searcher", "start request more !");
        if (searcher != null && controller != null && controller.getSearchBar() != null) {
            // The existing model is sent again: its cancelled flag is taken from getResultFlag and
            // its keyword is refreshed from the bar.
            getModel().cancelled = getResultFlag();
            getModel().keyword = controller.getSearchBar().getKeyword();
            searcher.onSearch(getModel());
            setLoading(true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
