/*
 * Forwards every scroll of a RecyclerView to each holder in the given SearchTopicResolver's
 * viewHolders by calling handleOnScrolled with that RecyclerView. Scroll state changes only reach
 * the base class.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.support.v7.widget.RecyclerView;

class SearchTopicScrollListener extends RecyclerView.OnScrollListener {

    final SearchTopicResolver topicResolver;

    SearchTopicScrollListener(SearchTopicResolver topicResolver) {
        this.topicResolver = topicResolver;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The resolver's field is read again on each scroll event, so its current holders are used
        // every time.
        for (SearchTopicResolver.SearchTopicViewHolder holder : topicResolver.viewHolders) {
            holder.handleOnScrolled(recyclerView);
        }
    }
}
