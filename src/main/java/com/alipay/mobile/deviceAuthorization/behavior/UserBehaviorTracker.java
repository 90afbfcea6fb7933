package com.alipay.mobile.deviceAuthorization.behavior;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * The authorization pages' behaviour records: a step (its use case and seed) with the scope of
 * the page and the step's value.
 */
public final class UserBehaviorTracker {

    private UserBehaviorTracker() {
    }

    public static void track(String userCaseId, String seedId, String scope, String value) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(userCaseId);
        behavor.setSeedID(seedId);
        behavor.setParam1(scope);
        behavor.setParam2(value);
        LoggerFactory.getBehavorLogger().event(null, behavor);
    }
}
