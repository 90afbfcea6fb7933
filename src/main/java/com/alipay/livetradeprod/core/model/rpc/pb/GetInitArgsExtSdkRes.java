/*
 * Holds a Wire protobuf response of six optional fields: Booleans at tags 1 and 4 (success,
 * isFacePaySwitchOn) and strings at tags 2, 3, 5 and 6. The message is filled by direct writes or
 * by tag through fillTagValue, and the copy constructor clones it. equals and hashCode both visit
 * the fields in tag order, and the hash is cached in the field inherited from Message until the
 * process ends or the instance is dropped.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class GetInitArgsExtSdkRes extends Message {

    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDES = "";
    public static final Boolean DEFAULT_ISFACEPAYSWITCHON = Boolean.valueOf(false);
    public static final String DEFAULT_EXTINFO = "";
    public static final String DEFAULT_USERID = "";
    public static final int TAG_EXTINFO = 5;
    public static final int TAG_ISFACEPAYSWITCHON = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDES = 3;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_USERID = 6;


    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDes;

    @ProtoField(tag = 4,type = Datatype.BOOL)
    public Boolean isFacePaySwitchOn;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String extInfo;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String userId;

    public GetInitArgsExtSdkRes() {}

    /**
     * With a null builder all six fields stay null. Otherwise each reference is copied after the
     * superclass constructor runs.
     */
    public GetInitArgsExtSdkRes(GetInitArgsExtSdkRes builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDes = builder.resultDes;
            this.isFacePaySwitchOn = builder.isFacePaySwitchOn;
            this.extInfo = builder.extInfo;
            this.userId = builder.userId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The comparison runs in tag order and returns false at the first unequal pair. Instances
        // that differ only in userId still compare every earlier field first.
        if (obj instanceof GetInitArgsExtSdkRes) {
            GetInitArgsExtSdkRes res = (GetInitArgsExtSdkRes) obj;
            return equals(this.success, res.success) && equals(this.resultCode, res.resultCode) && equals(this.resultDes, res.resultDes) && equals(this.isFacePaySwitchOn, res.isFacePaySwitchOn) && equals(this.extInfo, res.extInfo) && equals(this.userId, res.userId) ? true : false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i2 = 0;
        int i4 = this.hashCode;
        // Only a zero cache triggers computation. Mutating a field after the first hashCode call
        // leaves the stale value in place.
        if (i4 == 0) {
            int i5 = i4 * 37;
            int i6 = this.success != null ? this.success.hashCode() : 0;
            i4 = (i5 + i6) * 37;
            if (this.resultCode != null) {
                i6 = this.resultCode.hashCode();
            } else {
                i6 = 0;
            }
            i4 = (i4 + i6) * 37;
            if (this.resultDes != null) {
                i6 = this.resultDes.hashCode();
            } else {
                i6 = 0;
            }
            i4 = (i4 + i6) * 37;
            if (this.isFacePaySwitchOn != null) {
                i6 = this.isFacePaySwitchOn.hashCode();
            } else {
                i6 = 0;
            }
            // i4 and i6 trade roles here without changing the recurrence acc = (acc +
            // fieldHash)*37. Example: with only isFacePaySwitchOn = true (1231) set, acc becomes
            // 1231*37 = 45547, then 45547*37 = 1685239 for a null extInfo, plus 0 for userId,
            // giving 1685239.
            i6 = (i4 + i6) * 37;
            if (this.extInfo != null) {
                i4 = this.extInfo.hashCode();
            } else {
                i4 = 0;
            }
            i4 = (i6 + i4) * 37;
            if (this.userId != null) {
                i2 = this.userId.hashCode();
            }
            this.hashCode = i4 + i2;
            hashCode = this.hashCode;
        } else {
            hashCode = i4;
        }
        return hashCode;
    }

    /**
     * Tags 1 and 4 cast to Boolean, and tags 2, 3, 5 and 6 cast to String. A mismatched value
     * throws ClassCastException, and null clears the field. Other tags leave the message
     * unchanged, and the method returns this for chaining.
     */
    public final GetInitArgsExtSdkRes fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDes = (String) value;
                break;
            case 4:
                this.isFacePaySwitchOn = (Boolean) value;
                break;
            case 5:
                this.extInfo = (String) value;
                break;
            case 6:
                this.userId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
