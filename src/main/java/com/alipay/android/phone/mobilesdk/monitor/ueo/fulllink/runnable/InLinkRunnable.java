/*
 * Applies one in-link timing event to the app nodes of every open business node. The type selects
 * the action. Types 0 (start) and 3 (put a timestamp) act only on the most recently started app.
 * Types 1 (end) and 2 (cancel) act on the last child with a matching id, searched backwards
 * whether or not it has started. Other type values do nothing. The start moment is read from
 * elapsedRealtime when the object is built, not when run executes.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.InLinkEnvSnapshotor;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * 处理InLink耗时打点的Runnable
 */
public class InLinkRunnable implements Runnable {

    private String appId;
    private String linkKey;
    private String extra;
    /**
     * Captured in the constructor and passed to both the start and the end calls.
     */
    private long elapsedStart;
    private int type;
    /**
     * -1 when built through the shorter constructor; only type 3 reads it.
     */
    private long timestamp;
    /**
     * Passed to the start and end calls; put and cancel do not use it.
     */
    private InLinkEnvSnapshotor snapshotor;

    public InLinkRunnable(String appId, String linkKey, String extra,
                          int type, InLinkEnvSnapshotor snapshotor) {
        this(appId, linkKey, extra, -1, type, snapshotor);
    }

    public InLinkRunnable(String appId, String linkKey, String extra, long timestamp,
                          int type, InLinkEnvSnapshotor snapshotor) {
        this.appId = appId;
        this.linkKey = linkKey;
        this.extra = extra;
        this.elapsedStart = SystemClock.elapsedRealtime();
        this.type = type;
        this.timestamp = timestamp;
        this.snapshotor = snapshotor;
    }

    @Override
    public void run() {
        try {
            // Both appId and linkKey must be non-empty, or the event is logged and dropped.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(linkKey)) {
                LoggerFactory.getTraceLogger().error("UeoFullLink",
                        "Process in-link error, empty appId or key");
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

                if (0 == type ||
                        3 == type) {

                    // 获取业务链路最后一个节点
                    int lastAppIndex = bizNode.startedCount - 1;
                    // Type 0 and type 3 apply only to the app at startedCount - 1; an index out of
                    // range skips the node.
                    if (lastAppIndex < 0 || lastAppIndex >= bizNode.children.size()) {
                        continue;
                    }
                    ConfigNode lastAppNode = bizNode.children.get(lastAppIndex);
                    if (lastAppNode == null || !appId.equals(lastAppNode.id)) {
                        continue;
                    }

                    if (0 == type) {
                        EnvHelper.startInLink(lastAppNode, linkKey, elapsedStart, snapshotor);
                    } else if (3 == type) {
                        EnvHelper.putInLink(lastAppNode, linkKey, timestamp);
                    }

                } else if (1 == type ||
                        2 == type) {
                    // 结束或取消InLink时，从后向前查找匹配appId的小程序节点

                    if (bizNode.children.isEmpty()) {
                        continue;
                    }

                    // With children [A, B, A] and appId A, index 2 matches and the loop stops, so
                    // only the latest A is ended or cancelled.
                    for (int i = bizNode.children.size() - 1; i >= 0; i--) {
                        ConfigNode appNode = bizNode.children.get(i);
                        if (appNode != null && appId.equals(appNode.id)) {
                            if (1 == type) {
                                EnvHelper.endInLink(appNode, linkKey, extra,
                                        elapsedStart, snapshotor);
                            } else if (2 == type) {
                                EnvHelper.cancelInLink(appNode, linkKey);
                            }
                            break;
                        }
                    }

                }

            }
        } catch (Throwable e) {
            // Any failure is logged and not rethrown; nodes after the failing one are not
            // processed.
            LoggerFactory.getTraceLogger().error("UeoFullLink", e);
        }
    }

}
