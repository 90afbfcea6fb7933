/*
 * Wraps a single repeated list of StockTrendRequestItemPB as a Wire protobuf message. The list can
 * be set through fillTagValue or copied from another instance, and hashCode and equals depend on
 * that list alone.
 */
package com.alipay.finscbff.stock.mgetTrends;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockTrendMgetRequestPB extends Message {

    public static final int TAG_SYMBOLITEMS = 1;
    public static final List<StockTrendRequestItemPB> DEFAULT_SYMBOLITEMS = Collections.emptyList();
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<StockTrendRequestItemPB> symbolItems;

    public StockTrendMgetRequestPB() {
    }

    public StockTrendMgetRequestPB(StockTrendMgetRequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        symbolItems = Message.copyOf(builder.symbolItems);
    }

    public final StockTrendMgetRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SYMBOLITEMS:
                // Tag 1 is the only tag handled; any other tag is ignored.
                symbolItems = immutableCopyOf((List<StockTrendRequestItemPB>) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A null list hashes to 1, and an empty list gets the list's own hash. Once a nonzero
        // value is cached, it stays even if symbolItems is reassigned.
        return (hashCode != 0) ? hashCode : (hashCode = symbolItems != null ? symbolItems.hashCode() : 1);
    }

    @Override
    public final boolean equals(Object o) {
        // Two requests are equal when their lists are equal, including when both lists are null.
        return (o == this) || ((o instanceof StockTrendMgetRequestPB)
                && equals(symbolItems, ((StockTrendMgetRequestPB) o).symbolItems));
    }


}
