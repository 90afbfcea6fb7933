package com.alipay.mobile.socialshare.message;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

/** Behaviour logs of the share pages: which list the user picked from, for which caller. */
public class ShareTrackUtils {
    private static final String USER_CASE = "SocialShare";

    /** The kind of contact list shown: friends with a known phone number, or all friends. */
    public static String getShareTypeParam(boolean showFollowEachPhone) {
        return showFollowEachPhone ? "phone" : "all";
    }

    public static String dataTypeOf(boolean showFollowEachPhone) {
        return getShareTypeParam(showFollowEachPhone);
    }

    /** A share event: spm id, the caller, the list type, the page the share came from, extras. */
    public static void trackShareEvent(String spm, String callerSource, String shareType, String sourcePageId, HashMap<String, String> params) {
        LoggerFactory.getBehavorLogger().event(null, behavor(spm, callerSource, shareType, sourcePageId, params));
    }

    public static void logClick(String spm, String callerSource, String shareType, String sourcePageId, HashMap<String, String> params) {
        LoggerFactory.getBehavorLogger().click(behavor(spm, callerSource, shareType, sourcePageId, params));
    }

    private static Behavor behavor(String spm, String callerSource, String shareType, String sourcePageId, Map<String, String> params) {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID(USER_CASE);
        behavor.setSeedID(spm);
        behavor.setParam1(callerSource);
        behavor.setParam2(shareType);
        behavor.setParam3(sourcePageId);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                behavor.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        return behavor;
    }
}
