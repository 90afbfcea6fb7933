package com.alipay.mobilecodec.service.facepay.model.pb;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The pay code gateway's answer to a seed request: for whom (user id, tid), the code mode and its
 * refresh interval, the seed, its index and algorithm with the times it holds until (mode 1), or
 * the batch of channel codes (mode 2).
 */
public class ModelInfoResult implements Serializable {
    public boolean success;
    public String userId;
    public String tid;
    public String model;
    public String interval;
    public String seed;
    public String index;
    public String algorithm;
    public Date expiryTime;
    public Date suggestUpdateTime;
    public Date securityTime;
    public Date lastExtendTime;
    public String batchId;
    public List<BatchChannelInfo> batchChannelInfos;
}
