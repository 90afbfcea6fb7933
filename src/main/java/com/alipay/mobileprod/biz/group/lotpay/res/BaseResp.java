package com.alipay.mobileprod.biz.group.lotpay.res;

/** The plain answer of the group product's calls: whether it went through, and a note. */
public class BaseResp {
    public boolean resultStatus;
    public String memo;
}
