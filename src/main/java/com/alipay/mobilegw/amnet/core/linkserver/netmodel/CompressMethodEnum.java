package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

/** How the link server's messages are compressed. */
public enum CompressMethodEnum implements ProtoEnum {
    PLAIN(0),
    LZ4(1),
    GZIP(2);

    private final int value;

    CompressMethodEnum(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
