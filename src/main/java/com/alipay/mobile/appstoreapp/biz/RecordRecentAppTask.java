/*
 * A queued task that records a recently opened app and logs the launch. When the open platform
 * adapter service exists, the recent-function config is on and the launch Bundle's entrance source
 * is allowed, recentAppId is added through the app manage service. Then the source, target and
 * recent ids are logged, along with the target's engine type when its description has one. Nothing
 * happens at all when the adapter service is null.
 */
package com.alipay.mobile.appstoreapp.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.service.ext.openplatform.ServiceHelper;
import com.alipay.mobile.framework.service.ext.openplatform.util.OpplatformConfigServiceUtil;
import com.alipay.mobile.framework.service.ext.openplatform.util.TaskRunnable;

public final class RecordRecentAppTask extends TaskRunnable {
    final AppOpenMonitor monitor;
    final Bundle bundle;
    final String recentAppId;
    final String sourceAppId;
    final String targetAppId;

    /**
     * tagString goes to the TaskRunnable constructor; the other arguments are stored unchanged for
     * doWork.
     */
    public RecordRecentAppTask(AppOpenMonitor monitor, String tagString, Bundle bundle, String recentAppId, String sourceAppId, String targetAppId) {
        super(tagString);
        this.monitor = monitor;
        this.bundle = bundle;
        this.recentAppId = recentAppId;
        this.sourceAppId = sourceAppId;
        this.targetAppId = targetAppId;
    }

    @Override
    public final void doWork() {
        if (ServiceHelper.openplatformAdapterService() != null) {
            if (ServiceHelper.openplatformAdapterService().getRecentFunctionConfig()) {
                if (OpplatformConfigServiceUtil.isEntranceSourceAllowed(this.bundle)) {
                    ServiceHelper.appManageService().addRecentApp(this.recentAppId);
                }
            }
            LogCatLog.d("AppOpenMonitor", String.format("sourceAppId: %s ,targetAppId: %s, recentAppId:%s", this.sourceAppId, this.targetAppId, this.recentAppId));
            MicroApplicationContext microAppCtx = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            // The description is looked up by the target id, not recentAppId, so the engine-type
            // log concerns the app being opened.
            ApplicationDescription targetAppDesc = microAppCtx.findDescriptionByAppId(this.targetAppId);
            if (targetAppDesc != null && !TextUtils.isEmpty(targetAppDesc.getEngineType())) {
                LogCatLog.d("AppOpenMonitor", String.format("targetAppId: %s, getEngineType():%s", this.targetAppId, targetAppDesc.getEngineType()));
            }
        }
    }
}
