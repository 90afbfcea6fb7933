/*
 * Answers two device questions from fixed tables: whether this manufacturer and model are in the
 * long-touch table, and whether a GPU renderer string counts as high-end. The static initializer
 * fills the tables once, and the methods only read them.
 */
package com.alipay.android.phone.config;

import android.os.Build;

import com.alipay.android.phone.util.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RenderConfig {
    public static ChangeQuickRedirect patchRedirect;
    private static Map<String, String> modelsByManufacturer;
    private static Map<String, String> otherModelsByManufacturer;
    private static List<String> highGpus;
    private static Map<String, String> longTouchSlotModels;
    /**
     * Names that isHighGPU matches exactly, including case.
     */
    private static String[] highGpuNames = new String[]{"PowerVR Rogue Marlowe", "PowerVR Rogue G6200"};

    static {
        modelsByManufacturer = new HashMap();
        otherModelsByManufacturer = new HashMap();
        highGpus = new ArrayList();
        longTouchSlotModels = new HashMap();
        modelsByManufacturer.put("xiaomi", "MI 5C".toLowerCase());
        otherModelsByManufacturer.put("xiaomi", "2014813".toLowerCase());
        otherModelsByManufacturer.put("vivo", "X3L".toLowerCase());
        highGpus.addAll(Arrays.asList(highGpuNames));
        longTouchSlotModels.put("HUAWEI", "LON-AL00".toLowerCase());
        longTouchSlotModels.put("vivo", "v7".toLowerCase());
    }

    /**
     * Looks up the lowercased manufacturer and tests whether the lowercased model occurs inside
     * the stored model string, e.g. a "vivo" device with model "V7" matches "v7". Any exception
     * gives false, and the result is logged with the raw build values.
     */
    public static boolean isLongTouchSlot() {
        boolean longTouchSlot = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "isLongTouchSlot()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (longTouchSlotModels.containsKey(manufacturer) && longTouchSlotModels.get(manufacturer).contains(Build.MODEL.toLowerCase())) {
                longTouchSlot = true;
            }
            TrackLogger.info("RenderConfig", "isLongTouchSlot: " + longTouchSlot + ", [" + Build.MANUFACTURER + "#" + Build.MODEL + "]");
        } catch (Exception e) {
            TrackLogger.error("RenderConfig", "isLongTouchSlot exception = " + e);
        }
        return longTouchSlot;
    }

    /**
     * A GPU is high-end when it is listed in highGpus or is an Adreno whose number is at least
     * 510. Example: "Adreno (TM) 530" leaves "530" and counts as high, while "Adreno (TM) 506"
     * does not. A suffix that is not a number is logged and gives false.
     */
    public static boolean isHighGPU(String gpu) {
        boolean highGpu = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gpu}, null, patchRedirect, true, "isHighGPU(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (gpu == null) {
            return false;
        }
        if (highGpus.contains(gpu)) {
            return true;
        }
        if (gpu.contains("Adreno (TM)")) {
            try {
                if (Integer.parseInt(gpu.replace("Adreno (TM)", "").trim()) >= 510) {
                    highGpu = true;
                }
            } catch (Throwable th) {
                TrackLogger.error("RenderConfig", "isHighGPU exception = " + th);
            }
        }
        return highGpu;
    }
}
