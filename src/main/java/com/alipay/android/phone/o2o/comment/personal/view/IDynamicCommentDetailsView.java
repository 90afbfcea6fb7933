package com.alipay.android.phone.o2o.comment.personal.view;

public interface IDynamicCommentDetailsView {

    void afterLoading();

    void beforeLoading();

    void deleteMsgResult(boolean arg0);

    void deleteResult(boolean arg0);

    int getRootLayoutId();

    void initWidget();

    void onDataChanged(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);

    void onDestroy();

    void onLoadMoreNoData(boolean arg0);

    void onReplyCallback(boolean arg0, String arg1, com.alipay.kbcomment.common.service.rpc.response.comment.ReplyPublishResp replyPublishResp2);

    void showError(int arg0);

    void toast(CharSequence charSequence);
}
