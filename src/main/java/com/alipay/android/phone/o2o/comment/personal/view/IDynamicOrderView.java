package com.alipay.android.phone.o2o.comment.personal.view;

import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse;

/** The list of orders waiting for a comment, as its presenter drives it. */
public interface IDynamicOrderView {

    int getRootLayoutId();

    void initWidget();

    void beforeLoading();

    void afterLoading();

    void showError(int errorType);

    /** Runs on the request's worker thread, before onDataChanged: the templates of the page. */
    void doDynamicProcessInWork(DynamicMyWaitCommentResponse result);

    void onDataChanged(DynamicMyWaitCommentResponse result);

    void deleteResult(boolean succeed, int position);

    void onDestroy();
}
