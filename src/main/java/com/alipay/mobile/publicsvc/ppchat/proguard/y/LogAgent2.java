/*
 * Writes client behaviour logs in two ways. writeLog2 passes a LogEntry's fields to a
 * StorageManager. The other methods each build a Behavor event with app id public, a fixed seed id
 * and, for some, a fixed user case id, then pass it to the behaviour logger. Every method is
 * static and the class keeps no state of its own, so calls need no particular order.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.y;

import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logagent.StorageManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;

public final class LogAgent2 {

    /**
     * Plain holder for one log record; toString gives the comma-separated form that writeLog2
     * prints to the trace log before storing it.
     */
    public static final class LogEntry {
        public String appId;
        public BehaviourIdEnum behaviourId;
        public String behaviourStatus;
        public String caseId;
        public String currentViewId;
        /**
         * The three extra parameters start as empty strings, so unless a caller sets them they
         * reach toString and the StorageManager array as empty rather than null.
         */
        public String extParam1 = "";
        public String extParam2 = "";
        public String extParam3 = "";
        public String refViewId;
        public String seedId;

        public LogEntry(String caseId, String behaviourId, String appId, String currentViewId, String refViewId, String seedId, String behaviourStatus) {
            this.caseId = caseId;
            // The behaviour id arrives as a string and is turned into the enum here, so that
            // writeLog2 can hand StorageManager the enum directly.
            this.behaviourId = BehaviourIdEnum.convert(behaviourId);
            this.appId = appId;
            this.currentViewId = currentViewId;
            this.refViewId = refViewId;
            this.seedId = seedId;
            this.behaviourStatus = behaviourStatus;
        }

        public String toString() {
            StringBuffer log = new StringBuffer();
            log.append("caseId:" + this.caseId + ",");
            log.append("behaviorID:" + this.behaviourId + ",");
            log.append("appId:" + this.appId + ",");
            log.append("currentViewID:" + this.currentViewId + ",");
            log.append("refViewID:" + this.refViewId + ",");
            log.append("seedId:" + this.seedId + ",");
            log.append("behaviorStatus:" + this.behaviourStatus + ",");
            log.append("extParam1:" + this.extParam1 + ",");
            log.append("extParam2:" + this.extParam2 + " ,");
            log.append("extParam3:" + this.extParam3);
            return log.toString();
        }
    }

    public static void writeLog2(LogEntry entry) {
        try {
            LoggerFactory.getTraceLogger().debug("PP_LogAgent", "write log:" + entry);
            // The three extra parameters go in as one array in the order 1, 2, 3. The channel
            // argument is always the literal Channels, and several other slots are passed as null.
            new StorageManager(AlipayApplication.getInstance().getApplicationContext(), entry.behaviourId, entry.behaviourStatus, null, entry.appId, null, entry.currentViewId, entry.refViewId, entry.seedId, null, "Channels", null, new String[]{entry.extParam1, entry.extParam2, entry.extParam3}).writeLog();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("PP_LogAgent", "write log error:" + e.getLocalizedMessage());
        }
    }

    public static void logUpMsg(String publicId, boolean ppchat_up) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC_FWC_151025_01");
        behavor.setAppID("public");
        behavor.setSeedID("upMsg");
        behavor.setParam1(publicId);
        // The flag picks the slot as well as the value: true sets param2 to Y, false sets param3
        // to N, and the other slot is left unset.
        if (ppchat_up) {
            behavor.setParam2("Y");
        } else {
            behavor.setParam3("N");
        }
        LoggerFactory.getBehavorLogger().event("", behavor);
    }

    public static void logShopUpMsg(String publicId, boolean ppchat_up) {
        Behavor behavor = new Behavor();
        // Same shape as logUpMsg; only the case id and the seed id differ.
        behavor.setUserCaseID("UC-FWC-150604-08");
        behavor.setAppID("public");
        behavor.setSeedID("shopUpMsg");
        behavor.setParam1(publicId);
        if (ppchat_up) {
            behavor.setParam2("Y");
        } else {
            behavor.setParam3("N");
        }
        LoggerFactory.getBehavorLogger().event("", behavor);
    }

    public static void logShowNewGuidePage() {
        // Carries no parameters, so the case id and seed id alone tell this event apart.
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-FWC-150521-07");
        behavor.setAppID("public");
        behavor.setSeedID("showNewGuidePage");
        LoggerFactory.getBehavorLogger().event("", behavor);
    }

    /**
     * The chat page of an account opened or left (the page logs both). The callers show no case id,
     * so the event is told by its seed id.
     */
    public static void logChatStartOrExit(String publicId) {
        Behavor behavor = new Behavor();
        behavor.setAppID("public");
        behavor.setSeedID("chatStartOrExit");
        behavor.setParam1(publicId);
        LoggerFactory.getBehavorLogger().event("", behavor);
    }

    /** An account whose chat page hands over to an H5 page by its biz type. */
    public static void logH5BIZType(String userId, String publicId, String publicBizType) {
        Behavor behavor = new Behavor();
        behavor.setAppID("public");
        behavor.setSeedID("h5BizType");
        behavor.setParam1(publicId);
        behavor.setParam2(publicBizType);
        // The parameter order differs from the argument order: param1 is the account id, param2
        // the biz type and param3 the user id.
        behavor.setParam3(userId);
        LoggerFactory.getBehavorLogger().event("", behavor);
    }

    /** The chat page's account facts loaded, with the source the page was opened from. */
    public static void logAccountLoaded(String publicId, String sourceId) {
        Behavor behavor = new Behavor();
        behavor.setAppID("public");
        behavor.setSeedID("accountLoaded");
        behavor.setParam1(publicId);
        // sourceId is logged exactly as passed, in param2.
        behavor.setParam2(sourceId);
        LoggerFactory.getBehavorLogger().event("", behavor);
    }
}
