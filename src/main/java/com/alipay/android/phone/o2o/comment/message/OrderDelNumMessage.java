package com.alipay.android.phone.o2o.comment.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

/** An order was deleted from the list of the type (for the type's count to go down). */
public class OrderDelNumMessage extends BaseRouteMessage {
    public String type;

    public OrderDelNumMessage(String type) {
        this.type = type;
    }
}
