/*
 * Asks the platform ShortCutService two things about the scan entry point: whether the device can
 * install desktop shortcuts, and whether the scan shortcut already exists. Both methods fall back
 * to false when the service, the resources or the call fail, and the first also schedules a record
 * of an unsupported device.
 */
package com.alipay.phone.scancode.support;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.ShortCutService;
import com.alipay.phone.scancode.config.DefaultTabIcons;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.executor.CommonExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * shortcut 查询的辅助类
 */
public final class ScanShortCutHelper {
    /**
     * Patch hook: when PatchProxy reports a call as supported, its result replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断用户手机是否支持创建快捷方式
     *
     * @return true支持创建快捷方式 false不支持创建快捷方式
     */
    public static boolean isPhoneSupportShortCut() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "isPhoneSupportShortCut()", new Class[0], Boolean.TYPE);
        if(result.isSupported) {
            return (Boolean)result.result;
        }

        boolean phonesupport = false;

        try {
            // A null service throws inside the try and is logged, so the method reports false
            // instead of failing.
            ShortCutService shortCutService = (ShortCutService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ShortCutService.class.getName());
            Logger.d("ScanShortCutHelper", "begin query isSupportInstallDesktopShortCut");
            phonesupport = shortCutService.isSupportInstallDesktopShortCut();
            Logger.d("ScanShortCutHelper", "isSupportInstallDesktopShortCut get " + phonesupport);
        } catch (Exception e) {
            Logger.e("ScanShortCutHelper", "isPhoneSupportShortCut(): " + e.getMessage());
        }

        // When shortcuts are unsupported and ScanRecorder's own patch hook does not take over
        // recordAddShortcutNotSupport, AddShortcutNotSupportTask is scheduled on the NORMAL
        // executor queue to write the record.
        if(!phonesupport && !PatchProxy.proxy(new Object[0], (Object)null, ScanRecorder.redirect, true, "recordAddShortcutNotSupport()", new Class[0], Void.TYPE).isSupported) {
            // record that shortcut is not supported
            CommonExecutor.execute(TaskScheduleService.ScheduleType.NORMAL, new AddShortcutNotSupportTask());
        }

        return phonesupport;
    }

    /**
     * 判断是否已创建桌面快捷方式
     *
     * @return true 已存在，false 不存在
     */
    public static boolean isPhoneShortcutInstalled() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, "isPhoneShortcutInstalled()", new Class[0], Boolean.TYPE);
        if(result.isSupported) {
            return (Boolean)result.result;
        }

        boolean shortCutIsSetup = false;

        ShortCutService shortCutService = (ShortCutService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ShortCutService.class.getName());
        if (shortCutService == null) {
            return false;
        } else {

            // The shortcut is identified by the name and icon from the scan bundle's resources, so
            // without those resources it cannot be checked and false is returned.
            Resources resources = AlipayApplication.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-scan");
            if (resources == null) {
                return false;
            }

            try {
                String shortcutName = resources.getString(ScanStringIds.SHORTCUT_NAME);
                // default shortcut_icon
                Bitmap shortcutIcon = BitmapFactory.decodeResource(resources, DefaultTabIcons.SHORTCUT_ICON);

                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("source", "shortcut");
                extraMap.put("sourceId", "shortcut");

                // The fixed identifier, the localized name, the default icon and the source extras
                // are handed to the service, and its answer is returned; any exception while
                // loading resources or asking leaves the answer false.
                shortCutIsSetup = shortCutService.isShortCutInstalledBefore("10000007", shortcutName, shortcutIcon, extraMap);
            } catch (Exception e) {
                Logger.e("ScanShortCutHelper", "check shortcut exception:" + e.getMessage());
            }

            return shortCutIsSetup;
        }
    }
}
