package com.alipay.kabaoprod.biz.mwallet.pass.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * @Description : PassComplainService.java
 */
public class ComplainReq extends ToString implements Serializable {

    /**
     * ID
     */
    public String passId;

    /**
     * 申诉理由
     */
    public String complainReason;

    /**
     * 投诉者联系方式
     */
    public String complainText;
}
