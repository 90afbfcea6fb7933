/*
 * Names how a content file's bytes are encoded, with the number sent on the wire. None (0) is
 * ParContentFile's default.
 */
package com.alipay.mobile.ar.par;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.squareup.wire.ProtoEnum;

public enum ParEncodingType implements ProtoEnum {
    None(0),
    Gzip(1);

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int value;

    ParEncodingType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
