package com.alipay.cdp.common.service.facade.space.domain.pb.enums;

import com.squareup.wire.ProtoEnum;

/**
 * When an object of a space stops showing; the numbers are the wire values.
 */
public enum SpaceObjectBehaviorEnumPB implements ProtoEnum {
    ALWAYS(0),
    CLOSE_AFTER_SHUT(1),
    CLOSE_AFTER_MOMENT(2),
    CLOSE_EVERYDAY_TIMES(3),
    CLOSE_AFTER_TIMES(4),
    CLOSE_EVERYDAY_CLICK(5),
    CLOSE_AFTER_CLICK(6),
    CLOSE_AFTER_CLOSE(7),
    CLOSE_EVERYDAY_CLOSE(8);

    private final int value;

    private SpaceObjectBehaviorEnumPB(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
