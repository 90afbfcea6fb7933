/*
 * Decides whether the home screen should drop hardware acceleration on certain devices, and
 * switches given views to software layers. The check passes only on API level 21 or higher, with
 * at least one recorded crash history entry of type 100, and with the current Build.MODEL in a
 * comma separated list read from the config key CLOSE_HARDWARE_ACCELERATED_CONFIG. The view switch
 * is separate and uses a fixed list of four model names instead of the config list. Every method
 * first offers its call to PatchProxy.proxy and uses the proxy's result instead of its body when
 * isSupported is set; exceptions are logged and swallowed.
 */
package com.alipay.android.phone.home.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.crash.CrashAnalyzer;
import com.alipay.mobile.common.logging.util.crash.CrashInfoDO;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloseHardwareAccelerated {
    /**
     * Redirect handle passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looked up once when the class loads; getConfigValue4 repeats the lookup if this is still
     * null.
     */
    private static ConfigService configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());

    /** Reads the comma separated list of device models from the config service. */
    private static Set<String> getConfigValue4() {
        // When the proxy reports isSupported, its set replaces the whole body, including the
        // config read.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getConfigValue()", new Class[0], Set.class);
        if (proxyResult.isSupported) {
            return (Set<String>)proxyResult.result;
        }
        if (configService == null) {
            configService = (ConfigService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        }
        // Starts empty, so a missing config, a blank value or a thrown exception all yield an
        // empty set rather than null.
        Set<String> set = new HashSet<>();
        try {
            String switchString = configService.getConfig("CLOSE_HARDWARE_ACCELERATED_CONFIG");
            LoggerFactory.getTraceLogger().info("CloseHardwareAccelerated", "switchString:" + switchString);
            if (!TextUtils.isEmpty(switchString)) {
                // Example: "A,,B" splits to ["A","","B"], the empty piece is skipped, and the
                // result is {A,B}; pieces are not trimmed, so " B" and "B" stay distinct.
                String[] arrayOfString = switchString.split(",");
                if (arrayOfString != null && arrayOfString.length > 0) {
                    int i = arrayOfString.length;
                    int k = 0;
                    while (true) {
                        if (k >= i)
                            break;
                        String str = arrayOfString[k];
                        if (!TextUtils.isEmpty(str))
                            set.add(str);
                        k++;
                    }
                }
            }
            return set;
        } catch (Exception exception) {
            LoggerFactory.getTraceLogger().error("CloseHardwareAccelerated", exception.toString());
            return set;
        }
    }

    /**
     * Only on API 21 or higher, and only when Build.MODEL exactly matches one of four hard-coded
     * model names, are the title bar view and the top view given software layers. Each null view
     * is skipped on its own, so one view can be switched without the other.
     */
    public static void closeTopHardwareAccelerated2(View paramView1, View paramView2) {
        if (!PatchProxy.proxy(new Object[]{paramView1, paramView2}, null, changeQuickRedirect, true, "closeTopHardwareAccelerated(android.view.View,android.view.View)", new Class[]{View.class, View.class}, Void.TYPE).isSupported) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    HashSet<String> hashSet = new HashSet<>();
                    hashSet.add("OPPO R9s");
                    hashSet.add("OPPO R9sk");
                    hashSet.add("OPPO A57");
                    hashSet.add("OPPO A57t");
                    if (hashSet.contains(Build.MODEL)) {
                        // Switch the views to software layers on these models
                        if (paramView1 != null) {
                            LoggerFactory.getTraceLogger().info("CloseHardwareAccelerated", "titlebar closeTopHardwareAccelerated");
                            paramView1.setLayerType(1, null);
                        }
                        if (paramView2 != null) {
                            LoggerFactory.getTraceLogger().info("CloseHardwareAccelerated", "topView closeTopHardwareAccelerated");
                            paramView2.setLayerType(1, null);
                        }
                    }
                }
            } catch (Exception exception) {
                LoggerFactory.getTraceLogger().error("CloseHardwareAccelerated", exception.toString());
            }
        }
    }

    /**
     * Returns true only when the API level is at least 21, the crash history holds an entry of
     * type 100 and the model is in the configured set; every other path, including a caught
     * exception, returns false. Example: a history with types [5, 100] on a listed model returns
     * true at the second entry.
     */
    public static boolean checkCloseHardwareAccelerated2(Context paramContext) {
        boolean bool2;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paramContext}, null, changeQuickRedirect, true, "checkCloseHardwareAccelerated(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            bool2 = ((Boolean)proxyResult.result).booleanValue();
        } else {
            try {
                LoggerFactory.getTraceLogger().info("CloseHardwareAccelerated", "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT + ", Build.MODEL: " + Build.MODEL);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    return false;
                List<CrashInfoDO> list = CrashAnalyzer.getHistoryCrashTypes(paramContext);
                if (list != null && !list.isEmpty()) {
                    for (CrashInfoDO crashInfoDO : list) {
                        if (crashInfoDO != null) {
                            if (crashInfoDO.getCrashType() == 100) {
                                // The set is read again for each matching entry, and the first
                                // entry whose check succeeds returns at once.
                                Set<String> set = getConfigValue4();
                                if (set != null && set.contains(Build.MODEL))
                                    return true;
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                LoggerFactory.getTraceLogger().error("CloseHardwareAccelerated", exception.toString());
            }
            // Reached when no entry matched or an exception was caught.
            bool2 = false;
        }
        return bool2;
    }
}
