/*
 * Starts the tiny bundle's pipeline when the bundle is installed and its TinyService can be found,
 * and records success in a static flag. TinyBootloadApplication reads that flag and falls back
 * while it is false.
 */
package com.alipay.tinybootloader;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.utils.ReflectUtil;

public class TinyBundleRegistry {

    /**
     * Set only after startPipeline returns without throwing. Nothing here resets it.
     */
    private static boolean registered = false;

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * A missing bundle or service returns early with the flag still false. Any throwable is caught
     * and logged, so callers never see a failure.
     */
    public static void register() {
        try {
            DynamicReleaseApi dynamicReleaseApi = DynamicReleaseApi.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
            boolean bundleExist = dynamicReleaseApi.isBundleExist("android-phone-mobilesdk-tiny");
            if (!bundleExist) {
                LoggerFactory.getTraceLogger().info("TinyBootloader", "tiny bundle not found, register failed");
                return;
            }
            Object tinyService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface("com.alipay.tiny.api.TinyService");
            if (tinyService == null) {
                LoggerFactory.getTraceLogger().warn("TinyBootloader", "TinyService not found, register failed");
                return;
            }
            ReflectUtil.invokeMethod(tinyService, "startPipeline");
            registered = true;
            LoggerFactory.getTraceLogger().info("TinyBootloader", "TinyBundleRegistry register success");
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("TinyBootloader", "TinyBundleRegistry register error", t);
        }
    }
}
