/*
 * Holds a Wire protobuf request of four optional strings under tags 1 to 4: shakeId, shakeType,
 * userId and reqSource. Values arrive either by direct field writes or through fillTagValue, keyed
 * by tag. equals compares all four fields in tag order, and hashCode folds them in that same
 * order, caching the sum in the hashCode field inherited from Message.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ExtSdkOrderQueryReq extends Message {

    public static final String DEFAULT_SHAKEID = "";
    public static final String DEFAULT_SHAKETYPE = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_REQSOURCE = "";
    public static final int TAG_REQSOURCE = 4;
    public static final int TAG_SHAKEID = 1;
    public static final int TAG_SHAKETYPE = 2;
    public static final int TAG_USERID = 3;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String shakeId;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String shakeType;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String userId;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String reqSource;

    public ExtSdkOrderQueryReq() {}

    /**
     * A null builder leaves all four fields null. Because strings are immutable, sharing the
     * references still keeps the copies independent.
     */
    public ExtSdkOrderQueryReq(ExtSdkOrderQueryReq builder) {
        super(builder);
        if (builder != null) {
            this.shakeId = builder.shakeId;
            this.shakeType = builder.shakeType;
            this.userId = builder.userId;
            this.reqSource = builder.reqSource;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Stops at the first field that differs, in tag order. Two instances whose fields are all
        // null compare equal.
        if (obj instanceof ExtSdkOrderQueryReq) {
            ExtSdkOrderQueryReq req = (ExtSdkOrderQueryReq) obj;
            return equals(this.shakeId, req.shakeId) && equals(this.shakeType, req.shakeType) && equals(this.userId, req.userId) && equals(this.reqSource, req.reqSource) ? true : false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i2 = 0;
        int i4 = this.hashCode;
        // Each step computes acc = (acc + fieldHash)*37, with null counting as 0, and the last
        // field is added without the multiply. For example, with only userId = "a" (hash 97): 0,
        // 0, then 97*37 = 3589, plus 0 for reqSource, giving 3589.
        if (i4 == 0) {
            int i5 = i4 * 37;
            int i6 = this.shakeId != null ? this.shakeId.hashCode() : 0;
            i4 = (i5 + i6) * 37;
            if (this.shakeType != null) {
                i6 = this.shakeType.hashCode();
            } else {
                i6 = 0;
            }
            i4 = (i4 + i6) * 37;
            if (this.userId != null) {
                i6 = this.userId.hashCode();
            } else {
                i6 = 0;
            }
            i4 = (i4 + i6) * 37;
            if (this.reqSource != null) {
                i2 = this.reqSource.hashCode();
            }
            this.hashCode = i4 + i2;
            hashCode = this.hashCode;
        } else {
            hashCode = i4;
        }
        return hashCode;
    }

    /**
     * Every tag here takes a String, so a non-String value throws ClassCastException. An unknown
     * tag leaves the message unchanged, and the same instance is returned either way.
     */
    public final ExtSdkOrderQueryReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.shakeId = (String) value;
                break;
            case 2:
                this.shakeType = (String) value;
                break;
            case 3:
                this.userId = (String) value;
                break;
            case 4:
                this.reqSource = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
