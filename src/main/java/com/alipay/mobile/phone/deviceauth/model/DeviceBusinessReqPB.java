package com.alipay.mobile.phone.deviceauth.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire model of one step of the device-auth flow.
 */
public final class DeviceBusinessReqPB extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String bizId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String terminalId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String terminalType;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String bizType;
    @ProtoField(tag = 5)
    public MapStringString bizParams;
    @ProtoField(tag = 6)
    public MapStringString verifyParams;
    @ProtoField(tag = 7)
    public MapStringString terminalParams;
    @ProtoField(tag = 8)
    public MapStringString extParams;
    public static final String DEFAULT_BIZID = "";
    public static final String DEFAULT_TERMINALID = "";
    public static final String DEFAULT_TERMINALTYPE = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final int TAG_BIZID = 1;
    public static final int TAG_TERMINALID = 2;
    public static final int TAG_TERMINALTYPE = 3;
    public static final int TAG_BIZTYPE = 4;
    public static final int TAG_BIZPARAMS = 5;
    public static final int TAG_VERIFYPARAMS = 6;
    public static final int TAG_TERMINALPARAMS = 7;
    public static final int TAG_EXTPARAMS = 8;

    public DeviceBusinessReqPB() {
    }

    public DeviceBusinessReqPB(DeviceBusinessReqPB other) {
        super(other);
        if (other != null) {
            this.bizId = other.bizId;
            this.terminalId = other.terminalId;
            this.terminalType = other.terminalType;
            this.bizType = other.bizType;
            this.bizParams = other.bizParams;
            this.verifyParams = other.verifyParams;
            this.terminalParams = other.terminalParams;
            this.extParams = other.extParams;
        }
    }

    public final DeviceBusinessReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.bizId = (String) value;
                break;
            case 2:
                this.terminalId = (String) value;
                break;
            case 3:
                this.terminalType = (String) value;
                break;
            case 4:
                this.bizType = (String) value;
                break;
            case 5:
                this.bizParams = (MapStringString) value;
                break;
            case 6:
                this.verifyParams = (MapStringString) value;
                break;
            case 7:
                this.terminalParams = (MapStringString) value;
                break;
            case 8:
                this.extParams = (MapStringString) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeviceBusinessReqPB)) {
            return false;
        }
        DeviceBusinessReqPB other = (DeviceBusinessReqPB) obj;
        return equals(this.bizId, other.bizId) && equals(this.terminalId, other.terminalId) && equals(this.terminalType, other.terminalType) && equals(this.bizType, other.bizType) && equals(this.bizParams, other.bizParams) && equals(this.verifyParams, other.verifyParams) && equals(this.terminalParams, other.terminalParams) && equals(this.extParams, other.extParams);
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.bizId != null ? this.bizId.hashCode() : 0);
            result = result * 37 + (this.terminalId != null ? this.terminalId.hashCode() : 0);
            result = result * 37 + (this.terminalType != null ? this.terminalType.hashCode() : 0);
            result = result * 37 + (this.bizType != null ? this.bizType.hashCode() : 0);
            result = result * 37 + (this.bizParams != null ? this.bizParams.hashCode() : 0);
            result = result * 37 + (this.verifyParams != null ? this.verifyParams.hashCode() : 0);
            result = result * 37 + (this.terminalParams != null ? this.terminalParams.hashCode() : 0);
            result = result * 37 + (this.extParams != null ? this.extParams.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
