/*
 * Holds a Wire protobuf message of one optional boolean (tag 1) and two optional strings (tags 2
 * and 3). Fields are set either directly or by tag number through fillTagValue, and the copy
 * constructor clones them. equals compares the fields one by one, and hashCode folds the same
 * fields in the same order, caching the result in the hashCode field inherited from Message.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class DecodeRes extends Message {

    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDES = "";
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDES = 3;
    public static final int TAG_SUCCESS = 1;

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDes;

    public DecodeRes() {}

    /**
     * With a null builder, every field stays null. Otherwise each field reference is taken over as
     * is, after the superclass copy.
     */
    public DecodeRes(DecodeRes builder) {
        super(builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDes = builder.resultDes;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof DecodeRes) {
            DecodeRes res = (DecodeRes) obj;
            return equals(this.success, res.success) && equals(this.resultCode, res.resultCode) && equals(this.resultDes, res.resultDes) ? true : false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i2 = 0;
        int i4 = this.hashCode;
        // A stored 0 means the hash has not been computed yet. A hash that really sums to 0 is
        // therefore recomputed on every call. The cache is never cleared, so fields should be set
        // before the first hashCode call.
        if (i4 == 0) {
            int i5 = i4 * 37;
            int i6 = this.success != null ? this.success.hashCode() : 0;
            // Folds as (success*37 + resultCode)*37 + resultDes, with null counting as 0. For
            // example, success = false (hash 1237) with both strings null gives 1237*37*37 =
            // 1693453.
            i4 = (i5 + i6) * 37;
            if (this.resultCode != null) {
                i6 = this.resultCode.hashCode();
            } else {
                i6 = 0;
            }
            i4 = (i4 + i6) * 37;
            if (this.resultDes != null) {
                i2 = this.resultDes.hashCode();
            }
            this.hashCode = i4 + i2;
            hashCode = this.hashCode;
        } else {
            hashCode = i4;
        }
        return hashCode;
    }

    /**
     * Casts value to the field's type, so a value of the wrong type throws ClassCastException and
     * null clears the field. Tags other than 1 to 3 are ignored, and this is returned for
     * chaining.
     */
    public final DecodeRes fillTagValue(int tag, Object value) {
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
            default:
                break;
        }
        return this;
    }
}
