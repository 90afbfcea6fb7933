package com.alipay.kbsearch.common.service.facade.result.pb;

public class O2OSearchMenuInfoPB {
    public String code;
    public com.alibaba.fastjson.JSONObject config;
    public long count;
    public String dname;
    public java.util.Collection<? extends String> icons;
    public boolean isSelected;
    public String name;
    public String order;
    public String style;
    public java.util.ArrayList subMenuInfos;
}
