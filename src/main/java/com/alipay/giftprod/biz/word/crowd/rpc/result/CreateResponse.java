/*
 * Response to crowd creation. It reports the crowd, order, business and trade numbers, the
 * verification and security ids, share counts and amounts, the gold quotation, and display strings
 * such as links, records and refund hour. It implements Verifiable by returning verifyId.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.result;

import com.alipay.giftprod.biz.word.crowd.Verifiable;
import com.alipay.giftprod.biz.word.crowd.vo.GoldQuotation;

public class CreateResponse extends CommonResult implements Verifiable {

    public String desc;
    public String crowdNo;
    public String verifyId;
    public String securityId;
    /**
     * 交易订单号
     */
    public String orderNo;

    /**
     * 业务订单号
     */
    public String bizNo;
    /**
     * 产品码
     */
    public String prodCode;

    /**
     * lackShare and availableShare are primitive longs defaulting to 0, so an unset count reads as
     * zero, never null.
     */
    public long lackShare = 0;
    public String lackShareAmount;
    public long availableShare = 0;
    public String dingShareLink;
    public String goldenRecord;
    public String mockCard;
    public GoldQuotation goldQuotation;
    /**
     * bizType starts as the literal accorder and keeps it unless a caller assigns another value.
     */
    public String bizType = "accorder";
    public String subBizType;
    public String tradeNo;
    public String enough;
    public String refundHour;

    /**
     * Plain getter for securityId; unlike getVerifyId, it is not part of Verifiable.
     */
    public String getSecurityId() {
        return this.securityId;
    }

    /**
     * Lets code that only knows the Verifiable interface read the verify id of a creation result.
     */
    @Override
    public String getVerifyId() {
        return this.verifyId;
    }

    /**
     * Prints the own fields except prodCode, plus the inherited followAction. String fields are
     * single-quoted and show 'null' when unset; goldQuotation is appended through String.valueOf.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CreateResponse{");
        sb.append("desc='").append(desc).append('\'');
        sb.append(", crowdNo='").append(crowdNo).append('\'');
        sb.append(", verifyId='").append(verifyId).append('\'');
        sb.append(", securityId='").append(securityId).append('\'');
        sb.append(", orderNo='").append(orderNo).append('\'');
        sb.append(", bizNo='").append(bizNo).append('\'');
        sb.append(", lackShare=").append(lackShare);
        sb.append(", lackShareAmount='").append(lackShareAmount).append('\'');
        sb.append(", availableShare=").append(availableShare);
        sb.append(", dingShareLink='").append(dingShareLink).append('\'');
        sb.append(", goldenRecord='").append(goldenRecord).append('\'');
        sb.append(", mockCard='").append(mockCard).append('\'');
        sb.append(", followAction='").append(followAction).append('\'');
        sb.append(", goldQuotation=").append(goldQuotation);
        sb.append(", bizType='").append(bizType).append('\'');
        sb.append(", subBizType='").append(subBizType).append('\'');
        sb.append(", tradeNo='").append(tradeNo).append('\'');
        sb.append(", enough='").append(enough).append('\'');
        sb.append(", refundHour='").append(refundHour).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
