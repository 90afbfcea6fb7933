/*
 * Holds the request for the sector list, whose only field is an int32 limit at tag 1; it is filled
 * by fillTagValue or copied, and equals and hashCode use limit alone.
 */
package com.alipay.finscbff.stock.antSector;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntSectorRequestPB extends Message {

    /**
     * Zero is the default for an absent limit; the field itself stays null until set.
     */
    public static final Integer DEFAULT_LIMIT = 0;
    public static final int TAG_LIMIT = 1;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer limit;


    public AntSectorRequestPB() {
    }

    public AntSectorRequestPB(AntSectorRequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.limit = builder.limit;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else {
            if (!(object instanceof AntSectorRequestPB)) {
                return false;
            } else {
                AntSectorRequestPB that = (AntSectorRequestPB) object;
                return equals(this.limit, that.limit);
            }
        }
    }


    public final AntSectorRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.limit = (Integer) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // A limit of 10 hashes to 10; a null or 0 limit hashes to 0, which is never cached and
            // so is recomputed on each call.
            result = this.limit != null ? this.limit.hashCode() : 0;
            this.hashCode = result;
        }

        return result;
    }
}
