/*
 * Protobuf request message holding a single string, symbol, under tag 1; fillTagValue sets it by
 * tag, and equals and hashCode use only that field.
 */
package com.alipay.wealthbffweb.stock.stockid;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class StockIdResquest extends Message {
    public static final int TAG_SYMBOL = 1;
    public static final String DEFAULT_SYMBOL = "";
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String symbol;

    public StockIdResquest() {
    }

    public StockIdResquest(StockIdResquest stockIdResquest) {
        super(stockIdResquest);
        if (stockIdResquest != null) {
            this.symbol = stockIdResquest.symbol;
        }
    }

    public final boolean equals(Object obj) {
        return obj == this ? true : !(obj instanceof StockIdResquest) ? false : equals(this.symbol, ((StockIdResquest) obj).symbol);
    }

    /**
     * Ignores any tag but 1 and returns this for chaining; a non-String value throws
     * ClassCastException.
     */
    public final StockIdResquest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.symbol = (String) value;
                break;
        }
        return this;
    }

    /**
     * Caches the symbol's hash in the inherited hashCode field. A null symbol, or one whose hash
     * is 0, yields 0 and is recomputed on each call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        if (this.symbol != null) {
            i2 = this.symbol.hashCode();
        }
        this.hashCode = i2;
        return i2;
    }
}
