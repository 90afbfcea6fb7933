package com.alipay.mobile.publicsvc.ppchat.proguard.behavior;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * Writes the public pages' behaviour records (a case id, the behaviour, the app, the page and the
 * page it came from, the seed) to the behaviour log; an event's target, location and seed go in as
 * its three parameters. A failure to log is itself only logged.
 */
public final class BehaviorLogger {

    private BehaviorLogger() {
    }

    /** One behaviour record; target, location and seed are set after it is made. */
    public static final class BehaviorEvent {
        public final String caseId;
        public final String behaviorId;
        public final String appId;
        public final String viewId;
        public final String refViewId;
        public final String seedId;
        public final String status;
        public String target;
        public String location;
        public String seed;

        public BehaviorEvent(String caseId, String behaviorId, String appId, String viewId, String refViewId,
                             String seedId, String status) {
            this.caseId = caseId;
            this.behaviorId = behaviorId;
            this.appId = appId;
            this.viewId = viewId;
            this.refViewId = refViewId;
            this.seedId = seedId;
            this.status = status;
        }
    }

    /** Logs a "clicked" event as a click, an "openPage" event as a page opening, others as events. */
    public static void log(BehaviorEvent event) {
        try {
            Behavor behavor = new Behavor();
            behavor.setUserCaseID(event.caseId);
            behavor.setAppID(event.appId);
            behavor.setViewID(event.viewId);
            behavor.setRefViewID(event.refViewId);
            behavor.setSeedID(event.seedId);
            behavor.setStatus(event.status);
            behavor.setParam1(event.target);
            behavor.setParam2(event.location);
            behavor.setParam3(event.seed);
            if ("clicked".equals(event.behaviorId)) {
                LoggerFactory.getBehavorLogger().click(behavor);
            } else if ("openPage".equals(event.behaviorId)) {
                LoggerFactory.getBehavorLogger().openPage(behavor);
            } else {
                LoggerFactory.getBehavorLogger().event(event.behaviorId, behavor);
            }
        } catch (Exception e) {
            LogCatUtil.error("PP_BehaviorLogger", "log error: " + e);
        }
    }
}
