/*
 * Records user actions on the publish screen through the platform behavior logger. Four of the
 * methods log a click with a fixed product tag, user-case id and seed id. Any exception they raise
 * is sent to SocialLogger, so a logging failure never reaches the caller. logLocationActive sends
 * an event instead of a click. It does nothing for a null POI, and it has no exception guard.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class PCBurryAgent {
    public static void logEmotionClick() {
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("UC-LFC-161315-01");
            behavor.setSeedID("emotion");
            LoggerFactory.getBehavorLogger().click(behavor);
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_TimeLine", e);
        }
    }

    /**
     * The extra parameters depend on the POI. The monitor value falls back to a placeholder, and
     * POI id and coordinates are added only when a point exists.
     */
    public static void logLocationActive(PoiItemExt poiItemExt) {
        if (poiItemExt != null) {
            Behavor behavor = new Behavor();
            behavor.setSeedID("LBS_LOCATION_ACTIVE_135");
            behavor.setUserCaseID("UC-LBS-0");
            behavor.setBehaviourPro("135");
            if (poiItemExt.getDtLogMonitor() != null) {
                behavor.addExtParam("DT_LOG_MONITOR", poiItemExt.getDtLogMonitor());
            } else {
                // A literal placeholder stands in when the POI has no monitor value, so the key is
                // always present.
                behavor.addExtParam("DT_LOG_MONITOR", "NULL");
            }
            behavor.addExtParam("ACTION_CODE", "publish");
            // POI_ID and POI_XY are added only together, and only when a coordinate point exists.
            // A POI with an id but no point sends neither.
            if (poiItemExt.getLatLonPoint() != null) {
                behavor.addExtParam("POI_ID", poiItemExt.getPoiId());
                // Longitude comes first, then latitude, joined by the separator string literal.
                behavor.addExtParam("POI_XY", poiItemExt.getLatLonPoint().getLongitude() + "\\001" + poiItemExt.getLatLonPoint().getLatitude());
            }
            LoggerFactory.getBehavorLogger().event(null, behavor);
        }
    }

    public static void logPhotoClick() {
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("UC-LFC-161315-02");
            behavor.setSeedID("photo");
            LoggerFactory.getBehavorLogger().click(behavor);
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_TimeLine", e);
        }
    }

    public static void logAtClick() {
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("UC-LFC-161315-03");
            behavor.setSeedID("at");
            LoggerFactory.getBehavorLogger().click(behavor);
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_TimeLine", e);
        }
    }
    
    public static void logDeleteLinkClick() {
        try {
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("UC-LFC-161315-04");
            behavor.setSeedID("deletelink");
            LoggerFactory.getBehavorLogger().click(behavor);
        } catch (Exception e) {
            SocialLogger.error("SocialSdk_TimeLine", e);
        }
    }
}
