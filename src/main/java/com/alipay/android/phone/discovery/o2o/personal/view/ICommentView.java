package com.alipay.android.phone.discovery.o2o.personal.view;

public interface ICommentView {

    void afterLoading();

    void beforeLoading();

    void doDynamicProcessInWork(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse dynamicCommentListQueryResponse);

    void onDataChanged(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse dynamicCommentListQueryResponse);

    void showError(int arg0);
}
