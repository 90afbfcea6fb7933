package com.alipay.mobile.tinyappcommon.storage;

import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * What the tiny app menu keeps per app: the app whose menu is current, whether the app hides its
 * favorite button, its title bar's back-to-home button or its add-to-desktop entry (nothing in the
 * client hides them, so each is shown) and the version of the tiny app framework (appx) it runs on.
 */
public class TinyAppStorage {

    private static final String APPX_APP_ID = "66666692";

    private static final TinyAppStorage INSTANCE = new TinyAppStorage();

    private volatile String currentAppId;

    public static TinyAppStorage getInstance() {
        return INSTANCE;
    }

    public void setCurrentAppId(String appId) {
        currentAppId = appId;
    }

    public boolean getShouldShowFavorite(String appId) {
        return true;
    }

    public boolean getShouldShowBackToHomeInTitleBar(String appId) {
        return true;
    }

    public boolean getShouldShowAdd2Desktop(String appId) {
        return true;
    }

    /** The installed version of the tiny app framework package, or null. */
    public String getAppxVersion(String appId) {
        H5AppProvider provider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        return provider == null ? null : provider.getVersion(APPX_APP_ID);
    }
}
