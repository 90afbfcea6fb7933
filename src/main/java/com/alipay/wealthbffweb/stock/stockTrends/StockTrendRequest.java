/*
 * Protobuf message for the Wire runtime that holds one string, stockCode, under tag 1;
 * fillTagValue sets it by tag, and equals and hashCode use only that field.
 */
package com.alipay.wealthbffweb.stock.stockTrends;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class StockTrendRequest extends Message {
    public static final int TAG_STOCKCODE = 1;
    public static final String DEFAULT_STOCKCODE = "";
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockCode;

    public StockTrendRequest() {
    }

    public StockTrendRequest(StockTrendRequest stockTrendRequest) {
        super(stockTrendRequest);
        if (stockTrendRequest != null) {
            this.stockCode = stockTrendRequest.stockCode;
        }
    }

    public final boolean equals(Object obj) {
        return obj == this ? true : !(obj instanceof StockTrendRequest) ? false : equals(this.stockCode, ((StockTrendRequest) obj).stockCode);
    }

    /**
     * Any tag but 1 is ignored; a value that is not a String throws ClassCastException at the
     * cast.
     */
    public final StockTrendRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.stockCode = (String) value;
                break;
        }
        return this;
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
     * stockCode of "A" gives 65. A null code gives 0, so it is recomputed on each call. The cache
     * is not cleared if stockCode changes afterwards.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        if (this.stockCode != null) {
            i2 = this.stockCode.hashCode();
        }
        this.hashCode = i2;
        return i2;
    }
}
