/*
 * Forwards the recycler's load-more event to the delegate's presenter, asking for the next 20
 * comments after lastCommentId only while the last page was full.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate;

import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;

class DynamicMyCommentLoadMoreListener implements O2OLoadMoreRecyclerView.LoadMoreListener {

    final DynamicMyCommentDelegate delegate;

    DynamicMyCommentLoadMoreListener(DynamicMyCommentDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoadMore() {
        if (delegate.hasMore) {
            delegate.presenter.requestData(delegate.lastCommentId, 20);
        }
    }
}
