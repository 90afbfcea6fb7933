package com.alipay.mobile.socialcardwidget.view;

import com.alipay.mobile.beehive.template.view.recyclerview.BosomPullRefreshRecyclerView;
import com.alipay.mobile.beehive.template.view.recyclerview.LoadMoreView;
import com.alipay.mobile.socialcardwidget.R;

/** The card list's load-more row: loading, "more" after a failed load, and the end of the list. */
public class CardListLoadMoreView extends LoadMoreView<BosomPullRefreshRecyclerView.BaseViewHolder> {
    @Override
    protected int getLoadMoreLayoutId() {
        return R.layout.card_load_more_footer;
    }

    @Override
    protected int[] getLoadingViewId() {
        return new int[]{R.id.list_more_loading};
    }

    @Override
    protected int[] getLoadMoreFailViewId() {
        return new int[]{R.id.list_end_has_more};
    }

    @Override
    protected int[] getLoadNoMoreDataViewId() {
        return new int[]{R.id.list_end_has_no_more};
    }

    @Override
    protected int[] getAlertUserLoadMoreViewId() {
        return null;
    }
}
