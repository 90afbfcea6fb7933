/*
 * Request body for the pre-receive call, identifying the crowd, the chat target, a data signature,
 * the previous operation, the product code and the message id.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import java.io.Serializable;

public class PreReceiveReq implements Serializable {

    /**
     * 众筹订单号
     */
    public String crowdNo;

    /**
     * 目标对象的类型
     */
    public String chatUserType;

    /**
     * 目标对象的id
     */
    public String chatUserId;

    /**
     * 数据签名
     */
    public String sign;

    /**
     * 前置操作
     */
    public String prevBiz;

    /**
     * 产品码
     */
    public String prodCode;

    /**
     * 消息id
     */
    public String msgId;


    /**
     * Prints every field single-quoted in declaration order, including the signature;
     * StringBuilder.append writes a null field as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PreReceiveReq{");
        sb.append("crowdNo='").append(crowdNo).append('\'');
        sb.append(", chatUserType='").append(chatUserType).append('\'');
        sb.append(", chatUserId='").append(chatUserId).append('\'');
        sb.append(", sign='").append(sign).append('\'');
        sb.append(", prevBiz='").append(prevBiz).append('\'');
        sb.append(", prodCode='").append(prodCode).append('\'');
        sb.append(", msgId='").append(msgId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
