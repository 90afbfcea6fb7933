package com.alipay.android.phone.o2o.comment.personal.view;

public interface IMessageView {

    void afterLoading();

    void beforeLoading();

    void deleteAllResult(boolean arg0);

    void deleteSingleResult(boolean arg0, int arg1);

    void onDataChanged(com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessageData myMessageData);

    void showError(int arg0);
}
