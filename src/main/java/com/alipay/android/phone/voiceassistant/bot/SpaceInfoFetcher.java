/*
 * Runnable that asks AdvertisementService for one space's info and routes the reply to
 * CdpSpaceCache.spaceCallback, using SEARCH_HELP_WORD when no code is given.
 */
package com.alipay.android.phone.voiceassistant.bot;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.mobile.framework.AlipayApplication;

public final class SpaceInfoFetcher implements Runnable {
    final CdpSpaceCache cache;
    final String spaceCode;

    public SpaceInfoFetcher(CdpSpaceCache cache, String spaceCode) {
        this.cache = cache;
        this.spaceCode = spaceCode;
    }

    public final void run() {
        String code = this.spaceCode;
        if (TextUtils.isEmpty(code)) {
            code = "SEARCH_HELP_WORD";
        }
        // The service is looked up on every run and stored on the cache before the request is
        // made.
        this.cache.adService = (AdvertisementService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
        this.cache.adService.getSpaceInfoByCode(code, this.cache.spaceCallback);
    }
}
