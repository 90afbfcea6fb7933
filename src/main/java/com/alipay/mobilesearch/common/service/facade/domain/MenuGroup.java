package com.alipay.mobilesearch.common.service.facade.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A search filter menu.
 */
public class MenuGroup implements Serializable {
    public String code;
    public String name;
    public String style;
    public List<MenuInfo> menuInfos;
}
