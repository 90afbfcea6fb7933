package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

/** The log level the link server asks the client's network layer to use. */
public enum LoggerLevelEnum implements ProtoEnum {
    DEBUG(0),
    INFO(1),
    WARN(2),
    ERROR(3),
    FATAL(4);

    private final int value;

    LoggerLevelEnum(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
