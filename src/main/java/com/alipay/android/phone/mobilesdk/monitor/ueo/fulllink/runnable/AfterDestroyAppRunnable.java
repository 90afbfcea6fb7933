/*
 * Marks app nodes as destroyed and closes finished business links. The destroyed app's id comes
 * from the second intercepted argument. The code walks every open business node in the operator
 * singleton and flags each started app child. Once all of a node's children have started and the
 * destroyed app is its final child, the node is either reported or has its link tasks released,
 * and is then reset or cleared. The node list is shared with the other runnables in this package,
 * which read and change the same ConfigNode objects.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * destroyApp之后执行的Runnable
 */
public class AfterDestroyAppRunnable extends PointCutRunnable {

    public AfterDestroyAppRunnable(long time, String methodName, Object target, Object[] args) {
        super(time, methodName, target, args);
    }

    @Override
    public final void onPointCut(long time, Object target, Object[] args) {
        try {
            // args[1] must be a String; a wrong type or a shorter array throws, and the catch at
            // the end logs it.
            String lastTaskAppId = (String) args[1];
            List<ConfigNode> bizNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
            if (bizNodes == null || bizNodes.isEmpty()) {
                return;
            }

            for (ConfigNode bizNode : bizNodes) {
                // children is dereferenced here without a null check; null, childless and non-OPEN
                // nodes are skipped.
                if (bizNode == null || bizNode.children.isEmpty() || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // 标记已执行的小程序节点
                for (int j = 0; j < bizNode.children.size(); j++) {
                    // Only the first startedCount children are flagged: with 3 children and
                    // startedCount 2, indices 0 and 1 get appDestroyed and index 2 is left
                    // unchanged.
                    if (j >= bizNode.startedCount) {
                        break;
                    }

                    ConfigNode appNode = bizNode.children.get(j);
                    if (appNode != null) {
                        appNode.appDestroyed = true;
                    }
                }

                // 仅在业务链路的小程序任务全部执行后处理
                if (bizNode.reported || bizNode.startedCount < bizNode.children.size()) {
                    continue;
                }

                // The node is closed only when the destroyed app is its final child: with children
                // [A, B], destroying B proceeds, while destroying A leaves the node open.
                int lastAppIndex = bizNode.children.size() - 1;
                if (lastAppIndex < 0 ||
                        !lastTaskAppId.equals(bizNode.children.get(lastAppIndex).id)) {
                    continue;
                }

                // 处理完整链路
                if (FLUtils.isBizNodeComplete(bizNode)) {
                    // A complete node is reported through the operator; an incomplete one has its
                    // link tasks released and is dropped with a log line.
                    UeoFullLinkOperator.getInstance().reportNode(bizNode, true);
                } else {
                    EnvHelper.releaseLinkTasks(bizNode);
                    LoggerFactory.getTraceLogger().info(
                            "UeoFullLink", "BizNode is not complete and discard it, nodeId: " +
                                    bizNode.id);
                }

                // 首个小程序为20000001时重置链路，否则清理链路
                if ("20000001".equals(bizNode.children.get(0).id)) {
                    // The choice between reset() and clear() depends only on the first child's id
                    // matching the literal above.
                    bizNode.reset();
                } else {
                    bizNode.clear();
                }
            }

        } catch (Throwable e) {
            // Any failure is logged and not rethrown, and nodes after the failing one are not
            // processed.
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }

}
