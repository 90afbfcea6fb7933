package com.alipay.android.phone.o2o.comment.personal.view;

public interface ICommentView {

    void afterLoading();

    void beforeLoading();

    void doDynamicProcessInWork(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);

    void onDataChanged(Object arg0);

    void onDataChanged(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);

    void onMessageChanged(com.alipay.android.phone.discovery.o2o.personal.model.MessageModel messageModel);
}
