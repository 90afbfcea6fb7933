package com.alipay.mobile.phone.deviceauth.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire model of the server's answer to one step: the end of the flow or the next action.
 */
public final class DeviceBusinessResPB extends Message {
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultMsg;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String action;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean finish;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String bizId;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String terminalId;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String terminalType;
    @ProtoField(tag = 8)
    public MapStringString config;
    @ProtoField(tag = 9)
    public MapStringString actionData;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String bizResult;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_ACTION = "";
    public static final Boolean DEFAULT_FINISH = Boolean.valueOf(false);
    public static final String DEFAULT_BIZID = "";
    public static final String DEFAULT_TERMINALID = "";
    public static final String DEFAULT_TERMINALTYPE = "";
    public static final String DEFAULT_BIZRESULT = "";
    public static final int TAG_RESULTCODE = 1;
    public static final int TAG_RESULTMSG = 2;
    public static final int TAG_ACTION = 3;
    public static final int TAG_FINISH = 4;
    public static final int TAG_BIZID = 5;
    public static final int TAG_TERMINALID = 6;
    public static final int TAG_TERMINALTYPE = 7;
    public static final int TAG_CONFIG = 8;
    public static final int TAG_ACTIONDATA = 9;
    public static final int TAG_BIZRESULT = 10;

    public DeviceBusinessResPB() {
    }

    public DeviceBusinessResPB(DeviceBusinessResPB other) {
        super(other);
        if (other != null) {
            this.resultCode = other.resultCode;
            this.resultMsg = other.resultMsg;
            this.action = other.action;
            this.finish = other.finish;
            this.bizId = other.bizId;
            this.terminalId = other.terminalId;
            this.terminalType = other.terminalType;
            this.config = other.config;
            this.actionData = other.actionData;
            this.bizResult = other.bizResult;
        }
    }

    public final DeviceBusinessResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.resultCode = (String) value;
                break;
            case 2:
                this.resultMsg = (String) value;
                break;
            case 3:
                this.action = (String) value;
                break;
            case 4:
                this.finish = (Boolean) value;
                break;
            case 5:
                this.bizId = (String) value;
                break;
            case 6:
                this.terminalId = (String) value;
                break;
            case 7:
                this.terminalType = (String) value;
                break;
            case 8:
                this.config = (MapStringString) value;
                break;
            case 9:
                this.actionData = (MapStringString) value;
                break;
            case 10:
                this.bizResult = (String) value;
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
        if (!(obj instanceof DeviceBusinessResPB)) {
            return false;
        }
        DeviceBusinessResPB other = (DeviceBusinessResPB) obj;
        return equals(this.resultCode, other.resultCode) && equals(this.resultMsg, other.resultMsg) && equals(this.action, other.action) && equals(this.finish, other.finish) && equals(this.bizId, other.bizId) && equals(this.terminalId, other.terminalId) && equals(this.terminalType, other.terminalType) && equals(this.config, other.config) && equals(this.actionData, other.actionData) && equals(this.bizResult, other.bizResult);
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            result = result * 37 + (this.action != null ? this.action.hashCode() : 0);
            result = result * 37 + (this.finish != null ? this.finish.hashCode() : 0);
            result = result * 37 + (this.bizId != null ? this.bizId.hashCode() : 0);
            result = result * 37 + (this.terminalId != null ? this.terminalId.hashCode() : 0);
            result = result * 37 + (this.terminalType != null ? this.terminalType.hashCode() : 0);
            result = result * 37 + (this.config != null ? this.config.hashCode() : 0);
            result = result * 37 + (this.actionData != null ? this.actionData.hashCode() : 0);
            result = result * 37 + (this.bizResult != null ? this.bizResult.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
