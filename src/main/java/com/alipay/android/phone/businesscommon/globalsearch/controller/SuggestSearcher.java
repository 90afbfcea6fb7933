/*
 * Shows suggestions for one category with a 2000 ms time limit. attach builds the shared result
 * lists and three fixed rows (more, padding, header) that SuggestResultTask reads. bindModel works
 * out a source, runs a RankTask in the background that reports to suggestCallback, and posts a
 * delayed UI timeout. A matching in-time result, a failure or the timeout each queue
 * SuggestResultTask. requestTime stamps the current request and is 0 after reset. resultsReceived
 * and lock decide between the callback and the timeout. The lifecycle hooks submit page tracking
 * tasks.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.text.TextUtils;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseListSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.SearchCallback;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.logging.PagePauseTask;
import com.alipay.android.phone.globalsearch.logging.PageCreateTask;
import com.alipay.android.phone.globalsearch.logging.PageResumeTask;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.RankTask;
import com.alipay.android.phone.globalsearch.search2.SearchRanker;
import com.alipay.android.phone.globalsearch.util.SearchEnv;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public final class SuggestSearcher extends BaseListSearchFragment {
    String searchType;
    GlobalSearchModel headerModel;
    GlobalSearchModel moreModel;
    GlobalSearchModel paddingModel;

    List<GlobalSearchModel> suggestResults;
    /**
     * Read by SuggestResultTask and cleared on reset and destroy.
     */
    List<GlobalSearchModel> contactResults;
    private SearchRanker suggestRequest;
    private String keyword;
    /**
     * Used both as the delay of the timeout task and as the latest age at which a result is
     * accepted.
     */
    private final int timeoutMillis = 2000;
    /**
     * Start time of the current request; 0 after onReset or onDestroy, which stops the callbacks
     * from queuing a list.
     */
    private long requestTime;
    private boolean resultsReceived;
    /**
     * Guards suggestResults between the result callback and the timeout task.
     */
    private Object lock = new Object();

    public SuggestSearcher() {
        super();
    }

    @Override public final int getSearchType() {
        return 16;
    }

    @Override public final void attach(SearchContext controller, SearchArgs args) {
        super.attach(controller, args);
        searchType = args.groupId;
        // An explicit suggest source; when empty, bindModel derives one.
        keyword = args.suggestActionSrc;

        suggestResults = new ArrayList<>();
        contactResults = new ArrayList<>();

        moreModel = new GlobalSearchModel();
        moreModel.templateId = CellType.Suggest.primaryKey;
        // The "more" row gets a fixed group id and action type, with the category as its group;
        // SuggestResultTask sets its label and action parameter.
        moreModel.groupId = "suggest";
        moreModel.group = searchType;
        moreModel.groupIdForLog = searchType;
        moreModel.actionType = "more";

        paddingModel = new GlobalSearchModel();
        paddingModel.templateId = CellType.Padding.primaryKey;

        headerModel = new SearchItemModel();
        headerModel.templateId = CellType.Header.primaryKey;
    }

    @Override protected final void bindModel(final SearchRequest2 request) {
        if (!isShowingResults()) {
            showBlankPage();
        }

        // One ranker is created and reused; its client callback is set again on every search.
        if (suggestRequest == null) {
            suggestRequest = new SearchRanker();
        }
        suggestRequest.clientId = suggestCallback;
        // Stamp and flag are reset before the task starts, so its result and timeout are judged
        // against this request.
        requestTime = System.currentTimeMillis();
        resultsReceived = false;
        // 未指定来源时按分类和地区推导
        String source = keyword;
        // Derivation: "All" uses the environment default; "everywhere" with a content_type, e.g.
        // "video", becomes "everywhere_video"; otherwise the category itself. Outside the
        // mainland, three tab sources switch to overseas variants. An explicit source skips all of
        // this, including the overseas mapping.
        if (TextUtils.isEmpty(source)) {
            if (TextUtils.equals(SearchCategory.All.getKey(), searchType)) {
                source = SearchEnv.getDefaultSuggestSource();
            } else if ("everywhere".equals(searchType) && request.extParams.containsKey("content_type")) {
                source = String.format("everywhere_%s", request.extParams.get("content_type"));
            } else {
                source = searchType;
            }
            if (!SearchEnv.isMainland()) {
                if (TextUtils.equals(source, "homeTab")) {
                    source = "hometab_overseas";
                } else if (TextUtils.equals(source, "friendTab")) {
                    source = "friendtab_overseas";
                } else if (TextUtils.equals(source, "fundTab")) {
                    source = "fundtab_overseas";
                }
            }
        }
        BackgroundExecutor.execute(new RankTask(suggestRequest, request, request.getKeyword(), source, searchType));

        // Captures this request's stamp so a stale timeout does nothing; e.g. request A at 1000
        // and B at 1500 mean A's timeout sees 1500, not 1000, and skips.
        final long startTime = requestTime;
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override public void run() {
                synchronized (lock) {
                    if (!resultsReceived && requestTime == startTime) {
                        // On timeout the suggestions are cleared, so the list shows only contacts
                        // plus the trailing rows.
                        suggestResults.clear();
                        if (requestTime != 0) {
                            enqueue(new SuggestResultTask(SuggestSearcher.this, request));
                        }
                    }
                }
            }
        }, timeoutMillis);

    }

    private SearchCallback suggestCallback = new SearchCallback() {
        @Override public final void onFailed(int position) {

            // Ignored once the controller or its query is gone.
            if (controller == null || controller.getQuery() == null) {
                return;
            }

            if (requestTime != 0) {
                // A failure shows whatever suggestResults already holds, without clearing it.
                enqueue(new SuggestResultTask(SuggestSearcher.this, getModel()));
            }
        }

        @Override public final void onResult(List<GlobalSearchModel> models, String token) {
            if (controller == null || controller.getQuery() == null) {
                return;
            }
            // A result is accepted only if its token equals the current input and it came within
            // 2000 ms; e.g. one arriving after 2500 ms is dropped because the timeout has already
            // shown the list.
            if (TextUtils.equals(controller.getQuery().getKeyword(), token) && System.currentTimeMillis() - requestTime <= timeoutMillis) {
                // Set before taking the lock, so a timeout task that runs later skips its own
                // update.
                resultsReceived = true;
                synchronized (lock) {
                    suggestResults.clear();
                    if (models != null) {
                        suggestResults.addAll(models);
                    }
                    if (requestTime != 0) {
                        enqueue(new SuggestResultTask(SuggestSearcher.this, getModel()));
                    }
                }
            }
        }
    };

    @Override public final void onReset() {
        super.onReset();
        // A zero stamp stops the callbacks from queuing a list until the next bindModel.
        requestTime = 0;
        resultsReceived = false;
        suggestResults.clear();
        contactResults.clear();
    }

    @Override public final String getGroupId() {
        return searchType;
    }

    @Override protected final void onEmptyInput() {
        controller.getFragment().onReset();
    }

    @Override public final void onDestroy() {
        requestTime = 0;
        resultsReceived = false;
        suggestResults.clear();
        contactResults.clear();
        super.onDestroy();
        // Dropped after teardown; a later bindModel creates a new ranker.
        suggestRequest = null;
    }

    @Override public final void onPause() {
        super.onPause();
        SearchTracker tracker = getPresenter();
        String expKey = controller.getHost();
        // Pause tracking also passes the host key; resume and start tracking pass only the
        // tracker.
        ThreadHandler.getInstance().addMonitorTask(new PagePauseTask(tracker, expKey));
    }

    @Override public final void onResume() {
        super.onResume();
        SearchTracker tracker = getPresenter();
        ThreadHandler.getInstance().addMonitorTask(new PageResumeTask(tracker));
    }

    @Override public final void onStart() {
        super.onStart();
        SearchTracker tracker = getPresenter();
        ThreadHandler.getInstance().addMonitorTask(new PageCreateTask(tracker));
    }
}
