/*
 * Request body for the crowd detail query, keyed by product code and crowd number.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import java.io.Serializable;

public class QueryDetailReq implements Serializable {

    /**
     * 产品码
     */
    public String prodCode;

    /**
     * 众筹订单号
     */
    public String crowdNo;


}
