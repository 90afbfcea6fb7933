/*
 * Wire protobuf request for a stock's capital flow query, carrying one string field, stockId. It
 * is filled directly, by copying another instance, or by tag with fillTagValue, which ignores tags
 * other than 1 and returns this for chaining. hashCode stores its result in the inherited hashCode
 * field and reuses it while nonzero, so later field changes are not reflected.
 */
package com.alipay.secuprod.biz.service.gw.stockv50.request;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/** 个股资金流向 */
public final class QuotationStockCapitalFlowV50RequestPB extends Message {

    public static final int TAG_STOCKID = 1;

    /**
     * A new instance does not take this value; stockId stays null until assigned.
     */
    public static final String DEFAULT_STOCKID = "";

    /** 股票id */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockId;

    public QuotationStockCapitalFlowV50RequestPB() {}

    public QuotationStockCapitalFlowV50RequestPB(QuotationStockCapitalFlowV50RequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        stockId = builder.stockId;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if ((o instanceof QuotationStockCapitalFlowV50RequestPB)) {
            return equals(stockId, ((QuotationStockCapitalFlowV50RequestPB) o).stockId);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = stockId != null ? stockId.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public final QuotationStockCapitalFlowV50RequestPB fillTagValue(int ptag, Object fval) {
        switch (ptag) {
            case 1:
                stockId = (String) fval;
                break;
        }
        return this;
    }
}
