/*
 * Request body for the recommended word list, with a first-request flag held as a string and a
 * product code.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import java.io.Serializable;

public class QueryWordsReq implements Serializable {

    /**
     * 是否第一次请求
     */
    public String first;

    /**
     * 产品码
     */
    public String prodCode;

}
