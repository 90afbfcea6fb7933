/*
 * Builds behaviour log records for the public-account pages and writes them through the platform's
 * StorageManager. Callers fill a LogEntry, set any optional fields, then pass it to writeLog3,
 * which debug-logs the entry's text form before writing. logSeeCategory is a ready-made entry for
 * a category click.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.g;

import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logagent.StorageManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

public final class PublicLogAgent {

    public static final class LogEntry {
        public String caseId;
        public BehaviourIdEnum behaviorId;
        public String appId;
        public String currentViewId;
        public String refViewId;
        public String seedId;
        public String behaviorStatus;
        public String sceneId;
        /**
         * The five extras default to empty strings, so the array handed to StorageManager holds no
         * nulls unless a caller assigns one.
         */
        public String extParam1 = "";
        public String extParam2 = "";
        public String extParam3 = "";
        public String extParam4 = "";
        public String extParam5 = "";

        public LogEntry(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
            this.caseId = str;
            // The behaviour string is converted once here, so the result of convert, not the raw
            // string, is what gets written.
            this.behaviorId = BehaviourIdEnum.convert(str2);
            this.appId = str3;
            this.currentViewId = str4;
            this.refViewId = str5;
            this.seedId = str6;
            this.behaviorStatus = str7;
        }

        @Override
        public final String toString() {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("caseId:" + this.caseId + ",");
            stringBuffer.append("behaviorID:" + this.behaviorId + ",");
            stringBuffer.append("appId:" + this.appId + ",");
            stringBuffer.append("currentViewID:" + this.currentViewId + ",");
            stringBuffer.append("refViewID:" + this.refViewId + ",");
            stringBuffer.append("seedId:" + this.seedId + ",");
            stringBuffer.append("behaviorStatus:" + this.behaviorStatus + ",");
            stringBuffer.append("extParam1:" + this.extParam1 + ",");
            stringBuffer.append("extParam2:" + this.extParam2 + ",");
            stringBuffer.append("extParam3:" + this.extParam3);
            return stringBuffer.toString();
        }
    }

    /**
     * Never throws: failures, including a null entry, are caught, and only the exception message
     * is traced, without the stack.
     */
    public static void writeLog3(LogEntry logEntry) {
        try {
            LoggerFactory.getTraceLogger().debug("PP_LogAgent", "write log:" + logEntry);
            new StorageManager(AlipayApplication.getInstance().getApplicationContext(), logEntry.behaviorId, logEntry.behaviorStatus, null, logEntry.appId, null, logEntry.currentViewId, logEntry.refViewId, logEntry.seedId, logEntry.sceneId, "Channels", null, new String[]{logEntry.extParam1, logEntry.extParam2, logEntry.extParam3, logEntry.extParam4, logEntry.extParam5}).writeLog();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("PP_LogAgent", "write log error:" + e.getLocalizedMessage());
        }
    }

    public static void logSeeCategory(String str, String str2) {
        // For str "7" the seedId becomes "seeCategory7" and extParam1 becomes "7"; sceneId is left
        // null.
        LogEntry logEntry = new LogEntry("UC-SERVICE-16", "clicked", "public", "publicSearchView", "addServiceView", "seeCategory" + str, "");
        logEntry.extParam1 = str;
        logEntry.extParam2 = str2;
        writeLog3(logEntry);
    }
}
