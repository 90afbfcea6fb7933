/*
 * Closes the timing of the current app node and its single page when a window regains focus. The
 * focus flag comes from args[0], and the app id comes from an optional Bundle in args[1]. Every
 * OPEN business node whose current child matches that app id, is still in TIME_START and has not
 * ended gets its end time set to this event's timestamp and is moved to TIME_STOP. The page node
 * is then checked for shape, level and id before it is closed the same way. A userLeaveHint flag
 * set earlier by UserLeaveHintRunnable marks the closed node abnormal. Task tracing is stopped and
 * environment data filled on every path once a match is found.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.FLUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

public class WindowFocusRunnable extends PointCutRunnable {
    public WindowFocusRunnable(long timestamp, String operationType, Object object, Object[] args) {
        super(timestamp, operationType, object, args);
    }

    @Override
    public final void onWindowFocus(long timeInMillis, Object object, Object[] args) {
        // args[0]: 是否获得焦点; args[1]: 可选的 Bundle，携带 appId
        if (args == null || args.length == 0 || !(args[0] instanceof Boolean)) {
            return;
        }
        List<ConfigNode> nodeList = UeoFullLinkOperator.getInstance().getConfigNodes();
        // Only a focus-gained event (args[0] is true) with at least one config node continues;
        // focus loss is ignored.
        if (nodeList == null || nodeList.isEmpty() || !(Boolean) args[0]) {
            return;
        }
        String appId = null;
        if (args.length > 1 && args[1] != null && args[1] instanceof Bundle) {
            Bundle data = (Bundle) args[1];
            appId = data.getString("appId", null);
        }
        // Without an app id nothing can be matched, so no node is touched.
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The focused object's simple class name serves as the page id. It is passed to
        // FLUtils.getFixedAppId together with the app id, and it must equal the page node's id
        // further down.
        String pageId = object.getClass().getSimpleName();
        appId = FLUtils.getFixedAppId(pageId, appId);

        /*
         *  遍历，查找符合条件的 appNode
         *  条件:
         *   1. bizNode 处于 OPEN 状态
         *   2. 当前 appNode 处于 TIME_START 状态，结束次数不超过 1 且尚未结束
         */
        for (ConfigNode bizNode : nodeList) {
            try {
                if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // As in UserLeaveHintRunnable, cursor - 1 indexes the current app node of the
                // chain.
                int index = bizNode.cursor - 1;
                if (index < 0 || index >= bizNode.children.size()) {
                    // 不应该出现这种情况
                    continue;
                }

                ConfigNode appNode = bizNode.children.get(index);
                // Because ended is set to true below, a second focus event for the same app node
                // is skipped here.
                if (appNode.status != ConfigNode.NodeStatus.TIME_START
                        || appNode.endCallCount > 1 || !appId.equals(appNode.id) || appNode.ended) {
                    continue;
                }

                // A leave hint recorded before focus came back makes the timing suspect. The node
                // is still closed, but flagged abnormal.
                if (appNode.userLeaveHint) {
                    appNode.abnormal = true;
                }

                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink", "WindowFocus, "
                            + "bizNode: " + bizNode.id + ", appId: " + appNode.id
                            + ", startTime: " + appNode.startTime + ", endTime: " + timeInMillis + ", old endTime: " + appNode.endTime);
                    // This overwrites any earlier end time; the old value appears in the log line
                    // above for comparison.
                    appNode.endTime = timeInMillis; // 修改终点
                    appNode.ended = true;
                    appNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    appNode.endCallCount = 1;

                    // Exactly one page child is expected. Any other count flags the app node
                    // abnormal, and the page is left open while the app node stays stopped.
                    if (appNode.children.size() != 1) {
                        appNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "WindowFocus, invalid pageSize, "
                                + "bizNode: " + bizNode.id + ", appNode: " + appNode.id + ", pageSize: " + appNode.children.size());
                        // Since continue is inside the try, the finally block still runs, so
                        // tracing stops and environment data is filled for this app node.
                        continue;
                    }

                    ConfigNode pageNode = appNode.children.get(0);
                    if (pageNode.level != ConfigNode.NodeLevel.PAGE) {
                        appNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "WindowFocus, invalid nodeLevel, "
                                + "bizNode: " + bizNode.id + ", appNode: " + appNode.id
                                + ", pageNode: " + pageNode.id + ", pageLevel: " + pageNode.level);
                        continue;
                    }
                    if (pageId == null || !pageId.equals(pageNode.id)) { // NOTE: 页面ID校验
                        // A page id mismatch flags only the page node; the app node keeps its new
                        // end time.
                        pageNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink", "WindowFocus, invalid pageId, oldId: " + pageNode.id + ", newId: " + pageId);
                        continue;
                    }
                    // An already-ended page keeps its earlier end time and status.
                    if (pageNode.ended) {
                        continue;
                    }

                    if (pageNode.userLeaveHint) {
                        pageNode.abnormal = true;
                    }

                    pageNode.ended = true;
                    pageNode.endCallCount = 1;
                    pageNode.endTime = timeInMillis;
                    pageNode.status = ConfigNode.NodeStatus.TIME_STOP;
                } finally {
                    // Runs after every matched app node, whether it closed fully or left early on
                    // a validation failure.
                    EnvHelper.stopTaskTrace(appNode, 2);
                    EnvHelper.fillNodeEnvData(appNode);
                }
            } catch (Throwable e) {
                // The catch is per business node, so one failing node does not stop the remaining
                // nodes from being processed.
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }
    }
}
