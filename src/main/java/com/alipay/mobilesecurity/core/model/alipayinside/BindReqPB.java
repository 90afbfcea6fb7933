/*
 * Wire protobuf message for a bind request: operation mode, token, verify id, security id, a
 * risk-verify flag and a nested DeviceInfoPB message, under tags 1 to 6. Fields start null and can
 * be set by tag with fillTagValue. equals compares all six fields and hashCode folds them in tag
 * order with multiplier 37, calling the nested message's own equals and hashCode for deviceInfo.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BindReqPB extends Message {
    public static final int TAG_DEVICEINFO = 3;
    public static final int TAG_ISRISKVERIFY = 5;
    public static final int TAG_OPERATIONMODE = 1;
    public static final int TAG_SECURITYID = 6;
    public static final int TAG_TOKEN = 2;
    public static final int TAG_VERIFYID = 4;
    @ProtoField(tag = 3)
    public DeviceInfoPB deviceInfo;
    @ProtoField(tag = 5, type = Datatype.BOOL)
    public Boolean isRiskVerify;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String operationMode;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String securityId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String token;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String verifyId;
    public static final String DEFAULT_OPERATIONMODE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final Boolean DEFAULT_ISRISKVERIFY = Boolean.valueOf(false);
    public static final String DEFAULT_VERIFYID = "";
    public static final String DEFAULT_SECURITYID = "";

    public BindReqPB() {
    }

    /**
     * Copies references only, so the copy and other share the same DeviceInfoPB object; a null
     * other leaves all fields null.
     */
    public BindReqPB(BindReqPB other) {
        super(other);
        if (other != null) {
            this.operationMode = other.operationMode;
            this.token = other.token;
            this.deviceInfo = other.deviceInfo;
            this.verifyId = other.verifyId;
            this.isRiskVerify = other.isRiskVerify;
            this.securityId = other.securityId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BindReqPB)) {
            return false;
        }
        BindReqPB other = (BindReqPB) obj;
        // All six fields must be equal; deviceInfo is compared through DeviceInfoPB's own equals.
        return equals(this.operationMode, other.operationMode) && equals(this.token, other.token) && equals(this.deviceInfo, other.deviceInfo) && equals(this.verifyId, other.verifyId) && equals(this.isRiskVerify, other.isRiskVerify) && equals(this.securityId, other.securityId);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // A nonzero cached hash is returned; 0 is treated as not computed, so an all-null request
        // is rehashed every time.
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Starts the fold with operationMode*37; each later field is added and then multiplied by
        // 37, with null as 0.
        int hashCode2 = (this.operationMode != null ? this.operationMode.hashCode() : 0) * 37;
        if (this.token != null) {
            hashCode = this.token.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.deviceInfo != null) {
            // Pulls in the nested message's hash, so a change inside deviceInfo changes this hash
            // only when it is computed anew.
            hashCode = this.deviceInfo.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.verifyId != null) {
            hashCode = this.verifyId.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.isRiskVerify != null) {
            hashCode = this.isRiskVerify.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.securityId != null) {
            // securityId is added without a final multiplier: a request with only securityId "a"
            // hashes to 97.
            i = this.securityId.hashCode();
        }
        result = hashCode2 + i;
        this.hashCode = result;
        return result;
    }

    public final BindReqPB fillTagValue(int tag, Object value) {
        // Only tags 1 to 6 assign fields; tag 3 expects a DeviceInfoPB and tag 5 a Boolean,
        // otherwise a ClassCastException is thrown.
        switch (tag) {
            case 1:
                this.operationMode = (String) value;
                break;
            case 2:
                this.token = (String) value;
                break;
            case 3:
                this.deviceInfo = (DeviceInfoPB) value;
                break;
            case 4:
                this.verifyId = (String) value;
                break;
            case 5:
                this.isRiskVerify = (Boolean) value;
                break;
            case 6:
                this.securityId = (String) value;
                break;
        }
        return this;
    }
}
