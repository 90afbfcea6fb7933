package com.alipay.mobile.verifyidentity.rpc.shield.response;

import java.util.List;

/** The privacy questions the core gives the shield step (the module data's or a query's "data"). */
public class PrivacyQuestionQueryResult {
    public String strategyId;
    public String sceneCode;
    public String token;
    public List<PrivacyQuestionView> privacyQuestionQueryView;
}
