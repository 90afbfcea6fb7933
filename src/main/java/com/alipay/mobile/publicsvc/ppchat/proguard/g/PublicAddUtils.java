/*
 * Small UI helpers: one opens a scheme URI through SchemeService after merging extra query
 * parameters, and the other filters out rapid repeated taps using a shared timestamp.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.g;

import android.net.Uri;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;

import java.util.Map;

public final class PublicAddUtils {
    private static long lastClickTime = 0;

    /**
     * A null str does nothing; a null map throws inside the try and is only logged.
     */
    public static void openScheme(String str, Map<String, String> map) {
        if (str != null) {
            try {
                SchemeService schemeService = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                Uri parse = Uri.parse(str);
                if (!map.isEmpty()) {
                    Uri.Builder buildUpon = parse.buildUpon();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (StringUtils.isBlank(parse.getQueryParameter(entry.getKey()))) {
                            buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
                        }
                    }
                    parse = buildUpon.build();
                }
                schemeService.process(parse);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("PublicAddUtils", "scheme跳转异常", e);
            }
        }
    }

    public static boolean isDuplicateClick() {
        boolean z = true;
        long currentTimeMillis = System.currentTimeMillis();
        // A tap counts as a duplicate only when the gap is strictly between 0 and 500 ms, and
        // lastClickTime moves only on accepted taps, so taps at 1000, 1300 and 1600 ms give false,
        // true, false.
        if (0 >= currentTimeMillis - lastClickTime || currentTimeMillis - lastClickTime >= 500) {
            z = false;
            lastClickTime = currentTimeMillis;
        }
        return z;
    }
}
