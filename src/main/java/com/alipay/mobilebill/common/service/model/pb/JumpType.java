/*
 * Enumerates the two jump kinds, each carrying the integer that getValue returns: APP 1, SCHEMA 2.
 */
package com.alipay.mobilebill.common.service.model.pb;

import com.squareup.wire.ProtoEnum;

public enum JumpType implements ProtoEnum {
    APP(1),
    SCHEMA(2);
      
    private final int value;

    private JumpType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
