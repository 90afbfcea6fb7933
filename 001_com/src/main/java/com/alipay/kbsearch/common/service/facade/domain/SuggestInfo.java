package com.alipay.kbsearch.common.service.facade.domain;

public class SuggestInfo {
    public String icon;
    public String suggestId;
    public com.alipay.mobile.apmap.model.AdapterLatLng target;
    public java.util.HashMap tempExt;
    public String tplId;
    public Class type;
    public String word;
}
