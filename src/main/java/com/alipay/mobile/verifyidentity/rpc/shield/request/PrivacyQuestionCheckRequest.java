package com.alipay.mobile.verifyidentity.rpc.shield.request;

import java.util.ArrayList;
import java.util.List;

/** The answers to a set of privacy questions, sent to the core to be checked. */
public class PrivacyQuestionCheckRequest {
    public String strategyId;
    public String sceneCode;
    public String token;
    public List<PrivacyQuestionAnswerView> privacyQuestionAnswerViews = new ArrayList<PrivacyQuestionAnswerView>();
}
