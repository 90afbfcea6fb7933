package com.alipay.android.phone.o2o.comment.message;

/** An order was deleted from the list of the type (for the type's count to go down). */
public class OrderDelNumMessage {
    public String type;

    public OrderDelNumMessage(String type) {
        this.type = type;
    }
}
