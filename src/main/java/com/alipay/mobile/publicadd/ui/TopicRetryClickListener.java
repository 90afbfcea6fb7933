/*
 * Retry action for the topic error tip; what it reloads depends on the fragment's pageIndex.
 */
package com.alipay.mobile.publicadd.ui;

import android.view.View;

final class TopicRetryClickListener implements android.view.View.OnClickListener {
    final TopicSearchResultFragment fragment;

    TopicRetryClickListener(TopicSearchResultFragment topicsearchresultfragment) {
        fragment = topicsearchresultfragment;
    }

    @Override
    public final void onClick(View view) {
        // A pageIndex of 1 reloads the first page, and 2 reloads the page after lastPublicId. Any
        // other value does nothing and leaves the tip visible.
        if (fragment.pageIndex == 1) {
            TopicSearchResultFragment topicsearchresultfragment = fragment;
            String type = fragment.type;
            topicsearchresultfragment.loadTopicPage(type);
            fragment.errorTip.setVisibility(View.GONE);
        } else if (fragment.pageIndex == 2) {
            TopicSearchResultFragment topicsearchresultfragment1 = fragment;
            String type = fragment.type;
            String lastPublicId = fragment.lastPublicId;
            topicsearchresultfragment1.loadTopic(type, lastPublicId);
            fragment.errorTip.setVisibility(View.GONE);
        }
    }
}
