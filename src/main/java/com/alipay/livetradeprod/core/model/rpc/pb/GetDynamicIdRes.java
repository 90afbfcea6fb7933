/*
 * Holds a Wire protobuf response of a Boolean success flag plus three optional strings,
 * resultCode, resultDes and dynamicId, under tags 1 to 4. Fields are set directly or by tag
 * through fillTagValue, and the copy constructor clones them. equals compares them in tag order,
 * and hashCode folds them in the same order into the cache inherited from Message.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class GetDynamicIdRes extends Message {

    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDES = "";
    public static final String DEFAULT_DYNAMICID = "";
    public static final int TAG_DYNAMICID = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDES = 3;
    public static final int TAG_SUCCESS = 1;

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDes;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String dynamicId;

    public GetDynamicIdRes() {}

    /**
     * A null builder yields an instance whose four fields are all null. Otherwise the references
     * are copied one by one.
     */
    public GetDynamicIdRes(GetDynamicIdRes builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDes = builder.resultDes;
            this.dynamicId = builder.dynamicId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Anything that is not a GetDynamicIdRes, including null, fails the instanceof test and
        // returns false.
        if (obj instanceof GetDynamicIdRes) {
            GetDynamicIdRes res = (GetDynamicIdRes) obj;
            return equals(this.success, res.success) && equals(this.resultCode, res.resultCode) && equals(this.resultDes, res.resultDes) && equals(this.dynamicId, res.dynamicId) ? true : false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i2 = 0;
        int i4 = this.hashCode;
        if (i4 == 0) {
            int i5 = i4 * 37;
            int i6 = this.success != null ? this.success.hashCode() : 0;
            i4 = (i5 + i6) * 37;
            if (this.resultCode != null) {
                i6 = this.resultCode.hashCode();
            } else {
                i6 = 0;
            }
            // From here the roles of i4 and i5 swap, but the recurrence is unchanged. Trace for
            // success = false (1237) with the strings null: 1237*37 = 45769, then 45769*37 =
            // 1693453, then 1693453*37 = 62657761, plus 0 for dynamicId, giving 62657761.
            i5 = (i4 + i6) * 37;
            if (this.resultDes != null) {
                i4 = this.resultDes.hashCode();
            } else {
                i4 = 0;
            }
            i4 = (i5 + i4) * 37;
            if (this.dynamicId != null) {
                i2 = this.dynamicId.hashCode();
            }
            // The sum is stored before it is returned. A later call with a nonzero cache skips the
            // computation even if fields changed in between.
            this.hashCode = i4 + i2;
            hashCode = this.hashCode;
        } else {
            hashCode = i4;
        }
        return hashCode;
    }

    /**
     * Tag 1 casts to Boolean and tags 2 to 4 cast to String. A value of another type throws
     * ClassCastException. Any other tag is ignored, and the same instance is returned.
     */
    public final GetDynamicIdRes fillTagValue(int tag, Object value) {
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
                this.dynamicId = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
