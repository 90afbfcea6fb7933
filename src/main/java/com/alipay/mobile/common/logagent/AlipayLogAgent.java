package com.alipay.mobile.common.logagent;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;

/**
 * The older behaviour-log entry: a behaviour and its fields, written through the behaviour
 * logger. The fields come as a list of texts in the old record's order (appId, appVersion,
 * viewId, refViewId, seed, url, status, status message, then parameters); the short form gives
 * only appId, viewId, refViewId and seed.
 */
public class AlipayLogAgent {

    /** One behaviour record of the older form. */
    public static class AlipayLogInfo {
        public BehaviourIdEnum behaviourIdEnum;
        public String appID;
        public String viewID;
        public String refViewID;
        public String seed;
    }

    public static void writeLog(Context context, AlipayLogInfo info) {
        if (info == null) {
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setAppID(info.appID);
        behavor.setViewID(info.viewID);
        behavor.setRefViewID(info.refViewID);
        behavor.setSeedID(info.seed);
        write(info.behaviourIdEnum, behavor);
    }

    public static void writeLog(Context context, BehaviourIdEnum behaviourId, String... fields) {
        Behavor behavor = new Behavor();
        if (fields.length == 4) {
            behavor.setAppID(fields[0]);
            behavor.setViewID(fields[1]);
            behavor.setRefViewID(fields[2]);
            behavor.setSeedID(fields[3]);
        } else {
            behavor.setUserCaseID(field(fields, 0));
            behavor.setLegacyParam(field(fields, 1));
            behavor.setAppID(field(fields, 2));
            behavor.setAppVersion(field(fields, 3));
            behavor.setViewID(field(fields, 4));
            behavor.setRefViewID(field(fields, 5));
            behavor.setSeedID(field(fields, 6));
            behavor.setUrl(field(fields, 7));
            behavor.setStatus(field(fields, 8));
            behavor.setStatusMsg(field(fields, 9));
            behavor.setParam1(field(fields, 10));
            behavor.setParam2(field(fields, 11));
            behavor.setParam3(field(fields, 12));
            for (int i = 13; i < fields.length; i++) {
                behavor.addExtParam("param" + (i - 9), fields[i]);
            }
        }
        write(behaviourId, behavor);
    }

    private static String field(String[] fields, int i) {
        return i < fields.length ? fields[i] : null;
    }

    private static void write(BehaviourIdEnum behaviourId, Behavor behavor) {
        BehavorLogger logger = LoggerFactory.getBehavorLogger();
        if (behaviourId == null) {
            behaviourId = BehaviourIdEnum.EVENT;
        }
        switch (behaviourId) {
            case CLICKED:
                logger.click(behavor);
                break;
            case OPENPAGE:
                logger.openPage(behavor);
                break;
            case SUBMITED:
                logger.submit(behavor);
                break;
            case SLIDED:
                logger.slide(behavor);
                break;
            case LONGCLICKED:
                logger.longClick(behavor);
                break;
            default:
                logger.event(behaviourId.getDes(), behavor);
                break;
        }
    }
}
