/*
 * Builds click-tracking records for menu buttons and writes them through the platform's
 * StorageManager. Each public event method fills a LogItem with a fixed case ID, behavior ID, app
 * ID and view and seed IDs, copies its arguments into the extension parameters, and passes the
 * item to log. log maps the item onto one StorageManager call and writes it. No state is kept
 * between calls, so each record is built and written on its own.
 */
package com.alipay.mobile.pubsvc.ui;

import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logagent.StorageManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;

public class LogAgent {

    private static final String TAG = "PP_LogAgent";

    public static void UC_FWC_150604_12(String pid, String prefMatch){
        // Constructor arguments are positional (caseID, behaviorID, appID, currentViewID,
        // refViewID, seedID, behaviorStatus), so "merchantView" is the referring view, "menuBtn"
        // is the seed and the status is empty.
        LogItem item = new LogItem("UC-FWC-150604-12", "clicked", "20000042", "","merchantView", "menuBtn", "");
        item.seedID = "menuBtn";
        item.extParam1 = pid;
        item.extParam2 = prefMatch;
        log(item);
    }

    public static void UC_FWC_150604_13(String pid, String menuItemName , String menuItemValue , String feature , String prefMatch){
        LogItem item = new LogItem("UC-FWC-150604-13", "clicked", "public", "","merchantView", "menu1", "");
        item.extParam1 = pid;
        item.extParam2 = menuItemName;
        item.extParam3 = menuItemValue;
        // String.valueOf turns a null feature into the text "null" rather than failing. With
        // feature "a" and prefMatch "x" the result is "a^x"; a blank prefMatch leaves just "a".
        String value = String.valueOf(feature);
        if(StringUtils.isNotBlank(prefMatch)){
            value += "^" + prefMatch;
        }
        item.extParam4 = value;
        log(item);
    }

    public static void UC_FWC_150604_14(String pid, String menuItemName , String menuItemValue , String feature , String prefMatch){
        // Same record shape as UC_FWC_150604_13; only the case ID and the seed "menu2" differ.
        LogItem item = new LogItem("UC-FWC-150604-14", "clicked", "public", "","merchantView", "menu2", "");
        item.extParam1 = pid;
        item.extParam2 = menuItemName;
        item.extParam3 = menuItemValue;
        String value = String.valueOf(feature);
        if(StringUtils.isNotBlank(prefMatch)){
            value += "^" + prefMatch;
        }
        item.extParam4 = value;
        log(item);
    }

    public static void UC_FWC_150604_15(String pid, String menuItemName , String menuItemValue , String feature , String prefMatch){
        // Same record shape again, with the seed "menuTo2".
        LogItem item = new LogItem("UC-FWC-150604-15", "clicked", "public", "","merchantView", "menuTo2", "");
        item.extParam1 = pid;
        item.extParam2 = menuItemName;
        item.extParam3 = menuItemValue;
        String value = String.valueOf(feature);
        if(StringUtils.isNotBlank(prefMatch)){
            value += "^" + prefMatch;
        }
        item.extParam4 = value;
        log(item);
    }

    public static void UC_FFC_0916_03(String pid){
        // Unlike the other events, the referring view is empty here, so only the seed and pid
        // identify the click.
        LogItem item = new LogItem("UC-FFC-0916-03", "clicked", "20000042", "","", "extMenuBtn", "");
        item.seedID = "extMenuBtn";
        item.extParam1 = pid;
        log(item);
    }

    /**
     * Any exception from building or writing the record is caught and traced, so a logging failure
     * never reaches the UI caller.
     */
    public static void log(LogItem item) {
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "write log:" + item);
            // The extension parameters go in as an array by position, extParam1 to extParam6.
            // Fields not set by the event methods, such as extParam5 and extParam6, are passed as
            // null. caseID is only used in the trace text.
            StorageManager mgr = new StorageManager(AlipayApplication.getInstance().getApplicationContext()
                    , item.behaviorID, item.behaviorStatus, null, item.appID
                    , null, item.currentViewID, item.refViewID, item.seedID
                    , item.url, "Channels", null, new String[]{item.extParam1, item.extParam2, item.extParam3, item.extParam4, item.extParam5, item.extParam6});
            mgr.writeLog();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "write log error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Mutable holder for one record. Callers set the extension fields directly after construction.
     */
    protected static class LogItem {
        public String caseID;
        public BehaviourIdEnum behaviorID;
        public String appID;
        public String currentViewID;
        public String refViewID;
        public String seedID;
        public String behaviorStatus;
        public String url;
        public String extParam1;
        public String extParam2;
        public String extParam3;
        public String extParam4;
        public String extParam5;
        public String extParam6;
        public String behaviourPro;
        public String logPro;

        public LogItem(String caseID, String behaviorID, String appID, String currentViewID, String refViewID, String seedID, String behaviorStatus) {
            super();
            this.caseID = caseID;
            // The behavior string is turned into the library's enum here, so every record carries
            // the converted value rather than the raw text.
            this.behaviorID = BehaviourIdEnum.convert(behaviorID);
            this.appID = appID;
            this.currentViewID = currentViewID;
            this.refViewID = refViewID;
            this.seedID = seedID;
            this.behaviorStatus = behaviorStatus;
        }

        @Override
        public String toString() {
            // Used by the debug trace in log. Unset fields print as "null".
            StringBuffer b = new StringBuffer();
            b.append("caseId:" + caseID + ",");
            b.append("behaviorID:" + behaviorID + ",");
            b.append("appId:" + appID + ",");
            b.append("currentViewID:" + currentViewID + ",");
            b.append("refViewID:" + refViewID + ",");
            b.append("seedId:" + seedID + ",");
            b.append("behaviorStatus:" + behaviorStatus + ",");
            b.append("extParam1:" + extParam1 + ",");
            b.append("extParam2:" + extParam2 + ",");
            b.append("extParam3:" + extParam3 + ",");
            b.append("extParam4:" + extParam4 + ",");
            b.append("extParam5:" + extParam5 + ",");
            b.append("extParam6:" + extParam6);
            return b.toString();
        }
    }
}
