/*
 * Holds one trend request item as a Wire protobuf message: a symbol string under tag 1 and an
 * int64 date under tag 2. It follows the same copy, per-tag fill and cached-hash pattern as
 * StockTrendMgetResponsePB.
 */
package com.alipay.finscbff.stock.mgetTrends;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockTrendRequestItemPB extends Message {

    public static final String DEFAULT_SYMBOL = "";
    public static final Long DEFAULT_DATE = 0L;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long date;

    public StockTrendRequestItemPB() {
    }

    public StockTrendRequestItemPB(StockTrendRequestItemPB builder) {
        super(builder);
        if (builder != null) {
            this.symbol = builder.symbol;
            this.date = builder.date;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof StockTrendRequestItemPB)) {
            return false;
        } else {
            StockTrendRequestItemPB that = (StockTrendRequestItemPB) other;
            return equals(symbol, that.symbol) && equals(date, that.date);
        }
    }

    public final StockTrendRequestItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SYMBOL:
                symbol = (String) value;
                break;
            // The literal 2 is the value of TAG_DATE, so date is filled under the same tag as its
            // annotation.
            case 2:
                date = (Long) value;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // For example, symbol null and date 0L give 0 * 37 + 0 = 0, so the cache stays 0 and such
        // an item is rehashed on every call.
        if (result == 0) {
            result = symbol != null ? symbol.hashCode() : 0;
            result = result * 37 + (date != null ? date.hashCode() : 0);
            hashCode = result;
        }

        return result;
    }

    public static final int TAG_SYMBOL = 1;
    public static final int TAG_DATE = 2;
}
