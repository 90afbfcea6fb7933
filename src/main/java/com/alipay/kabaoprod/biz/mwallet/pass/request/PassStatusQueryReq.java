package com.alipay.kabaoprod.biz.mwallet.pass.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * @Description : PassStatusQueryService.java
 */
public class PassStatusQueryReq extends ToString implements Serializable {

    /**
     * 统一serviceId
     */
    public String relationId;
}
