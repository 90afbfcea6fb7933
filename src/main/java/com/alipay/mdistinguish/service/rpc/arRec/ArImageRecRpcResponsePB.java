/*
 * Wire protobuf message with a boolean at tag 1, a string at tag 2, a float at tag 3 and three
 * strings at tags 4 to 6. The copy constructor, fillTagValue, equals and hashCode all walk these
 * fields in tag order. hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mdistinguish.service.rpc.arRec;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ArImageRecRpcResponsePB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RECRESULT = 2;
    public static final int TAG_PROB = 3;
    public static final int TAG_EXTRA1 = 4;
    public static final int TAG_EXTRA2 = 5;
    public static final int TAG_EXTRA3 = 6;
    /**
     * The boxed defaults are never assigned to the fields, so an unset success reads null, not
     * false.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final String DEFAULT_RECRESULT = "";
    public static final Float DEFAULT_PROB = Float.valueOf(0.0F);
    public static final String DEFAULT_EXTRA1 = "";
    public static final String DEFAULT_EXTRA2 = "";
    public static final String DEFAULT_EXTRA3 = "";
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String recResult;
    @ProtoField(tag = 3, type = Message.Datatype.FLOAT)
    public Float prob;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String extra1;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String extra2;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String extra3;

    public ArImageRecRpcResponsePB() {
    }

    /**
     * A null source leaves all six fields null; otherwise references are copied as they are.
     */
    public ArImageRecRpcResponsePB(ArImageRecRpcResponsePB source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.recResult = source.recResult;
            this.prob = source.prob;
            this.extra1 = source.extra1;
            this.extra2 = source.extra2;
            this.extra3 = source.extra3;
        }

    }

    public final boolean equals(Object other) {
        boolean result;
        if (other == this) {
            result = true;
        } else {
            compare:
            {
                if (other instanceof ArImageRecRpcResponsePB) {
                    ArImageRecRpcResponsePB pb = (ArImageRecRpcResponsePB) other;
                    // Compares every field in tag order through the inherited two-argument equals
                    // helper; one mismatch or an object of another type gives false.
                    if (this.equals(this.success, pb.success) && this.equals(this.recResult, pb.recResult) && this.equals(this.prob, pb.prob) && this.equals(this.extra1, pb.extra1) && this.equals(this.extra2, pb.extra2) && this.equals(this.extra3, pb.extra3)) {
                        result = true;
                        break compare;
                    }
                }

                result = false;
            }
        }

        return result;
    }

    /**
     * Each cast must match its field's type: tag 1 needs a Boolean and tag 3 a Float, or a
     * ClassCastException is thrown; unknown tags are ignored and this is returned.
     */
    public final ArImageRecRpcResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.recResult = (String) value;
                break;
            case 3:
                this.prob = (Float) value;
                break;
            case 4:
                this.extra1 = (String) value;
                break;
            case 5:
                this.extra2 = (String) value;
                break;
            case 6:
                this.extra3 = (String) value;
        }

        return this;
    }

    public final int hashCode() {
        int cached = this.hashCode;
        // Zero marks an uncomputed hash, so a field set after the first call does not change the
        // cached value.
        if (cached == 0) {
            // Boolean.hashCode gives 1231 for true, so with only success set to true the result is
            // 1231*37^5, which wraps in int arithmetic to -536934853.
            int current = this.success != null ? this.success.hashCode() : 0;
            int next = (cached = current * 37) + (this.recResult != null ? this.recResult.hashCode() : 0);
            // Float.hashCode uses floatToIntBits, so 0.0f and -0.0f contribute different values.
            current = (next *= 37) + (this.prob != null ? this.prob.hashCode() : 0);
            next = (current *= 37) + (this.extra1 != null ? this.extra1.hashCode() : 0);
            current = (next *= 37) + (this.extra2 != null ? this.extra2.hashCode() : 0);
            next = (current *= 37) + (this.extra3 != null ? this.extra3.hashCode() : 0);
            this.hashCode = next;
        }

        return this.hashCode;
    }
}
