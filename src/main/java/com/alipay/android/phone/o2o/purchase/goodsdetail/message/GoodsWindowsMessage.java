package com.alipay.android.phone.o2o.purchase.goodsdetail.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

/** The shop-window photo the full-screen browser turned to (its index), for the detail page's window block. */
public class GoodsWindowsMessage extends BaseRouteMessage {
    public int index;

    public GoodsWindowsMessage(int index) {
        this.index = index;
    }
}
