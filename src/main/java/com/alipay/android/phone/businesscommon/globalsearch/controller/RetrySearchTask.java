/*
 * A Runnable that ContentSearcher queues when an empty result came back under a scene the
 * controller has since left. It writes the controller's current scene into the same request and
 * calls bindModel again.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

/**
 * 使用当前场景重试查询
 */
final class RetrySearchTask implements Runnable {
    final SearchRequest2 request;
    final ContentSearcher owner;

    RetrySearchTask(ContentSearcher searcher, SearchRequest2 searchRequest) {
        owner = searcher;
        request = searchRequest;
    }

    @Override
    public final void run() {
        String scene = owner.controller.getScene();
        // The request is changed in place. If the rerun is also empty, its scene now matches and
        // the result goes to dispatchResult instead of retrying again, unless the scene changed
        // once more.
        request.scene = scene;
        owner.bindModel(request);
    }
}
