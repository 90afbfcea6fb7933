package com.alipay.android.phone.businesscommon.advertisement.trigger;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;

final class AdH5Plugin$5 implements Runnable {

    final AdH5Plugin AdH5Plugin;
    final String spaceCode;

    AdH5Plugin$5(final AdH5Plugin AdH5Plugin, final String spaceCode) {
        this.AdH5Plugin = AdH5Plugin;
        this.spaceCode = spaceCode;
    }

    @Override
    public void run() {
        LogUtil2.logMessage("AdH5Plugin.cdpUpdateView " + this.spaceCode);
        final AdvertisementService advertisementService = RpcHelper2.getExtService(AdvertisementService.class);
        advertisementService.updateAdviewBySpaceCode(this.spaceCode);
    }
}
