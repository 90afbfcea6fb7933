package com.alipay.cdp.common.service.facade.space.domain.pb.enums;

import com.squareup.wire.ProtoEnum;

/**
 * The kind of content a space carries; the numbers are the wire values.
 */
public enum SpaceTypePB implements ProtoEnum {
    ADVERTISE(0),
    APPLICATION(1),
    GOODS(2),
    MEMBER(3),
    PC(4);

    private final int value;

    private SpaceTypePB(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
