/*
 * Request body for sharing a crowd with a friend, naming the crowd, the product code and the
 * receiver's type and id.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import java.io.Serializable;

public class ShareReq implements Serializable {


    /**
     * 众筹订单号
     */
    public String crowdNo;

    /**
     * 产品码
     */
    public String prodCode;

    /**
     * 接收方类型
     */
    public String receiveUserType;

    /**
     * 接收方id
     */
    public String targetId;


    /**
     * Prints all four fields single-quoted in declaration order; a null field shows as 'null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ShareReq{");
        sb.append("crowdNo='").append(crowdNo).append('\'');
        sb.append(", prodCode='").append(prodCode).append('\'');
        sb.append(", receiveUserType='").append(receiveUserType).append('\'');
        sb.append(", targetId='").append(targetId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
