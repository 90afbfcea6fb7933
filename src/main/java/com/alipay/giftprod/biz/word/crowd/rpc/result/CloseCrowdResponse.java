/*
 * Close result: the shared success, code and followAction fields plus a description.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.result;

public class CloseCrowdResponse extends CommonResult {

    public String desc;
}
