/*
 * Gold quotation result with a description.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.result;

import com.alipay.giftprod.biz.word.crowd.vo.GoldQuotation;

public class QueryQuotationResponse extends CommonResult {

    public String desc;
    public GoldQuotation goldQuotation;

    /**
     * Logs only the quotation, through String.valueOf, so an absent quotation prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("goldQuotation:").append(goldQuotation);
        sb.append('}');
        return sb.toString();
    }
}
