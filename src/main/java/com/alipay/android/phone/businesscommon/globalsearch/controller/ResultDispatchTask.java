/*
 * A Runnable that ContentSearcher queues after each non-null result batch. When it runs, it sends
 * the current searcher's filter groups, together with the request, to the host fragment through
 * updateResults.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

/**
 * 结果数据填充任务
 */
final class ResultDispatchTask implements Runnable {
    final ContentSearcher owner;
    final SearchRequest2 request;

    ResultDispatchTask(ContentSearcher contentSearcher, SearchRequest2 searchRequest) {
        this.owner = contentSearcher;
        this.request = searchRequest;
    }

    @Override public final void run() {
        // 上下文已经被销毁时，不再进行更新
        SearchContext context = owner.controller;
        // Checks the controller, its fragment and currentSearcher at run time, and currentSearcher
        // is nulled in onDestroy, so a task queued before the page was destroyed does nothing.
        if (context != null && context.getFragment() != null && owner.currentSearcher != null) {
            context.getFragment().updateResults(owner.currentSearcher.getFilterGroups(), request);
        }
    }
}
