/*
 * Lists three display styles, each with a fixed integer wire value that getValue returns for
 * protobuf encoding.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.ProtoEnum;

public enum ShowStyle implements ProtoEnum {

    SIMPLE(1),
    COMPLEX(2),
    XIANYU(3);

    private final int value;

    ShowStyle(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
