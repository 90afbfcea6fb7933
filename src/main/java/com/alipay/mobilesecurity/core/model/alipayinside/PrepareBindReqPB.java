/*
 * Asks to prepare a binding with an operation mode, a token and a nested DeviceInfoPB, in tags 1
 * to 3. Values come in by copy or through fillTagValue. equals and hashCode take them in tag
 * order, with the nested message contributing its own cached hash.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PrepareBindReqPB extends Message {
    public static final String DEFAULT_OPERATIONMODE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final int TAG_DEVICEINFO = 3;
    public static final int TAG_OPERATIONMODE = 1;
    public static final int TAG_TOKEN = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String operationMode;
    /**
     * A nested message field, so its annotation names no string type; it is compared and hashed
     * through DeviceInfoPB's own equals and hashCode.
     */
    @ProtoField(tag = 3)
    public DeviceInfoPB deviceInfo;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String token;

    /**
     * Copies the mode and token and shares the same DeviceInfoPB object rather than copying it.
     */
    public PrepareBindReqPB(PrepareBindReqPB builder) {
        super(builder);
        if (builder != null) {
            this.operationMode = builder.operationMode;
            this.token = builder.token;
            this.deviceInfo = builder.deviceInfo;
        }
    }

    public PrepareBindReqPB() {

    }

    /**
     * Tag 3 expects a DeviceInfoPB and tags 1 and 2 expect strings; a mismatched value throws
     * ClassCastException, and other tags are ignored.
     */
    public final PrepareBindReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_OPERATIONMODE /*1*/:
                this.operationMode = (String) value;
                break;
            case TAG_TOKEN /*2*/:
                this.token = (String) value;
                break;
            case TAG_DEVICEINFO /*3*/:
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
        if (!(other instanceof PrepareBindReqPB)) {
            return false;
        }
        PrepareBindReqPB o = (PrepareBindReqPB) other;
        return equals(this.operationMode, o.operationMode) && equals(this.token, o.token)
                && equals(this.deviceInfo, o.deviceInfo);
    }

    /**
     * Returns (operationMode * 37 + token) * 37 + deviceInfo hash, with nulls as 0. Changing the
     * nested DeviceInfoPB after this call does not refresh the value cached here.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (this.operationMode != null ? this.operationMode.hashCode() : 0) * 37;
        int hashCode = this.token != null ? this.token.hashCode() : 0;
        result2 = (hashCode + result2) * 37;
        if (this.deviceInfo != null) {
            i = this.deviceInfo.hashCode();
        }
        result = result2 + i;
        this.hashCode = result;
        return result;
    }
}
