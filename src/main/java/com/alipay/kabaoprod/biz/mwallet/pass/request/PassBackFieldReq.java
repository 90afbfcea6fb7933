package com.alipay.kabaoprod.biz.mwallet.pass.request;

import java.io.Serializable;

/**
 * @Description : PassBackFieldReq.java
 */
public class PassBackFieldReq implements Serializable {

    /**
     * 卡id
     */
    public String passId;

}
