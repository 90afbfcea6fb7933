package com.alipay.android.phone.discovery.o2o.personal.view;

public interface IDynamicOrderView {

    void afterLoading();

    void beforeLoading();

    void deleteResult(boolean arg0, int arg1);

    void doDynamicProcessInWork(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse dynamicMyWaitCommentResponse);

    void onDataChanged(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse dynamicMyWaitCommentResponse);

    void showError(int arg0);
}
