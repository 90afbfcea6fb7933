/*
 * Lazily looks up the timeline publish service from the micro-application context and caches it in
 * this holder instance.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.util;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;

public final class PublishServiceHolder {
    private SocialSdkTimelinePublishService publishService;

    public final SocialSdkTimelinePublishService getPublishService() {
        // A null lookup result is not cached, so the lookup is repeated on the next call.
        if (this.publishService == null) {
            this.publishService = (SocialSdkTimelinePublishService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        }
        return this.publishService;
    }
}
