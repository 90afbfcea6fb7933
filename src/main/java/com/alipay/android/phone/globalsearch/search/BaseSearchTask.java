/*
 * Runs one search request and routes its results to a group provider, timing each step.
 * startSearch stores the request keyword and then calls the subclass's doSearch. Results that come
 * back later through fillResults are accepted only while their keyword still equals that stored
 * keyword. They go to the GroupSearchProvider registered in the shared SearchLogRecorder for the
 * category, and the category's end is marked on the tracker for sessionId. logEvent marks starts,
 * and logSearchCost closes the timings and queues them as one monitor task. dispose nulls
 * searchLog, so it must be the last call on a task.
 */
package com.alipay.android.phone.globalsearch.search;

import android.text.TextUtils;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.group.GroupSearchProvider;
import com.alipay.android.phone.globalsearch.group.SearchProvider;
import com.alipay.android.phone.globalsearch.logging.SearchLogTask;
import com.alipay.android.phone.globalsearch.logging.TimingTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

public abstract class BaseSearchTask implements IDisposable {
    /**
     * Items per page, 20 unless a subclass changes it.
     */
    protected int          pageSize  = 20;
    private StringBuilder  logBuilder;
    SearchLogRecorder searchLog;
    public String          scene;
    private String         keyword;
    protected ResultObserver resultListener;
    private LocalSearchService localSearchService;
    private SearchDataUpdater actionHandler;
    /**
     * Key for the tracker in logEvent and fillResults; nothing shown here assigns it, so it stays
     * 0.
     */
    protected long         sessionId = 0;

    private static long startTimeMillis = System.currentTimeMillis();

    public BaseSearchTask(String scene) {
        this.scene = scene;
        this.logBuilder = new StringBuilder();
        this.searchLog = new SearchLogRecorder();
    }

    public void resetLog() {
        this.searchLog.reset();
    }

    /**
     * The parameter shadows the field, so the tracker is chosen by the caller's id, not
     * this.sessionId. Any failure is logged as a warning and swallowed, so logging never breaks a
     * search.
     */
    protected final void logSearchCost(long sessionId) {
        try {
            TimingTracker tracker = searchLog.getTracker(sessionId);
            tracker.recordDuration("contact");
            tracker.recordDuration("group");
            tracker.recordDuration("chatmsg");
            tracker.recordDuration("app");
            tracker.recordDuration("publicplatform");
            tracker.recordDuration("message_box");
            tracker.recordDuration("recent");
            tracker.recordDuration("server");

            // Cost is the sum of every value in both endTimes and durations: for example endTimes
            // {contact: 5} and durations {server: 12} give "17".
            long totalCost = 0;
            for (Long cost : tracker.endTimes.values()) {
                totalCost += cost;
            }
            for (Long cost : tracker.durations.values()) {
                totalCost += cost;
            }
            tracker.results.put("cost", String.valueOf(totalCost));
            tracker.results.put("resource", GlobalSearchUtils.getChannelId());
            LogCatLog.e("searchLog", "doLog");
            ThreadHandler.getInstance().addMonitorTask(
                    new SearchLogTask(tracker.label, GlobalSearchUtils.getTraceId(), tracker.results));
            // All trackers are cleared after queuing, so the next search starts with empty
            // timings.
            searchLog.trackers.clear();
        } catch (Throwable ex) {
            LogCatLog.w("search log", ex.getMessage());
        }
    }

    protected final void logEvent(String event) {
        try {
            // Uses the sessionId field, unlike logSearchCost, which takes the id as an argument.
            searchLog.getTracker(sessionId).markStart(event);
        } catch (Throwable ex) {
            LogCatLog.w("search log", ex.getMessage());
        }

    }

    /**
     * @return true if a group provider for the category took the models
     */
    public final boolean fillResults(List<GlobalSearchModel> models, String category,
                                     SearchRequest2 originRequest) {
        boolean handled = false;
        // The keyword check drops stale results: if the user typed "ab" after starting a search
        // for "a", results for "a" are ignored and false is returned.
        if (!TextUtils.isEmpty(category)
                && TextUtils.equals(originRequest.getKeyword(), this.keyword)) {
            SearchCategory catInfo = SearchCategory.fromKey(category);
            if (catInfo != null) {
                SearchProvider groupTask = searchLog.getProvider(catInfo.providerKey);
                // Only group providers take the models, at offset 0; any other provider type
                // leaves handled false.
                if (groupTask != null && groupTask instanceof GroupSearchProvider) {
                    groupTask.onDataReady(models, originRequest, 0, sessionId);
                    String key = catInfo.getKey();
                    // A logging failure here does not undo the delivery, and true is still
                    // returned.
                    try {
                        searchLog.getTracker(sessionId).markEnd(key);
                    } catch (Throwable ex) {
                        LogCatLog.w("search log", ex.getMessage());
                    }
                    handled = true;
                }
            }
        }
        return handled;
    }

    protected abstract boolean doSearch(SearchRequest2 originRequest);

    /**
     * Called once, lazily, by getActionHandler; subclasses override it to change how actions are
     * handled.
     */
    protected SearchDataUpdater createActionHandler() {
        return new SearchDataUpdater(searchLog);
    }

    public void onSearch(SearchRequest2 request) {

    }

    public boolean supportsRefresh() {
        return false;
    }

    public final boolean startSearch(SearchRequest2 request) {
        // The keyword has to be stored before doSearch, because doSearch may deliver results that
        // fillResults compares against it.
        this.keyword = request.getKeyword();
        return doSearch(request);
    }

    /** Whether a next page of results can be asked (none unless a search says so). */
    public boolean hasNextPage() {
        return false;
    }

    public List<FilterGroupModel> getFilterGroups() {
        return null;
    }

    @Override
    public void dispose() {
        // The log is reset before the reference is dropped; after this, fillResults and
        // logSearchCost have no recorder.
        searchLog.reset();
        resultListener = null;
        localSearchService = null;
        searchLog = null;
        keyword = null;
    }

    protected final LocalSearchService getLocalSearchService() {
        // The service is looked up once by interface name and cached; a null lookup is retried on
        // the next call.
        if (localSearchService == null) {
            localSearchService = (LocalSearchService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .getExtServiceByInterface(LocalSearchService.class.getName());
        }
        return localSearchService;
    }

    public final SearchDataUpdater getActionHandler() {
        // Built on the first call and reused afterwards; dispose does not clear it.
        if (actionHandler == null) {
            actionHandler = createActionHandler();
        }
        return actionHandler;
    }

    protected final String getCurrentKeyword() {
        // Gives "" instead of null or an empty keyword, so callers can compare without null
        // checks.
        return TextUtils.isEmpty(keyword) ? "" : keyword;
    }
}
