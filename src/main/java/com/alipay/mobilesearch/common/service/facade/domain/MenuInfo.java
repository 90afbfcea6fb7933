package com.alipay.mobilesearch.common.service.facade.domain;

import java.io.Serializable;
import java.util.List;

/**
 * An item of a search filter menu, with its sub items.
 */
public class MenuInfo implements Serializable {
    public String code;
    public String name;
    public String dname;
    public String style;
    public int count;
    public boolean isSelected;
    public List<String> icons;
    public List<MenuInfo> subMenuInfos;
}
