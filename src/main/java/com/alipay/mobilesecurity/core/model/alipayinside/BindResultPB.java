/*
 * Wire protobuf message for a bind result: success flag, result code, message, recheck flag and
 * verify id, security id, and nested KeyFactorPB and BindUserInfoPB messages, under tags 1 to 8.
 * Fields start null and are filled directly or by tag through fillTagValue. equals compares all
 * eight fields and hashCode folds them in tag order with multiplier 37, delegating to the nested
 * messages, and caches the result in the inherited field.
 */
package com.alipay.mobilesecurity.core.model.alipayinside;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class BindResultPB extends Message {
    public static final int TAG_BINDUSERINFO = 5;
    public static final int TAG_KEYFACTOR = 4;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_NEEDRECHECK = 6;
    public static final int TAG_RECHECKVERIFYID = 7;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_SECURITYID = 8;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 5)
    public BindUserInfoPB bindUserInfo;
    @ProtoField(tag = 4)
    public KeyFactorPB keyFactor;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean needRecheck;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String recheckVerifyId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String securityId;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final Boolean DEFAULT_NEEDRECHECK = Boolean.valueOf(false);
    public static final String DEFAULT_RECHECKVERIFYID = "";
    public static final String DEFAULT_SECURITYID = "";

    public BindResultPB() {
    }

    /**
     * Copies field references, so keyFactor and bindUserInfo are the same objects as in other; a
     * null other leaves all fields null.
     */
    public BindResultPB(BindResultPB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.message = other.message;
            this.keyFactor = other.keyFactor;
            this.bindUserInfo = other.bindUserInfo;
            this.needRecheck = other.needRecheck;
            this.recheckVerifyId = other.recheckVerifyId;
            this.securityId = other.securityId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BindResultPB)) {
            return false;
        }
        BindResultPB other = (BindResultPB) obj;
        // All eight fields must match under the null-safe helper, with the nested messages
        // compared by their own equals.
        return equals(this.success, other.success) && equals(this.resultCode, other.resultCode) && equals(this.message, other.message) && equals(this.keyFactor, other.keyFactor) && equals(this.bindUserInfo, other.bindUserInfo) && equals(this.needRecheck, other.needRecheck) && equals(this.recheckVerifyId, other.recheckVerifyId) && equals(this.securityId, other.securityId);
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // Reuses the cached hash unless it is 0; a result whose fields all fold to 0 is recomputed
        // on each call.
        if (result != 0) {
            return result;
        }
        int hashCode;
        // The fold runs success, resultCode, message, keyFactor, bindUserInfo, needRecheck,
        // recheckVerifyId, securityId, each added then multiplied by 37 except the last.
        int hashCode2 = (this.success != null ? this.success.hashCode() : 0) * 37;
        if (this.resultCode != null) {
            hashCode = this.resultCode.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.message != null) {
            hashCode = this.message.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.keyFactor != null) {
            hashCode = this.keyFactor.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.bindUserInfo != null) {
            hashCode = this.bindUserInfo.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        // With only needRecheck=true, 1231 is multiplied by 37 here and again after
        // recheckVerifyId, giving 1231*1369=1685239.
        if (this.needRecheck != null) {
            hashCode = this.needRecheck.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.recheckVerifyId != null) {
            hashCode = this.recheckVerifyId.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode + hashCode2) * 37;
        if (this.securityId != null) {
            // securityId's hash is added last without a multiplier.
            i = this.securityId.hashCode();
        }
        result = hashCode2 + i;
        this.hashCode = result;
        return result;
    }

    public final BindResultPB fillTagValue(int tag, Object value) {
        // Cases follow the TAG_ constants; tags 4 and 5 expect the nested message types, any other
        // tag is ignored, and a mismatched value throws ClassCastException.
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.message = (String) value;
                break;
            case 4:
                this.keyFactor = (KeyFactorPB) value;
                break;
            case 5:
                this.bindUserInfo = (BindUserInfoPB) value;
                break;
            case 6:
                this.needRecheck = (Boolean) value;
                break;
            case 7:
                this.recheckVerifyId = (String) value;
                break;
            case 8:
                this.securityId = (String) value;
                break;
        }
        return this;
    }
}
