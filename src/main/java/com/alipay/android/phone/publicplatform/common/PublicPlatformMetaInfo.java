package com.alipay.android.phone.publicplatform.common;

import com.alipay.android.phone.publicplatform.common.service.H5LifePanelPlugin;
import com.alipay.android.phone.publicplatform.common.service.H5PublicPlatformPlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.publicsvc.common.BuildConfig;

/**
 * Joins the public platform bundle's H5 plugins (a metainfo row of the framework's table): the
 * follow bar a page asks for by its params, drawn when the page starts and shown or hidden with
 * the transparent title; and the page's calls to follow or unfollow an account, ask for
 * recommended accounts, the follow status of accounts, the life banner and a life home's messages.
 */
public class PublicPlatformMetaInfo {

    public PublicPlatformMetaInfo() {
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BuildConfig.BUNDLE_NAME, H5LifePanelPlugin.class.getName(), "page",
                "h5PageStarted|h5_titlebar_transstate_change"));
        h5Service.addPluginConfig(new H5PluginConfig(BuildConfig.BUNDLE_NAME, H5PublicPlatformPlugin.class.getName(), "page",
                "addFollow|removeFollow|getRecommendList|getPPFollowStatus|showLifeH5Banner|getLifeHomeMsg"));
    }
}
