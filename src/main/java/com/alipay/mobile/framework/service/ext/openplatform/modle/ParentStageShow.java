package com.alipay.mobile.framework.service.ext.openplatform.modle;

import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;

import java.util.List;

/** A stage's apps as they show under their parent stage, and its time-limited app. */
public class ParentStageShow {
    public String parentStage;
    public List<AppStageInfo> appStageInfos;
    public String timeLimitApp;
}
