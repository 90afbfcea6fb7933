package com.alipay.android.phone.businesscommon.advertisement;

import com.alipay.android.phone.businesscommon.advertisement.trigger.AdH5Plugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5ServiceUtils;

/**
 * Joins the advertisement bundle's H5 plugin (a metainfo row of the framework's table): the ad
 * spaces' bridge calls of pages (space infos, feedback, the page's notices and local space infos).
 */
public class AdvertisementMetaInfo {

    static final String BUNDLE_NAME = "android-phone-businesscommon-advertisement";

    public AdvertisementMetaInfo() {
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, AdH5Plugin.class.getName(), "page",
                "getCdpSpaceInfo|getCdpSpaceInfos|cdpFeedback|cdpFeedbackForServer|cdpUpdateView|cdpRemoveView"
                        + "|addH5Notice|removeH5Notice|updateSpaceInfosForBiz|addLocalSpceInfo|removeLocalSpceInfo"));
    }
}
