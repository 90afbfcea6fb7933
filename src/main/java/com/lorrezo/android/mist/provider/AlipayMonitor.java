/*
 * Routes Mist monitor events either to a per-type delegate or to the host's logging. Delegates are
 * kept in a map keyed by event type and filled through registerMonitor; when monitor finds one, it
 * hands over the whole call and does nothing else. Otherwise it writes a trace line summarizing
 * the event. For the types performance, mtBizResport and behavior, it then maps the arguments onto
 * the matching host log record, while other types get only the trace line.
 */
package com.lorrezo.android.mist.provider;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

public class AlipayMonitor implements Config.Monitor {

    /**
     * Keyed by event type; the first registration for a type wins.
     */
    Map<String, Config.Monitor> sTypeMonitorMap = new HashMap<>();

    @Override
    public void monitor(String type, String bizCode, Object bizExtInfo, Map params, String... args) {

        Config.Monitor delegateMonitor = sTypeMonitorMap.get(type);
        if (delegateMonitor != null) {
            delegateMonitor.monitor(type, bizCode, bizExtInfo, params, args);
            return;
        }

        //  如果需要对默认监控处理，请使用如下代码
        StringBuilder sb = new StringBuilder();
        sb.append("MistMonitor >>");
        sb.append(" type=").append(type);
        sb.append(" biz=").append(bizCode);
        sb.append(" target=").append(bizExtInfo);

        // Builds one bracketed list from args and then params. With args {"a","b"} and params
        // {k=1} the tail reads " params=[a,b,{k:1}]"; with neither, no params section is written.
        // Each deleteCharAt drops the trailing comma left by its loop.
        boolean hasParam = false;
        if (args != null && args.length > 0) {
            hasParam = true;
            sb.append(" params=[");
            for (String str : args) {
                sb.append(str).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        if (params != null && !params.isEmpty()) {
            // If args already opened the bracket, a comma joins the two parts instead of writing a
            // second header.
            sb.append(hasParam ? "," : " params=[");
            hasParam = true;
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) params).entrySet()) {
                sb.append("{").append(entry.getKey()).append(":").append(entry.getValue()).append("},");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        if (hasParam) {
            sb.append("]");
        }
        LoggerFactory.getTraceLogger().verbose("MIST-SDK", sb.toString());

        if ("performance".equals(type)) {
            // bizExtInfo becomes param1 and the first two args become param2 and param3. Every
            // param entry is added as an ext param, with its value turned into a string.
            Performance performance = new Performance();
            performance.setSubType(bizCode);
            performance.setParam1((String) bizExtInfo);
            if (args.length > 0) {
                performance.setParam2(args[0]);
            }
            if (args.length > 1) {
                performance.setParam3(args[1]);
            }
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) params).entrySet()) {
                    performance.addExtParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            //设置MonitorPoint
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);

        } else if ("mtBizResport".equals(type)) {
            Map<String, String> extParam = new HashMap<>();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) params).entrySet()) {
                    extParam.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // Passes the first arg, or an empty string, together with bizCode, bizExtInfo and the
            // stringified params.
            LoggerFactory.getMonitorLogger().mtBizReport(bizCode, (String) bizExtInfo, args != null && args.length > 0 ? args[0] : "", extParam);
        } else if ("behavior".equals(type)) {
            // bizCode is the seed ID; bizExtInfo sets the page ID only when it is a non-empty
            // String.
            Behavor.Builder builder = new Behavor.Builder("UC-KB").setBehaviourPro("LORREZO").setSeedID(bizCode).setLoggerLevel(1);
            if (bizExtInfo instanceof String && StringUtils.isNotEmpty((String) bizExtInfo))
                builder.setPageId((String) bizExtInfo);
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) params).entrySet()) {
                    builder.addExtParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            LoggerFactory.getBehavorLogger().event("event", builder.build());
            KbdLog.i("mist monitor behavior, biz=" + bizCode + ", window=" + bizExtInfo + ", extParam=" + builder.build().getExtParams());
        }
    }

    public void registerMonitor(String type, Config.Monitor monitor) {
        Config.Monitor existMonitor = sTypeMonitorMap.get(type);
        // A second registration for the same type is logged and ignored, so the existing delegate
        // is never replaced.
        if (existMonitor == null) {
            sTypeMonitorMap.put(type, monitor);
        } else {
            LoggerFactory.getTraceLogger().verbose("MistConfig", "the monitor for type '" + type + "' is already registered.");
        }
    }
}
