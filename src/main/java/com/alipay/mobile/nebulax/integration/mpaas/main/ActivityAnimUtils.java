/*
 * Chooses the activity transition animations for opening a page and returns them as resource ids
 * in an ActivityAnimBean. The first matching case wins: names from a registered
 * H5AnimatorResIdProvider, then the tiny set when the appInfo qualifies, then a present-style pair
 * when scene params ask for "presentWithAnimation", and otherwise a default slide pair. Every name
 * is resolved with Resources.getIdentifier as type "anim" in the app's own package, so a name that
 * is not found yields 0 in that field. Fields a branch does not set keep the bean's initial
 * values.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.nebula.provider.H5AnimatorResIdProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.bean.ActivityAnimBean;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;

public class ActivityAnimUtils {

    /**
     * Package-private constructor; every member used here is static.
     */
    ActivityAnimUtils() {}

    @NonNull
    static ActivityAnimBean getAnimBean(Context context, AppInfo appInfo, Bundle sceneParams) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        H5AnimatorResIdProvider h5AnimatorResIdProvider = getH5Animator();
        ActivityAnimBean animBean = new ActivityAnimBean();
        if (h5AnimatorResIdProvider != null) {
            NXLogger.d("NebulaXInt:NebulaActivity", "getAnimBean use H5AnimatorResIdProvider anim");
            // The provider branch sets only enterAnim and pushExitAnim; the provider's
            // exit-animation name goes into pushExitAnim, not exitAnim.
            animBean.enterAnim = resources.getIdentifier(h5AnimatorResIdProvider.startActivityEnterAnim(), "anim", packageName);
            animBean.pushExitAnim = resources.getIdentifier(h5AnimatorResIdProvider.startActivityEnterExitAnim(), "anim", packageName);
        } else {
            boolean transferTiny = needAnimInTiny(appInfo, sceneParams);
            // Only this branch fills the pop and push pairs and sets needPopAnim and needPushAnim
            // to true.
            if (transferTiny) {
                NXLogger.d("NebulaXInt:NebulaActivity", "getAnimBean use tiny anim");
                // use mPaaS tiny anim
                animBean.enterAnim = resources.getIdentifier("tiny_push_up_in", "anim", packageName);
                animBean.exitAnim = resources.getIdentifier("tiny_fading_out", "anim", packageName);
                animBean.popEnterAnim = resources.getIdentifier("tiny_fading_in", "anim", packageName);
                animBean.popExitAnim = resources.getIdentifier("tiny_push_down_out", "anim", packageName);
                animBean.needPopAnim = true;
                animBean.pushEnterAnim = resources.getIdentifier("push_up_in_short", "anim", packageName);
                animBean.pushExitAnim = resources.getIdentifier("lite_fading_out", "anim", packageName);
                animBean.needPushAnim = true;
            } else {
                // Reached only when no provider is registered and the app does not qualify for
                // tiny animations.
                boolean presentWithAnimation = presentWithAnimation(sceneParams);
                if (presentWithAnimation) {
                    NXLogger.d("NebulaXInt:NebulaActivity", "getAnimBean use present anim");
                    // use mPaaS present anim
                    animBean.enterAnim = resources.getIdentifier("push_up_in", "anim", packageName);
                    animBean.pushExitAnim = resources.getIdentifier("dismiss_out", "anim", packageName);
                } else {
                    NXLogger.d("NebulaXInt:NebulaActivity", "getAnimBean use default anim");
                    // use default h5 anim
                    animBean.enterAnim = resources.getIdentifier("h5_slide_in_right", "anim", packageName);
                    animBean.exitAnim = resources.getIdentifier("h5_slide_out_left", "anim", packageName);
                }
            }
        }
        return animBean;
    }

    /**
     * Returns null when no provider is registered, which sends getAnimBean to its own choice of
     * animations.
     */
    private static H5AnimatorResIdProvider getH5Animator() {
        return (H5AnimatorResIdProvider) H5Utils.getProvider(H5AnimatorResIdProvider.class.getName());
    }

    // Tiny动画三种true的情况：
    // 1. Tiny启动H5动画
    // 2. 跳转到tiny应用
    // 3. 应用采用预置菜单
    private static boolean needAnimInTiny(AppInfo appInfo, Bundle sceneParams) {
        // A null appInfo always gives false, whatever the scene params say.
        boolean result = false;
        if (appInfo != null) {
            // The H5-to-tiny transfer check runs first. Otherwise the app being a tiny app, or its
            // extend info having "usePresetPopmenu" equal to "YES" in any case, also qualifies.
            if (H5Utils.canTransferH5ToTinyWithAnimation(appInfo.app_id, sceneParams)) {
                result = true;
            } else if (AppInfoUtil.isTinyApp(appInfo)
                    || "YES".equalsIgnoreCase(JSONUtils.getString(appInfo.extend_info_jo, "usePresetPopmenu"))) {
                result = true;
            }
        }
        return result;
    }

    // 当前app是否通过animation类型启动的
    private static boolean presentWithAnimation(Bundle sceneParams) {
        // True only for an exact match of "presentWithAnimation"; an absent or differently cased
        // value gives false.
        return TextUtils.equals(BundleUtils.getString(sceneParams, "nebulaStartAnimation"), "presentWithAnimation");
    }
}
