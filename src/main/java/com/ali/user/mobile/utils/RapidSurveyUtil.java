/*
 * Asks the survey service for a targeted login-guide question after a delay read from remote
 * config. A background thread looks up the survey and config services and computes the delay. It
 * then posts the request to the main looper, so the call runs on the UI thread with the given
 * activity.
 */
package com.ali.user.mobile.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.rapidsurvey.RapidSurveyService;

import org.json.JSONObject;

public class RapidSurveyUtil {
    public static void requestTargetedQuestion(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                final RapidSurveyService rapidSurveyService = (RapidSurveyService) microApplicationContext.findServiceByInterface(RapidSurveyService.class.getName());
                ConfigService configService = (ConfigService) microApplicationContext.findServiceByInterface(ConfigService.class.getName());
                // The delay defaults to 10 ms when the config is missing or unparsable, or when
                // stayHome is 10 or less.
                long delayTime = 10;
                String sdkGuideConfig = configService.getConfig("loginGuideConfig");
                if (!TextUtils.isEmpty(sdkGuideConfig)) {
                    try {
                        JSONObject sdkGuideJson = new JSONObject(sdkGuideConfig);
                        // stayHome is treated as seconds: 10 is subtracted and the rest converted
                        // to milliseconds, so stayHome 25 gives 15000 ms. A missing key reads as
                        // 0, which gives -10 and keeps the default.
                        int leftTime = sdkGuideJson.optInt("stayHome") - 10;
                        if (leftTime > 0) {
                            delayTime = (long) (leftTime * 1000);
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn("RapidSurveyUtil", e);
                    }
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rapidSurveyService.requestTargetedQuestion("targeted_optimization_login_guide", activity, null, null);
                    }
                }, delayTime);
            }
        }, "aliuser.requestTargetedQuestion").start();
    }
}
