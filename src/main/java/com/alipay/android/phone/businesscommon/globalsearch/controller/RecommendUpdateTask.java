/*
 * Queued step that draws a prepared recommendation list on a RecommendFragment by scrolling its
 * list to the top and calling showResults.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

import java.util.List;

final class RecommendUpdateTask implements Runnable {
    final RecommendFragment fragment;
    final String keyword;
    final List models;

    RecommendUpdateTask(RecommendFragment fragment, String keyword, List models) {
        this.fragment = fragment;
        this.keyword = keyword;
        this.models = models;
    }

    @Override
    public final void run() {
        // The scroll comes first so the new rows appear from the top; the list view is used
        // without a null check.
        fragment.listView.setSelection(0);
        // A new request is built from the stored keyword, and no action handler is passed.
        SearchRequest2 request = new SearchRequest2(keyword);
        fragment.showResults(models, request, null);
    }
}
