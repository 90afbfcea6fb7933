/*
 * Wire protobuf message holding one string field, symbol, at tag 1. It is the element type of
 * VotingRequestPB's vote list. Fields are filled directly or through fillTagValue, and both
 * equality and hashing depend only on symbol.
 */
package com.alipay.finscbff.voting.doubleEleven;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class StockInfoPB extends Message {

    public static final String DEFAULT_SYMBOL = "";

    public static final int TAG_SYMBOL = 1;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String symbol;

    public StockInfoPB() {
    }

    public StockInfoPB(StockInfoPB stockInfoPB) {
        super(stockInfoPB);
        if (stockInfoPB != null) {
            this.symbol = stockInfoPB.symbol;
        }
    }

    @Override
    public final boolean equals(Object other) {
        return other == this ? true : !(other instanceof StockInfoPB) ? false : equals(this.symbol, ((StockInfoPB) other).symbol);
    }

    /**
     * Tag 1 casts value to String, so any other type throws ClassCastException. Other tags fall
     * through unchanged, and the instance is returned for chaining.
     */
    public final StockInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.symbol = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null symbol yields 0, which the cache check above reads as not yet computed, so that
        // case is recomputed on each call. Set symbol before the first call, because a nonzero
        // result is kept.
        i = this.symbol != null ? this.symbol.hashCode() : 0;
        this.hashCode = i;
        return i;
    }
}
