/*
 * Request body for fetching share information, keyed by crowd number and product code.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import java.io.Serializable;

public class ShareCodeReq implements Serializable {

    /**
     * 众筹订单号
     */
    public String crowdNo;

    /**
     * 产品码
     */
    public String prodCode;


}
