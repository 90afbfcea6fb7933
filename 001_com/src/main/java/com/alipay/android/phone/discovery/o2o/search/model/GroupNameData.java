package com.alipay.android.phone.discovery.o2o.search.model;

public class GroupNameData {
    public int color;
    public String groupId;
    public String title;
    public int titleBg;
}
