/*
 * Has the same five constants and numbers, 0 to 4, as SupportedCA, but as a separate type. A value
 * of one can only become the other by matching getValue numbers.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

public enum SupportedCAEnum

        implements ProtoEnum {

    NO_CA(0),

    DEFLATE(1),

    LZ4(2),

    BROTLI(3),

    ZSTD(4);

    private final int value;

    SupportedCAEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
