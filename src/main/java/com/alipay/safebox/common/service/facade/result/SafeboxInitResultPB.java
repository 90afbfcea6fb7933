/*
 * Returns the result of initialising a safebox as a Wire protobuf message. It holds the success,
 * code and description fields on tags 1 to 3, then a bizSessionId string on tag 4 and maxSize and
 * useSize on tags 5 and 6. These tag numbers differ from the capacity query result, where maxSize
 * is tag 4 and useSize is tag 5. Values cannot be moved between the two messages by tag number
 * alone. equals and hashCode both cover all six fields.
 */
package com.alipay.safebox.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SafeboxInitResultPB extends Message {
    public static final String DEFAULT_BIZSESSIONID = "";
    public static final Integer DEFAULT_MAXSIZE = Integer.valueOf(0);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_USESIZE = Integer.valueOf(0);
    /**
     * Tag 4 here carries bizSessionId. In the capacity query result, the same number means
     * maxSize.
     */
    public static final int TAG_BIZSESSIONID = 4;
    public static final int TAG_MAXSIZE = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_USESIZE = 6;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    /**
     * This string is the only field here with no counterpart in the capacity query result.
     */
    @ProtoField(tag = TAG_BIZSESSIONID, type = Datatype.STRING)
    public String bizSessionId;
    @ProtoField(tag = TAG_MAXSIZE, type = Datatype.INT32)
    public Integer maxSize;
    @ProtoField(tag = TAG_USESIZE, type = Datatype.INT32)
    public Integer useSize;

    public SafeboxInitResultPB() {
    }

    /**
     * Copies all six fields by reference from the source. A null source leaves every field null.
     */
    public SafeboxInitResultPB(SafeboxInitResultPB safeboxInitResultPB) {
        super(safeboxInitResultPB);
        if (safeboxInitResultPB != null) {
            this.success = safeboxInitResultPB.success;
            this.resultCode = safeboxInitResultPB.resultCode;
            this.resultDesc = safeboxInitResultPB.resultDesc;
            this.bizSessionId = safeboxInitResultPB.bizSessionId;
            this.maxSize = safeboxInitResultPB.maxSize;
            this.useSize = safeboxInitResultPB.useSize;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeboxInitResultPB)) {
            return false;
        }
        SafeboxInitResultPB safeboxInitResultPB = (SafeboxInitResultPB) obj;
        // Compares all six fields, including bizSessionId. Two results with the same sizes but
        // different session ids are therefore not equal.
        if (equals(this.success, safeboxInitResultPB.success) && equals(this.resultCode, safeboxInitResultPB.resultCode) && equals(this.resultDesc, safeboxInitResultPB.resultDesc) && equals(this.bizSessionId, safeboxInitResultPB.bizSessionId) && equals(this.maxSize, safeboxInitResultPB.maxSize) && equals(this.useSize, safeboxInitResultPB.useSize)) {
            return true;
        }
        return false;
    }

    /**
     * Tags 1 to 6 map to the fields in declaration order. Tag 1 is cast to Boolean, tags 2 to 4 to
     * String, and tags 5 and 6 to Integer, so a mismatched value throws ClassCastException. Tags
     * outside 1 to 6 are ignored. Returns this.
     */
    public final SafeboxInitResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS /*1*/:
                this.success = (Boolean) value;
                break;
            case TAG_RESULTCODE /*2*/:
                this.resultCode = (String) value;
                break;
            case TAG_RESULTDESC /*3*/:
                this.resultDesc = (String) value;
                break;
            case TAG_BIZSESSIONID /*4*/:
                this.bizSessionId = (String) value;
                break;
            case TAG_MAXSIZE /*5*/:
                this.maxSize = (Integer) value;
                break;
            case TAG_USESIZE /*6*/:
                this.useSize = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies the running total by 37 and adds the next field in tag order, with
        // null counting as 0. Example: bizSessionId "a" (97), maxSize 10, useSize 2 and the rest
        // null give ((97*37)+10)*37 + 2 = 133165. The value is cached in the inherited hashCode
        // field, and 0 marks not yet computed. Field writes after the first call are not reflected
        // in the cached value.
        int i = this.hashCode;
        if (i == 0) {
            int i2;
            int i3;
            if (this.success != null) {
                i2 = this.success.hashCode();
            } else {
                i2 = 0;
            }
            i2 = i2 * 37;
            if (this.resultCode != null) {
                i3 = this.resultCode.hashCode();
            } else {
                i3 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.resultDesc != null) {
                i3 = this.resultDesc.hashCode();
            } else {
                i3 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.bizSessionId != null) {
                i3 = this.bizSessionId.hashCode();
            } else {
                i3 = 0;
            }
            i3 = (i3 + i2) * 37;
            if (this.maxSize != null) {
                i2 = this.maxSize.hashCode();
            } else {
                i2 = 0;
            }
            i2 = (i2 + i3) * 37;
            if (this.useSize != null) {
                i3 = this.useSize.hashCode();
            } else {
                i3 = 0;
            }
            i = i2 + i3;
            this.hashCode = i;
        }
        return i;
    }
}
