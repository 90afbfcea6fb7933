/*
 * Decides at process start whether to ask the server for a retention instruction, then carries it
 * out. run passes a series of gates in order: the feature must be enabled in config, the process
 * must have been started by a listed background component, and the user must have been inactive
 * past the deadline. The last report must also lie outside the quiet period, and the request count
 * must be below its maximum. The request itself runs on the RPC executor. It fills the pull
 * request, may post the server's local push, and updates the counters, quiet period and limit held
 * in CacheManager's shared model before saving it. After three or more failed requests in a row, a
 * one-time default push is sent. The two gate methods set mLostTime and mStartComponentName, and
 * the task reads them later, so they must run before requestAntiLoss.
 */
package com.alipay.mobile.user.retention.pipeline;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.DeviceService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;
import com.alipay.mobile.user.retention.constants.Constants;
import com.alipay.mobile.user.retention.notificaion.NotificationHelper;
import com.alipay.mobile.user.retention.rpc.LossPreventFacade;
import com.alipay.mobile.user.retention.rpc.model.EntryStringString;
import com.alipay.mobile.user.retention.rpc.model.LossPreventPullReqPB;
import com.alipay.mobile.user.retention.rpc.model.LossPreventPullResPB;
import com.alipay.mobile.user.retention.utils.CacheManager;
import com.alipay.mobile.user.retention.utils.LogAgent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AntiLossStarter implements Runnable {
    private ConfigService mConfigService;
    /**
     * Seconds since the cached last active time, set in isAllowRpcReport and sent in the prepare
     * log event.
     */
    private long mLostTime;
    /**
     * Launching component read from the process startup reason; null when none was reported.
     */
    private String mStartComponentName;
    private final String TAG = "AntiLossStarter";

    @Override
    public void run() {
        try {
            LoggerFactory.getTraceLogger().info("AntiLossStarter", "AntiLossStarter run");
            mConfigService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // The feature runs only when the config value is exactly "YES"; a missing config
            // service also stops it.
            if (mConfigService == null || !"YES".equals(mConfigService.getConfig("CFG_ANTI_LOSS_ENABLE"))) {
                LoggerFactory.getTraceLogger().info("AntiLossStarter", "AntiLossStarter end process step 1, config not enable");
                return;
            }
            CacheManager.CacheModel cacheModel = CacheManager.getCacheModel();
            // Times are kept in seconds
            long currentTime = System.currentTimeMillis() / 1000;
            // On first run the current time is seeded and saved. With the default deadline,
            // mLostTime is then 0 and the inactivity gate stops this run.
            if (cacheModel.getLastActiveTime() <= 0) {
                LoggerFactory.getTraceLogger().info("AntiLossStarter", "last active time is null, set initial value");
                cacheModel.setLastActiveTime(currentTime);
                CacheManager.save();
            }
            // The short-circuit means mLostTime is computed only for background launches. The log
            // below reads it after both gates have run.
            if (!isBackgroundLaunch() || !isAllowRpcReport(currentTime)) {
                return;
            }
            LoggerFactory.getTraceLogger().info("AntiLossStarter", "request anti-loss, lostTime=" + this.mLostTime);
            requestAntiLoss(currentTime);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("AntiLossStarter", e);
        }
    }

    /**
     * Returns true only when the startup reason names a component found in the configured list, or
     * in the built-in list if the config is empty. Matching is exact, so configured entries must
     * not have spaces around the commas.
     */
    private boolean isBackgroundLaunch() {
        boolean isBackground = false;
        String configValue = null;
        if (mConfigService != null) {
            configValue = mConfigService.getConfig(Constants.CFG_KEY_BACKGROUND_COMPONENT_NAME_LIST);
        }
        List componentNames = !TextUtils.isEmpty(configValue) ? Arrays.asList(configValue.split(",")) : Arrays.asList(Constants.defalutBackgroundComponentArr.split(","));
        Map<String, String> startupReason = LoggerFactory.getProcessInfo().getStartupReason();
        // A null startup reason or an empty component name leaves the result false.
        if (startupReason != null) {
            this.mStartComponentName = startupReason.get("ComponentName");
            if (!TextUtils.isEmpty(this.mStartComponentName)) {
                isBackground = componentNames.contains(this.mStartComponentName);
            }
        }
        LoggerFactory.getTraceLogger().info("AntiLossStarter", "process launch componentName=" + this.mStartComponentName + ", isBackground=" + isBackground);
        if (!isBackground) {
            LoggerFactory.getTraceLogger().info("AntiLossStarter", "AntiLossStarter end process step 2, not background launch");
        }
        return isBackground;
    }

    /**
     * Applies three gates in turn: inactivity, quiet period, then request count. For example, last
     * active 1,000,000 and now 3,600,000 give mLostTime 2,600,000, which is not below 2,592,000,
     * so the first gate passes. A last report at 3,550,000 with no stored period then gives 50,000
     * < 86400, and the method returns false.
     */
    private boolean isAllowRpcReport(long currentTime) {
        CacheManager.CacheModel cacheModel = CacheManager.getCacheModel();
        this.mLostTime = currentTime - cacheModel.getLastActiveTime();
        long userLossDeadline = Constants.USER_LOSS_DEADLINE;
        if (mConfigService != null) {
            String config = mConfigService.getConfig(Constants.CFG_KEY_ANTI_LOSS_DEADLINE_CONTROL);
            if (!TextUtils.isEmpty(config)) {
                try {
                    // An unparsable value is logged, and the 30-day default stays in force.
                    userLossDeadline = Long.valueOf(config).longValue();
                } catch (NumberFormatException e) {
                    LoggerFactory.getTraceLogger().error("AntiLossStarter", e);
                }
            }
        }
        if (this.mLostTime < userLossDeadline) {
            LoggerFactory.getTraceLogger().info("AntiLossStarter", "AntiLossStarter end process step 3, not exceeded inactive 30 days, userLossDeadline=" + userLossDeadline);
            return false;
        }
        long lastReportTime = cacheModel.getLastReportTime();
        long reportQuietPeriod = cacheModel.getReportQuietPeriod();
        // A stored period of zero or less falls back to one day. A last report time of 0 passes
        // this check at once.
        if (currentTime - lastReportTime < (reportQuietPeriod <= 0 ? 86400L : reportQuietPeriod)) {
            LoggerFactory.getTraceLogger().info("AntiLossStarter", "AntiLossStarter end process step 4, not exceeded quiet period");
            return false;
        }
        int currentTimes = cacheModel.getCurrentTimes();
        int maxTimes = cacheModel.getMaxTimes();
        // A stored maximum of zero or less falls back to 21. Once 21 requests have been counted,
        // every later run stops here.
        if (currentTimes < (maxTimes <= 0 ? 21 : maxTimes)) {
            return true;
        }
        LoggerFactory.getTraceLogger().info("AntiLossStarter", "AntiLossStarter end process step 5, exceeded max rpc times");
        return false;
    }

    /**
     * Without the scheduler, nothing is requested. The request runs on the RPC executor, so run
     * returns before it completes.
     */
    private void requestAntiLoss(final long currentTime) {
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        if (taskScheduleService != null) {
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
                @Override
                public void run() {
                    // Taken outside the try so both catch branches can update and save the same
                    // model.
                    CacheManager.CacheModel cacheModel = CacheManager.getCacheModel();
                    try {
                        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
                        RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
                        AuthService authService = (AuthService) microApplicationContext.findServiceByInterface(AuthService.class.getName());
                        DeviceService deviceService = (DeviceService) microApplicationContext.findServiceByInterface(DeviceService.class.getName());
                        LossPreventPullReqPB lossPreventPullReqPB = new LossPreventPullReqPB();
                        if (authService != null) {
                            UserInfo userInfo = authService.getUserInfo();
                            if (userInfo != null) {
                                lossPreventPullReqPB.userId = userInfo.getUserId();
                            }
                        }
                        lossPreventPullReqPB.utdid = DeviceInfo.getInstance().getmDid();
                        if (deviceService != null) {
                            MspDeviceInfoBean queryCertification = deviceService.queryCertification();
                            if (queryCertification != null) {
                                lossPreventPullReqPB.tid = queryCertification.getTid();
                            }
                        }
                        AppInfo appInfo = AppInfo.getInstance();
                        lossPreventPullReqPB.productId = appInfo.getProductID();
                        lossPreventPullReqPB.productVersion = appInfo.getmProductVersion();
                        // Same value as mLostTime, recomputed from the cache.
                        lossPreventPullReqPB.inActivePeriod = currentTime - cacheModel.getLastActiveTime();
                        // The new count is sent in the request. For example, 4 earlier requests
                        // make this one number 5.
                        int currentTimes = cacheModel.getCurrentTimes() + 1;
                        lossPreventPullReqPB.requestTimes = currentTimes;
                        lossPreventPullReqPB.failRequestTimes = cacheModel.getFailTimes();
                        lossPreventPullReqPB.currentTimestamp = currentTime;
                        LossPreventFacade lossPreventFacade = rpcService.getRpcProxy(LossPreventFacade.class);
                        LoggerFactory.getTraceLogger().info("AntiLossStarter", "reqPB=" + lossPreventPullReqPB);
                        LogAgent.logBehavor("UC-ANTILOSS-18080901", "prepare", String.valueOf(AntiLossStarter.this.mLostTime), AntiLossStarter.this.mStartComponentName, String.valueOf(currentTimes));
                        // The count and report time are set before the pull. A call that throws
                        // still counts toward the maximum and starts the quiet period, since every
                        // branch below saves.
                        cacheModel.setCurrentTimes(currentTimes);
                        cacheModel.setLastReportTime(currentTime);
                        LossPreventPullResPB pull = lossPreventFacade.pull(lossPreventPullReqPB);
                        LoggerFactory.getTraceLogger().info("AntiLossStarter", "resPB=" + pull);
                        if (pull.success.booleanValue()) {
                            cacheModel.setFailTimes(0);
                            // Server limits are stored only when positive; otherwise the earlier
                            // or default values stay.
                            if (pull.quietPeriod != null && pull.quietPeriod.longValue() > 0) {
                                cacheModel.setReportQuietPeriod(pull.quietPeriod.longValue());
                            }
                            if (pull.maxTimes != null && pull.maxTimes.intValue() > 0) {
                                cacheModel.setMaxTimes(pull.maxTimes);
                            }
                            String resultServiceCode;
                            // Only a localpush instruction with parameters is read. A later entry
                            // with the same key overwrites an earlier one.
                            if (Constants.TYPE_LOCALPUSH.equals(pull.instructType) && pull.instructParam != null) {
                                String title = null;
                                String content = null;
                                String url = null;
                                String serviceCode = null;
                                for (EntryStringString entryStringString : pull.instructParam.entries) {
                                    if (Constants.KEY_TITLE.equals(entryStringString.key)) {
                                        title = entryStringString.value;
                                    } else if ("content".equals(entryStringString.key)) {
                                        content = entryStringString.value;
                                    } else if (Constants.KEY_URL.equals(entryStringString.key)) {
                                        url = entryStringString.value;
                                    } else if (Constants.KEY_SERVICE_CODE.equals(entryStringString.key)) {
                                        serviceCode = entryStringString.value;
                                    }
                                }
                                // Title, content and URL are all required; the service code may be
                                // missing.
                                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(url)) {
                                    new NotificationHelper().sendNotification(title, content, url, serviceCode);
                                }
                                // The service code is logged even when no notification was posted.
                                resultServiceCode = serviceCode;
                            } else {
                                resultServiceCode = null;
                            }
                            LogAgent.logBehavor("UC-ANTILOSS-180800902", "rpcresult", "Y", pull.instructType, resultServiceCode);
                        } else {
                            // A reply with success false counts as a failure, just like an
                            // RpcException.
                            cacheModel.setFailTimes(cacheModel.getFailTimes() + 1);
                            LogAgent.logBehavor("UC-ANTILOSS-180800902", "rpcresult", "N", null, null);
                        }
                        // A success has just reset the failure count to 0, so here the default
                        // push only goes out after a failure. For example, 2 earlier failures plus
                        // this one give 3.
                        AntiLossStarter.this.sendDefaultNotification();
                        CacheManager.save();
                    } catch (RpcException e) {
                        LoggerFactory.getTraceLogger().error("AntiLossStarter", e);
                        LogAgent.logBehavor("UC-ANTILOSS-180800902", "rpcresult", "E", null, String.valueOf(e.getCode()));
                        cacheModel.setFailTimes(cacheModel.getFailTimes() + 1);
                        AntiLossStarter.this.sendDefaultNotification();
                        CacheManager.save();
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("AntiLossStarter", e);
                        CacheManager.save();
                    }
                }
            });
        }
    }

    // Sends the default push once, after the rpc has failed often enough
    private void sendDefaultNotification() {
        // The flag is cleared before sending, so even a send that fails silently is not retried.
        // The caller saves the model afterwards.
        CacheManager.CacheModel cacheModel = CacheManager.getCacheModel();
        if (cacheModel.isNeedDefaulePush() && cacheModel.getFailTimes() >= 3) {
            cacheModel.setNeedDefaulePush(false);
            new NotificationHelper().sendDefaultNotification();
        }
    }
}
