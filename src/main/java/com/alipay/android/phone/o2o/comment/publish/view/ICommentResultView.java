package com.alipay.android.phone.o2o.comment.publish.view;

/**
 * The comment result page as its presenter sees it: loading starts and ends, and the data that
 * came (an OrderDataModel, a CommentSuccessResponse, or null when a request failed).
 */
public interface ICommentResultView {

    void afterLoading();

    void beforeLoading();

    int getRootLayoutId();

    void initWidget();

    void onDataChanged(Object data);

    void onDestroy();
}
