/*
 * Request body for closing a crowd: crowd number, product code, source, remark and original trade
 * number.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import java.io.Serializable;

public class CloseCrowdReq implements Serializable {

    public String crowdNo;
    public String prodCode;

    public String source;

    public String remark;

    /**
     * 原始订单号
     */
    public String tradeNo;

}
