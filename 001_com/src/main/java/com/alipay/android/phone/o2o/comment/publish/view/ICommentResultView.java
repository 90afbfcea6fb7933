package com.alipay.android.phone.o2o.comment.publish.view;

public interface ICommentResultView {

    Object afterLoading();

    Object beforeLoading();

    Object getRootLayoutId();

    Object initWidget();

    Object onDataChanged(Object arg0);

    void onDataChanged(com.alipay.android.phone.o2o.comment.personal.model.OrderDataModel orderDataModel);

    void onDataChanged(com.alipay.mobilecsa.common.service.rpc.response.comment.CommentSuccessResponse commentSuccessResponse);

    Object onDestroy();
}
