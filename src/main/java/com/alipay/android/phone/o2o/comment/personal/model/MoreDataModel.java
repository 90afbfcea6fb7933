package com.alipay.android.phone.o2o.comment.personal.model;

public class MoreDataModel {
    public String moreUrl;
    public String shopId;
    public long totalSize;
}
