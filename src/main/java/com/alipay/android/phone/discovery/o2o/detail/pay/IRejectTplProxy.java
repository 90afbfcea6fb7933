package com.alipay.android.phone.discovery.o2o.detail.pay;

public interface IRejectTplProxy {

    void injectTemplateResolver(com.lorrezo.android.mist.api.TemplateModel templateModel, boolean forceInit);
}
