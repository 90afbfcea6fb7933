package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.alipay.mobileappconfig.core.model.stage.UserStageRank;

import java.util.List;

/** Reports the user's order of apps in stages. */
public class UserRankReportReq {
    public String platform;
    public List<UserStageRank> userStageRankList;
}
