/*
 * Base class of the crowd responses. success starts false, so a result reads as failed until it is
 * set.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.result;

import java.io.Serializable;

public class CommonResult implements Serializable {

    public boolean success = false;

    public String code;

    public String followAction;


}
