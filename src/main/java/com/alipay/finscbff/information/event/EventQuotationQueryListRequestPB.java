/*
 * Wraps a request that carries only a repeated list of symbol strings under tag 1, as a Wire
 * protobuf message with tag-based filling, copying, equality and a cached hash.
 */
package com.alipay.finscbff.information.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class EventQuotationQueryListRequestPB extends Message {
    public static final int TAG_SYMBOLS = 1;
    public static final List<String> DEFAULT_SYMBOLS = Collections.emptyList();
    @ProtoField(tag = 1, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
    public List<String> symbols;

    public EventQuotationQueryListRequestPB() {
    }

    public EventQuotationQueryListRequestPB(EventQuotationQueryListRequestPB builder) {
        super(builder);
        if (builder != null) {
            this.symbols = copyOf(builder.symbols);
        }
    }

    public final EventQuotationQueryListRequestPB fillTagValue(int tag, Object value) {
        if (tag == 1) {
            // Any tag other than 1 is ignored, and the message is returned unchanged.
            this.symbols = immutableCopyOf((List) value);
        }

        return this;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            return !(other instanceof EventQuotationQueryListRequestPB) ? false : equals(this.symbols, ((EventQuotationQueryListRequestPB) other).symbols);
        }
    }

    public final int hashCode() {
        int result;
        if ((result = this.hashCode) == 0) {
            // The list's hash is the whole hash. A null list gives 1, the same as an empty list,
            // so the result is nonzero and is cached rather than recomputed.
            result = this.symbols != null ? this.symbols.hashCode() : 1;
            this.hashCode = result;
        }

        return result;
    }
}
