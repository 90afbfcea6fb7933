package com.alipay.mobile.contactsapp.common.rpc.common;

public interface IAsyncBizJob {
    Object doAsyncBizJob(IJob iJob);
}
