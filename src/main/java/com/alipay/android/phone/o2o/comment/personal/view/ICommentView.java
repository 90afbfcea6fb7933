package com.alipay.android.phone.o2o.comment.personal.view;

import com.alipay.android.phone.discovery.o2o.personal.model.MessageModel;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;

/** The list of the user's comments, as its presenter drives it. */
public interface ICommentView {

    int getRootLayoutId();

    void initWidget();

    void beforeLoading();

    void afterLoading();

    void showError(int type);

    /** Runs on the first page's worker thread: the templates of the page. */
    void initDynamicProcessInWork(DynamicResponse response);

    /** Runs on a later page's worker thread, before onDataChanged. */
    void doDynamicProcessInWork(DynamicResponse response);

    void onDataChanged(DynamicResponse response);

    /** The count of unread comment messages changed. */
    void onMessageChanged(MessageModel message);

    void onDestroy();
}
