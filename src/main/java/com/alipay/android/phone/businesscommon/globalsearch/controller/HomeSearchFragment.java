/*
 * Shows the home list of a search page. attach builds a HomeProvider searcher and, when the args
 * carry hint texts and values that split on '|' into equal counts, up to three configured hot-word
 * models. bindModel and onLoadMore send requests through that searcher, and its results come back
 * to searchListener. The listener puts the configured hot words ahead of the received ones in the
 * hot_word group, drops a lone hot word, logs exposures and numbers each non-title group, then
 * passes everything to showResults. onStop marks a pending refresh, and the next flushTasks turns
 * it into a new request built from the controller's params.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ColorIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseListSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.util.LocationInfo2;
import com.alipay.android.phone.globalsearch.logging.ExposeListTask;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.BaseSearchTask;
import com.alipay.android.phone.globalsearch.search.HomeProvider;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HomeSearchFragment extends BaseListSearchFragment {
    /**
     * Created in attach. bindModel, getGroupId and canLoadMore dereference it without a null
     * check, so attach has to run first.
     */
    private BaseSearchTask searcher;
    /**
     * Stays null unless attach receives both a hint and a word string; it then holds at most three
     * entries, each in group hot_word.
     */
    private List<GlobalSearchModel> hotWordModels;
    /**
     * Set by onStop and cleared by bindModel, so the first flushTasks after a stop sends one
     * refresh request.
     */
    private boolean pendingRefresh = false;

    @Override
    public final int getSearchType() {
        return 512;
    }

    @Override
    protected final void bindModel(SearchRequest2 request) {
        // Cleared first, so a later flushTasks does not repeat this refresh until the next onStop.
        this.pendingRefresh = false;
        // The loading indicator is raised only when nothing is shown yet, so a refresh over
        // existing results keeps them visible.
        if (!isShowingResults()) {
            setLoading(true);
        }
        // Both fields carry the searcher's scene after the same prefix, so the request is tagged
        // by scene.
        request.requestType = "home_front_" + this.searcher.scene;
        request.buttonText = "home_front_" + this.searcher.scene;
        this.searcher.startSearch(request);
    }

    @Override
    protected final boolean hasKeyword(String keyword) {
        // Reports a keyword for every input, empty or null included.
        return true;
    }

    @Override
    public final void flushTasks() {
        super.flushTasks();
        if (this.pendingRefresh) {
            // The rebuilt request has a null keyword and takes its listener from the presenter and
            // its params from the controller.
            SearchRequest2 request = new SearchRequest2(null);
            request.setListener(getPresenter());
            request.putParams(this.controller.getParams());
            bindModel(request);
        }
    }

    @Override
    public final String getGroupId() {
        return this.searcher.scene;
    }

    @Override
    protected final void onEmptyInput() {
    }

    @Override
    protected final boolean canLoadMore() {
        // More loading is offered exactly when the searcher reports that it supports refresh.
        return this.searcher.supportsRefresh();
    }

    @Override
    protected final void onLoadMore() {
        LogCatLog.i("searcher", "start request more !");
        // Nothing is requested before attach or when the controller has no current request.
        if (this.searcher != null && this.controller != null && this.controller.getRequest() != null) {
            // The shared model is updated in place with the current result flag and the request's
            // keyword before it is handed to onSearch.
            getModel().cancelled = getResultFlag();
            getModel().keyword = this.controller.getRequest().getKeyword();
            this.searcher.onSearch(getModel());
            setLoading(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        SearchTracker presenter = getPresenter();
        presenter.trackPagePause(this.controller.getSearchKeyword());
    }

    @Override
    public final void onResume() {
        super.onResume();
        getPresenter().trackPageResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Every stop marks the list stale; see flushTasks.
        this.pendingRefresh = true;
    }

    @Override
    protected final void initViews(View rootView) {
        super.initViews(rootView);
        rootView.findViewById(ViewIds.list).setBackgroundResource(ColorIds.search_item_default_color);
        getPresenter().trackPageCreate();
    }

    @Override
    public final void attach(SearchContext context, SearchArgs model) {
        super.attach(context, model);
        // Caps the configured hot words at three. The loop below resets its bound from this value,
        // which never changes.
        int countIndex = 3;
        // Built before the null check on model, so the searcher exists even without args.
        this.searcher = new HomeProvider(model, this.searchListener);
        if (model != null && !TextUtils.isEmpty(model.queryHint) && !TextUtils.isEmpty(model.queryWord)) {
            String hintWords = model.queryHint;
            this.hotWordModels = new ArrayList();
            // Example: hint "a|b|c|d" with word "1|2|3|4" gives four parts each, and models are
            // made for indices 0 to 2 only. "a|b" with "1|2|3" makes none and leaves an empty list
            // rather than null.
            String[] hotwordValues = hintWords.split("\\|");
            int index;
            int length;
            // Configured hot words are only used when shown texts and values pair up
            if (hotwordValues.length == model.queryWord.split("\\|").length) {
                index = 0;
                for (length = 3; index < length && index < hotwordValues.length; length = countIndex) {
                    countIndex = length;
                    GlobalSearchModel hotWordModel = new GlobalSearchModel();
                    // Index i of the hint texts pairs with index i of the word values, which are
                    // split again on each pass. Both are trimmed.
                    String label = "" + hotwordValues[index];
                    String str = "hot_word_show";
                    hotWordModel.ext.put(str, label.trim());
                    label = "" + model.queryWord.split("\\|")[index];
                    hotWordModel.ext.put("hot_word_value", label.trim());
                    hotWordModel.ext.put("hot_word_type", "link");
                    hotWordModel.ext.put("maxLen", "-1");
                    // Every configured model carries the same bizId, model.wid, which the
                    // listener's duplicate check compares against received items.
                    hotWordModel.bizId = model.wid;
                    String hot_word = "hot_word";
                    hotWordModel.groupId = hot_word;
                    hotWordModel.group = hotWordModel.groupId;
                    hotWordModel.groupIdForLog = hotWordModel.groupId;
                    hotWordModel.position = 0;
                    this.hotWordModels.add(hotWordModel);
                    index++;
                }
            }
        }
    }

    /**
     * Receives the result batches of both bindModel and onLoadMore requests.
     */
    private ResultObserver searchListener = new ResultObserver() {
        @Override
        public final void onResultsReady(List<GlobalSearchModel> results, SearchRequest2 request, boolean isEnd, GlobalSearchModel model) {
            // gi counts only non-title groups, so title cells do not take a group position.
            int gi = 0;
            // Loading stays on until the searcher marks the batch as the end.
            setLoading(!isEnd);
            for (GlobalSearchModel result : results) {
                if (!CellType.HomeListTitle.matchesKey(result.templateId)) {
                    if (TextUtils.equals(result.groupId, "hot_word")) {
                        if (result.modelList != null) {
                            // Configured hot words come first, followed by the received ones not already among them
                            if (HomeSearchFragment.this.hotWordModels != null) {
                                // The received items are copied out first, because the list itself
                                // is cleared and refilled.
                                List<GlobalSearchModel> tempList = new ArrayList();
                                tempList.addAll(result.modelList);
                                result.modelList.clear();
                                result.modelList.addAll(HomeSearchFragment.this.hotWordModels);
                                for (GlobalSearchModel lo : tempList) {
                                    // A received item is a duplicate if any configured model
                                    // matches it by bizId, by hot_word_value or by hot_word_show.
                                    // The value and show checks apply only when the received item
                                    // has that key.
                                    Iterator<GlobalSearchModel> it = HomeSearchFragment.this.hotWordModels.iterator();
                                    boolean hasId;
                                    while (true) {
                                        if (it.hasNext()) {
                                            GlobalSearchModel hModel = it.next();
                                            if (TextUtils.equals(hModel.bizId, lo.bizId)) {
                                                hasId = true;
                                                break;
                                            } else if (lo.ext.containsKey("hot_word_value") && TextUtils.equals(hModel.ext.get("hot_word_value"), lo.ext.get("hot_word_value"))) {
                                                hasId = true;
                                                break;
                                            } else if (lo.ext.containsKey("hot_word_show") && TextUtils.equals(hModel.ext.get("hot_word_show"), lo.ext.get("hot_word_show"))) {
                                                hasId = true;
                                                break;
                                            }
                                        } else {
                                            hasId = false;
                                            break;
                                        }
                                    }
                                    // Only items matching no configured model are appended, in
                                    // received order.
                                    if (!hasId) {
                                        result.modelList.add(lo);
                                    }
                                }
                            }
                            // A single hot word is not shown
                            if (!result.modelList.isEmpty() && result.modelList.size() == 1) {
                                result.modelList.clear();
                            }
                            // Logging and exposure tracking see the merged list before it is cut
                            // to three.
                            SearchLog.logResultList("UC-SS-171115-01", getModel(), result.modelList, GlobalSearchUtils.defaultQuery);
                            SearchTracker presenter = getPresenter();
                            SearchRequest2 model2 = getModel();
                            List<GlobalSearchModel> list = result.modelList;
                            String str = GlobalSearchUtils.defaultQuery;
                            presenter.trackExposeList(model2, list, str, HomeSearchFragment.this.controller.getSearchKeyword());
                            // Example: two configured words plus three new received ones give
                            // five. All five are logged, and the first three are shown.
                            if (result.modelList.size() > 3) {
                                result.modelList = result.modelList.subList(0, 3);
                            }
                        }
                    } else if (TextUtils.equals(result.groupId, "history")) {
                        getPresenter().trackEmptyExpose();
                    }
                    // Per-group exposure is sent only for the final batch, with the group's
                    // position gi in the spm id. A failure while building or sending it is logged
                    // and does not stop the loop.
                    if (isEnd) {
                        SearchTracker presenter2 = getPresenter();
                        try {
                            String spm = String.format("a194.b1961.c21655_%d", new Object[]{Integer.valueOf(gi)});
                            Map<String, String> extParam = new HashMap();
                            extParam.put("result", SearchTracker.toItemsJson(result));
                            extParam.put("sessionId", GlobalSearchUtils.getSessionId());
                            extParam.put("searchId", GlobalSearchUtils.getTraceId());
                            extParam.put("resource", GlobalSearchUtils.getChannelId());
                            extParam.put("group", result.groupIdForLog);
                            extParam.put("lat", LocationInfo2.getLatitude());
                            extParam.put("lon", LocationInfo2.getLongitude());
                            SpmTracker.expose(presenter2.host, spm, "GlobalSearch", extParam);
                        } catch (Exception e) {
                            LogCatLog.printStackTraceAndMore(e);
                        }
                    }
                    int gi2 = gi + 1;
                    // Stores the pre-increment position, so the first non-title group gets 0.
                    SearchTracker.setGroupPosition(result, gi);
                    gi = gi2;
                }
            }
            // All results, title cells included, are shown with the searcher's action handler,
            // then logged and queued as a list-exposure monitor task.
            showResults(results, request, HomeSearchFragment.this.searcher.getActionHandler());
            SearchLog.logResultList("UC-SS-171115-01", request, results, GlobalSearchUtils.defaultQuery);
            ThreadHandler.getInstance().addMonitorTask(new ExposeListTask(getPresenter(), results, request, GlobalSearchUtils.defaultQuery, HomeSearchFragment.this.controller.getSearchKeyword()));
        }

        @Override
        public final void onResultPosition(SearchRequest2 request, int group) {
        }
    };
}
