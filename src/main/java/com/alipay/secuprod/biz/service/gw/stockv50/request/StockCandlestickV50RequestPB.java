/*
 * Wire protobuf request for candlestick (K-line) data: a stock id, line type, end date, count
 * limit and adjustment type. Callers set the public fields directly, copy them from another
 * instance, or assign them by tag through fillTagValue, whose case labels match the TAG_ constants
 * and @ProtoField tags. equals checks all five fields in declaration order, and hashCode folds
 * them in the same order. hashCode caches its result in the inherited hashCode field, so the
 * fields should be complete before hashCode is first called.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** K线 */
public final class StockCandlestickV50RequestPB extends Message {

    public static final int TAG_STOCKID = 1;

    public static final int TAG_TYPE = 2;

    public static final int TAG_ENDDATE = 3;

    public static final int TAG_LIMIT = 4;

    public static final int TAG_REHABTYPE = 5;

    public static final String DEFAULT_STOCKID = "";

    public static final String DEFAULT_TYPE = "";

    public static final String DEFAULT_ENDDATE = "";

    /**
     * Only limit is an Integer; a new instance keeps it null, not 0, until it is set.
     */
    public static final Integer DEFAULT_LIMIT = 0;

    public static final String DEFAULT_REHABTYPE = "";

    /** 股票id */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockId;

    /** K线类型 */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String type;

    /** 截止日期 */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String endDate;

    /** 获取数量 */
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer limit;

    /** 复权类型 */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String rehabType;

    public StockCandlestickV50RequestPB() {}

    public StockCandlestickV50RequestPB(StockCandlestickV50RequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        stockId = builder.stockId;
        type = builder.type;
        endDate = builder.endDate;
        limit = builder.limit;
        rehabType = builder.rehabType;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof StockCandlestickV50RequestPB)) return false;
        StockCandlestickV50RequestPB o2 = (StockCandlestickV50RequestPB) o;
        return equals(stockId, o2.stockId)
                && equals(type, o2.type)
                && equals(endDate, o2.endDate)
                && equals(limit, o2.limit)
                && equals(rehabType, o2.rehabType);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = stockId != null ? stockId.hashCode() : 0;
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (endDate != null ? endDate.hashCode() : 0);
            // Integer.hashCode is the int value itself, so a limit of 10 adds 10 after the running
            // total is multiplied by 37; the int arithmetic wraps on overflow.
            result = result * 37 + (limit != null ? limit.hashCode() : 0);
            result = result * 37 + (rehabType != null ? rehabType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public final StockCandlestickV50RequestPB fillTagValue(int ptag, Object fval) {
        switch (ptag) {
            case 1:
                stockId = (String) fval;
                break;
            case 2:
                type = (String) fval;
                break;
            case 3:
                endDate = (String) fval;
                break;
            case 4:
                // A value of another type, such as a String, makes this cast throw
                // ClassCastException, while a null fval clears the field.
                limit = (Integer) fval;
                break;
            case 5:
                rehabType = (String) fval;
                break;
        }
        return this;
    }
}
