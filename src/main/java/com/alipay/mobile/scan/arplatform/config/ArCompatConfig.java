/*
 * Decides whether a resource package version string is usable by comparing it with
 * COMPATIBLE_VERSION, 18. Only a parsable number above 18 is rejected.
 */
package com.alipay.mobile.scan.arplatform.config;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;

/**
 * 表示当前程序内最高版本号.程序可以兼容不高于当前版本号的资源包.
 */
public class ArCompatConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int COMPATIBLE_VERSION = 18;

    //版本比较。资源包版本高于当前兼容版本时不兼容。
    public static boolean isVersionCompatible(String resVersion) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resVersion}, null, changeQuickRedirect,
            true, "isVersionCompatible(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        // Defaults to true, so null, empty or unparsable versions count as compatible. "18" gives
        // true, "19" gives false, and "1.2" fails to parse, is logged and gives true.
        boolean ret = true;
        if (!TextUtils.isEmpty(resVersion)) {
            try {
                int i = Integer.parseInt(resVersion);
                if (i > ArCompatConfig.COMPATIBLE_VERSION) {
                    ret = false;
                }
            } catch (Exception e) {
                Logger.d("ArCompatConfig", "resVersion parse error, resVersion:" + resVersion);
            }
        }
        return ret;
    }

}
