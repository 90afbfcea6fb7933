package com.alipay.kbsearch.common.service.facade.result.pb;

import java.util.List;

public class O2OSearchMenuInfoPB {
    public String code;
    /** JSON text; "no_slted_icon" and "slted_icon" name the item's icons. */
    public String config;
    public Integer count;
    public String dname;
    public List<String> icons;
    public Boolean isSelected;
    public String name;
    public String order;
    public String style;
    public List<O2OSearchMenuInfoPB> subMenuInfos;
}
