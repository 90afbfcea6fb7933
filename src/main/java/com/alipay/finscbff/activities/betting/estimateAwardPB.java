/*
 * Defines a three-field Wire protobuf message (two int32 values and a bool) with copy
 * construction, field-wise equality, a cached hash and fillTagValue for setting a field by its tag
 * number. The TAG_ constants, @ProtoField tags and switch cases must carry the same numbers 1 to
 * 3.
 */
package com.alipay.finscbff.activities.betting;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class estimateAwardPB extends Message {

    /**
     * Newly built instances start with null fields; no constructor here assigns these DEFAULT_
     * constants.
     */
    public static final Integer DEFAULT_BETTINGPOINT = 0;

    public static final Integer DEFAULT_AWARD = 0;

    public static final Boolean DEFAULT_ABOVELIMIT = false;

    public static final int TAG_BETTINGPOINT = 1;

    public static final int TAG_AWARD = 2;

    public static final int TAG_ABOVELIMIT = 3;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer bettingPoint;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer award;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean aboveLimit;

    public estimateAwardPB() {
    }

    /**
     * The boxed Integer and Boolean values are shared by reference, which cannot leak changes
     * since those types are immutable. A null source leaves all three fields null.
     */
    public estimateAwardPB(estimateAwardPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.bettingPoint = builder.bettingPoint;
        this.award = builder.award;
        this.aboveLimit = builder.aboveLimit;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof estimateAwardPB)) {
            return false;
        }
        estimateAwardPB o = (estimateAwardPB) other;
        return (equals(bettingPoint, o.bettingPoint)) && (equals(award, o.award)) && (equals(aboveLimit, o.aboveLimit));
    }

    @Override
    public final int hashCode() {
        // bettingPoint=10, award=20, aboveLimit=false gives 10, then 10*37+20=390, then
        // 390*37+1237=15667. Fields set after the first call do not change the stored result.
        int result = hashCode;
        if (result == 0) {
            result = (bettingPoint != null ? bettingPoint.hashCode() : 0);
            result = result * 37 + (award != null ? award.hashCode() : 0);
            result = result * 37 + (aboveLimit != null ? aboveLimit.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Tags 1 and 2 require an Integer and tag 3 a Boolean, any other type throwing
     * ClassCastException. Other tag numbers are ignored.
     */
    public final estimateAwardPB fillTagValue(final int tagNumber, final Object value) {
        switch(tagNumber) {
        case 1:
            this.bettingPoint = (Integer) value;
            break;
        case 2:
            this.award = (Integer) value;
            break;
        case 3:
            this.aboveLimit = (Boolean) value;
            break;
        default:
            break;
        }
        return this;
    }
}
