package com.alipay.mobile.phone.deviceauth.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire model of the SDK's log report.
 */
public final class DeviceBusinessReportReqPB extends Message {
    @ProtoField(tag = 1)
    public MapStringString reportData;

    public static final int TAG_REPORTDATA = 1;

    public DeviceBusinessReportReqPB() {
    }

    public DeviceBusinessReportReqPB(DeviceBusinessReportReqPB other) {
        super(other);
        if (other != null) {
            this.reportData = other.reportData;
        }
    }

    public final DeviceBusinessReportReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.reportData = (MapStringString) value;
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
        if (!(obj instanceof DeviceBusinessReportReqPB)) {
            return false;
        }
        DeviceBusinessReportReqPB other = (DeviceBusinessReportReqPB) obj;
        return equals(this.reportData, other.reportData);
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.reportData != null ? this.reportData.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
