package com.alipay.mobilesearch.common.service.facade.domain;

import java.io.Serializable;

/**
 * A promotion shown with a search hit.
 */
public class PromotionInfo implements Serializable {
    public String id;
    public String code;
    public String name;
    public String icon;
    public String logo;
    public int type;
}
