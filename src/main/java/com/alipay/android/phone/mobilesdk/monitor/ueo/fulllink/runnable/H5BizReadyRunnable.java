/*
 * Handles an H5 bridge event that reports when a page's business content became available. It
 * reads the page's appId, an optional availableTime converted to wall-clock time, and the current
 * activity's simple class name. For each open business node whose last started app is the matching
 * H5 app, it marks that app and its single page child as bizReady, with TIME_STOP status and level
 * 10. Checks on page count, page level and page name flag nodes abnormal instead of updating the
 * page. Environment data is filled for every app node that passes the first checks.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

/**
 * h5页面通过bridge回传availableTime的业务完成事件
 */
public class H5BizReadyRunnable extends H5EventRunnable {

    public H5BizReadyRunnable(long time, H5Event event, H5BridgeContext context) {
        super(time, event, context);
    }

    @Override
    public final void onH5Event(long time, H5Event event) {
        List<ConfigNode> bizNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
        if (bizNodes == null) {
            return;
        }

        // Both stay null when the target is not an H5Page or there is no activity; a null appId
        // then fails every node's id check, so nothing is updated.
        String lastTaskAppId = null;
        String curPageId = null;
        try {
            if (event.getTarget() instanceof H5Page) {
                H5Page h5Page = (H5Page) event.getTarget();
                if (h5Page.getParams() != null) {
                    lastTaskAppId = H5Utils.getString(h5Page.getParams(), "appId");
                }
            }
            // availableTime replaces the event time when present; when absent, the dispatch time
            // is used unconverted.
            String timestamp = event.getParam().getString("availableTime");
            if (!TextUtils.isEmpty(timestamp)) {
                // A non-numeric value throws NumberFormatException, which the catch logs;
                // curPageId then stays null because the activity lookup comes after this line.
                time = EnvHelper.toWallClockTime(Long.parseLong(timestamp));
            }
            Activity activity = event.getActivity();
            if (activity != null) {
                // The page id compared later is the activity's simple class name.
                curPageId = activity.getClass().getSimpleName();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink",
                    "H5BizReady, fail to parse availableTime. " + e);
        }

        for (ConfigNode bizNode : bizNodes) {
            try {
                if (bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }

                // 获取业务链路最后一个节点，寻找最后一个小程序任务
                int lastAppIndex = bizNode.startedCount - 1;
                // The last started app is at startedCount - 1; an index out of range skips the
                // node.
                if (lastAppIndex < 0 || lastAppIndex >= bizNode.children.size()) {
                    continue;
                }
                ConfigNode lastAppNode = bizNode.children.get(lastAppIndex);

                // Only H5 apps qualify, and a level above 10 blocks the update; level 5 from a
                // page load does not, so a later biz-ready overwrites the page-load endTime.
                if (!lastAppNode.id.equals(lastTaskAppId) ||
                        lastAppNode.status == ConfigNode.NodeStatus.FREEZE ||
                        lastAppNode.status == ConfigNode.NodeStatus.CLEAR ||
                        !lastAppNode.h5App ||
                        lastAppNode.bizReady ||
                        lastAppNode.statusLevel > 10) {
                    continue;
                }

                // A stopped app is still updated but flagged abnormal.
                if (lastAppNode.stopped) {
                    lastAppNode.abnormal = true;
                }

                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink",
                            "H5BizReady, bizNode: " + bizNode.id +
                                    ", appId: " + lastAppNode.id + ", startTime: " + lastAppNode.startTime +
                                    ", endTime: " + time + ", old endTime: " + lastAppNode.endTime);

                    // The app node is updated before the page checks, so the app becomes bizReady
                    // even when its page fails validation.
                    lastAppNode.endTime = time;
                    lastAppNode.bizReady = true;
                    lastAppNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    lastAppNode.statusLevel = 10;

                    // The app must hold exactly one page child; zero or several flags the app and
                    // skips the page, and continue still runs the finally block.
                    if (lastAppNode.children.size() != 1) {
                        lastAppNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "H5BizReady, invalid pageSize, bizNode: " + bizNode.id +
                                        ", appNode: " + lastAppNode.id +
                                        ", pageSize: " + lastAppNode.children.size());
                        continue;
                    }

                    // 校验唯一页面节点的层级与当前页面名
                    ConfigNode lastPageNode = lastAppNode.children.get(0);
                    // A wrong level flags the app node, while the name mismatch below flags only
                    // the page node.
                    if (lastPageNode.level != ConfigNode.NodeLevel.PAGE) {
                        lastAppNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "H5BizReady, invalid nodeLevel, bizNode: " + bizNode.id +
                                        ", appNode: " + lastAppNode.id +
                                        ", pageNode: " + lastPageNode.id +
                                        ", pageLevel: " + lastPageNode.level);
                        continue;
                    } else if (curPageId == null ||
                            !curPageId.equals(lastPageNode.id)) {
                        // For example, page node id X with current activity Y, or no activity at
                        // all, flags the page and leaves its times unchanged.
                        lastPageNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "H5BizReady, invalid pageId, oldId: " + lastPageNode.id +
                                        ", newId: " + curPageId);
                        continue;
                    }

                    // 页面节点已处理则跳过
                    if (lastPageNode.bizReady) {
                        continue;
                    }

                    // A stopped page still gets its ready time but is flagged abnormal.
                    if (lastPageNode.stopped) {
                        lastPageNode.abnormal = true;
                    }
                    // The page gets the same level, end time and status as the app, so both carry
                    // the ready moment.
                    lastPageNode.statusLevel = 10;
                    lastPageNode.bizReady = true;
                    lastPageNode.endTime = time;
                    lastPageNode.status = ConfigNode.NodeStatus.TIME_STOP;

                } finally {
                    // Unlike ApiBizReadyRunnable, no task trace is stopped here; only the env data
                    // is filled.
                    EnvHelper.fillNodeEnvData(lastAppNode);
                }

            } catch (Throwable e) {
                // Errors are caught per node, so later nodes are still processed.
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }

    }
}
