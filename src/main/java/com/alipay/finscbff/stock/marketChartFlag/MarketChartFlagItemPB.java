/*
 * Holds one chart-flag entry as a Wire protobuf message with four optional fields. Decoding code
 * fills the fields by tag number through fillTagValue. hashCode and equals both cover the same
 * four fields, in tag order.
 */
package com.alipay.finscbff.stock.marketChartFlag;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MarketChartFlagItemPB extends Message {

    public static final int TAG_EXPID = 1;
    public static final int TAG_YIDONGTIME = 2;
    public static final int TAG_NAME = 3;
    public static final int TAG_SYMBOL = 4;
    /**
     * Neither constructor assigns these DEFAULT_ values, so a field that is never set stays null.
     */
    public static final String DEFAULT_EXPID = "";
    public static final Long DEFAULT_YIDONGTIME = 0L;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_SYMBOL = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String expId;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long yiDongTime;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String symbol;

    public MarketChartFlagItemPB() {
    }

    /**
     * Copies the four field references from builder; a null builder leaves every field null.
     */
    public MarketChartFlagItemPB(MarketChartFlagItemPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        expId = builder.expId;
        yiDongTime = builder.yiDongTime;
        name = builder.name;
        symbol = builder.symbol;
    }

    /**
     * An unknown tag falls through the switch and changes nothing, while a value of the wrong type
     * throws ClassCastException. Returns this, so calls can be chained.
     */
    public final MarketChartFlagItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_EXPID:
                expId = (String) value;
                break;
            case TAG_YIDONGTIME:
                yiDongTime = (Long) value;
                break;
            case TAG_NAME:
                name = (String) value;
                break;
            case TAG_SYMBOL:
                symbol = (String) value;
                break;
        }
        return this;
    }

    /**
     * computes hashCode with hash memorization
     */
    @Override
    public final int hashCode() {
        // Zero stands for "not yet computed", so a message whose fields all hash to 0 (for
        // example, all null) recomputes on every call. A cached value is not refreshed if a field
        // is reassigned later, so set fields before the first call.
        if (hashCode == 0) {
            int result = expId != null ? expId.hashCode() : 0;

            result = result * 37 + (yiDongTime != null ? yiDongTime.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (symbol != null ? symbol.hashCode() : 0);
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MarketChartFlagItemPB)) {
            return false;
        }
        MarketChartFlagItemPB other = (MarketChartFlagItemPB) o;
        // Compares the same fields in the same order as hashCode, so equal messages always produce
        // equal hashes.
        return equals(expId, other.expId)
                && equals(yiDongTime, other.yiDongTime)
                && equals(name, other.name)
                && equals(symbol, other.symbol);
    }


}
