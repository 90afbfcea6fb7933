package com.alipay.kabaoprod.biz.mwallet.pass.request;

import java.io.Serializable;

/**
 * @Description : PassInfoQueryService.java
 */
public class PassInfoQueryReq implements Serializable {
    /**
     * passId
     */
    public String passId;
    /**
     * relationid
     */
    public String relationId;
    /**
     * 是否查询上架前的卡
     */
    public boolean isPreOper;
}
