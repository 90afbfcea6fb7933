package com.alipay.cdp.common.service.facade.space.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * A local or feedback rule of a space: its type (LBS, PRELOAD, RPC_WITHOUT_CACHE ...) and the
 * rule's data.
 */
public class SpaceRuleInfo implements Serializable {
    public String ruleType;
    public Map<String, String> ruleBizInfo;

    @Override
    public String toString() {
        return "SpaceRuleInfo{ruleType='" + ruleType + '\'' + ", ruleBizInfo=" + ruleBizInfo + '}';
    }
}
