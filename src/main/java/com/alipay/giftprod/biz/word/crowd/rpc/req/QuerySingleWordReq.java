/*
 * Request body for a single-word lookup, giving the word both as text and as a unicode string.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.req;

import java.io.Serializable;

public class QuerySingleWordReq implements Serializable {


    /**
     * 词条（中文）
     */
    public String word;

    /**
     * unicode码
     */
    public String unicode;
}
