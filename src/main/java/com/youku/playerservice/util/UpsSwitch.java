/*
 * Decides at class load whether the v2 UPS path and compression are enabled. A marker file on
 * external storage (upsv2 or upsv1) overrides the remote v2 switch; otherwise both flags come from
 * OrangeConfigProxy, where only the value 1 counts as on. The first call to initCompressByMemory
 * further gates compression by device memory. After that, getCompressEnabled returns the combined
 * result.
 */
package com.youku.playerservice.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.youku.player.util.Logger;
import com.youku.player.util.OrangeConfigProxy;

import java.io.File;

public class UpsSwitch {

    static boolean useFileOverride  = false;

    private static boolean useUpsV2 = false;

    private static boolean compressEnabled = false;

    private static long totalMemory = -1;

    static {
        // upsv2 is checked first, so if both marker files exist, v2 is enabled.
        if (new File("/sdcard/upsv2").exists()) {
            useUpsV2 = true;
            useFileOverride = true;
        } else if (new File("/sdcard/upsv1").exists()) {
            useUpsV2 = false;
            useFileOverride = true;
        }

        if (!useFileOverride) {
            useUpsV2 = readOrangeSwitch("ups_v2_switch");
        }

        // Compression is always read from remote config, whether or not a file override applied.
        compressEnabled = readOrangeCompress("ups_v2_compress");

        Logger.d("UpsSwitch", "set sUseUpsV2: " + useUpsV2);
    }

    public static boolean getUseUpsV2(){

        return useUpsV2;
    }

    public static boolean initCompressByMemory(Context context) {

        // A totalMemory of -1 means "not yet computed". Setting it to 0 first makes later calls
        // skip this block, even when memory cannot be read.
        if (totalMemory < 0) {
            totalMemory = 0;

            // MemoryInfo.totalMem exists only from API 16, so older devices keep totalMemory at 0
            // and compression ends up off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                if (mi.totalMem > 0) {
                    totalMemory = mi.totalMem;
                }
            }

            // Requires more than 3500 million bytes. For example, 4,000,000,000 / 1,000,000 = 4000
            // keeps the flag, while 3,000,000,000 gives 3000 and clears it. This step can only
            // turn compression off, never on.
            compressEnabled = compressEnabled && (totalMemory / 1000000) > 3500;

            Logger.d("UpsSwitch", "getTotalMemory: " + totalMemory);
            Logger.d("UpsSwitch", "compress: " + compressEnabled);
        }

        return compressEnabled;
    }

    private static boolean readOrangeSwitch(String configKey) {
        boolean ups = false;

        String configGroup = "ups_v2_switch";

        if (!TextUtils.isEmpty(configKey)) {
            try {
                // A missing value defaults to "0" (off). A non-numeric value throws, is logged,
                // and leaves the switch off.
                int config = Integer.parseInt(OrangeConfigProxy.getInstance()
                        .getConfig(configKey, configGroup, "0"));

                ups = ((config == 1) ? true : false);

                Logger.d("UpsSwitch", "orange config:" + config);

            } catch (Exception e) {
                e.getMessage();
                Logger.e("UpsSwitch", "orange error");
            }
        }

        return ups;
    }

    public static boolean getCompressEnabled() {
        return compressEnabled;
    }

    private static boolean readOrangeCompress(String configKey) {
        boolean ups = false;

        String configGroup = "ups_v2_compress";

        if (!TextUtils.isEmpty(configKey)) {
            try {
                int config = Integer.parseInt(OrangeConfigProxy.getInstance()
                        .getConfig(configKey, configGroup, "0"));

                ups = ((config == 1) ? true : false);

                Logger.d("UpsSwitch", "ups v2 compress orange config:" + config);

            } catch (Exception e) {
                e.getMessage();
                Logger.e("UpsSwitch", "ups v2 compress orange error");
            }
        }

        return ups;
    }
}
