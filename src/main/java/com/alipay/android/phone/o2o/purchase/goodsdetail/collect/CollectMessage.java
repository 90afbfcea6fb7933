package com.alipay.android.phone.o2o.purchase.goodsdetail.collect;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class CollectMessage extends BaseRouteMessage {
    public boolean show;
}
