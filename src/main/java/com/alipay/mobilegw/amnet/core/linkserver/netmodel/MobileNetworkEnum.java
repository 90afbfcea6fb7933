/*
 * Lists network kinds as a Wire protobuf enum whose getValue returns each constant's fixed wire
 * number; no constant uses 2.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

public enum MobileNetworkEnum implements ProtoEnum {
    OTHER(0),
    G2NET(1),
    G2WAP(3),
    G3(4),
    G4(5),
    WIFI(6);
    
    private final int value;

    private MobileNetworkEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
