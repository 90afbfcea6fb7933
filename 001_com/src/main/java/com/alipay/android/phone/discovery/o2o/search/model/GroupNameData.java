package com.alipay.android.phone.discovery.o2o.search.model;

public class GroupNameData {
    public String color;
    public String groupId;
    public String title;
    public String titleBg;
}
