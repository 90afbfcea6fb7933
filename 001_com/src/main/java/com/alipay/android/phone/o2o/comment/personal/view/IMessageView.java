package com.alipay.android.phone.o2o.comment.personal.view;

public interface IMessageView {

    void afterLoading();

    void beforeLoading();

    Object deleteAllResult(boolean arg0);

    Object deleteSingleResult(boolean arg0, int arg1);

    int getRootLayoutId();

    void initWidget();

    Object onDataChanged(com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessageData myMessageData);

    void onDestroy();

    Object showError(int arg0);
}
