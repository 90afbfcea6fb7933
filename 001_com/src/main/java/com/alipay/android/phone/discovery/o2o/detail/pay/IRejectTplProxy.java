package com.alipay.android.phone.discovery.o2o.detail.pay;

public interface IRejectTplProxy {

    Object injectTemplateResolver(com.lorrezo.android.mist.api.TemplateModel templateModel, boolean arg1);
}
