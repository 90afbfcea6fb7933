/*
 * The request message for the performance report call declared in InstrumentPerformance, carrying
 * only a stockCode string. A missing code stays null, and this class makes no check on its format.
 */
package com.alipay.finscbff.instrument.performance;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockPerformanceQueryRequestPB extends Message {

    public static final String DEFAULT_STOCKCODE = "";
    public static final int TAG_STOCKCODE = 1;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String stockCode;

    public StockPerformanceQueryRequestPB() {
    }

    public StockPerformanceQueryRequestPB(StockPerformanceQueryRequestPB other) {
        super(other);
        if (other == null) {
            return;
        }
        this.stockCode = other.stockCode;
    }

    /**
     * Only tag 1 is handled. Other tags leave the request unchanged, and a non-String value throws
     * ClassCastException.
     */
    public final StockPerformanceQueryRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.stockCode = ((String) value);
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if ((o instanceof StockPerformanceQueryRequestPB)) {
            StockPerformanceQueryRequestPB other = (StockPerformanceQueryRequestPB) o;
            return equals(this.stockCode, other.stockCode);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        // A null stockCode hashes to 0, which is also the "not yet cached" marker, so it is
        // recomputed on each call. The same happens for any code whose String hash is 0.
        if (result == 0) {
            result = this.stockCode != null ? this.stockCode.hashCode() : 0;
            this.hashCode = result;
        }
        return result;
    }
}
