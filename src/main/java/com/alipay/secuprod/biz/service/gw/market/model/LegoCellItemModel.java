package com.alipay.secuprod.biz.service.gw.market.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One item of a cell: the card it is drawn by (clientResourceID), its title, the parameters of its
 * request, and the items under it (tabs of a tab item).
 */
public class LegoCellItemModel implements Serializable {
    public String cellId;
    public String pid;
    public String scm;
    public String type;
    public String clientResourceID;
    public String name;
    public boolean hasRedPoint;
    public boolean autoRefresh;
    public Map<String, String> requestPara;
    public String appId;
    public String appPath;
    public List<LegoCellItemModel> list;
}
