/*
 * Wire protobuf enum whose two constants map to 1 and 2 through getValue, so no constant carries
 * 0.
 */
package com.ali.user.mobile.rpc.vo.mobilegw.login;

import com.squareup.wire.ProtoEnum;

public enum LoginType implements ProtoEnum {
    alipay(1),
    taobao(2);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
