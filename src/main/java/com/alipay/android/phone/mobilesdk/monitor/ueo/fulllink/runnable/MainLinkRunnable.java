/*
 * Records main-link steps on app nodes. The intercepted arguments carry a link id, a step name and
 * a timestamp. FLUtils maps the link id to an app id. The step is then added to the most recently
 * started app node of each open business node whose id matches. Frozen and cleared app nodes are
 * skipped.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * 主链路打点串行化处理
 */
public class MainLinkRunnable extends PointCutRunnable {

    public MainLinkRunnable(long time, String methodName, Object target, Object[] args) {
        super(time, methodName, target, args);
    }

    @Override
    public final void onPointCut(long time, Object target, Object[] args) {
        try {
            List<ConfigNode> bizNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
            if (bizNodes == null || bizNodes.isEmpty()) {
                return;
            }

            // args must hold a String, a String and a boxed Long in that order; any mismatch
            // throws and is logged by the catch.
            String linkId = (String) args[0];
            String step = (String) args[1];
            long timestamp = (long) args[2];

            // A link id that maps to no app gives an empty appId and ends the call.
            String appId = FLUtils.getAppIdByLinkId(linkId);

            if (TextUtils.isEmpty(appId)) {
                return;
            }

            for (ConfigNode bizNode : bizNodes) {
                if (bizNode == null) {
                    continue;
                }

                if (bizNode.children.isEmpty() || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // 获取业务链路最后一个节点
                int lastAppIndex = bizNode.startedCount - 1;
                ConfigNode lastAppNode = null;
                // An out-of-range index leaves lastAppNode null, and the check below skips the
                // node.
                if (lastAppIndex >= 0 && lastAppIndex < bizNode.children.size()) {
                    lastAppNode = bizNode.children.get(lastAppIndex);
                }

                if (lastAppNode == null ||
                        lastAppNode.status == ConfigNode.NodeStatus.CLEAR ||
                        lastAppNode.status == ConfigNode.NodeStatus.FREEZE ||
                        !appId.equals(lastAppNode.id)) {
                    continue;
                }

                // No status level or bizReady check applies here, so steps are still recorded
                // after the app has reached TIME_STOP.
                EnvHelper.addMainLinkRecord(lastAppNode, step, timestamp);

            }
        } catch (Throwable e) {
            // Errors are logged and not rethrown; nodes after the failing one are not processed.
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }

    }
}
