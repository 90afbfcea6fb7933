package com.alipay.mobile.socialcardwidget.db.model;

public class DeleteCardModel {
    public String bizNo;
    public String bizType;
    public String conId;
    public Long endTime;
    public boolean forceDelete;
    public long lastModifyTime;
    public String sceneCode;
    public Long startTime;
    public int type;
}
