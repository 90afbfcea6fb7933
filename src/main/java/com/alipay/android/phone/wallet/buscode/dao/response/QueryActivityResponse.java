/*
 * Activity reply with its own success flag rather than the common envelope. Its ActivityInfos
 * holds four lists. Every list item wraps one ServiceData, the shared record of id, tag, texts,
 * display type, logo and link URL. Only TrafficRideCode adds a serviceId beside it.
 */
package com.alipay.android.phone.wallet.buscode.dao.response;

import java.io.Serializable;
import java.util.List;

public class QueryActivityResponse implements Serializable {
    public boolean          success;
    public ActivityInfos activityInfos;

    public static class ActivityInfos implements Serializable {
        public List<Banner> trafficCouponCenter;
        public List<TrafficRideCode> trafficRideCode;
        public List<MenuUnderOfflineCode> menuUnderOfflineCode;
        public List<ReceiveCardSuccessGuide> receiveCardSuccessGuide;
    }

    /**
     * Items of trafficCouponCenter; like MenuUnderOfflineCode and ReceiveCardSuccessGuide, it adds
     * nothing but the ServiceData field.
     */
    public static class Banner implements Serializable {
        public ServiceData serviceData;
    }

    public static class TrafficRideCode implements Serializable {
        public String serviceId;
        public ServiceData serviceData;
    }

    public static class MenuUnderOfflineCode implements Serializable {
        public ServiceData serviceData;
    }

    public static class ReceiveCardSuccessGuide implements Serializable {
        public ServiceData serviceData;
    }

    /**
     * All display fields are plain strings, including displayType.
     */
    public static class ServiceData implements Serializable {
        public String id;
        public String serviceTag;
        public String businessKey;
        public String contentDesc;
        public String name;
        public String displayType;
        public String linkUrl;
        public String displayTitle;
        public String displaySubTitle;
        public String displayLogo;
    }
}
