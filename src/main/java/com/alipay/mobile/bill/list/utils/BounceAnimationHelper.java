package com.alipay.mobile.bill.list.utils;

import android.view.View;

/** A tap on the footer after a failed load-more shows the loading footer and loads more again. */
final class BounceAnimationHelper implements View.OnClickListener {
    final BillCommonListView listView;

    BounceAnimationHelper(BillCommonListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        if (listView.loadMoreListener != null) {
            listView.showFooterViewByState(BillCommonListView.LOAD_MORE_STATE_LOADING_MORE, "");
            listView.loadMoreListener.onLoadMore();
        }
    }
}
