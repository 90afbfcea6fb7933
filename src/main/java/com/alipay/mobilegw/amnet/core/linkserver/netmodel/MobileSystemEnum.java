/*
 * Lists client operating systems as a Wire protobuf enum, with UNKNOWN at 0, and getValue returns
 * each wire number.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

public enum MobileSystemEnum implements ProtoEnum {
    UNKNOWN(0),
    IOS(1),
    ANDROID(2);
    
    private final int value;

    private MobileSystemEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
