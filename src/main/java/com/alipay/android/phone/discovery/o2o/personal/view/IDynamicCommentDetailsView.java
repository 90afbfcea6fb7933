package com.alipay.android.phone.discovery.o2o.personal.view;

public interface IDynamicCommentDetailsView {

    Object afterLoading();

    Object beforeLoading();

    Object deleteMsgResult(boolean arg0);

    Object deleteResult(boolean arg0);

    Object doDynamicProcessInWork(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentDetailResponse dynamicCommentDetailResponse);

    Object getRootLayoutId();

    Object initDynamicProcessInWork(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentDetailResponse dynamicCommentDetailResponse);

    Object initWidget();

    Object onDataChanged(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentDetailResponse dynamicCommentDetailResponse);

    Object onDestroy();

    Object showError(int arg0);

    Object toast(CharSequence charSequence);
}
