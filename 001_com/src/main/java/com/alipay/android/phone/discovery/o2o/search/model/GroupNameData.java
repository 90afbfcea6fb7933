package com.alipay.android.phone.discovery.o2o.search.model;

public class GroupNameData {
    public String color;
    public CharSequence groupId;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse title;
    public int titleBg;
}
