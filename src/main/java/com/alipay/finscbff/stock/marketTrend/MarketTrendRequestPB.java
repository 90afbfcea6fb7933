/*
 * Holds the query for market-movement data as a Wire protobuf message: a flag for a custom time
 * interval, start and end INT64 timestamps, and a stock code. Decoding sets the four fields by tag
 * number through fillTagValue. equals and hashCode cover the same four fields in declaration
 * order.
 */
package com.alipay.finscbff.stock.marketTrend;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MarketTrendRequestPB extends Message {

    /**
     * The class applies none of these defaults, so an unset field is null rather than false, 0 or
     * empty.
     */
    public static final Boolean DEFAULT_CUSTOMTIMEINTERVAL = false;
    public static final Long DEFAULT_ENDTIMESTAMP = 0L;
    public static final String DEFAULT_STOCKCODE = "";
    public static final Long DEFAULT_STARTTIMESTAMP = 0L;
    public static final int TAG_CUSTOMTIMEINTERVAL = 1;
    public static final int TAG_ENDTIMESTAMP = 3;
    public static final int TAG_STARTTIMESTAMP = 2;
    public static final int TAG_STOCKCODE = 4;
    /**
     * The tag 1 flag; nothing in this class ties it to the two timestamps, so any link between
     * them is left to the code that reads the request.
     */
    @ProtoField(tag = TAG_CUSTOMTIMEINTERVAL, type = Message.Datatype.BOOL)
    public Boolean customTimeInterval;
    /**
     * 起始时间
     */
    @ProtoField(tag = TAG_STARTTIMESTAMP, type = Message.Datatype.INT64)
    public Long startTimeStamp;
    /**
     * 结束时间
     */
    @ProtoField(tag = TAG_ENDTIMESTAMP, type = Message.Datatype.INT64)
    public Long endTimeStamp;
    /**
     * 股票code
     */
    @ProtoField(tag = TAG_STOCKCODE, type = Message.Datatype.STRING)
    public String stockCode;

    public MarketTrendRequestPB() {
        super();
    }
    public MarketTrendRequestPB(MarketTrendRequestPB that) {
        super(that);
        if (that != null) {
            customTimeInterval = that.customTimeInterval;
            startTimeStamp = that.startTimeStamp;
            endTimeStamp = that.endTimeStamp;
            stockCode = that.stockCode;
        }
    }

    /**
     * A tag outside 1 to 4 is ignored. A value of the wrong boxed type, such as an Integer for tag
     * 2, throws ClassCastException.
     */
    public final MarketTrendRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.customTimeInterval = (Boolean) value;
                break;
            case 2:
                this.startTimeStamp = (Long) value;
                break;
            case 3:
                this.endTimeStamp = (Long) value;
                break;
            case 4:
                this.stockCode = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals = true;
        if (obj != this) {
            if (! (obj instanceof MarketTrendRequestPB)) {
                equals = false;
            } else {
                MarketTrendRequestPB that = (MarketTrendRequestPB) obj;
                if ((((!equals(this.customTimeInterval, that.customTimeInterval))
                        ||(!equals(this.startTimeStamp, that.startTimeStamp)))
                        ||(!equals(this.endTimeStamp, that.endTimeStamp)))
                        ||(!equals(this.stockCode, that.stockCode))) {
                    equals = false;
                }
            }
        }
        return equals;
    }

    /**
     * With customTimeInterval false and the rest null, the hash is 1237 (the hashCode of Boolean
     * false) times 37 three times, which is 62657761. A 0L timestamp also adds 0, so a null
     * timestamp and a zero timestamp hash alike.
     */
    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = ((customTimeInterval!= null)?customTimeInterval.hashCode():0);
            result = (result*37+((startTimeStamp!= null)?startTimeStamp.hashCode():0));
            result = (result*37+((endTimeStamp!= null)?endTimeStamp.hashCode():0));
            result = (result*37+((stockCode!= null)?stockCode.hashCode():0));
            this.hashCode = result;
        }
        return result;
    }

}
