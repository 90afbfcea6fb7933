/*
 * Lists the business kinds of a trace node. getValue gives the wire number, 0 or 1, and FullLink
 * is the default.
 */
package com.alipay.fulllink.msg;

import android.support.annotation.Keep;

import com.squareup.wire.ProtoEnum;

@Keep
public enum LinkBizType implements ProtoEnum {
    FullLink(0),
    LinkNode(1);

    private final int value;

    private LinkBizType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
