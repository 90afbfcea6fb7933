/*
 * Sends a result-list exposure. SearchTracker.buildExposeParams turns the captured list and
 * request into a parameter map, this task adds its ucid, and SpmTracker.expose reports the map
 * under a fixed id with the tracker's host.
 */
package com.alipay.android.phone.globalsearch.logging;

import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;

import java.util.List;
import java.util.Map;

public final class ExposeListTask implements Runnable {

    final SearchTracker tracker;
    /**
     * Raw List handed to buildExposeParams, which iterates it as GlobalSearchModel, so every
     * element must be one or the run fails with a ClassCastException.
     */
    final List modelList;
    final SearchRequest2 request;
    final String bucketId;
    final String actionSrc;

    public ExposeListTask(SearchTracker host, List _modelList, SearchRequest2 _request, String _bucketId, String _actionSrc) {

        this.tracker = host;

        this.modelList = _modelList;
        this.request = _request;
        this.bucketId = _bucketId;
        this.actionSrc = _actionSrc;
    }

    @Override
    public void run() {

        Map<String, String> params = SearchTracker.buildExposeParams(modelList, request, bucketId, actionSrc);
        params.put("ucid", "UC-SS-171115-01");
        SpmTracker.expose(tracker.host, "a194.b1961.c8832", "GlobalSearch", params);
    }

}
