package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class MultiMediaMessageInfo {
    public String clientMsgId;
    public long createTime;
    public int h;
    public String i;
    public String s;
    public int side;
    public long size;
    public String templateCode;
    public int time;
    public String video;
    public String videoLocalForBigVideo;
    public int w;
    public String getClientMsgId() {
        return clientMsgId;
    }
    public long getCreateTime() {
        return createTime;
    }
    public int getH() {
        return h;
    }
    public String getI() {
        return i;
    }
    public String getS() {
        return s;
    }
    public int getSide() {
        return side;
    }
    public long getSize() {
        return size;
    }
    public String getTemplateCode() {
        return templateCode;
    }
    public int getTime() {
        return time;
    }
    public String getVideo() {
        return video;
    }
    public String getVideoLocalForBigVideo() {
        return videoLocalForBigVideo;
    }
    public int getW() {
        return w;
    }
    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public void setSide(int side) {
        this.side = side;
    }
    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }
}
