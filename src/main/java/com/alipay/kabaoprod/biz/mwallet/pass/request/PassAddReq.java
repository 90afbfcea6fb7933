/*
 * Carries the two public string identifiers sent with a request to add a pass.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * @Description : PassApplyService.java
 */
public class PassAddReq extends ToString implements Serializable {

    public String tempId;
    public String partnerId;
}
