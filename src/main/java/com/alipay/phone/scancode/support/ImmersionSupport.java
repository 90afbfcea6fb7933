/*
 * Decides whether the scan screen may use immersive mode, and reads the status bar height from the
 * platform resources. isSupportImmersion settles the answer in three steps: the Android version,
 * then a config value, then a built-in device list. It stores the result in a static flag that
 * getImmersionSupported only reads. Until isSupportImmersion has run, that getter returns false.
 */
package com.alipay.phone.scancode.support;

import android.content.Context;
import android.os.Build;

import com.alipay.android.phone.config.LowBlockingConfigService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.HashSet;
import java.util.Set;

public final class ImmersionSupport {

    public static ChangeQuickRedirect redirectTarget;
    /**
     * Keys are Build.MANUFACTURER and Build.MODEL joined by "/", matched exactly and
     * case-sensitively. For example, manufacturer "M" with model "X" is looked up as "M/X".
     */
    private static Set<String> immersiveDeviceModels = new HashSet<>();
    /**
     * Holds the last result of isSupportImmersion; it defaults to false until that method runs.
     */
    private static boolean immersionSupported;

    static {
        immersiveDeviceModels.add("HUAWEI/CLT-TL01");
        immersiveDeviceModels.add("HUAWEI/COL-AL10");
        immersiveDeviceModels.add("Xiaomi/MI 8 SE");
        immersiveDeviceModels.add("Xiaomi/MIX 2S");
        immersiveDeviceModels.add("vivo/vivo NEX A");
        immersiveDeviceModels.add("vivo/vivo Y83");
        immersiveDeviceModels.add("oppo/PACM00");
        immersiveDeviceModels.add("OnePlus/SDM845 for arm64");
    }


    public static int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, redirectTarget, true, "getStatusBarHeight(android.content.Context)", new Class[]{Context.class},
                Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        //获取status_bar_height资源的ID
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        // getIdentifier returns 0 when no such resource exists, so the method then returns a
        // height of 0.
        if (identifier > 0) {
            // resource found
            statusBarHeight = context.getResources().getDimensionPixelSize(identifier);
        }
        return statusBarHeight;
    }

    public static boolean getImmersionSupported() {
        return immersionSupported;
    }
    public static boolean isSupportImmersion(LowBlockingConfigService configService) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configService}, null, redirectTarget, true, "isSupportImmersion(com.alipay.android.phone.config.LowBlockingConfigService)", new Class[]{LowBlockingConfigService.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Below API 21 the answer is false whatever the config or device says, and the cached flag
        // is updated to match.
        if (Build.VERSION.SDK_INT < 21) {
            return immersionSupported = false;
        }
        String value = null;
        // A null service is treated the same as a missing config value, so the device list
        // decides.
        if (configService != null) {
            value = configService.getConfig("scan_support_immersion");
        }
        // The device list is used only when no config value exists; any present value overrides
        // it, even for a listed device.
        if (value == null) {
            String model = Build.MANUFACTURER + "/" + Build.MODEL;
            return immersionSupported = immersiveDeviceModels.contains(model);
        }
        // Only "yes" in any letter case gives true; any other value, such as "true" or "no", gives
        // false.
        return immersionSupported = "yes".equalsIgnoreCase(value);
    }
}
