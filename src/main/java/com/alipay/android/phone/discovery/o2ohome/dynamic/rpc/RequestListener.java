package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;

/** Told a label's shops on the requesting thread, before the request's result is handed on. */
public interface RequestListener {

    void afterRequest(ShopAreaData response);
}
