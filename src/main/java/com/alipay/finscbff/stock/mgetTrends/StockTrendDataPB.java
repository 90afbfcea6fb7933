/*
 * Carries a symbol string, a repeated list of StockTrendItemPB entries and six further string
 * fields as a Wire protobuf message. A decoder fills fields by tag through fillTagValue, and the
 * copy constructor duplicates them from another instance. hashCode and equals walk all eight
 * fields in tag order, so any new field must be added to the constructor, fillTagValue, hashCode
 * and equals together.
 */
package com.alipay.finscbff.stock.mgetTrends;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class StockTrendDataPB extends Message {

    public static final int TAG_SYMBOL = 1;
    public static final int TAG_TRENDITEMS = 2;
    public static final int TAG_LASTCLOSE = 3;
    public static final int TAG_STOCKSTATUS = 4;
    public static final int TAG_DATATIMEZONE = 5;
    public static final int TAG_DATAACCURACY = 6;
    public static final int TAG_VOLSHOWTYPE = 7;
    public static final int TAG_ISINCREMENT = 8;
    /**
     * Every field except trendItems is a string, including lastClose and isIncrement. None of
     * these defaults is assigned by a constructor, so unset fields are null.
     */
    public static final String DEFAULT_SYMBOL = "";
    public static final List<StockTrendItemPB> DEFAULT_TRENDITEMS = Collections.emptyList();
    public static final String DEFAULT_LASTCLOSE = "";
    public static final String DEFAULT_STOCKSTATUS = "";
    public static final String DEFAULT_DATATIMEZONE = "";
    public static final String DEFAULT_DATAACCURACY = "";
    public static final String DEFAULT_VOLSHOWTYPE = "";
    public static final String DEFAULT_ISINCREMENT = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;
    /**
     * Holds nested StockTrendItemPB messages; the REPEATED label marks it as a list.
     */
    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<StockTrendItemPB> trendItems;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String lastClose;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String stockStatus;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String dataTimeZone;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String dataAccuracy;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String volShowType;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String isIncrement;

    public StockTrendDataPB() {
    }

    /**
     * References are taken over from builder field by field, with the list passed through
     * Message.copyOf. A null builder returns an all-null message.
     */
    public StockTrendDataPB(StockTrendDataPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        symbol = builder.symbol;
        trendItems = Message.copyOf(builder.trendItems);
        lastClose = builder.lastClose;
        stockStatus = builder.stockStatus;
        dataTimeZone = builder.dataTimeZone;
        dataAccuracy = builder.dataAccuracy;
        volShowType = builder.volShowType;
        isIncrement = builder.isIncrement;
    }

    /**
     * An unknown tag is ignored. Casting a value of the wrong type throws ClassCastException, and
     * null clears the field. Returns this for chaining.
     */
    public final StockTrendDataPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SYMBOL:
                symbol = (String) value;
                break;
            case TAG_TRENDITEMS:
                // The list is stored through immutableCopyOf, not as the passed reference.
                trendItems = immutableCopyOf((List<StockTrendItemPB>) value);
                break;
            case TAG_LASTCLOSE:
                lastClose = (String) value;
                break;
            case TAG_STOCKSTATUS:
                stockStatus = (String) value;
                break;
            case TAG_DATATIMEZONE:
                dataTimeZone = (String) value;
                break;
            case TAG_DATAACCURACY:
                dataAccuracy = (String) value;
                break;
            case TAG_VOLSHOWTYPE:
                volShowType = (String) value;
                break;
            case TAG_ISINCREMENT:
                isIncrement = (String) value;
                break;
        }
        return this;
    }

    /**
     * computes hashCode with hash memorization
     */
    @Override
    public final int hashCode() {
        // 0 means "not cached", so the hash is recomputed whenever it equals 0. Once cached, it is
        // not updated when a field is reassigned.
        if (hashCode == 0) {
            int result = symbol != null ? symbol.hashCode() : 0;

            // A null list adds 1, not 0. Worked example: with every field null, the result is 1
            // after this step and is then multiplied by 37 six more times, giving 37^6 =
            // 2565726409, which wraps in int arithmetic to -1729240887.
            result = result * 37 + (trendItems != null ? trendItems.hashCode() : 1);
            result = result * 37 + (lastClose != null ? lastClose.hashCode() : 0);
            result = result * 37 + (stockStatus != null ? stockStatus.hashCode() : 0);
            result = result * 37 + (dataTimeZone != null ? dataTimeZone.hashCode() : 0);
            result = result * 37 + (dataAccuracy != null ? dataAccuracy.hashCode() : 0);
            result = result * 37 + (volShowType != null ? volShowType.hashCode() : 0);
            result = result * 37 + (isIncrement != null ? isIncrement.hashCode() : 0);
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StockTrendDataPB)) {
            return false;
        }
        StockTrendDataPB other = (StockTrendDataPB) o;
        // Compares the same eight fields in the same order as hashCode, using Message's equals
        // helper for each pair.
        return equals(symbol, other.symbol)
                && equals(trendItems, other.trendItems)
                && equals(lastClose, other.lastClose)
                && equals(stockStatus, other.stockStatus)
                && equals(dataTimeZone, other.dataTimeZone)
                && equals(dataAccuracy, other.dataAccuracy)
                && equals(volShowType, other.volShowType)
                && equals(isIncrement, other.isIncrement);
    }


}
