/*
 * Startup task that registers the H5POIPickPlugin class with H5ConfigUtil, scoped to "page" and
 * bound to the beehiveGetPOI action.
 */
package com.alipay.mobile.beehive.poiselect.app;

import com.alipay.mobile.beehive.util.H5ConfigUtil;

public class POISelectInitPluginTask implements Runnable {
    @Override
    public void run() {
        H5ConfigUtil.addConfig("android-phone-wallet-beehive", "com.alipay.mobile.beehive.poiselect.service.Impl.H5POIPickPlugin", "page", "beehiveGetPOI");
    }
}
