/*
 * Reports a safebox capacity query as a Wire protobuf message. It holds the shared success, code
 * and description fields on tags 1 to 3, plus two INT32 sizes: maxSize on tag 4 and useSize on tag
 * 5. Values come in through the public fields, the copy constructor or fillTagValue. equals and
 * hashCode both read all five fields. The hash is cached after its first nonzero computation.
 */
package com.alipay.safebox.common.service.facade.result;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class SafeboxCapacityQueryResultPB extends Message {
    /**
     * Zero as a boxed Integer. The maxSize field itself stays null until something sets it, so an
     * absent size and a size of 0 remain distinguishable.
     */
    public static final Integer DEFAULT_MAXSIZE = Integer.valueOf(0);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final Integer DEFAULT_USESIZE = Integer.valueOf(0);
    public static final int TAG_MAXSIZE = 4;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_USESIZE = 5;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    /**
     * Declared INT32 and stored as a boxed Integer, so this field can hold null as well as any
     * signed 32-bit value.
     */
    @ProtoField(tag = TAG_MAXSIZE, type = Datatype.INT32)
    public Integer maxSize;
    @ProtoField(tag = TAG_USESIZE, type = Datatype.INT32)
    public Integer useSize;

    public SafeboxCapacityQueryResultPB() {
    }

    /**
     * Copies all five fields by reference; the Integer and Boolean wrappers are shared, not
     * re-boxed. A null source skips the copy.
     */
    public SafeboxCapacityQueryResultPB(SafeboxCapacityQueryResultPB safeboxCapacityQueryResultPB) {
        super(safeboxCapacityQueryResultPB);
        if (safeboxCapacityQueryResultPB != null) {
            this.success = safeboxCapacityQueryResultPB.success;
            this.resultCode = safeboxCapacityQueryResultPB.resultCode;
            this.resultDesc = safeboxCapacityQueryResultPB.resultDesc;
            this.maxSize = safeboxCapacityQueryResultPB.maxSize;
            this.useSize = safeboxCapacityQueryResultPB.useSize;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeboxCapacityQueryResultPB)) {
            return false;
        }
        SafeboxCapacityQueryResultPB safeboxCapacityQueryResultPB = (SafeboxCapacityQueryResultPB) obj;
        // Checks the five fields in tag order and stops at the first mismatch.
        if (equals(this.success, safeboxCapacityQueryResultPB.success) && equals(this.resultCode, safeboxCapacityQueryResultPB.resultCode) && equals(this.resultDesc, safeboxCapacityQueryResultPB.resultDesc) && equals(this.maxSize, safeboxCapacityQueryResultPB.maxSize) && equals(this.useSize, safeboxCapacityQueryResultPB.useSize)) {
            return true;
        }
        return false;
    }

    /**
     * Tags 4 and 5 must receive an Integer; a Long or a String throws ClassCastException at the
     * cast. Tag 1 needs a Boolean and tags 2 and 3 need Strings. Any other tag is ignored, and
     * this is returned for chaining.
     */
    public final SafeboxCapacityQueryResultPB fillTagValue(int tag, Object value) {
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
            case TAG_MAXSIZE /*4*/:
                this.maxSize = (Integer) value;
                break;
            case TAG_USESIZE /*5*/:
                this.useSize = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in tag order, multiplying the running total by 37 before adding each
        // next field, with null counting as 0. Example: maxSize 100, useSize 40 and the rest null
        // give (100*37) + 40 = 3740. The two locals swap roles as the accumulator. Integer
        // overflow on long strings wraps silently, as Java int arithmetic does. The result is
        // cached in the inherited hashCode field.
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
