package com.alipay.cdp.common.service.facade.space.domain.pb.enums;

import com.squareup.wire.ProtoEnum;

/**
 * How the objects of a space are shown; the numbers are the wire values.
 */
public enum SpaceMultiStylePB implements ProtoEnum {
    ROTATION(0),
    LIST(1),
    BANNER(2),
    ANNOUNCEMENT(3),
    MESSAGE(4),
    LAUNCHER(5),
    SUBSCRIPT(6),
    NOTIFY(7),
    SDKCONFIG(8),
    TAB(9),
    SERCHKEY(10),
    IMMERSION(11),
    BADGE(12);

    private final int value;

    private SpaceMultiStylePB(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
