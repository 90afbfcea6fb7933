package com.alipay.android.phone.personalapp.favorite.app;

import com.alipay.android.phone.personalapp.favorite.jsapi.H5FavoritesPlugin;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Joins the favorites bundle's H5 plugin (a metainfo row of the framework's table): pages save a
 * link to the user's favorites, ask whether it is saved, and remove it.
 */
public class FavoriteMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-favorite";

    public FavoriteMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, H5FavoritesPlugin.class.getName(), "page",
                "AlipayFavorite.addFavoriteItem|AlipayFavorite.deleteItem|AlipayFavorite.isItemAdded"));
    }
}
