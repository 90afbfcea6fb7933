/*
 * Holds one Wire protobuf message that pairs a symbol string (tag 1) with a schemaUrl string (tag
 * 2). The copy constructor, equals, fillTagValue and the cached hashCode all work over just these
 * two fields.
 */
package com.alipay.finscbff.stock.detailSchema;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class STockSchemaItemPB
        extends Message {

    public static final String DEFAULT_SCHEMAURL = "";
    public static final String DEFAULT_SYMBOL = "";
    public static final int TAG_SCHEMAURL = 2;
    public static final int TAG_SYMBOL = 1;
    @ProtoField(tag = TAG_SYMBOL, type = Message.Datatype.STRING)
    public String symbol;
    @ProtoField(tag = TAG_SCHEMAURL, type = Message.Datatype.STRING)
    public String schemaUrl;

    public STockSchemaItemPB() {
    }

    /**
     * Both strings are copied by reference. When source is null, the fields stay null.
     */
    public STockSchemaItemPB(STockSchemaItemPB source) {
        super(source);
        if (source == null) {
            return;
        }
        this.symbol = source.symbol;
        this.schemaUrl = source.schemaUrl;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof STockSchemaItemPB)) {
            result = false;
        } else {
            other = (STockSchemaItemPB) other;
            if ((!equals(this.symbol, ((STockSchemaItemPB) other).symbol)) || (!equals(this.schemaUrl, ((STockSchemaItemPB) other).schemaUrl))) {
                return false;
            }
        }
        return result;
    }

    /**
     * Tag 1 sets symbol and returns. Tag 2 drops out of the switch and sets schemaUrl. Any other
     * tag returns this unchanged.
     */
    public final STockSchemaItemPB fillTagValue(int tag, Object fieldValue) {
        switch (tag) {
            default:
                return this;
            case TAG_SYMBOL:
                this.symbol = ((String) fieldValue);
                return this;
            case TAG_SCHEMAURL:
        }
        this.schemaUrl = ((String) fieldValue);
        return this;
    }

    /**
     * Computes symbol's hash times 37 plus schemaUrl's hash, with null counting as 0. For example,
     * symbol "A" and schemaUrl "B" give 65 times 37 plus 66, which is 2471. The first nonzero
     * result is cached in the inherited hashCode field.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int symbolHash;
            if (this.symbol != null) {
                symbolHash = this.symbol.hashCode();
            } else {
                symbolHash = 0;
            }
            int schemaUrlHash = 0;
            if (this.schemaUrl != null) {
                schemaUrlHash = this.schemaUrl.hashCode();
            }
            result = schemaUrlHash + symbolHash * 37;
            this.hashCode = result;
        }
        return result;
    }
}
