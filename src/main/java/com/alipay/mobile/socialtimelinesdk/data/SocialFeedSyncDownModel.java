package com.alipay.mobile.socialtimelinesdk.data;

public class SocialFeedSyncDownModel {
    public String cid;
    public String code;
    public String op;
    public String tp;
}
