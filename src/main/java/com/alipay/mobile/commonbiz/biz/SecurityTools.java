/*
 * Decides whether a scheme uri should be logged as a behaviour event, and logs it off the calling
 * thread. externSchemaSpm queues a task on TaskScheduleService's urgent executor. That task calls
 * checkNeedSpm, which checks the uri's app id against a comma-separated whitelist from config, or
 * against a one-entry local set when the config is empty. A click behaviour carrying the uri and
 * bundle id is recorded only for ids not in the list.
 */
package com.alipay.mobile.commonbiz.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.quinox.splash.LaunchUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class SecurityTools {
    public static final String BEHAVIOUR = "WalletFrame";
    private static final String SECURITY_WHITE_APPID_LIST = "SECURITY_WHITE_APPID_LIST";
    private static String TAG = SecurityTools.class.getSimpleName();
    //本地默认的spm埋点白名单应用id，配置为空时使用
    private static Set<String> localWhiteAppIdSet = new HashSet<String>();

    static {
        localWhiteAppIdSet.add("20000125");
    }


    /**
     * 判断外部 scheme 是否需要进行spm埋点（appId不在白名单中）
     */
    public static boolean checkNeedSpm(Uri uri) {
        boolean isNeed = false;
        String appId = LaunchUtil.getAppId(uri);
        // A uri with no app id is never logged.
        if (TextUtils.isEmpty(appId)) {
            return isNeed;
        }
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        String whiteAppIdList = configService.getConfig(SECURITY_WHITE_APPID_LIST);

        Set<String> whiteSet = new HashSet<String>();
        if (!TextUtils.isEmpty(whiteAppIdList)) {
            // For a value "A,,B" the set is {A, B}: blank entries are skipped, but items are not
            // trimmed, so "A, B" would hold " B" and match only exactly.
            String[] whiteAppIds = whiteAppIdList.split(",");
            for (String item : whiteAppIds) {
                if (!TextUtils.isEmpty(item)) {
                    whiteSet.add(item);
                }
            }
        } else {
            // An empty config falls back to the local set rather than to an empty set, so the
            // default id still counts as whitelisted.
            whiteSet = localWhiteAppIdSet;
        }

        isNeed = !whiteSet.contains(appId);
        return isNeed;
    }


    public static void externSchemaSpm(final Uri uri, final String bundleId) {

        try {
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            Executor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
            // The method returns before any check or logging runs. Failures inside the task are
            // logged there, and failures while getting the executor are caught below.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (checkNeedSpm(uri)) {
                            Behavor behavor = new Behavor();
                            behavor.setBehaviourPro(BEHAVIOUR);
                            behavor.setSeedID("a248.b6016.c13218.d24330");
                            behavor.addExtParam("schema", uri.toString());
                            behavor.addExtParam("bundleId", bundleId);
                            LoggerFactory.getBehavorLogger().click(behavor);
                            LoggerFactory.getTraceLogger().info(TAG, "externSchemaSpm uri: " + uri.toString() + ",bundleId:" + bundleId);
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error(TAG, "externSchemaSpm executor.execute: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "externSchemaSpm error: " + e.getMessage());
        }


    }
}
