/*
 * Names how a content file is to be loaded, each with its wire number. DiskFile (0) is
 * ParContentFile's default loadingType.
 */
package com.alipay.mobile.ar.par;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.squareup.wire.ProtoEnum;

public enum ParLoadingType implements ProtoEnum {
    DiskFile(0),
    DiskMmap(1),
    DiskMemory(2),
    Memory(3);

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int value;

    ParLoadingType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
