package com.alipay.mpaas.bundle.record;

import com.squareup.wire.ProtoEnum;

/**
 * What a patch does to an entry: adds it (the patch holds it), removes it, keeps the old one, or
 * changes it (the patch holds the difference).
 */
public enum OpType implements ProtoEnum {
    ADD(1),
    REMOVE(2),
    NOCHANGE(3),
    CHANGE(4);

    private final int value;

    OpType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
