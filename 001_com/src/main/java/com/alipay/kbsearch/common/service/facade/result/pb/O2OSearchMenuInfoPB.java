package com.alipay.kbsearch.common.service.facade.result.pb;

public class O2OSearchMenuInfoPB {
    public String code;
    public String config;
    public String count;
    public String dname;
    public java.util.List<Object> icons;
    public String isSelected;
    public String name;
    public String order;
    public String style;
    public java.util.ArrayList subMenuInfos;
}
