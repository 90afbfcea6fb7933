package com.alipay.mobile.rome.longlinkservice.syncmodel;

/**
 * A message that a business sends up the long link: its biz, its own id for the message, the
 * data, and the send and expiry times (0 for now and never).
 */
public class SyncUpMessage {
    public String biz;
    public String bizId;
    public String msgData;
    public long sendTime;
    public long expireTime;

    @Override
    public String toString() {
        return "SyncUpMessage [biz=" + biz + ", bizId=" + bizId + ", msgData=" + msgData + ", sendTime="
                + sendTime + ", expireTime=" + expireTime + "]";
    }
}
