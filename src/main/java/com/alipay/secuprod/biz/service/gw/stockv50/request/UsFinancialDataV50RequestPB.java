/*
 * Wire protobuf request for a US stock's financial data, with one string field, stockCode. It is
 * set directly, by the copy constructor, or by tag through fillTagValue. Since the class is final,
 * equals only matches other instances of this class with an equal stockCode.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** 美股财务数据 */
public final class UsFinancialDataV50RequestPB extends Message {

    public static final int TAG_STOCKCODE = 1;

    public static final String DEFAULT_STOCKCODE = "";

    /** 股票code */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockCode;

    public UsFinancialDataV50RequestPB() {}

    public UsFinancialDataV50RequestPB(UsFinancialDataV50RequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        stockCode = builder.stockCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if ((o instanceof UsFinancialDataV50RequestPB)) {
            return equals(stockCode, ((UsFinancialDataV50RequestPB) o).stockCode);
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

    /**
     * Assigns the field whose tag equals ptag and returns this; any tag but 1 is ignored, and a
     * non-String fval throws ClassCastException.
     */
    public final UsFinancialDataV50RequestPB fillTagValue(int ptag, Object fval) {
        switch (ptag) {
            case 1:
                stockCode = (String) fval;
                break;
        }
        return this;
    }
}
