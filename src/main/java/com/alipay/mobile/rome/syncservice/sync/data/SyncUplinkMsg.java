package com.alipay.mobile.rome.syncservice.sync.data;

/**
 * A message sent up the sync link: its business, user, sequence and time, which together make
 * its id ("user_seq_time").
 */
public class SyncUplinkMsg {

    public String biz;
    public String userId;
    public int seq;
    public long time;
    public String msgId;
}
