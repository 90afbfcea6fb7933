/*
 * Wraps a single nested StockInfoMapPB under tag 1 as the Wire protobuf request for the diagnostic
 * query.
 */
package com.alipay.finscbff.stock.diagnostic;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockDiagnosticRequestPB
        extends Message {

    public static final int TAG_STOCKINFO = 1;
    @ProtoField(tag = TAG_STOCKINFO)
    public StockInfoMapPB stockInfo;

    public StockDiagnosticRequestPB() {
    }

    /**
     * The stockInfo reference is shared with source rather than copied, so assigning its entries
     * field later shows through both messages.
     */
    public StockDiagnosticRequestPB(StockDiagnosticRequestPB source) {
        super(source);
        if (source == null) {
            return;
        }
        this.stockInfo = source.stockInfo;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof StockDiagnosticRequestPB)) {
            result = false;
        } else {
            result = equals(this.stockInfo, ((StockDiagnosticRequestPB) other).stockInfo);
        }
        return result;
    }

    /**
     * Tag 1 falls through and stores fieldValue cast to StockInfoMapPB. Other tags return this
     * unchanged.
     */
    public final StockDiagnosticRequestPB fillTagValue(int tag, Object fieldValue) {
        switch (tag) {
            default:
                return this;
            case TAG_STOCKINFO:
        }
        this.stockInfo = ((StockInfoMapPB) fieldValue);
        return this;
    }

    /**
     * The hash equals stockInfo's own hash, or 0 when stockInfo is null. A StockInfoMapPB with
     * null entries hashes to 1, so a request holding one also hashes to 1.
     */
    @Override
    public final int hashCode() {
        int cached = this.hashCode;
        int result = cached;
        if (cached == 0) {
            if (this.stockInfo != null) {
                result = this.stockInfo.hashCode();
            } else {
                result = 0;
            }
            this.hashCode = result;
        }
        return result;
    }
}
