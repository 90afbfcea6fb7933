package com.alipay.android.phone.o2o.common.view;

public interface O2OLoadMoreRecyclerView {

    void addOnScrollListener(com.alipay.android.phone.o2o.comment.publish.delegate.ScrollAlphaListener scrollAlphaListener);

    void clearOnScrollListeners();

    Object getAdapter();

    Object getChildAt(String arg0);

    Object getL2Position();

    void getLastVisibleItem();

    void notifyClear();

    void notifyItemRemoved(int arg0);

    void notifyMoreFinish(boolean arg0);

    void postDelayed(Runnable runnable, int arg1);

    void removeViewAt(String arg0);

    void scrollToPosition(int arg0);

    void setAdapter(com.alipay.android.phone.o2o.comment.dynamic.adapter.CommentMainAdapter commentMainAdapter);

    void setAdapter(com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyCommentAdapter dynamicMyCommentAdapter);

    void setAdapter(com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyCommentDetailAdapter dynamicMyCommentDetailAdapter);

    void setAdapter(com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyOrderAdapter dynamicMyOrderAdapter);

    void setAdapter(com.alipay.android.phone.o2o.comment.personal.adapter.ItemWaitCommentAdapter itemWaitCommentAdapter);

    void setAdapter(com.alipay.android.phone.o2o.comment.personal.adapter.MyMessageAdapter myMessageAdapter);

    void setAdapter(com.alipay.android.phone.o2o.comment.publish.adapter.CommentResultAdapter commentResultAdapter);

    void setAdapter(com.alipay.android.phone.o2o.lifecircle.themedetail.ThemeDetailAdapter themeDetailAdapter);

    void setAdapter(com.alipay.android.phone.o2o.purchase.orderlist.adapter.OrderCommentAdapter orderCommentAdapter);

    void setAdapter(com.alipay.android.phone.o2o.purchase.orderlist.adapter.OrderListAdapter orderListAdapter);

    void setAutoLoadMoreEnable(boolean arg0);

    void setFooterEnable(boolean arg0);

    void setHasFixedSize(boolean arg0);

    void setItemAnimator(Object arg0);

    void setLayoutManager(android.support.v7.widget.LinearLayoutManager linearLayoutManager);

    void setLayoutManager(com.alipay.android.phone.o2o.comment.personal.util.RecyclerViewLinearLayoutManager recyclerViewLinearLayoutManager);

    void setLayoutManager(com.alipay.android.phone.o2o.purchase.orderlist.utils.RecyclerViewLinearLayoutManager recyclerViewLinearLayoutManager);

    void setLoadFailed(boolean arg0);

    void setLoadMoreBackgroundColor(int arg0);

    void setLoadMoreListener(com.alipay.android.phone.o2o.comment.dynamic.activity.DynamicCommentListActivity dynamicCommentListActivity);

    void setLoadMoreListener(com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyCommentLoadMoreListener dynamicMyCommentLoadMoreListener);

    void setLoadMoreListener(com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView.LoadMoreListener loadMoreListener);

    void setLoadMoreListener(com.alipay.android.phone.o2o.lifecircle.themedetail.ThemeDetailPresenter themeDetailPresenter);

    void setLoadingMore(boolean arg0);

    void setVerticalScrollBarEnabled(boolean arg0);

    void setVisibility(int arg0);

    void smoothScrollBy(int arg0, int arg1);

    void smoothScrollToPosition(int arg0);

    public static class LoadMoreListener {

    }

}
