/*
 * Holds a single string field, stockCode, as a Wire protobuf request message for a performance
 * report query. Fields are set directly, through the copy constructor, or by tag through
 * fillTagValue. equals compares the field, and hashCode caches its result in the inherited
 * hashCode field, so the field should be set before hashCode is first called.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** 业绩报告查询 */
public final class PerformanceReportV50RequestPB extends Message {

    public static final int TAG_STOCKCODE = 1;

    public static final String DEFAULT_STOCKCODE = "";

    /** 股票代码 */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockCode;

    public PerformanceReportV50RequestPB() {}

    public PerformanceReportV50RequestPB(PerformanceReportV50RequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        stockCode = builder.stockCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if ((o instanceof PerformanceReportV50RequestPB)) {
            return equals(stockCode, ((PerformanceReportV50RequestPB) o).stockCode);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = stockCode != null ? stockCode.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public final PerformanceReportV50RequestPB fillTagValue(int ptag, Object fval) {
        switch (ptag) {
            case 1:
                stockCode = (String) fval;
                break;
        }
        return this;
    }
}
