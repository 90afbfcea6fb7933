/*
 * Lazily looks up an advertisement service and a badge service from the application's
 * micro-application context, keeps each in a static field, and forwards click and show reports to
 * them. A lookup repeats on later calls only while it has returned null; once a service is found,
 * every later report reuses it.
 */
package com.alipay.android.render.engine.helper;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.mobile.badgesdk.api.BadgeSDKService;
import com.alipay.mobile.badgesdk.api.model.BadgeInfo;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * 广告和角标相关服务类
 */
public class AdvertServiceHelper {

    private static AdvertisementService          advertisementService; ///< 广告服务
    private static BadgeSDKService               badgeSdkService;

    private static AdvertisementService getAdvertisementService() {
        if (advertisementService == null) {
            advertisementService = (AdvertisementService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
        }
        return advertisementService;
    }

    /**
     * 角标上报
     */
    public static void reportBadgeAction(BadgeSDKService.ACTION action, BadgeInfo badgeInfo) {
        // Goes through the lazy getter, so the badge service is resolved on the first badge report
        // rather than when the class loads.
        getBadgeSdkService().reportAction(action, badgeInfo);
    }


    /**
     * 广告上报
     */
    public static void reportUserFeedback(String spaceCode, String uuid, String eventType)
    {
        // The advertisement service is resolved here on the first feedback call and reused by
        // every later call.
        AdvertisementService advertisementService = getAdvertisementService();
        advertisementService.userFeedback(spaceCode, uuid, eventType);
    }

    private static BadgeSDKService getBadgeSdkService() {
        if (badgeSdkService == null) {
            badgeSdkService = MicroServiceUtil.getExtServiceByInterface(BadgeSDKService.class);
        }
        return badgeSdkService;
    }
}
