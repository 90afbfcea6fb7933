/*
 * Builds one parameter map with SearchTracker.buildExposeParams and sends it as two exposures. The
 * first uses a shorter id and the second uses the same id extended by one more segment. Unlike
 * ExposeListTask, it adds no ucid.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.List;
import java.util.Map;

public final class ExposeTwiceTask implements Runnable {

    final SearchTracker tracker;
    final List modelList;
    final SearchRequest2 request;
    final String bucketId;
    final String actionSrc;

    public ExposeTwiceTask(SearchTracker host, List _modelList, SearchRequest2 _request, String _bucketId, String _actionSrc) {

        this.tracker = host;

        this.modelList = _modelList;
        this.request = _request;
        this.bucketId = _bucketId;
        this.actionSrc = _actionSrc;
    }

    @Override
    public void run() {

        Map<String, String> params = SearchTracker.buildExposeParams(modelList, request, bucketId, actionSrc);

        SpmTracker.expose(tracker.host, "a194.b3949.c9420", "GlobalSearch", params);
        // The same map object is passed to both calls.
        SpmTracker.expose(tracker.host, "a194.b3949.c9420.d16858", "GlobalSearch", params);
    }

}
