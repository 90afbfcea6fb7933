/*
 * Protobuf message for one element of the trendItems list in StockTrendResponse. It holds an int64
 * date under tag 1 and strings for price, avgPrice and volume under tags 2 to 4, and all of them
 * start null.
 */
package com.alipay.wealthbffweb.stock.stockTrends;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class stockTrendItem extends Message {
    public static final int TAG_AVGPRICE = 3;
    public static final int TAG_DATE = 1;
    public static final int TAG_PRICE = 2;
    public static final int TAG_VOLUME = 4;
    public static final Long DEFAULT_DATE = Long.valueOf(0);
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_AVGPRICE = "";
    public static final String DEFAULT_VOLUME = "";
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String avgPrice;
    @ProtoField(tag = 1, type = Datatype.INT64)
    public Long date;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String price;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String volume;

    public stockTrendItem() {
    }

    /**
     * A null source leaves all four fields null; otherwise each field is assigned from the source.
     */
    public stockTrendItem(stockTrendItem item) {
        super(item);
        if (item != null) {
            this.date = item.date;
            this.price = item.price;
            this.avgPrice = item.avgPrice;
            this.volume = item.volume;
        }
    }

    /**
     * The same instance is equal. Otherwise the object must be a stockTrendItem whose date, price,
     * avgPrice and volume each match.
     */
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof stockTrendItem)) {
                return false;
            }
            stockTrendItem item = (stockTrendItem) obj;
            if (!(equals(this.date, item.date) && equals(this.price, item.price) && equals(this.avgPrice, item.avgPrice) && equals(this.volume, item.volume))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets one field by tag and returns this; unknown tags are ignored. Tag 1 needs a Long, so an
     * Integer value throws ClassCastException.
     */
    public final stockTrendItem fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.date = (Long) value;
                break;
            case 2:
                this.price = (String) value;
                break;
            case 3:
                this.avgPrice = (String) value;
                break;
            case 4:
                this.volume = (String) value;
                break;
        }
        return this;
    }

    /**
     * Uses the same 37-multiplier hash, cached in the inherited field. With only volume set to
     * "1", the running total is 0, 0, 0 and then 49. A result of 0 is recomputed on each call.
     */
    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            i = ((((((this.date != null ? this.date.hashCode() : 0) * 37) + (this.price != null ? this.price.hashCode() : 0)) * 37) + (this.avgPrice != null ? this.avgPrice.hashCode() : 0)) * 37) + (this.volume != null ? this.volume.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
