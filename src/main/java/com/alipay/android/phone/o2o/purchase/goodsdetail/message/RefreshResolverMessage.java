package com.alipay.android.phone.o2o.purchase.goodsdetail.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class RefreshResolverMessage extends BaseRouteMessage {
    public long endTime;
}
