/*
 * Wire protobuf request for tick data, carrying a stock id and a row limit, both as strings. The
 * two fields are filled directly, through the copy constructor, or by tag number through
 * fillTagValue. equals and hashCode cover both fields, and hashCode caches its result in the
 * inherited field on the first call that yields a nonzero value.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** 分笔数据 */
public final class QuotationTickV50RequestPB extends Message {

    public static final int TAG_STOCKID = 1;

    public static final int TAG_LIMITNUM = 2;

    public static final String DEFAULT_STOCKID = "";

    public static final String DEFAULT_LIMITNUM = "";

    /** 股票id */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockId;

    /** 条数，以字符串传递 */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String limitNum;

    public QuotationTickV50RequestPB() {}

    public QuotationTickV50RequestPB(QuotationTickV50RequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        stockId = builder.stockId;
        limitNum = builder.limitNum;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof QuotationTickV50RequestPB)) return false;
        QuotationTickV50RequestPB o2 = (QuotationTickV50RequestPB) o;
        return equals(stockId, o2.stockId) && equals(limitNum, o2.limitNum);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = stockId != null ? stockId.hashCode() : 0;
            // Folds in limitNum with a multiplier of 37: with hypothetical hashes 1 for stockId
            // and 2 for limitNum the result is 1*37+2 = 39, while two nulls give 0, which is never
            // cached and is recomputed on every call.
            result = result * 37 + (limitNum != null ? limitNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public final QuotationTickV50RequestPB fillTagValue(int ptag, Object fval) {
        switch (ptag) {
            case 1:
                stockId = (String) fval;
                break;
            case 2:
                limitNum = (String) fval;
                break;
        }
        return this;
    }
}
