/*
 * Chooses how to start the experience-hall title bar animation. It looks for a local Lottie JSON
 * named after the helper's bizConf.animationRsId. If the file is there, it parses it and hands it
 * to the helper's play. Otherwise it asks the helper to download the file, and the helper plays it
 * when the download ends.
 */
package com.alipay.mobile.socialwidget.util;

import android.app.Activity;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;

import org.json.JSONObject;

/**
 * 本地已有动画资源时直接播放，否则先下载
 */
class AnimationResourceRunnable implements Runnable {
    public static ChangeQuickRedirect redirectTarget;
    final TitleBarAnimationHelper helper;
    final Activity activity;

    AnimationResourceRunnable(TitleBarAnimationHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void run() {
        final PatchProxyResult patchProxy = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE);
        if (patchProxy.isSupported) {
            return;
        }
        // The file name is animationRsId plus ".json", the same name downloadAnimationFile saves
        // to, so a file downloaded earlier is found here and played without another download.
        if (LottieUtil.isExist2(activity, helper.zoneDataModel.messageModel.bizConf.animationRsId + ".json")) {
            SocialLogger.info("TitleBarAnimationHelper", "体验馆lottie动画资源存在");
            String animationPath = LottieUtil.getAnimationPath2(activity, helper.zoneDataModel.messageModel.bizConf.animationRsId + ".json");
            final JSONObject animationJSONObject = LottieUtil.getAnimationJSONObject(animationPath);
            helper.play(activity, animationJSONObject);
        } else {
            SocialLogger.info("TitleBarAnimationHelper", "体验馆lottie动画资源不存在，开始下载");
            helper.downloadAnimationFile(activity);
        }
    }
}
