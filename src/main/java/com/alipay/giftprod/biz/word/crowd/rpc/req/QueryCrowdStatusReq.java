/*
 * Request body for the status query, carrying only the crowd number.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import java.io.Serializable;

public class QueryCrowdStatusReq implements Serializable {

    public String crowdNo;
}
