package com.alipay.android.phone.o2o.common.widget;

public interface O2oPullRefreshLayout {

    Object getParent();

    void refreshFinished();

    void setEnablePull(boolean arg0);

    void setRefreshListener(com.alipay.android.phone.discovery.o2o.collectlist.fragment.BaseFavoriteListFragment baseFavoriteListFragment);

    void setRefreshListener(com.alipay.android.phone.o2o.lifecircle.myquestion.LcMyQuestionFragment lcMyQuestionFragment);

    public static class RefreshListener {

    }

}
