/*
 * Two-value Wire protobuf enum whose getValue returns the number each constant carries: 0 for
 * CORRECT and 1 for NEED_UPDATE.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

public enum ShakeResult

        implements ProtoEnum {

    CORRECT(0),

    NEED_UPDATE(1);

    private final int value;

    ShakeResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
