/*
 * Decides whether the camera torch and auto zoom may be used on this device, keyed by the string
 * MANUFACTURER/MODEL. Each check consults a built-in set first, then a colon-delimited list from
 * ConfigService. The answer is cached in a nullable Boolean, where null means not yet decided.
 * When there is no ConfigService, both checks answer true without caching.
 */
package com.alipay.phone.scancode.feature;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.phone.scancode.support.ServicePool;

import java.util.HashSet;
import java.util.Set;

/**
 * 摄像头兼容方案
 */
public final class DeviceFeatureChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Boolean       torchSupported;
    private Boolean       autoZoomSupported;
    private ConfigService configService;
    private Set<String>   torchBlackList;
    private Set<String>   autoZoomBlackList;

    public DeviceFeatureChecker() {
        // ConfigService is looked up only once, here. If it is null, both checks keep answering
        // true on every call, since they never cache in that case.
        configService = (ConfigService) ServicePool.getInstance().findService(ConfigService.class.getName());
        torchBlackList = new HashSet<String>();
        torchBlackList.add("samsung/SCH-I739");
        torchBlackList.add("LENOVO/Lenovo A820t");
        // Nothing in this class adds to this set, so auto zoom is decided by the config value
        // alone.
        autoZoomBlackList = new HashSet<String>();
    }

    /**
     * 是否支持手电筒
     */
    public final boolean supportsTorch() {
        PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "checkSupportTorch()", new Class[0], Boolean.TYPE);
        if (patchRet.isSupported) {
            return ((Boolean) patchRet.result).booleanValue();
        }
        if (torchSupported != null) {
            return torchSupported.booleanValue();
        }

        String machine = Build.MANUFACTURER + "/" + Build.MODEL;

        if (torchBlackList.contains(machine)) {
            torchSupported = false;
        } else {
            String list = null;
            if (configService == null) {
                // 无配置服务时不缓存结果
                return true;
            } else {
                list = configService.getConfig("torch_black_list");
                // A device matches only as a whole colon-wrapped entry. For machine A/B, the value
                // :C/D:A/B: contains :A/B: and disables the torch, while a plain A/B with no
                // colons does not match. A null value leaves the torch supported.
                torchSupported = (list == null || !list.contains(":" + machine + ":"));
                // 检查手机是否不在黑名单列表里
            }
        }

        return torchSupported;
    }

    /**
     * 是否支持自动变焦
     */
    public final boolean supportsAutoZoom() {
        PatchProxyResult patchRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "checkSupportAutoZoom()", new Class[0], Boolean.TYPE);
        if (patchRet.isSupported) {
            return ((Boolean) patchRet.result).booleanValue();
        }

        if (autoZoomSupported != null) {
            return autoZoomSupported.booleanValue();
        }

        String machine = Build.MANUFACTURER + "/" + Build.MODEL;

        if (autoZoomBlackList.contains(machine)) {
            autoZoomSupported = false;
        } else if (configService != null) {
            String enable = configService.getConfig("disable_zoom_device");
            // isEmpty covers both null and the empty string, so a missing or blank
            // disable_zoom_device value means auto zoom is supported.
            if (TextUtils.isEmpty(enable)) {
                autoZoomSupported = true;
            } else {
                // 检查手机是否不在列表里
                autoZoomSupported = !enable.contains(":" + machine + ":");
            }
        } else {
            // 无配置服务时不缓存结果
            return true;
        }
        return autoZoomSupported;
    }

}
