package com.alipay.android.phone.discovery.o2o.detail.pay;

public interface IResolverPayProxy {

    void injectPayProxy(com.alipay.android.phone.discovery.o2o.detail.pay.MerchantPayPresenter merchantPayPresenter);
}
