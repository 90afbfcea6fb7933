package com.alipay.mobile.phone.deviceauth.model;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * Wire model of the server's answer to a log report, with the SDK's new settings.
 */
public final class DeviceBusinessReportResPB extends Message {
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String errCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String errMsg;
    @ProtoField(tag = 4)
    public MapStringString config;
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_ERRCODE = "";
    public static final String DEFAULT_ERRMSG = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_ERRCODE = 2;
    public static final int TAG_ERRMSG = 3;
    public static final int TAG_CONFIG = 4;

    public DeviceBusinessReportResPB() {
    }

    public DeviceBusinessReportResPB(DeviceBusinessReportResPB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.errCode = other.errCode;
            this.errMsg = other.errMsg;
            this.config = other.config;
        }
    }

    public final DeviceBusinessReportResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.errCode = (String) value;
                break;
            case 3:
                this.errMsg = (String) value;
                break;
            case 4:
                this.config = (MapStringString) value;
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
        if (!(obj instanceof DeviceBusinessReportResPB)) {
            return false;
        }
        DeviceBusinessReportResPB other = (DeviceBusinessReportResPB) obj;
        return equals(this.success, other.success) && equals(this.errCode, other.errCode) && equals(this.errMsg, other.errMsg) && equals(this.config, other.config);
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.errCode != null ? this.errCode.hashCode() : 0);
            result = result * 37 + (this.errMsg != null ? this.errMsg.hashCode() : 0);
            result = result * 37 + (this.config != null ? this.config.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
