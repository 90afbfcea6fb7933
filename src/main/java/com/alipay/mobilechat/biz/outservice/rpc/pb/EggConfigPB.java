package com.alipay.mobilechat.biz.outservice.rpc.pb;

/**
 * One chat egg (an animation set off by a word in a message or by a business tag): its id and
 * name, the keyword or tag that sets it off, its resource (a cloud file id), what kind of effect
 * it is and its link, and when it is on (start and expiry times in milliseconds).
 */
public class EggConfigPB {
    public String eggId;
    public String eggName;
    public String keyword;
    public String tag;
    public String resourceId;
    public String type;
    public String url;
    public long startTime;
    public long expireTime;
}
