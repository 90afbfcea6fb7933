/*
 * Wraps a single DeviceInfoPB as a nested protobuf message under tag 1, so its annotation names no
 * string type. Equality and the hash defer to that nested message.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GenerateTokenReqPB extends Message {
    public static final int TAG_DEVICEINFO = 1;
    @ProtoField(tag = 1)
    public DeviceInfoPB deviceInfo;

    /**
     * Shares the nested DeviceInfoPB by reference, so later changes to it show up in both copies.
     */
    public GenerateTokenReqPB(GenerateTokenReqPB paramBuilder) {
        super(paramBuilder);
        if (paramBuilder != null) {
            this.deviceInfo = paramBuilder.deviceInfo;
        }
    }

    public GenerateTokenReqPB() {

    }

    public final GenerateTokenReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.deviceInfo = (DeviceInfoPB) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GenerateTokenReqPB)) {
            return false;
        }
        return equals(this.deviceInfo, ((GenerateTokenReqPB) other).deviceInfo);
    }

    /**
     * The hash is the nested message's own hash, or 0 when it is null; a zero result is recomputed
     * on each call.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = this.deviceInfo != null ? this.deviceInfo.hashCode() : 0;
        this.hashCode = result;
        return result;
    }
}
