/*
 * Lists three log levels with wire numbers 0 to 2 from getValue. High, at 0, is FullLinkNode's
 * default.
 */
package com.alipay.fulllink.msg;

import android.support.annotation.Keep;

import com.squareup.wire.ProtoEnum;

@Keep
public enum LinkLogLevel implements ProtoEnum {
    High(0),
    Normal(1),
    Low(2);

    private final int value;

    private LinkLogLevel(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
