package com.alipay.mcomment.biz.lfc.rpc.vo;

import com.alipay.mcomment.common.service.facade.model.RewardInfo;

/** resultStatus "100" goes on to the cashier with rewardInfo's bill; "700" and "703" are refusals. */
public class PrepareRewardRespVO {
    public String resultStatus;
    public String memo;
    public RewardInfo rewardInfo;
}
