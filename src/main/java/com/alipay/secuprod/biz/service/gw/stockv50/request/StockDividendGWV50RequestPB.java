/*
 * Wire protobuf request for a stock's dividend records, paged: a stock code plus page size and
 * page number as integers. Fields are set directly, copied through the constructor, or assigned by
 * tag in fillTagValue. equals and hashCode cover all three fields, and hashCode caches its result
 * in the inherited hashCode field.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** 股票分红信息 */
public final class StockDividendGWV50RequestPB extends Message {

    public static final int TAG_STOCKCODE = 1;

    public static final int TAG_PAGESIZE = 2;

    public static final int TAG_PAGENUM = 3;

    public static final String DEFAULT_STOCKCODE = "";

    /**
     * Neither paging field is initialised from these defaults; a fresh instance holds null for
     * both.
     */
    public static final Integer DEFAULT_PAGESIZE = 0;

    public static final Integer DEFAULT_PAGENUM = 0;

    /** 股票code */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockCode;

    /** 每页数据条数 */
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer pageSize;

    /** 页码 */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer pageNum;

    public StockDividendGWV50RequestPB() {}

    public StockDividendGWV50RequestPB(StockDividendGWV50RequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        stockCode = builder.stockCode;
        pageSize = builder.pageSize;
        pageNum = builder.pageNum;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof StockDividendGWV50RequestPB)) return false;
        StockDividendGWV50RequestPB o2 = (StockDividendGWV50RequestPB) o;
        return equals(stockCode, o2.stockCode)
                && equals(pageSize, o2.pageSize)
                && equals(pageNum, o2.pageNum);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = stockCode != null ? stockCode.hashCode() : 0;
            result = result * 37 + (pageSize != null ? pageSize.hashCode() : 0);
            // With a hypothetical stockCode hash of 1, pageSize 20 and pageNum 2, the result is
            // (1*37+20)*37+2 = 2111.
            result = result * 37 + (pageNum != null ? pageNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public final StockDividendGWV50RequestPB fillTagValue(int ptag, Object fval) {
        switch (ptag) {
            case 1:
                stockCode = (String) fval;
                break;
            case 2:
                // fillTagValue casts without checking, so an fval of the wrong type throws
                // ClassCastException; tags other than 1 to 3 fall through the switch and change
                // nothing.
                pageSize = (Integer) fval;
                break;
            case 3:
                pageNum = (Integer) fval;
                break;
        }
        return this;
    }
}
