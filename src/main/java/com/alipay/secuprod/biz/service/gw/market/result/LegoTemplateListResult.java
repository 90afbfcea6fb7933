package com.alipay.secuprod.biz.service.gw.market.result;

import com.alipay.secuprod.biz.service.gw.market.model.LegoTemplateModel;

import java.io.Serializable;
import java.util.List;

/**
 * Result of LegoTemplateManager.getTemplateList: the templates of a page type and the time the
 * list last changed.
 */
public class LegoTemplateListResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public List<LegoTemplateModel> templateModels;
    public long lastModified;
    public String scm;
}
