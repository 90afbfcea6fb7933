package com.alipay.android.phone.o2o.comment.personal.view;

import com.alipay.android.phone.o2o.o2ocommon.util.db.bean.MyMessageData;

/** The comment message box, as its presenter drives it. */
public interface IMessageView {

    int getRootLayoutId();

    void initWidget();

    void beforeLoading();

    void afterLoading();

    void showError(int errorType);

    void onDataChanged(MyMessageData myMessageData);

    void deleteAllResult(boolean result);

    void deleteSingleResult(boolean result, int position);

    void onDestroy();
}
