package com.ali.user.mobile.rpc.vo.alideviceinfo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message answering a device location report: whether it was taken and the result code.
 */
public final class DeviceLocationResPbPB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;

    public DeviceLocationResPbPB() {
    }

    public DeviceLocationResPbPB(DeviceLocationResPbPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.success = other.success;
        this.resultCode = other.resultCode;
    }

    public final DeviceLocationResPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceLocationResPbPB)) {
            return false;
        }
        DeviceLocationResPbPB o = (DeviceLocationResPbPB) obj;
        return equals(success, o.success) && equals(resultCode, o.resultCode);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37 + (resultCode != null ? resultCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
