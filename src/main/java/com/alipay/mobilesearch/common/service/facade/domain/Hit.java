package com.alipay.mobilesearch.common.service.facade.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One hit of a search: the item, its template and action, and extra data.
 */
public class Hit implements Serializable {
    public String bizId;
    public String icon;
    public String name;
    public String desc;
    public String templateId;
    public String actionType;
    public String actionParam;
    public Map<String, Object> ext;
    public List<String> actIcons;
    public List<PromotionInfo> promotionInfos;
}
