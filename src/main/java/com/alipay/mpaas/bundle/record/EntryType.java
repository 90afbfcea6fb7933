package com.alipay.mpaas.bundle.record;

import com.squareup.wire.ProtoEnum;

/** What an entry of a bundle's zip is: a folder, a plain file, or an archive of its own (zip, 7z). */
public enum EntryType implements ProtoEnum {
    DIRECTORY(1),
    FILE(2),
    ZIP(3),
    SEVEN_Z(4);

    private final int value;

    EntryType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
