/*
 * Wire protobuf enum of four multi-login states; each constant stores the integer wire number that
 * getValue returns for encoding.
 */
package com.alipay.mobilesecurity.core.model.multilogin;

import com.squareup.wire.ProtoEnum;

public enum MultiLoginStatusEnumPB
        implements ProtoEnum {
    INIT(0),
    OPEN(1),
    SUBJECTIVE_CLOSE(2),
    PASSIVE_CLOSE(3);

    private final int value;

    private MultiLoginStatusEnumPB(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
