package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.H5PresetPkg;

import java.io.InputStream;
import java.util.Set;

/**
 * The app center's presets: the common resource apps (left out of package requests), the apps
 * that may fall back to an online url, the packages that ship with the client and their app
 * information.
 */
public interface H5AppCenterPresetProvider {

    Set<String> getCommonResourceAppList();

    Set<String> getEnableDegradeApp();

    H5PresetPkg getH5PresetPkg();

    InputStream getPresetAppInfo();

    InputStream getPresetAppInfoObject();

    String getTinyCommonApp();
}
