/*
 * Supplies the H5 app center with built-in preset data: a fixed table of two bundled app packages
 * with their versions and download locations, the directory prefix for those packages, the common
 * resource and degrade app sets, and a stream over a serialized preset info file. Two config
 * switches gate the output: one decides whether the preset stream is returned at all, the other
 * whether the degrade set is returned or null. Every method with a changeQuickRedirect check first
 * lets PatchProxy supply the result and runs its own body only when the proxy reports the call
 * unsupported.
 */
package com.alipay.mobile.nebulabiz.appcenter;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class H5AppCenterPresetProviderImpl implements H5AppCenterPresetProvider{
    private static final String TAG = "H5AppCenterPresetProviderImpl";
    /**
     * Relative directory prefix for bundled packages; it ends with the platform separator, so a
     * file name can be appended directly.
     */
    private static final String NEBULA_APPS_PRE_INSTALL = "nebulaPreset"+ File.separator;
    private static final String TINY_COMMON_APP = "66666692";
    private static final String RESOURCE_APP = "20000196";
    private static final String OPERATION_APP = "20000202";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bundled packages keyed by app id, filled once at class load; only RESOURCE_APP and
     * TINY_COMMON_APP get entries, so OPERATION_APP is listed as a common resource app but has no
     * preset package here.
     */
    private static final Map<String, H5PresetInfo> NEBULA_LOCAL_PACKAGE_APP_IDS = new HashMap<String, H5PresetInfo>();
    static {
        H5PresetInfo h5PresetInfo = new H5PresetInfo();
        h5PresetInfo.appId = RESOURCE_APP;
        h5PresetInfo.version = "6.1.1811141101.21";
        h5PresetInfo.downloadUrl="https://cdn.example/pkg/20000196/s4jvr5b1m6h.amr";
        NEBULA_LOCAL_PACKAGE_APP_IDS.put(RESOURCE_APP, h5PresetInfo);

        H5PresetInfo h5PresetInfo66666692 = new H5PresetInfo();
        h5PresetInfo66666692.appId = TINY_COMMON_APP;
        h5PresetInfo66666692.version = "1.192.1812142354.21";
        h5PresetInfo66666692.downloadUrl="https://cdn.example/pkg/66666692/1vlh5p10ondl.amr";
        NEBULA_LOCAL_PACKAGE_APP_IDS.put(TINY_COMMON_APP, h5PresetInfo66666692);
    }

    /**
     * Returns false only when the config service is found and h5_use_presetAppForMemory equals
     * "no" in any case; a missing service or a missing value both give true.
     */
    private boolean usePreset() {
        if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "usePreset()", new Class[0], boolean.class);
			if (proxyResult.isSupported) {
            	return (Boolean) proxyResult.result;
			}
		}

		ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            // equalsIgnoreCase is called on the literal, so a null config value compares unequal
            // instead of throwing: null gives true, "NO" gives false.
            boolean returnValue = !"no".equalsIgnoreCase(configService.getConfig("h5_use_presetAppForMemory"));
            return returnValue;
        }
        return true;
    }

    @Override
    public Set<String> getCommonResourceAppList() {
        if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCommonResourceAppList()", new Class[0], Set.class);
			if (proxyResult.isSupported) {
            	return (Set) proxyResult.result;
			}
		}

		// A new set is built on every call, so one caller's changes do not reach another caller's
		// result.
		Set<String> appId = new HashSet<String>();
        appId.add(RESOURCE_APP);
        appId.add(OPERATION_APP);
        appId.add(getTinyCommonApp());
        return appId;
    }

    @Override
    public Set<String> getEnableDegradeApp() {
        if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getEnableDegradeApp()", new Class[0], Set.class);
			if (proxyResult.isSupported) {
            	return (Set) proxyResult.result;
			}
		}

		// Degrade stays on unless the value is non-empty and equals "no" ignoring case: null, ""
		// or "yes" give the one-element set, while "No" gives null, so callers must handle a null
		// return.
		String config = NebulaBiz.getConfigProvider("h5_enabledegrade");
        boolean enableDegrade = !(!TextUtils.isEmpty(config) && "no".equalsIgnoreCase(config));
        if(enableDegrade) {
            Set<String> appId = new HashSet<String>();
            appId.add(RESOURCE_APP);
            return appId;
        }
        return null;
    }

    @Override
    public H5PresetPkg getH5PresetPkg() {
        if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5PresetPkg()", new Class[0], H5PresetPkg.class);
			if (proxyResult.isSupported) {
            	return (H5PresetPkg) proxyResult.result;
			}
		}

		H5PresetPkg presetPkg = new H5PresetPkg();
        presetPkg.setPreSetInfo(NEBULA_LOCAL_PACKAGE_APP_IDS);
        presetPkg.setPresetPath(NEBULA_APPS_PRE_INSTALL);
        return presetPkg;
    }

    @Override
    public InputStream getPresetAppInfo() {
        return null;
    }

    @Override
    public InputStream getPresetAppInfoObject() {
        if (null != changeQuickRedirect) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getPresetAppInfoObject()", new Class[0], InputStream.class);
			if (proxyResult.isSupported) {
            	return (InputStream) proxyResult.result;
			}
		}

		try {
            // With presets switched off, null is returned before any asset or file is opened.
            if(!usePreset()){
                return null;
            }

            try {
                // The bundled asset is tried first; the caller gets an open stream and must close
                // it.
                return NebulaBiz.getResources().getAssets().open("nebulapresetinfo/nebulapreset.ser");
            }catch (FileNotFoundException fe){
                // Only a missing asset leads to this fallback file in the external cache
                // directory; a FileNotFoundException here, or any other failure, goes to the outer
                // catch, is logged, and yields null.
                return new FileInputStream(new File(H5Utils.getContext().getExternalCacheDir(),"nebulapreset.ser"));
            }

        }catch (Exception e){
            H5Log.e(TAG, e);
        }

        return null;
    }

    @Override
    public String getTinyCommonApp() {
        return TINY_COMMON_APP;
    }
}
