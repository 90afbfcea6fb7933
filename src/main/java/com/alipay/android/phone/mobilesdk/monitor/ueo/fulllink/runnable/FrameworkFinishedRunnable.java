/*
 * Stores when the app container's framework finished preparing. The value goes onto the most
 * recently started app node of each open business node whose id matches the intercepted
 * MicroApplication's app id. The stored value is taken from args[0], not from the point-cut time.
 * Only an app node in TIME_START status takes it, and only the first value is kept. Any other
 * status marks the node abnormal instead. Nodes come from the operator singleton shared with the
 * other runnables.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.MicroApplication;

import java.util.List;

/**
 * 小程序容器framework准备完毕任务
 */
public class FrameworkFinishedRunnable extends PointCutRunnable {

    public FrameworkFinishedRunnable(long time, String methodName, Object target, Object[] args) {
        super(time, methodName, target, args);
    }

    @Override
    public final void onPointCut(long time, Object target, Object[] args) {
        try {
            String appId = null;
            // args[0] must be a boxed Long; any other type throws and is logged by the catch at
            // the end.
            long frameworkFinishedTime = (long) args[0];
            // If args[1] is not a MicroApplication, appId stays null and the call stops at the
            // empty check with an error log.
            if (args[1] instanceof MicroApplication) {
                appId = ((MicroApplication) args[1]).getAppId();
            }

            if (TextUtils.isEmpty(appId)) {
                LoggerFactory.getTraceLogger().error("UeoFullLink",
                        "FrameworkFinished, empty appId or keyframeId");
                return;
            }

            List<ConfigNode> bizNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
            if (bizNodes == null || bizNodes.isEmpty()) {
                return;
            }

            for (ConfigNode bizNode : bizNodes) {
                if (bizNode == null || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // 获取业务链最后一个执行的任务
                int lastAppIndex = bizNode.startedCount - 1;
                // A startedCount of 3 selects index 2; 0, or a count beyond the child list, skips
                // the node.
                if (lastAppIndex < 0 || lastAppIndex >= bizNode.children.size()) {
                    continue;
                }
                ConfigNode lastAppNode = bizNode.children.get(lastAppIndex);
                if (lastAppNode == null || !appId.equals(lastAppNode.id)) {
                    continue;
                }

                // 校验最后一个小程序节点状态
                if (lastAppNode.status != ConfigNode.NodeStatus.TIME_START) {
                    // Any status other than TIME_START flags the app node and leaves
                    // frameworkFinishTime unchanged.
                    lastAppNode.abnormal = true;
                    LoggerFactory.getTraceLogger().error("UeoFullLink",
                            "FrameworkFinished, invalid appNode status, bizNode: " + bizNode.id +
                                    ", appNode: " + lastAppNode.id +
                                    ", status: " + lastAppNode.status);
                    continue;
                }

                // 记录小程序容器framework准备完毕时间
                if (lastAppNode.frameworkFinishTime == -1) {
                    // -1 marks an unset time; a second event for the same node keeps the first
                    // value and only logs both timestamps.
                    lastAppNode.frameworkFinishTime = frameworkFinishedTime;
                } else {
                    LoggerFactory.getTraceLogger().error("UeoFullLink",
                            "FrameworkFinished, framework finish time has been existed, bizNode: " +
                                    bizNode.id + ", appNode: " + lastAppNode.id +
                                    ", status: " + lastAppNode.status +
                                    ", existTimestamp: " + lastAppNode.frameworkFinishTime +
                                    ", currentTimestamp: " + frameworkFinishedTime);
                }

            }

        } catch (Throwable e) {
            // The try surrounds the whole loop, so a failure on one node ends processing for all
            // later nodes.
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }

    }

}
