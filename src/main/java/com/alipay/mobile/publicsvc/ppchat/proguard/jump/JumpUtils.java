/*
 * Navigation helpers: sending the user to location settings, opening a public account's home or
 * target list in other apps, and dispatching an action URL to the scheme service or to an H5 page.
 * goToAppSetting starts the system settings activity through AspectJ's around-closure machinery.
 * The static initializer builds a static join point for Context.startActivity.
 * StartActivityClosure carries the context and intent so that AliAspectCenter can run the call
 * through startActivitySafely. Class initialization ensures that static part exists before
 * goToAppSetting first uses it.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.pubsvc.app.util.PaymentCallbackAdapter;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class JumpUtils {
    private static final String TAG = "PP_JumpUtils";
    /**
     * Built once in the static initializer and reused for every join point made in goToAppSetting.
     */
    private static final JoinPoint.StaticPart startActivityJoinPoint;

    /**
     * Makes the plain startActivity call that StartActivityClosure runs; package-private so the
     * closure in the same package can reach it.
     */
    static final void startActivitySafely(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Behaviour depends on a config switch. When it equals "SELF_JUMP" and the app lacks the
     * location permission, the app-details settings screen for this package is opened. If the
     * permission exists but GPS is off, only a log line is written. Any other config value,
     * including null, hands off to PaymentCallbackAdapter.jumpToLocationSetting with the current
     * user and publicId.
     */
    public static void goToAppSetting(Context context, String publicId) {
        String config = ((ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName())).getConfig("PUBLIC_PLATFORM_LOCATION_PERMISSION_JUMP");
        LogCatUtil.info("PP_JumpUtils", "goToAppSetting config value = " + config);
        if (TextUtils.equals(config, "SELF_JUMP")) {
            if (!LBSCommonUtil.isAppPermissionOPen()) {
                LogCatUtil.info("PP_JumpUtils", "goToAppSetting: noAppPermission");
                try {
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Uri.fromParts("package", name, null) yields a "package:<name>" URI, which
                    // tells the settings screen which app to show.
                    localIntent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
                    // The "this" slot is null because the call site is in a static method; the
                    // context is the call target and the intent its single argument.
                    JoinPoint makeJP = Factory.makeJP(startActivityJoinPoint, null, context, localIntent);
                    AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
                    // The order matters: StartActivityClosure reads index 0 as the Context and
                    // index 1 as the Intent.
                    Object[] objects = {context, localIntent, makeJP};
                    aspectOf.doAspect(new StartActivityClosure(objects).linkClosureAndJoinPoint(16));
                } catch (Exception e) {
                    LogCatUtil.error("PP_JumpUtils", "goToAppSetting fail", e);
                    AUToast.makeToast(context, ResourceIds.StringRes2.go_to_app_setting_notice, 0).show();
                }
            } else if (!LBSCommonUtil.isGpsSwitchOPen()) {
                LogCatUtil.info("PP_JumpUtils", "goToAppSetting: GpsSwitchClose");
            }
        } else {
            LogCatUtil.info("PP_JumpUtils", "goToAppSetting, use LBS SERVICES TO JUMP");
            PaymentCallbackAdapter adapter = new PaymentCallbackAdapter();
            AlipayApplication.getInstance().getMicroApplicationContext().getTopApplication();
            adapter.jumpToLocationSetting(UserIdUtil.getUserId(), publicId);
        }
    }

    static {
        // The signature names startActivity on android.content.Context with one Intent argument
        // and a void return, matching the call StartActivityClosure makes.
        Factory factory = new Factory("JumpUtils.java", JumpUtils.class);
        startActivityJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "startActivity", "android.content.Context", "android.content.Intent", "arg0", "", "void"), 148);
    }

    /**
     * Launches the home page with follow type PUBLIC, isBackHome "true" and backPublicTab "1". An
     * AppLoadException is logged and swallowed.
     */
    public static void openPublicHome(String publicId, String mPublicSourceId) {
        Bundle bundle = new Bundle();
        bundle.putString("publicId", publicId);
        bundle.putString("followType", "PUBLIC");
        bundle.putString("isBackHome", "true");
        bundle.putString("sourceId", mPublicSourceId);
        bundle.putString("sourceParam", null);
        bundle.putString("backPublicTab", "1");
        try {
            AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000002", "20000047", bundle);
        } catch (AppLoadException e) {
            LogCatUtil.error("StackTrace", e);
        }
    }

    /**
     * Does nothing when publicId is null. Otherwise it works like openPublicHome, but with
     * actionType TARGET_LIST, isBackHome "false", backPublicTab "0", and the two app IDs in the
     * opposite order.
     */
    public static void openTargetList(String publicId, String publicName, String mPublicSourceId) {
        if (publicId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("publicId", publicId);
            bundle.putString("publicName", publicName);
            bundle.putString("followType", "PUBLIC");
            bundle.putString("actionType", "TARGET_LIST");
            bundle.putString("isBackHome", "false");
            bundle.putString("sourceParam", null);
            bundle.putString("backPublicTab", "0");
            bundle.putString("sourceId", mPublicSourceId);
            try {
                AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000048", "20000042", bundle);
            } catch (AppLoadException e) {
                LogCatUtil.error("StackTrace", e);
            }
        }
    }

    public static boolean handleActionUrl(String actionUrl) {
        LogCatUtil.info(TAG, "actionUrl: url=" + actionUrl);
        if (TextUtils.isEmpty(actionUrl)) {
            LogCatUtil.warn(TAG, "actionUrl: url is empty");
            return false;
        } else if (actionUrl.startsWith("alipays")) {
            SchemeService schemeService = MicroServiceUtil.getServiceByInterface(SchemeService.class);
            if (schemeService == null) {
                LogCatUtil.error(TAG, "actionUrl: schemeService is null");
                return false;
            }
            schemeService.process(Uri.parse(actionUrl));
            LogCatUtil.info(TAG, "actionUrl: after schemeServer.process");
            return true;
        } else if (actionUrl.startsWith("http://") || actionUrl.startsWith("https://")) {
            LogCatUtil.info(TAG, "h5 action url:" + actionUrl);
            H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
            if (h5Service == null) {
                LogCatUtil.info(TAG, "h5 service is null");
                return true;
            }
            // The H5 page gets "u" for the URL, display flags and the platform marker; startPage
            // receives null as its first argument.
            Bundle bundle = new Bundle();
            H5Bundle h5Bundle = new H5Bundle();
            if (StringUtils.isNotEmpty(actionUrl)) {
                if (!actionUrl.startsWith("http://") && !actionUrl.startsWith("https://")) {
                    actionUrl = "http://" + actionUrl;
                }
                bundle.putString("u", actionUrl);
                bundle.putString("st", "YES");
                bundle.putString("sb", "NO");
                bundle.putString("sl", "YES");
                bundle.putString("rt", "YES");
                bundle.putString("CDP_H5_PARAM", "publicplatform");
                h5Bundle.setParams(bundle);
                h5Service.startPage(null, h5Bundle);
                LogCatUtil.info(TAG, "after H5,url :" + actionUrl);
            }
            return true;
        } else {
            LogCatUtil.warn(TAG, "action url invalide, action = " + actionUrl);
            return false;
        }
    }
}
