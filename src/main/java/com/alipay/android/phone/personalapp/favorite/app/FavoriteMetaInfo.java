package com.alipay.android.phone.personalapp.favorite.app;

import com.alipay.android.phone.personalapp.favorite.jsapi.H5FavoritesPlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5ServiceUtils;

/**
 * Joins the favorites bundle's H5 plugin (a metainfo row of the framework's table): pages save a
 * link to the user's favorites, ask whether it is saved, and remove it.
 */
public class FavoriteMetaInfo {

    static final String BUNDLE_NAME = "android-phone-wallet-favorite";

    public FavoriteMetaInfo() {
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, H5FavoritesPlugin.class.getName(), "page",
                "AlipayFavorite.addFavoriteItem|AlipayFavorite.deleteItem|AlipayFavorite.isItemAdded"));
    }
}
