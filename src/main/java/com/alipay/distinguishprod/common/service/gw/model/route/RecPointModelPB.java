/*
 * Represents a point as two nullable Integer coordinates, x and y, in a Wire protobuf message on
 * tags 6 and 7. equals compares both coordinates by value, and hashCode caches a hash over both.
 */
package com.alipay.distinguishprod.common.service.gw.model.route;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RecPointModelPB extends Message {

    /**
     * The fields are not set to these zero defaults, so an unset coordinate reads as null, not 0.
     */
    public static final Integer DEFAULT_X = 0;
    public static final Integer DEFAULT_Y = 0;

    public static final int TAG_X = 6;
    public static final int TAG_Y = 7;

    @ProtoField(tag = TAG_X, type = Datatype.INT32)
    public Integer x;

    @ProtoField(tag = TAG_Y, type = Datatype.INT32)
    public Integer y;

    public RecPointModelPB() {
    }

    public RecPointModelPB(RecPointModelPB recPointModelPB) {
        super(recPointModelPB);
        if (recPointModelPB != null) {
            this.x = recPointModelPB.x;
            this.y = recPointModelPB.y;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj != this) {
            if (!(obj instanceof RecPointModelPB)) {
                z = false;
            } else {
                RecPointModelPB recPointModelPB = (RecPointModelPB) obj;
                if (!equals(this.x, recPointModelPB.x) || !equals(this.y, recPointModelPB.y)) {
                    z = false;
                }
            }
        }
        return z;
    }


    /**
     * There is no default branch, but any other tag still changes nothing and the method returns
     * this. A non-Integer value throws ClassCastException.
     */
    public final RecPointModelPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_X:
                this.x = (Integer) value;
                break;
            case TAG_Y:
                this.y = (Integer) value;
                break;
        }
        return this;
    }


    /**
     * An Integer's hash equals its value, so x=1, y=2 gives 1*37+2 = 39. Both zero or both null
     * give 0, which is recomputed on every call.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (this.x != null ? this.x.hashCode() : 0) * 37 + (this.y != null ? this.y.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
