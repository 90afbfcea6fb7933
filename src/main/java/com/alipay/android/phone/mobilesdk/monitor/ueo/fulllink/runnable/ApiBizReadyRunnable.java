/*
 * Records an API-reported business-ready moment for one app. For each open business node whose
 * most recently started child is that app, it sets the child's end time, bizReady flag, TIME_STOP
 * status and status level 10. It then stops the child's task trace with code 7 and fills its
 * environment data. The app id is fixed at construction, and the time comes from execute. Nodes
 * live in the operator singleton and are shared with the other runnables.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * 通过API上报bizReady的Runnable
 */
public class ApiBizReadyRunnable extends TimeStamperRunnable {

    /**
     * Id of the app that declared itself ready; a null or empty value makes execute return at
     * once.
     */
    private String appId;

    public ApiBizReadyRunnable(String appId, long time) {
        super(time);
        this.appId = appId;
    }

    @Override
    public final void execute(long time) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        List<ConfigNode> bizNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
        if (bizNodes == null) {
            return;
        }
        for (ConfigNode bizNode : bizNodes) {
            try {
                if (bizNode.children.isEmpty()) {
                    continue;
                }
                String lastTaskAppId = appId;
                if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // The last started app sits at startedCount - 1; a startedCount of 0, or one
                // larger than the child count, skips the node.
                int lastAppIndex = bizNode.startedCount - 1;
                if (lastAppIndex < 0 || lastAppIndex >= bizNode.children.size()) {
                    continue;
                }
                ConfigNode lastAppNode = bizNode.children.get(lastAppIndex);
                // A status level above 10 outranks this event and is left untouched; an earlier
                // level 5 from a page load is lower, so it gets overwritten.
                if (!lastAppNode.id.equals(lastTaskAppId) ||
                        lastAppNode.status == ConfigNode.NodeStatus.FREEZE ||
                        lastAppNode.status == ConfigNode.NodeStatus.CLEAR ||
                        lastAppNode.bizReady ||
                        lastAppNode.statusLevel > 10) {
                    continue;
                }

                // A stopped app that still reports readiness is updated but flagged abnormal.
                if (lastAppNode.stopped) {
                    lastAppNode.abnormal = true;
                }
                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink",
                            "ApiBizReady, bizNode: " + bizNode.id +
                                    ", appId: " + lastAppNode.id + ", startTime: " + lastAppNode.startTime +
                                    ", endTime: " + time + ", old endTime: " + lastAppNode.endTime);

                    lastAppNode.endTime = time;
                    lastAppNode.bizReady = true;
                    lastAppNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    // Level 10 is above the limit of 5 that H5PageLoadRunnable checks, so a page
                    // load arriving after this point no longer updates the node.
                    lastAppNode.statusLevel = 10;
                } finally {
                    // 停止耗时任务跟踪
                    EnvHelper.stopTaskTrace(lastAppNode, 7);
                    // Being in finally, the trace stop and env fill still run if the logging above
                    // throws.
                    EnvHelper.fillNodeEnvData(lastAppNode);
                }

            } catch (Throwable e) {
                // Errors are caught per node, so one failing node does not stop the rest.
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }

    }
}
