package com.alipay.android.phone.o2o.comment.personal.view;

public interface ICommentView {

    Object afterLoading();

    Object beforeLoading();

    Object doDynamicProcessInWork(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);

    Object getRootLayoutId();

    Object initDynamicProcessInWork(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);

    Object initWidget();

    void onDataChanged(Object arg0);

    Object onDataChanged(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);

    Object onDestroy();

    Object onMessageChanged(com.alipay.android.phone.discovery.o2o.personal.model.MessageModel messageModel);

    Object showError(int arg0);
}
