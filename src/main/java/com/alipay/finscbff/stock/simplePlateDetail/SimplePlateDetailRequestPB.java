/*
 * Wire protobuf message holding one string, subPlateId at tag 1, which
 * StockSimplePlateDetail.query takes as its request. fillTagValue sets that field by tag number.
 * equals and hashCode look at that field only, and the hash is cached in the inherited hashCode
 * field.
 */
package com.alipay.finscbff.stock.simplePlateDetail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SimplePlateDetailRequestPB extends Message {
    public static final String DEFAULT_SUBPLATEID = "";
    public static final int TAG_SUBPLATEID = 1;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String subPlateId;

    public SimplePlateDetailRequestPB() {
    }

    /**
     * Copy constructor: takes the source's subPlateId reference, and a null source leaves the
     * field null.
     */
    public SimplePlateDetailRequestPB(SimplePlateDetailRequestPB simplePlateDetailRequestPB) {
        super(simplePlateDetailRequestPB);
        if (simplePlateDetailRequestPB != null) {
            this.subPlateId = simplePlateDetailRequestPB.subPlateId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances are equal exactly when their subPlateId values match under the null-safe
        // equals inherited from Message, so two unset ids compare equal.
        return obj == this ? true : !(obj instanceof SimplePlateDetailRequestPB) ? false : equals(this.subPlateId, ((SimplePlateDetailRequestPB) obj).subPlateId);
    }

    /**
     * Tags other than 1 are ignored and the same instance is returned, so calls can be chained; a
     * non-String value for tag 1 throws ClassCastException.
     */
    public final SimplePlateDetailRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.subPlateId = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        // Zero means "not yet computed", so a null id, which hashes to 0, is recomputed on every
        // call.
        if (i == 0) {
            i = this.subPlateId != null ? this.subPlateId.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }
}
