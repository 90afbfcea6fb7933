package com.alipay.cdp.common.service.facade.space.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * A user's behaviour (SHOW, CLICK, CLOSE ...) on one object of one space, sent to the server.
 */
public class SpaceFeedbackReq implements Serializable {
    public String spaceCode;
    public String spaceObjectId;
    public String behavior;
    public String userId;
    public String mrpRuleId;
    public Map<String, String> extInfos;

    @Override
    public String toString() {
        return "SpaceFeedbackReq{spaceCode='" + spaceCode + '\'' + ", spaceObjectId='" + spaceObjectId + '\''
            + ", behavior='" + behavior + '\'' + ", userId='" + userId + '\'' + ", mrpRuleId='" + mrpRuleId + '\''
            + ", extInfos=" + extInfos + '}';
    }
}
