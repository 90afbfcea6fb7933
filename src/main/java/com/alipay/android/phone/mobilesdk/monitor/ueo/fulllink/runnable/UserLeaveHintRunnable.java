/*
 * Records that the user is leaving the current screen in the full-link tracking tree, and flushes
 * finished business chains. For each OPEN business node, it flags the current app node and that
 * app node's first page with userLeaveHint. WindowFocusRunnable later reads that flag and marks
 * the node abnormal. A business node is reported through UeoFullLinkOperator only when it is not
 * yet reported, FLUtils judges it complete, and its cursor has moved past every child. After
 * reporting, the node is reset for reuse. Any Throwable is caught and logged, so run never throws.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * UserLeaveHint核心类
 */
public class UserLeaveHintRunnable implements Runnable {
    @Override
    public void run() {
        try {
            List<ConfigNode> nodeList = UeoFullLinkOperator.getInstance().getConfigNodes();
            if (nodeList != null && !nodeList.isEmpty()) {
                for (ConfigNode bizNode : nodeList) {
                    // The non-empty children check protects the index lookup below and the
                    // children.get(0) call in the reporting step.
                    if (bizNode == null || bizNode.children.isEmpty() || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                        continue;
                    }

                    // 标记当前 appNode 及其首个页面的 leave hint 状态
                    int index = bizNode.cursor - 1;
                    // cursor - 1 is used as the index of the current app node. For example, cursor
                    // 2 selects children.get(1), while cursor 0 gives -1 and nothing is marked.
                    if (index >= 0 && index < bizNode.children.size()) {
                        ConfigNode appNode = bizNode.children.get(index);
                        if (appNode != null) {
                            appNode.userLeaveHint = true;
                            LoggerFactory.getTraceLogger().debug("UeoFullLink", "UserLeaveHint, set leave hint state, bizNode: " + bizNode.id + ", appNode: " + appNode.id);

                            ConfigNode pageNode = null;
                            if (!appNode.children.isEmpty()) {
                                pageNode = appNode.children.get(0);
                            }
                            if (pageNode != null) {
                                pageNode.userLeaveHint = true;
                            }
                        }
                    }

                    // The reported flag keeps a node from being sent twice. The cursor check
                    // requires every child to have been visited; with 3 children, cursor must be 3
                    // or more.
                    if (!bizNode.reported && FLUtils.isBizNodeComplete(bizNode) && bizNode.cursor >= bizNode.children.size()) {
                        int last = bizNode.children.size() - 1;
                        if (last < 0) {
                            continue;
                        }

                        UeoFullLinkOperator.getInstance().reportNode(bizNode, true);

                        // The first child's id selects the reset method: the fixed id "20000001"
                        // uses resetLauncher, and any other id uses reset.
                        String appId = bizNode.children.get(0).id;
                        if ("20000001".equals(appId)) {
                            bizNode.resetLauncher();
                        } else {
                            bizNode.reset();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }
}
