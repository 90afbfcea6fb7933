/*
 * Handles an H5 page-finished-loading event. The event time and the page's start time are
 * converted to wall-clock time. For each open business node whose last started app is the matching
 * H5 app, that app and its single page child are marked pageLoaded with TIME_STOP status and level
 * 5. The page start time is stored as the app's h5FrameworkFinishTime the first time it is seen. A
 * later biz-ready event at level 10 can still replace the end time, but a load after readiness is
 * ignored. Task tracing stops with code 4, and env data is filled for each app that passes the
 * first checks.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.app.Activity;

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
 * h5页面加载完成事件
 */
public class H5PageLoadRunnable extends H5EventRunnable {

    public H5PageLoadRunnable(long time, H5Event event, H5BridgeContext context) {
        super(time, event, context);
    }

    @Override
    public final void onH5Event(long time, H5Event event) {
        List<ConfigNode> bizNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
        if (bizNodes == null) {
            return;
        }

        // -1 means no page start was read; h5FrameworkFinishTime is then left untouched.
        long frameworkFinishedTime = -1L;
        String lastTaskAppId = null;
        String curPageId = null;
        try {
            // 对h5派发时间进行归一化处理
            time = EnvHelper.toWallClockTime(time);
            if (event.getTarget() instanceof H5Page) {
                H5Page h5Page = (H5Page) event.getTarget();
                if (h5Page.getParams() != null) {
                    lastTaskAppId = H5Utils.getString(h5Page.getParams(), "appId");
                }
                // If reading the page start throws, the catch logs it; time is already converted,
                // but frameworkFinishedTime stays -1 and curPageId stays null, so the page name
                // check later flags the page.
                frameworkFinishedTime = EnvHelper.toWallClockTime(h5Page.getPageData().getStart());
            }
            Activity activity = event.getActivity();
            if (activity != null) {
                curPageId = activity.getClass().getSimpleName();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("UeoFullLink",
                    "H5PageLoad, fail to parse availableTime. " + e);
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

                // A repeat load is stopped by pageLoaded, and any level above 5, such as the 10
                // set by a biz-ready event, also blocks this update.
                if (!lastAppNode.id.equals(lastTaskAppId) ||
                        lastAppNode.status == ConfigNode.NodeStatus.FREEZE ||
                        lastAppNode.status == ConfigNode.NodeStatus.CLEAR ||
                        !lastAppNode.h5App ||
                        lastAppNode.pageLoaded ||
                        lastAppNode.statusLevel > 5) {
                    continue;
                }

                if (lastAppNode.stopped) {
                    lastAppNode.abnormal = true;
                }

                // The finally block also runs on each continue below, so the trace stop and env
                // fill happen whether or not the page checks pass.
                try {
                    LoggerFactory.getTraceLogger().info("UeoFullLink",
                            "H5PageLoad, bizNode: " + bizNode.id +
                                    ", appId: " + lastAppNode.id + ", startTime: " + lastAppNode.startTime +
                                    ", endTime: " + time + ", old endTime: " + lastAppNode.endTime);

                    // A later biz-ready event can replace this endTime, since its own level check
                    // lets level 5 through.
                    lastAppNode.endTime = time;
                    lastAppNode.pageLoaded = true;
                    lastAppNode.status = ConfigNode.NodeStatus.TIME_STOP;
                    lastAppNode.statusLevel = 5;
                    if (frameworkFinishedTime != -1) {
                        // -1 marks an unset time; a second value is only logged, so the first page
                        // start is kept.
                        if (lastAppNode.h5FrameworkFinishTime == -1) {
                            lastAppNode.h5FrameworkFinishTime = frameworkFinishedTime;
                        } else {
                            LoggerFactory.getTraceLogger().error("UeoFullLink",
                                    "H5PageLoad, h5-framework finish time has been existed, bizNode: " +
                                            bizNode.id + ", appNode: " + lastAppNode.id +
                                            ", status: " + lastAppNode.status +
                                            ", existTimestamp: " + lastAppNode.h5FrameworkFinishTime +
                                            ", currentTimestamp: " + frameworkFinishedTime);
                        }
                    }

                    // The app must hold exactly one page child; otherwise the app is flagged and
                    // the page is not touched.
                    if (lastAppNode.children.size() != 1) {
                        lastAppNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "H5PageLoad, invalid pageSize, bizNode: " + bizNode.id +
                                        ", appNode: " + lastAppNode.id +
                                        ", pageSize: " + lastAppNode.children.size());
                        continue;
                    }

                    ConfigNode lastPageNode = lastAppNode.children.get(0);
                    // A wrong level flags the app node; a name mismatch, including a null
                    // curPageId, flags only the page node.
                    if (lastPageNode.level != ConfigNode.NodeLevel.PAGE) {
                        lastAppNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "H5PageLoad, invalid nodeLevel, bizNode: " + bizNode.id +
                                        ", appNode: " + lastAppNode.id +
                                        ", pageNode: " + lastPageNode.id +
                                        ", pageLevel: " + lastPageNode.level);
                        continue;
                    } else if (curPageId == null ||
                            !curPageId.equals(lastPageNode.id)) {
                        lastPageNode.abnormal = true;
                        LoggerFactory.getTraceLogger().error("UeoFullLink",
                                "H5PageLoad, invalid pageId, oldId: " + lastPageNode.id +
                                        ", newId: " + curPageId);
                        continue;
                    }

                    // A page already loaded keeps its fields, though the app-level update above
                    // has still happened.
                    if (lastPageNode.pageLoaded) {
                        continue;
                    }

                    if (lastPageNode.stopped) {
                        lastPageNode.abnormal = true;
                    }
                    // The page gets the same level, flag, end time and status as its app.
                    lastPageNode.statusLevel = 5;
                    lastPageNode.pageLoaded = true;
                    lastPageNode.endTime = time;
                    lastPageNode.status = ConfigNode.NodeStatus.TIME_STOP;

                } finally {
                    // 停止耗时任务跟踪
                    EnvHelper.stopTaskTrace(lastAppNode, 4);
                    EnvHelper.fillNodeEnvData(lastAppNode);
                }

            } catch (Throwable e) {
                // Errors are caught per node, so later nodes are still processed.
                LoggerFactory.getTraceLogger().error("UeoFullLink", e);
            }
        }

    }
}
