/*
 * Models the shareholder query request as a Wire protobuf message carrying one stock code string,
 * filled directly or by tag through fillTagValue, compared by value and hashed with the result
 * cached.
 */
package com.alipay.finscbff.instrument.hkshareholder;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class HkShareholderQueryRequestPB extends Message {

    public static final String DEFAULT_STOCKCODE = "";

    public static final int TAG_STOCKCODE = 1;

    /**
     * 证券代码
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String stockCode;

    public HkShareholderQueryRequestPB() {

    }

    public HkShareholderQueryRequestPB(HkShareholderQueryRequestPB other) {
        super(other);
        if (other != null) {
            this.stockCode = other.stockCode;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HkShareholderQueryRequestPB)) {
            return false;
        }
        return equals(this.stockCode, ((HkShareholderQueryRequestPB) o).stockCode);
    }

    /**
     * Stores a String for tag 1 and returns this for chaining; other tags are ignored, and a
     * non-String value throws ClassCastException.
     */
    public final HkShareholderQueryRequestPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case TAG_STOCKCODE:
                this.stockCode = (String) object;
                break;

            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        // Zero means not yet computed, so a null or empty stock code, hashing to 0, is recomputed
        // on every call.
        if (i == 0) {
            i = this.stockCode != null ? this.stockCode.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }
}
