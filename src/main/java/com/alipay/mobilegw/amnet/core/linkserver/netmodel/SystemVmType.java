/*
 * Wire protobuf enum with five constants numbered 0 to 4, starting with NotSupport at 0. getValue
 * returns the number each constant was declared with.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

public enum SystemVmType

        implements ProtoEnum {

    NotSupport(0),

    Dalvik(1),

    ART(2),

    Lemur(3),

    AOC(4);

    private final int value;

    SystemVmType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
