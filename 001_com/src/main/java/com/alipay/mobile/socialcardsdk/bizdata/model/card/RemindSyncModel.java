package com.alipay.mobile.socialcardsdk.bizdata.model.card;

public class RemindSyncModel {
    public Object actor;
    public String btnAction;
    public String content;
    public long ct;
    public Object ext;
    public String mid;
    public String mtype;
    public String oinfo;
    public String sceneCode;
    public String stype;
    public String surl;
}
