/*
 * Wire protobuf enum whose getValue returns each constant's number, from NO_CA at 0 up to ZSTD at
 * 4, in declaration order.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

public enum SupportedCA

        implements ProtoEnum {

    NO_CA(0),

    DEFLATE(1),

    LZ4(2),

    BROTLI(3),

    ZSTD(4);

    private final int value;

    SupportedCA(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
