package com.alipay.android.phone.o2o.purchase.orderdetail.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class RefreshOrderDetailMessage extends BaseRouteMessage {

}
