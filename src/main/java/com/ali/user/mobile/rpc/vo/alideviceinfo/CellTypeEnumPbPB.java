/*
 * Maps cell network types to fixed integers for Wire protobuf encoding, with GSM sent as 0 and
 * CDMA as 1.
 */
package com.ali.user.mobile.rpc.vo.alideviceinfo;

import com.squareup.wire.ProtoEnum;

public enum CellTypeEnumPbPB implements ProtoEnum {
    GSM(0),
    CDMA(1);

    private final int value;

    CellTypeEnumPbPB(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
