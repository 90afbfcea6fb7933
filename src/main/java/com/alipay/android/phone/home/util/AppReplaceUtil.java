/*
 * Decides whether the home-app replacement RPC should be sent again, and stores the latest
 * response with its time through AdvertisementObtainLocalManager. A config switch can turn
 * requests off entirely. Otherwise a request is due when there is no cached response, or when its
 * delaySeconds interval has passed since lastRpcTime. cacheReplaceResp should follow each RPC so
 * that interval has a timestamp to measure from.
 */
package com.alipay.android.phone.home.util;

import android.text.TextUtils;

import com.alipay.android.phone.home.ads.AdvertisementObtainLocalManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobileappconfig.core.model.hybirdPB.ClientAppReplaceResp;

public class AppReplaceUtil {
    
    /**
     * Looked up on first use and then reused by later calls.
     */
    private static ConfigService configService;
    
    private static boolean isReplaceFunctionClosed() {
        try {
            if (configService == null) {
                configService = 
                    (ConfigService) AlipayApplication
                    .getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            }
            
            String replaceClose =
                    configService.getConfig("CLOSE_HOME_APPS_REPLACE_FUNCTION");
            // Only the exact string "true" closes the function; a missing or any other value
            // leaves requests enabled.
            if (TextUtils.equals(replaceClose, "true")) {
                return true;
            }
            
        } catch (Exception e) {
            // A failed service lookup or config read counts as not closed, so requests stay
            // enabled.
            LoggerFactory.getTraceLogger().error("ReplaceAppsInHome", e.toString());
        }
        return false;
    }

    /**
     * 判断是否需要重新请求AppReplaceRpc
     */
    public static boolean shouldRequestReplace() {
        if (isReplaceFunctionClosed()) {
            LoggerFactory.getTraceLogger().info("ReplaceAppsInHome", 
                "CLOSE_HOME_APPS_REPLACE_FUNCTION is true");
            return false;
        }
        AppReplaceModel replaceModel =
                AdvertisementObtainLocalManager.getInstance().getAppReplaceModel();
        // With nothing cached yet there is no interval to wait out, so a request is due at once.
        if (null == replaceModel || null == replaceModel.replaceResp) {
            return true;
        }
        LoggerFactory.getTraceLogger().info("ReplaceAppsInHome",
            "replaceModel.lastRpcTime:" + replaceModel.lastRpcTime);
        LoggerFactory.getTraceLogger().info("ReplaceAppsInHome",
            "replaceModel.replaceResp.delaySeconds:" + replaceModel.replaceResp.delaySeconds);
        // Multiplying by 1000L gives milliseconds in long arithmetic. Example: lastRpcTime
        // 1,000,000 and delaySeconds 60 make a request due from 1,060,000 onward.
        if (System.currentTimeMillis() - 
            replaceModel.lastRpcTime >= replaceModel.replaceResp.delaySeconds * 1000L) {
            return true;
        }
        
        // If the clock has moved behind lastRpcTime, the elapsed time is negative and would hold
        // requests back too long. Resetting lastRpcTime to now and saving it restarts the wait
        // from the present.
        if (System.currentTimeMillis() < replaceModel.lastRpcTime) {
            replaceModel.lastRpcTime = System.currentTimeMillis();
            AdvertisementObtainLocalManager.getInstance().saveAppReplaceModel(replaceModel);
        }
        
        return false;
    }
    
    /**
     * 缓存最近一次的rpc结果
     */
    public static void cacheReplaceResp(ClientAppReplaceResp clientAppReplaceResp) {
        AppReplaceModel replaceModel = new AppReplaceModel();
        // The timestamp is taken when the response is cached, so the next delay counts from here.
        replaceModel.lastRpcTime = System.currentTimeMillis();
        replaceModel.replaceResp = clientAppReplaceResp;
        AdvertisementObtainLocalManager.getInstance().saveAppReplaceModel(replaceModel);
    }
    
}
