package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class MultiMediaMessageInfo {
    public String clientMsgId;
    public long createTime;
    public Object h;
    public String i;
    public String s;
    public int side;
    public Object size;
    public String templateCode;
    public int time;
    public String video;
    public String videoLocalForBigVideo;
    public Object w;
    public Object getClientMsgId() {
        return clientMsgId;
    }
    public Object getCreateTime() {
        return createTime;
    }
    public Object getH() {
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
    public Object getSize() {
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
    public Object getW() {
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
