package com.alipay.cdp.common.service.facade.space.domain.pb.enums;

import com.squareup.wire.ProtoEnum;

/**
 * When the client asks the server for a space again; the numbers are the wire values.
 */
public enum SpaceUpdatePolicyPB implements ProtoEnum {
    ALWAYS(0),
    NEVER(1),
    TIMER(2);

    private final int value;

    private SpaceUpdatePolicyPB(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
