package com.alipay.mobileappconfig.core.model.stage;

import java.util.List;

/** One stage's order of apps as the user left it, with its data version and time-limited app. */
public class UserStageRank {
    public String stageCode;
    public List<String> appIdList;
    public String dataVersion;
    public String timeLimitInfo;
    public int reportType;
}
