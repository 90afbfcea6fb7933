/*
 * Holds one entry of a trend list as a Wire protobuf message: an INT64 date plus price, avgPrice
 * and volume stored as strings. fillTagValue sets fields by tag, and hashCode and equals cover all
 * four fields.
 */
package com.alipay.finscbff.stock.mgetTrends;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class StockTrendItemPB extends Message {

    public static final int TAG_DATE = 1;
    public static final int TAG_PRICE = 2;
    public static final int TAG_AVGPRICE = 3;
    public static final int TAG_VOLUME = 4;
    /**
     * Only date is numeric; the price and volume values are strings. No constructor applies these
     * defaults, so unset fields are null.
     */
    public static final Long DEFAULT_DATE = 0L;
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_AVGPRICE = "";
    public static final String DEFAULT_VOLUME = "";
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public Long date;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String price;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String avgPrice;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String volume;

    public StockTrendItemPB() {
    }

    /**
     * Takes over the four references from builder; a null builder gives an all-null item.
     */
    public StockTrendItemPB(StockTrendItemPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        date = builder.date;
        price = builder.price;
        avgPrice = builder.avgPrice;
        volume = builder.volume;
    }

    /**
     * Tag 1 requires a Long, and the other tags require a String; anything else throws
     * ClassCastException. An unmatched tag leaves the item unchanged.
     */
    public final StockTrendItemPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_DATE:
                date = (Long) value;
                break;
            case TAG_PRICE:
                price = (String) value;
                break;
            case TAG_AVGPRICE:
                avgPrice = (String) value;
                break;
            case TAG_VOLUME:
                volume = (String) value;
                break;
        }
        return this;
    }

    /**
     * computes hashCode with hash memorization
     */
    @Override
    public final int hashCode() {
        // Worked example: with date 0L and the other fields null, every step yields 0 (Long 0
        // hashes to 0), so the result is never cached and is recomputed on each call.
        if (hashCode == 0) {
            int result = date != null ? date.hashCode() : 0;

            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (avgPrice != null ? avgPrice.hashCode() : 0);
            result = result * 37 + (volume != null ? volume.hashCode() : 0);
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StockTrendItemPB)) {
            return false;
        }
        StockTrendItemPB other = (StockTrendItemPB) o;
        // Compares the same four fields as hashCode, so equal items hash alike.
        return equals(date, other.date)
                && equals(price, other.price)
                && equals(avgPrice, other.avgPrice)
                && equals(volume, other.volume);
    }


}
