/*
 * Wire protobuf request for the intraday trend history of one stock between a start and an end
 * time, all three carried as strings. Each field can be set directly, by the copy constructor, or
 * by tag through fillTagValue, which returns this so calls can be chained. equals compares all
 * three fields. hashCode combines them with a multiplier of 37 and caches the result in the
 * inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** 分时历史查询 */
public final class StockTrendV50RequestPB extends Message {

    public static final int TAG_STOCKID = 1;

    public static final int TAG_STARTTIME = 2;

    public static final int TAG_ENDTIME = 3;

    public static final String DEFAULT_STOCKID = "";

    public static final String DEFAULT_STARTTIME = "";

    public static final String DEFAULT_ENDTIME = "";

    /** 股票id */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockId;

    /** 开始时间 */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String startTime;

    /** 结束时间 */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String endTime;

    public StockTrendV50RequestPB() {}

    public StockTrendV50RequestPB(StockTrendV50RequestPB builder) {
        super(builder);
        // A null source is allowed and leaves all three fields null once the superclass
        // constructor has run.
        if (builder == null) {
            return;
        }
        stockId = builder.stockId;
        startTime = builder.startTime;
        endTime = builder.endTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof StockTrendV50RequestPB)) return false;
        StockTrendV50RequestPB o2 = (StockTrendV50RequestPB) o;
        return equals(stockId, o2.stockId)
                && equals(startTime, o2.startTime)
                && equals(endTime, o2.endTime);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = stockId != null ? stockId.hashCode() : 0;
            result = result * 37 + (startTime != null ? startTime.hashCode() : 0);
            // The order matters: swapping the startTime and endTime values usually gives a
            // different hash, because earlier fields are multiplied by 37 once more.
            result = result * 37 + (endTime != null ? endTime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public final StockTrendV50RequestPB fillTagValue(int ptag, Object fval) {
        switch (ptag) {
            case 1:
                stockId = (String) fval;
                break;
            case 2:
                startTime = (String) fval;
                break;
            case 3:
                endTime = (String) fval;
                break;
        }
        return this;
    }
}
