package com.alipay.mcomment.common.service.facade.model;

import java.util.Map;

/** A prepared reward: the bill the cashier pays and the ids the finish call reports. */
public class RewardInfo {
    public String bill_no;
    public String bizType;
    public String clientId;
    public String logonId;
    public String userId;
    public String rewardId;
    public String toRewardId;
    public String rewardMoney;
    public String topic;
    public String sceneCode;
    public Long timeResp;
    public Map<String, String> extend;
}
