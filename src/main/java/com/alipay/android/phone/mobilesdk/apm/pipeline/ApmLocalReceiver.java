/*
 * Starts and stops the runnable analysis of AnalysedRunnableManager in response to framework
 * lifecycle broadcasts. On the first foreground broadcast, it reads the perf_opt_analyse_runnable
 * config value and turns it into a per-business switch map. It hands that map to
 * ClientMonitorAgent and starts analysis when the map's default entry is true. A user-leave-hint
 * broadcast stops analysis. The static analysedStarted flag makes that setup run only once while
 * the class stays loaded.
 */
package com.alipay.android.phone.mobilesdk.apm.pipeline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.pipeline.analysis.AnalysedRunnableManager;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * apm事件中心(接收apm相关事件，然后派发给apm处理)
 */
public class ApmLocalReceiver extends BroadcastReceiver {
    private static boolean analysedStarted = false;

    /**
     * Parses a value of the form true|biz:flag#biz:flag. For example, true|pay:true#map:false
     * yields {pay=true, map=false, default=true}. Any value not starting with true| returns null,
     * and so does a null config, whose NullPointerException is caught below.
     */
    private static Map<String, Boolean> parseSwitcherConfig(String config){
        // 只支持全量打开或部分业务打开
        // true|bizName1:true#bizName2:false
        Map<String, Boolean> switcher = null;
        try {
            if(!config.startsWith("true|")){
                return null;
            }
            String str = config.substring(5);
            String[] bizArr = str.split("#");
            switcher = new HashMap<String,Boolean>();
            for (String biz : bizArr){
                String[] bizKV = biz.split(":");
                // Pieces without exactly one colon, such as pay or a:b:c, are skipped, and any
                // flag other than the exact text true maps to false.
                if(bizKV.length == 2){
                    switcher.put(bizKV[0], "true".equals(bizKV[1]));
                }
            }
            // default为true,默认应该开启所有业务
            switcher.put("default",true);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("ApmLocalReceiver",e);
            switcher = null;
        }
        return switcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored without logging.
        if (intent == null)
            return;

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return ;
        }

        LoggerFactory.getTraceLogger().info("ApmLocalReceiver", "receive by intent: " + intent);

        try {
            if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equalsIgnoreCase(action)) {
                if (!analysedStarted) {
                    // The flag is set before the config is read, so a setup that throws is not
                    // retried on later foreground broadcasts.
                    analysedStarted = true;
                    // 只有发送到前台才开始分析
                    String str = TianyanLoggingStatus.getConfigValueByKey("perf_opt_analyse_runnable","");
                    LoggerFactory.getTraceLogger().info("ApmLocalReceiver", "startAnalysedRunnableManager: " + str);
                    // The plain value true turns on every business through the default entry
                    // alone.
                    if("true".equals(str)){
                        Map<String,Boolean> switcher = new HashMap<String,Boolean>();
                        switcher.put("default",true);
                        ClientMonitorAgent.setAnalysedRunnableSwitcher(switcher);
                        AnalysedRunnableManager.startWorking();
                    } else {
                        Map<String,Boolean> switcher = parseSwitcherConfig(str);
                        ClientMonitorAgent.setAnalysedRunnableSwitcher(switcher);
                        // parseSwitcherConfig always puts default=true into a non-null map, so
                        // analysis starts exactly when parsing succeeded. A null map is still
                        // handed to ClientMonitorAgent first.
                        if(switcher != null && Boolean.TRUE.equals(switcher.get("default"))) {
                            AnalysedRunnableManager.startWorking();
                        }
                    }
                }
                return;
            } else if ("com.alipay.mobile.framework.USERLEAVEHINT".equalsIgnoreCase(action)) {
                // 停止分析
                AnalysedRunnableManager.stopWorking();
                return;
            } else if ("com.alipay.mobile.framework.ACTIVITY_RESUME".equalsIgnoreCase(action)) {
            } else if ("com.alipay.mobile.framework.ACTIVITY_ALL_STOPPED".equalsIgnoreCase(action)) {
            } else {
                // ACTIVITY_RESUME and ACTIVITY_ALL_STOPPED are accepted and do nothing, so only
                // actions outside the four compared names reach this warning. All comparisons
                // ignore case.
                LoggerFactory.getTraceLogger().warn("ApmLocalReceiver", "no such action: " + action);
                return;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("ApmLocalReceiver", t);
        }
    }

}
