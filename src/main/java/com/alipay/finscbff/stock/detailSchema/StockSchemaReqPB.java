/*
 * Wraps a repeated list of symbol strings under tag 1 as the Wire protobuf request for the schema
 * query.
 */
package com.alipay.finscbff.stock.detailSchema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockSchemaReqPB
        extends Message {

    public static final List<String> DEFAULT_SYMBOLS = Collections.emptyList();
    public static final int TAG_SYMBOLS = 1;
    @ProtoField(label = Message.Label.REPEATED, tag = TAG_SYMBOLS, type = Message.Datatype.STRING)
    public List<String> symbols;

    public StockSchemaReqPB() {
    }

    /**
     * The symbols list is passed through Message.copyOf instead of being assigned directly.
     */
    public StockSchemaReqPB(StockSchemaReqPB source) {
        super(source);
        if (source == null) {
            return;
        }
        this.symbols = copyOf(source.symbols);
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof StockSchemaReqPB)) {
            result = false;
        } else {
            result = equals(this.symbols, ((StockSchemaReqPB) other).symbols);
        }
        return result;
    }

    /**
     * Only tag 1 is handled: it falls through and stores the list through immutableCopyOf. Every
     * other tag returns this unchanged.
     */
    public final StockSchemaReqPB fillTagValue(int tag, Object fieldValue) {
        switch (tag) {
            default:
                return this;
            case TAG_SYMBOLS:
        }
        this.symbols = immutableCopyOf((List) fieldValue);
        return this;
    }

    /**
     * A null list hashes to 1, which the List contract also gives an empty list, so null and empty
     * symbols share a hash. A list holding only "A" hashes to 31 plus 65, which is 96.
     */
    @Override
    public final int hashCode() {
        int cached = this.hashCode;
        int result = cached;
        if (cached == 0) {
            if (this.symbols != null) {
                result = this.symbols.hashCode();
            } else {
                result = 1;
            }
            this.hashCode = result;
        }
        return result;
    }
}
