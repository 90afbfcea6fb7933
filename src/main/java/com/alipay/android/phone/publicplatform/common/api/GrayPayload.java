/*
 * Carries the gray configuration of one user for one globalType: a time value, the user id, a
 * string map, a removed flag and its source, plus a toString for logging. The TYPE_ constants are
 * the globalType values named in code, FROM_CONFIG is a from value, and Config lists key names.
 */
package com.alipay.android.phone.publicplatform.common.api;

import java.util.Map;

public class GrayPayload {
    public long bTime;
    public String globalType;
    public String userId;
    public Map<String, String> userInfo;
    public boolean removed;
    public String from;

    public final static String FROM_CONFIG = "config";

    public final static String TYPE_PP_MSG_BOX = "pp-new-msg-box";
    public final static String TYPE_TM_LIFE = "tm_life";
    public final static String TYPE_ANT_XREADING_PLAN = "antxReadingPlan";
    public final static String TYPE_BOX_DYNAMIC_CONFIG = "box_dynamic_config";
    public final static String TYPE_SERVICE_LIST = "service_list";
    public final static String TYPE_PP_REPORT_DOT = "ppreport_dot";

    @Override
    public String toString() {
        // Quotes the string fields and prints userInfo through Map.toString; null fields print as
        // null.
        return "GrayPayload{" +
                "bTime=" + bTime +
                ", globalType='" + globalType + '\'' +
                ", userId='" + userId + '\'' +
                ", userInfo=" + userInfo +
                ", removed=" + removed +
                ", from='" + from + '\'' +
                '}';
    }

    /**
     * Holds only string constants; it has no instance state.
     */
    public static class  Config {
        public final static String icon = "icon";
        public final static String title = "title";
        public final static String entryOff = "entryOff";
        public final static String entryOn = "entryOn";
    }
}
