package com.alipay.secuprod.biz.service.gw.market.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page template as the template gateway gives it: its names and version, and its cells in
 * display order.
 */
public class LegoTemplateModel implements Serializable {
    public String templateName;
    public String legoTemplateID;
    public String legoTemplateVersion;
    public String type;
    public String clientTemplateId;
    public String templateUTName;
    public List<LegoCellModel> cells;
    public long lastModified;
    public String scm;
    public String mtrAbtest;
}
