/*
 * Records user-behaviour events for the public-account screens. Most log* helpers build a LogEntry
 * with a fixed case ID, the behaviour "clicked", an app ID, view and seed identifiers, and put
 * their arguments into the extParam slots. They then hand it to writeLogEntry, which debug-logs
 * the entry and passes its fields to a StorageManager to write. logOpenPage instead builds a
 * Behavor and sends it to the behaviour logger's openPage. writeLogEntry catches any Exception, so
 * the helpers that use it never throw to their callers.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.common;

import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logagent.StorageManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;

public final class BehaviourLogger {

    /**
     * Mutable holder for one event: the constructor sets the core identifiers, and callers fill
     * extParam and channel fields afterwards, before writing.
     */
    public static final class LogEntry {
        public String appId;
        public BehaviourIdEnum behaviourId;
        public String behaviourStatus;
        public String caseId;
        public String channelCode;
        public String channelType;
        public String currentViewId;
        public String extParam0;
        public String extParam1;
        public String extParam2;
        public String extParam3;
        public String extParam4;
        public String extParam5;
        public String extParam6;
        public String refViewId;
        public String seedId;

        /**
         * The behaviour ID string is turned into the enum through BehaviourIdEnum.convert; every
         * other argument is stored unchanged.
         */
        public LogEntry(String userCaseId, String behaviourId, String appId, String currentViewId, String refViewId, String seedId, String behaviourStatus) {
            this.caseId = userCaseId;
            this.behaviourId = BehaviourIdEnum.convert(behaviourId);
            this.appId = appId;
            this.currentViewId = currentViewId;
            this.refViewId = refViewId;
            this.seedId = seedId;
            this.behaviourStatus = behaviourStatus;
        }

        /**
         * Builds a comma-separated key:value dump for the debug log; string concatenation prints
         * any null field as "null".
         */
        @Override
        public final String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("caseId:" + this.caseId + ",");
            buffer.append("behaviorID:" + this.behaviourId + ",");
            buffer.append("appId:" + this.appId + ",");
            buffer.append("currentViewID:" + this.currentViewId + ",");
            buffer.append("refViewID:" + this.refViewId + ",");
            buffer.append("seedId:" + this.seedId + ",");
            buffer.append("behaviorStatus:" + this.behaviourStatus + ",");
            buffer.append("extParam1:" + this.extParam1 + ",");
            buffer.append("extParam2:" + this.extParam2 + ",");
            buffer.append("extParam3:" + this.extParam3 + ",");
            buffer.append("extParam4:" + this.extParam4 + ",");
            buffer.append("extParam5:" + this.extParam5 + ",");
            buffer.append("extParam6:" + this.extParam6);
            return buffer.toString();
        }
    }

    /**
     * StorageManager receives its arguments by position: behaviour ID, status, app ID, current and
     * referring view, seed ID, extParam0, the fixed "Channels" value, and extParam1 to extParam6
     * as an array. The null arguments fill slots this class does not supply. Any Exception is
     * logged as an error and swallowed.
     */
    public static void writeLogEntry(LogEntry logEntry) {
        try {
            LoggerFactory.getTraceLogger().debug("PP_LogAgent", "write log:" + logEntry);
            new StorageManager(AlipayApplication.getInstance().getApplicationContext(), logEntry.behaviourId, logEntry.behaviourStatus, null, logEntry.appId, null, logEntry.currentViewId, logEntry.refViewId, logEntry.seedId, logEntry.extParam0, "Channels", null, new String[]{logEntry.extParam1, logEntry.extParam2, logEntry.extParam3, logEntry.extParam4, logEntry.extParam5, logEntry.extParam6}).writeLog();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("PP_LogAgent", "write log error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Settings click from the contact view; publicId goes to extParam1.
     */
    public static void logSettingsClick(String publicId) {
        LogEntry logEntry = new LogEntry("YWUC-GZPT-C25", "clicked", "public", "publicSettingsView", "publicContactView", "settings", "");
        logEntry.extParam1 = publicId;
        writeLogEntry(logEntry);
    }

    /**
     * publicId goes to extParam1 and topUserId to extParam2.
     */
    public static void logSeeThirdAccount(String publicId, String topUserId) {
        LogEntry logEntry = new LogEntry("YWUC-GZPT-C35", "clicked", "public", "thirdAccountView", "publicSettingsView", "seeThirdAccount", "");
        logEntry.extParam1 = publicId;
        logEntry.extParam2 = topUserId;
        writeLogEntry(logEntry);
    }

    /**
     * Has no try/catch, so an exception from the behaviour logger reaches the caller. behaviourPro
     * is always "135".
     */
    public static void logOpenPage(String userCaseId, String seedId, String param1, String param2) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(userCaseId);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(param2);
        behavor.setBehaviourPro("135");
        LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    /**
     * The current view is left empty. from goes to extParam0, which writeLogEntry passes as its
     * own StorageManager argument, and the other four arguments fill extParam1 to extParam4 in
     * order.
     */
    public static void logSeeMessage(String topItemSource, String publicId, String sourceId, String msgSource, String from) {
        LogEntry logEntry = new LogEntry("YWUC-GZPT-C26", "clicked", "public", "", "publicContactView", "seeMsg", "");
        logEntry.extParam0 = from;
        logEntry.extParam1 = topItemSource;
        logEntry.extParam2 = publicId;
        logEntry.extParam3 = sourceId;
        logEntry.extParam4 = msgSource;
        writeLogEntry(logEntry);
    }

    public static void logAddClick(String publicId) {
        LogEntry logEntry = new LogEntry("YWUC-GZPT-C29", "clicked", "public", "", "publicContactView", "add", "");
        logEntry.extParam1 = publicId;
        writeLogEntry(logEntry);
    }

    /**
     * publicId and sourceId go to extParam1 and extParam2.
     */
    public static void logMarkMessage(String publicId, String sourceId) {
        LogEntry logEntry = new LogEntry("UC-SERVICE-29", "clicked", "public", "", "publicContactView", "markMsg", "");
        logEntry.channelType = "u";
        logEntry.channelCode = "c";
        logEntry.extParam1 = publicId;
        logEntry.extParam2 = sourceId;
        writeLogEntry(logEntry);
    }

    /**
     * Same as logAddClick but referred from the settings view, with its own case ID.
     */
    public static void logSettingsAdd(String publicId) {
        LogEntry logEntry = new LogEntry("YWUC-GZPT-C31", "clicked", "public", "", "publicSettingsView", "add", "");
        logEntry.extParam1 = publicId;
        writeLogEntry(logEntry);
    }

    /**
     * seedId is assigned the same value the constructor already received, and the app ID is a
     * fixed numeric string rather than "public". The complaint, message and location helpers below
     * follow this pattern, each with its own case ID and seed, and with publicId in extParam1.
     */
    public static void logShareClick(String publicId) {
        LogEntry logEntry = new LogEntry("UC-FFC-0916-08", "clicked", "20000042", "", "", "settingsShareBtn", "");
        logEntry.seedId = "settingsShareBtn";
        logEntry.extParam1 = publicId;
        writeLogEntry(logEntry);
    }

    public static void logComplaintClick(String publicId) {
        LogEntry logEntry = new LogEntry("UC-FFC-0916-09", "clicked", "20000042", "", "", "settingsComplaintBtn", "");
        logEntry.seedId = "settingsComplaintBtn";
        logEntry.extParam1 = publicId;
        writeLogEntry(logEntry);
    }

    public static void logMessageClick(String publicId) {
        LogEntry logEntry = new LogEntry("UC-FFC-0916-10", "clicked", "20000042", "", "", "settingsMessageBtn", "");
        logEntry.seedId = "settingsMessageBtn";
        logEntry.extParam1 = publicId;
        writeLogEntry(logEntry);
    }

    public static void logLocationClick(String publicId) {
        LogEntry logEntry = new LogEntry("UC-FFC-0916-11", "clicked", "20000042", "", "", "settingsLocationBtn", "");
        logEntry.seedId = "settingsLocationBtn";
        logEntry.extParam1 = publicId;
        writeLogEntry(logEntry);
    }
}
