/*
 * Carries the query parameters for the chart-flag lookup as a Wire protobuf message: a boolean,
 * two INT64 timestamps and a stock code string. A decoder sets the fields by tag through
 * fillTagValue, and hashCode and equals cover all four fields in tag order.
 */
package com.alipay.finscbff.stock.marketChartFlag;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MarketChartFlagRequestPB extends Message {

    public static final int TAG_CUSTOMTIMEINTERVAL = 1;
    public static final int TAG_STARTTIMESTAMP = 2;
    public static final int TAG_ENDTIMESTAMP = 3;
    public static final int TAG_STOCKCODE = 4;
    /**
     * These defaults are never assigned by the constructors here, so unset fields read as null,
     * not false or 0.
     */
    public static final Boolean DEFAULT_CUSTOMTIMEINTERVAL = false;
    public static final Long DEFAULT_STARTTIMESTAMP = 0L;
    public static final Long DEFAULT_ENDTIMESTAMP = 0L;
    public static final String DEFAULT_STOCKCODE = "";
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean customTimeInterval;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long startTimeStamp;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long endTimeStamp;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String stockCode;

    public MarketChartFlagRequestPB() {
    }

    /**
     * Copies each field reference from builder; a null builder yields a request with all fields
     * null.
     */
    public MarketChartFlagRequestPB(MarketChartFlagRequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        customTimeInterval = builder.customTimeInterval;
        startTimeStamp = builder.startTimeStamp;
        endTimeStamp = builder.endTimeStamp;
        stockCode = builder.stockCode;
    }

    /**
     * A Boolean or Long field rejects a value of another boxed type with ClassCastException. A
     * null value simply clears the field, and an unmatched tag is ignored.
     */
    public final MarketChartFlagRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_CUSTOMTIMEINTERVAL:
                customTimeInterval = (Boolean) value;
                break;
            case TAG_STARTTIMESTAMP:
                startTimeStamp = (Long) value;
                break;
            case TAG_ENDTIMESTAMP:
                endTimeStamp = (Long) value;
                break;
            case TAG_STOCKCODE:
                stockCode = (String) value;
                break;
        }
        return this;
    }

    /**
     * computes hashCode with hash memorization
     */
    @Override
    public final int hashCode() {
        // Worked example: with customTimeInterval true and every other field null, the result is
        // 1231 (Boolean.TRUE's hash), then 1231*37*37*37 = 62353843. A hash that works out to 0 is
        // not cached, and assignments made after caching do not change the cached value.
        if (hashCode == 0) {
            int result = customTimeInterval != null ? customTimeInterval.hashCode() : 0;

            result = result * 37 + (startTimeStamp != null ? startTimeStamp.hashCode() : 0);
            result = result * 37 + (endTimeStamp != null ? endTimeStamp.hashCode() : 0);
            result = result * 37 + (stockCode != null ? stockCode.hashCode() : 0);
            hashCode = result;
        }
        return hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MarketChartFlagRequestPB)) {
            return false;
        }
        MarketChartFlagRequestPB other = (MarketChartFlagRequestPB) o;
        // Field-wise comparison through Message's equals helper. Because the class is final, the
        // instanceof check rules out subclasses.
        return equals(customTimeInterval, other.customTimeInterval)
                && equals(startTimeStamp, other.startTimeStamp)
                && equals(endTimeStamp, other.endTimeStamp)
                && equals(stockCode, other.stockCode);
    }


}
