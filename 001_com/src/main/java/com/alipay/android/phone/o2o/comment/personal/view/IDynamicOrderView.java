package com.alipay.android.phone.o2o.comment.personal.view;

public interface IDynamicOrderView {

    Object afterLoading();

    Object beforeLoading();

    Object deleteResult(boolean arg0, int arg1);

    Object doDynamicProcessInWork(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse dynamicMyWaitCommentResponse);

    Object getRootLayoutId();

    Object initWidget();

    void onDataChanged(Object arg0);

    Object onDataChanged(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse dynamicMyWaitCommentResponse);

    Object onDestroy();

    Object showError(int arg0);
}
