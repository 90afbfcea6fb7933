package com.alipay.mobile.chatsdk.service;

import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.framework.AlipayApplication;

/**
 * Keeps the frequently-used accounts in step with the follow relation: an unfollowed account leaves
 * them, and an account whose vip flag changes moves between the vip and the other items. The items
 * are kept by the public platform service (saveFrequentlyItem / deleteFrequentlyItem, whose flag
 * is the account's vip flag).
 */
public class FrequentlyHelper {

    private static PublicPlatformService service() {
        return (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(PublicPlatformService.class.getName());
    }

    public static void delete(String publicId, boolean vip) {
        PublicPlatformService service = service();
        if (service != null) {
            service.deleteFrequentlyItem(publicId, vip);
        }
    }

    public static void changeVip2NoVip(String publicId) {
        PublicPlatformService service = service();
        if (service != null) {
            service.deleteFrequentlyItem(publicId, true);
            service.saveFrequentlyItem(publicId, false);
        }
    }

    public static void changeNoVip2Vip(String publicId) {
        PublicPlatformService service = service();
        if (service != null) {
            service.deleteFrequentlyItem(publicId, false);
            service.saveFrequentlyItem(publicId, true);
        }
    }
}
