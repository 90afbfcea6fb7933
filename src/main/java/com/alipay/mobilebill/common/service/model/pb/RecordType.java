/*
 * Protobuf enum of two record kinds, CONSUME and MONTH, whose numbers 1 and 2 are returned by
 * getValue.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.ProtoEnum;

public enum RecordType implements ProtoEnum {
    CONSUME(1),
    MONTH(2);
    
    private final int value;

    private RecordType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
