package com.alipay.secuprod.biz.service.gw.market.result;

import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;

import java.io.Serializable;

/**
 * Result of LegoTemplateManager.getTemplate: the template, or none when the caller's copy is
 * current.
 */
public class LegoTemplateResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public LegoTemplateModel templateModel;
}
