/*
 * Runnable that, when run, logs the stored space code and asks the AdvertisementService to refresh
 * the ad views for that code.
 */
package com.alipay.android.phone.businesscommon.advertisement.trigger;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.android.phone.businesscommon.advertisement.util.RpcHelper2;

final class CdpUpdateViewRunnable implements Runnable {

    final AdH5Plugin plugin;
    final String spaceCode;

    CdpUpdateViewRunnable(final AdH5Plugin plugin, final String spaceCode) {
        this.plugin = plugin;
        this.spaceCode = spaceCode;
    }

    @Override
    public void run() {
        LogUtil2.logMessage("AdH5Plugin.cdpUpdateView " + this.spaceCode);
        // The service is looked up on each run, not kept from construction.
        final AdvertisementService advertisementService = RpcHelper2.getExtService(AdvertisementService.class);
        advertisementService.updateAdviewBySpaceCode(this.spaceCode);
    }
}
