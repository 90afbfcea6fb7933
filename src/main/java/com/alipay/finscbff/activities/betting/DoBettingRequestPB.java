/*
 * Holds a four-field Wire protobuf message (an int32, a string and two bools). Its values can be
 * set directly, copied from another instance, or filled one tag at a time through fillTagValue.
 * equals and hashCode cover all four fields. The hash is kept in the hashCode field inherited from
 * Message once it has been computed. Each tag number appears three times (in its TAG_ constant,
 * its @ProtoField annotation and a fillTagValue case), and all three must stay identical so that a
 * field is encoded and filled under the same number.
 */
package com.alipay.finscbff.activities.betting;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DoBettingRequestPB extends Message {

    /**
     * Fields start as null; nothing in this class assigns these DEFAULT_ values to them.
     */
    public static final Integer DEFAULT_POINTS = 0;

    public static final String DEFAULT_DIRECTION = "";

    public static final Boolean DEFAULT_CERTIFICATE = false;

    public static final Boolean DEFAULT_REMINDNEXTPERIOD = false;

    /**
     * 标记 points 字段在 DoBettingRequestPB 里字段号为 1
     */
    public static final int TAG_POINTS = 1;

    /**
     * 标记 direction 字段在 DoBettingRequestPB 里字段号为 2
     */
    public static final int TAG_DIRECTION = 2;

    /**
     * 标记 certificate 字段在 DoBettingRequestPB 里字段号为 3
     */
    public static final int TAG_CERTIFICATE = 3;

    /**
     * 标记 remindNextPeriod 字段在 DoBettingRequestPB 里字段号为 4
     */
    public static final int TAG_REMINDNEXTPERIOD = 4;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer points;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String direction;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean certificate;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean remindNextPeriod;

    public DoBettingRequestPB() {
    }

    /**
     * Copies field references from the given instance; a null argument leaves every field null.
     */
    public DoBettingRequestPB(DoBettingRequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.points = builder.points;
        this.direction = builder.direction;
        this.certificate = builder.certificate;
        this.remindNextPeriod = builder.remindNextPeriod;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DoBettingRequestPB)) {
            return false;
        }
        DoBettingRequestPB o = (DoBettingRequestPB) other;
        // The fields are compared in declaration order through the inherited two-argument equals
        // helper, and the chain stops at the first mismatch.
        return (equals(points, o.points)) && (equals(direction, o.direction)) && (equals(certificate, o.certificate)) && (equals(remindNextPeriod, o.remindNextPeriod));
    }

    @Override
    public final int hashCode() {
        // Folds each field in order with multiplier 37, a null field counting as 0: points=5 with
        // the rest null gives 5, 185, 6845, 253265. A computed 0 looks the same as not yet
        // computed, so it is recomputed on every call. Set the fields before the first call,
        // because later changes do not reset the stored value.
        int result = hashCode;
        if (result == 0) {
            result = (points != null ? points.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (certificate != null ? certificate.hashCode() : 0);
            result = result * 37 + (remindNextPeriod != null ? remindNextPeriod.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Assigns value to the field matching tagNumber and returns this for chaining. Unknown tags
     * are ignored, null clears the field, and a value of the wrong type throws ClassCastException.
     */
    public final DoBettingRequestPB fillTagValue(final int tagNumber, final Object value) {
        switch(tagNumber) {
        case 1:
            this.points = (Integer) value;
            break;
        case 2:
            this.direction = (String) value;
            break;
        case 3:
            this.certificate = (Boolean) value;
            break;
        case 4:
            this.remindNextPeriod = (Boolean) value;
            break;
        default:
            break;
        }
        return this;
    }
}
