package com.alipay.android.phone.discovery.envelope.common.activity;

public class BasePresenter<T> {
    private boolean viewAlive;

    public boolean isViewAlive() {
        return viewAlive;
    }

    public static class GiftCrowdDetailResult {

    }


    public static class PollingStrategyVo {

    }

}
