/*
 * Serializable holder of public fields describing a red-packet reward outcome; nothing is
 * validated or derived here.
 */
package com.alipay.mobile.personalbase.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 红包结果信息
 */
public class RewardResult implements Serializable {
    public boolean success;
    public Map<String,String> extend;
    public String rewardMoney;
    public String topic;
    public String toRewardId;
    public String logonId;
    public String memo;
    public String userId;
    public String resultStatus;
    public String rewardId;
    public String sceneCode;
    public String bizType;
    public String bill_no;
    public String clientId;
    /**
     * Boxed, so it stays null when no response time was set.
     */
    public Long timeResp;
    public String resState;
}
