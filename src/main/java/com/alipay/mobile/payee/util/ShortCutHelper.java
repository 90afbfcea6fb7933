/*
 * Adds a desktop shortcut for a fixed app scheme ID through the framework's ShortCutService, but
 * only after asking the same service whether desktop shortcuts can be installed. Both steps look
 * the service up from the application's micro-application context on each call. Any exception in
 * either step is logged to the trace logger and swallowed, so callers get no signal of success or
 * failure.
 */
package com.alipay.mobile.payee.util;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.ShortCutService;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.util.stream.Maps;

/**
 * 收款码模块
 */
public class ShortCutHelper {
    //shortcut
    public static void installShortCut() {
        // When the check returns false, installation is skipped silently; the check also returns
        // false when it threw.
        if (isShortCutSupported2()) {
            try {
                ShortCutService shortCutService = (ShortCutService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShortCutService.class.getName());
                Resources resources = PayeeUtil.getResources();
                // The shortcut carries the module title string, an icon decoded from a drawable
                // resource, and an extras map whose source and sourceId are both set to shortcut;
                // the final argument is passed as null.
                shortCutService.installAppSchemeShortCut("20000123",
                        resources.getString(R.string.title_name),
                        BitmapFactory.decodeResource(resources, R.drawable.payee_shortcut), // 快捷方式图标

                        Maps.putAll(Maps.newMap(),
                                Maps.entry("source", "shortcut"),
                                Maps.entry("sourceId", "shortcut")),
                        null);
                // 扩展参数: 来源标记为快捷方式
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("PayeeShortCutHelper", "add short cut exception ", e);
            }
        }
    }
    /**
     * Returns the service's answer, or false when the service lookup or the query throws. Debug
     * lines before and after the query record that it ran and what it returned.
     */
    private static boolean isShortCutSupported2(){
        try {
            ShortCutService shortCutService = (ShortCutService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ShortCutService.class.getName());
            LoggerFactory.getTraceLogger().debug("PayeeShortCutHelper", "begin query isSupportInstallDesktopShortCut");
            boolean b = shortCutService.isSupportInstallDesktopShortCut();
            LoggerFactory.getTraceLogger().debug("PayeeShortCutHelper", "isSupportInstallDesktopShortCut get "+b);
            return b;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("PayeeShortCutHelper", "isShortCutSupported()", e);
        }
        return false;
    }
}
