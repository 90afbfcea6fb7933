/*
 * Hooks framework lifecycle methods, main-link recorder calls and named events to full-link advice
 * objects, once per process in the main process only. It also installs FullLinkApiImpl as the
 * FullLinkApi delegator. reportNode turns a finished BIZ-level ConfigNode into a single behavior
 * log event. It validates the startup type, completion and timings, and may retry once after 5
 * seconds on a copy of the node. It then encodes each child's timing, marks, extras and biz data
 * into ext params. Every path that gives up, and the successful path, hands the node to
 * EnvHelper.releaseLinkTasks. getConfigNodes exposes the refreshed configuration tree that the
 * advice objects work from.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigManager;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigStructure;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.FullLinkApiImpl;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.BizReadyAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.ClientEventObserver;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.CommonAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.LocalBroadcastObserver;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.MainLinkAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.OnCreateAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.OnGlobalLayoutAdvice;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer.OnStartAdvice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.fulllink.FullLinkApi;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.util.List;
import java.util.Map;

/**
 * Before use this class, create instance {@link UeoFullLinkOperator#createInstance(Context)} first.
 *
 */
@Deprecated
public class UeoFullLinkOperator {
    private static final String TAG                  = "UeoFullLink";

    /**
     * Assigned only inside the synchronized createInstance. getInstance reads it without locking.
     */
    private static UeoFullLinkOperator instance;

    /**
     * Public and shared. getConfigNodes calls updateConfig on it before every read.
     */
    public ConfigManager configManager = new ConfigManager();

    /**
     * Use {@link UeoFullLinkOperator#createInstance(Context)} instead.
     *
     * @param context
     */
    private UeoFullLinkOperator(Context context) {
        // Outside the main process the instance is created with no pointcuts, delegate or
        // broadcast hook, so no full-link data is collected there.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            // Each registration binds one advice object to a list of method signatures and event
            // names. The advice classes then feed node timings into the configuration tree.
            FrameworkPointCutManager.getInstance().registerPointCutAdvice(new String[]{"void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)",
                    "void com.alipay.mobile.framework.app.ui.BaseActivity.onWindowFocusChanged(boolean)",
                    "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onWindowFocusChanged(boolean)", "CLICK_BEFORE_STARTAPP",
                    "APM_FRAMEWORK_FINISHED", "AFTER_DESTROY_APP"}, new CommonAdvice());

            FrameworkPointCutManager.getInstance().registerPointCutAdvice(new String[]{"void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)",
                    "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)",
                    "void com.alipay.mobile.framework.app.fragment.BaseFragment.onCreate(Bundle)"}, new OnCreateAdvice());

            FrameworkPointCutManager.getInstance().registerPointCutAdvice(new String[]{"void com.alipay.mobile.framework.app.ui.BaseActivity.onStart()",
                    "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onStart()",
                    "void com.alipay.mobile.framework.app.fragment.BaseFragment.onStart()"}, new OnStartAdvice());

            FrameworkPointCutManager.getInstance().registerPointCutAdvice(new String[]{"void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.ActivityApplication.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.fragment.FragmentApplication.onReady(Bundle)"}, new BizReadyAdvice());

            FrameworkPointCutManager.getInstance().registerPointCutAdvice(new String[]{"void com.alipay.mobile.performance.mainlink.MainLinkRecorder.startLinkRecordPhase(String, String)",
                    "long com.alipay.mobile.performance.mainlink.MainLinkRecorder.endLinkRecordPhase(String, String)",
                    "long com.alipay.mobile.performance.mainlink.MainLinkRecorder.cancelLinkRecordPhase(String, String)",
                    "void com.alipay.mobile.performance.mainlink.MainLinkRecorder.submitLinkRecordPhase(String, String, long)"}, new MainLinkAdvice());

            FrameworkPointCutManager.getInstance().registerPointCutAdvice(new String[]{"void com.alipay.mobile.framework.app.fragment.BaseFragment.onViewCreated(View, Bundle)"}, new OnGlobalLayoutAdvice());

            //自动发消息入口
            TianyanMonitorDelegator.putClientAutoEventDelegate("ueoFullLink", new ClientEventObserver());
            // Broadcasts sent through this context's LocalBroadcastManager are also passed to the
            // full-link observer.
            LocalBroadcastManager.getInstance(context).setPointcutOnSend(new LocalBroadcastObserver());
        }
    }

    public static UeoFullLinkOperator getInstance() {
        if (instance == null) {
            // Requires createInstance first. There is no lazy creation here.
            throw new IllegalStateException("UeoFullLinkOperator need to create instance before use it!");
        }
        return instance;
    }

    public static synchronized UeoFullLinkOperator createInstance(Context context) {
        if (instance == null) {
            instance = new UeoFullLinkOperator(context);
            // The delegator is installed only on the call that creates the instance, so repeated
            // createInstance calls do not replace it.
            FullLinkApi.getInstance().setDelegator(new FullLinkApiImpl());
        }
        return instance;
    }

    /**
     * With allowDelay true, a missing startup type or missing key data schedules one retry after
     * 5000 ms. The retry passes false, so there are at most two attempts. With false, those cases
     * end the report instead of waiting.
     */
    public final void reportNode(final ConfigNode configNode, boolean allowDelay) {

        // Only BIZ-level nodes are reported. A null node is logged and ignored without releasing
        // anything.
        if (configNode == null || configNode.level != ConfigNode.NodeLevel.BIZ) {
            LoggerFactory.getTraceLogger().error(TAG, "Config node is null or unsupported");
            return;
        }
        try {
            int startupType;
            // The startup-type check applies only when the first child's id is "20000001". An
            // empty children list makes get(0) throw, which the outer catch logs.
            if ("20000001".equals(configNode.children.get(0).id)) {
                startupType = EnvHelper.getStartupType();
                // -1 means no boot data yet, which is the only startup value that is retried.
                if (allowDelay && startupType == -1) {
                    LoggerFactory.getTraceLogger().error(TAG, "Report full link information delay 5s, empty boot data, bizNode: " + configNode.id);
                    // The retry works on configNode.copy() rather than on the node it was given.
                    final ConfigNode retryNode = configNode.copy();
                    HandlerFactory.getInstance().handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            reportNode(retryNode, false);
                        }
                    }, 5000);
                    return;
                } else if (!(startupType == 0 || startupType == 1)) {
                    LoggerFactory.getTraceLogger().info(TAG, "Report full link information error, invalid boot type, bizNode: " + configNode.id + ", boot: " + startupType);
                    EnvHelper.releaseLinkTasks(configNode);
                    return;
                }
            }
            // Every child must have completed. For example, three children with completedCount 2
            // are dropped.
            if (configNode.completedCount < configNode.children.size()) {
                LoggerFactory.getTraceLogger().error(TAG, "Report full link information error, invalid config node, bizNode: " + configNode.id);
                EnvHelper.releaseLinkTasks(configNode);
                return;
            }
            // A true result means key data is absent. Without a retry left, the absence is logged
            // and tasks are released, but execution falls through to validation and reporting.
            if (EnvHelper.fillReportData(configNode)) {
                if (allowDelay) {
                    LoggerFactory.getTraceLogger().error(TAG, "Report full link information delay 5s, empty key data, bizNode: " + configNode.id);
                    final ConfigNode retryNode = configNode.copy();
                    HandlerFactory.getInstance().handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            reportNode(retryNode, false);
                        }
                    }, 5000);
                    return;
                }
                LoggerFactory.getTraceLogger().warn(TAG, "Report full link information but absent key data, bizNode: " + configNode.id);
                EnvHelper.releaseLinkTasks(configNode);
            }
            /* 上报数据有效性检查 */
            for (ConfigNode child : configNode.children) {
                // Each child needs 0 < startTime < endTime. For example, start 100 and end 100
                // fails. One bad child discards the whole report.
                if (!(child.startTime > 0 && child.endTime > 0 && child.startTime < child.endTime)) {
                    LoggerFactory.getTraceLogger().error(TAG, "Skip report full link information because of invalid data, appId: " + child.id + ", startTime: " + child.startTime + ", endTime: " + child.endTime);
                    EnvHelper.releaseLinkTasks(configNode);
                    return;
                }
            }
            // The event carries the node id in param1, the cost in param2 and the per-child
            // summary in param3.
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("ueoFullLink");
            behavor.setSeedID("ueoFullLink");
            behavor.setParam1(configNode.id);
            long totalCost = 0;
            StringBuilder summary = new StringBuilder();
            boolean first = true;
            for (ConfigNode child : configNode.children) {
                // Only child durations are summed, so gaps between children are excluded. For
                // children A 100→250 and B 300→400, the total is 250 and the summary is
                // "A:150#B:100".
                totalCost += child.endTime - child.startTime;
                if (first) {
                    first = false;
                } else {
                    summary.append('#');
                }
                summary.append(child.id).append(':').append(child.endTime - child.startTime);
                StringBuilder detail = new StringBuilder();
                // Detail has the form "id:start+end+remark", with '-' placed before end when
                // endMarked is set, for example "A:100+-250+r".
                detail.append(child.id).append(':').append(child.startTime).append('+');
                if (child.endMarked) {
                    detail.append('-');
                }
                detail.append(child.endTime).append('+').append(child.remark);
                // Only the first grandchild is encoded, and only if it reached TIME_STOP. It is
                // appended as "#A_g:start+end+remark".
                if (!child.children.isEmpty()) {
                    ConfigNode grandChild = child.children.get(0);
                    if (grandChild.status == ConfigNode.NodeStatus.TIME_STOP) {
                        detail.append('#').append(child.id).append('_').append(grandChild.id);
                        detail.append(':').append(grandChild.startTime).append('+');
                        if (grandChild.endMarked) {
                            detail.append('-');
                        }
                        detail.append(grandChild.endTime).append('+').append(grandChild.remark);
                    }
                }
                if (!(child.extras == null || child.extras.isEmpty())) {
                    for (Map.Entry<String, String> entry : child.extras.entrySet()) {
                        detail.append('#').append(entry.getKey()).append(':').append(entry.getValue());
                    }
                }
                behavor.addExtParam(child.id, detail.toString());

                // Each biz entry becomes "name:cost", followed by "$key:value" for its other
                // params, followed by '#'. Entries without a "__cost__" value are omitted.
                Map<String, Map<String, String>> map = child.bizData;
                if (map != null && !map.isEmpty()) {
                    StringBuilder bizDetail = new StringBuilder();
                    for (Map.Entry<String, Map<String, String>> bizEntry : map.entrySet()) {
                        if (!(bizEntry.getValue() == null || bizEntry.getValue().isEmpty())) {
                            // remove() takes "__cost__" out of the child's own bizData map, so
                            // that map is changed by reporting.
                            String cost = bizEntry.getValue().remove("__cost__");
                            if (!TextUtils.isEmpty(cost)) {
                                bizDetail.append(bizEntry.getKey()).append(':').append(cost);
                                if (bizEntry.getValue().isEmpty()) {
                                    bizDetail.append("#");
                                } else {
                                    for (Map.Entry<String, String> paramEntry : bizEntry.getValue().entrySet()) {
                                        bizDetail.append('$').append(paramEntry.getKey()).append(':').append(paramEntry.getValue());
                                    }
                                    bizDetail.append("#");
                                }
                            }
                        }
                    }
                    if (bizDetail.length() > 0) {
                        // Strips the trailing '#'. For example, {"x":{"__cost__":"12","k":"v"}}
                        // yields "x:12$k:v" under the key childId_biz.
                        bizDetail.deleteCharAt(bizDetail.length() - 1);
                        behavor.addExtParam(child.id + "_biz", bizDetail.toString());
                    }
                }
            }
            // A single child with a custom cost reports that string as param2 instead of the
            // summed duration.
            if (configNode.children.size() == 1 && configNode.children.get(0).hasCustomCost) {
                behavor.setParam2(configNode.children.get(0).customCost);
            } else {
                behavor.setParam2(String.valueOf(totalCost));
            }
            behavor.setParam3(summary.toString());
            // highLoggerLevel selects logger level 3, and otherwise level 1 is used.
            behavor.setLoggerLevel(configNode.highLoggerLevel ? 3 : 1);
            LoggerFactory.getBehavorLogger().event(null, behavor);
            // Released only after the event has been handed to the behavior logger.
            EnvHelper.releaseLinkTasks(configNode);
            StringBuilder report = new StringBuilder();
            // Echoes the param1–param3 values and every ext param to the trace log under a
            // separate tag.
            report.append("Full-link:\n").append(behavor.getParam1()).append('\n').append(behavor.getParam2()).append('\n').append(behavor.getParam3());
            for (Map.Entry<String, String> extEntry : behavor.getExtParams().entrySet()) {
                report.append('\n').append(extEntry.getKey()).append(" = ").append(extEntry.getValue());
            }
            LoggerFactory.getTraceLogger().info("UeoFullLink.Report", report.toString());
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "Report full link information error", e);
        }
    }

    /**
     * Refreshes the configuration on every call. It returns the structure's own root children
     * list, or null when no structure is loaded.
     */
    public final List<ConfigNode> getConfigNodes() {
        ConfigManager configManager = this.configManager;
        configManager.updateConfig();
        ConfigStructure configStructure = configManager.structure;
        return configStructure == null ? null : configStructure.root.children;
    }
}
