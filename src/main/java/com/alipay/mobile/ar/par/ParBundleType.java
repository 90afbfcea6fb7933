/*
 * Lists the kinds of bundle that ParBundle.bundleType can hold, each with the number written on
 * the wire. Unknown (0) is ParBundle's default.
 */
package com.alipay.mobile.ar.par;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.squareup.wire.ProtoEnum;

public enum ParBundleType implements ProtoEnum {
    Unknown(0),
    RecModel(1),
    Ant3D(2),
    Ant2D(3),
    VideoEmbed(4),
    VideoOnline(5),
    Redirect(6);

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int value;

    ParBundleType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
