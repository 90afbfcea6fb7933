/*
 * Serves three script actions from a page. "remoteLog" and "log" parse their JSON arguments and
 * then, on the "IO" executor, either write a behaviour event or drive a main-link phase record.
 * The behaviour event is built from the arguments and the page parameters. "aplog" writes a debug
 * line to logcat. onPrepare registers the action names and onHandleEvent dispatches on them.
 * remoteLog and recordMainLink run only from the background task, so their work happens after
 * onHandleEvent has already returned.
 */
package com.alipay.android.app.birdnest.jsplugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.birdnest.event.BNEvent;
import com.alipay.android.app.birdnest.event.BNEventFilter;
import com.alipay.android.app.birdnest.event.BNJSSimplePlugin;
import com.alipay.android.app.birdnest.page.BNPageImpl;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.birdnest.util.ThreadPoolHelper;
import com.alipay.birdnest.util.FBLogger;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.util.Map;

public class BNLoggerPlugin extends BNJSSimplePlugin {

    public static final String TAG = "BNLoggerPlugin";
    /**
     * Action names registered in onPrepare and compared in onHandleEvent.
     */
    public static final String REMOTE_LOG = "remoteLog";
    public static final String LOG = "log";
    public static final String APLOG = "aplog";

    /**
     * 行为日志收集
     */
    private void remoteLog(JSONObject params, BNEvent event) {
        // Missing string fields come back as null here and are replaced by empty strings when the
        // builder is made.
        String actionId = params.getString("actionId");
        String appId = params.getString("appId");
        String seedId = params.getString("seed");
        String ucid = params.getString("ucId");

        // When the arguments carry no appId, the appId in the parameters of the page that raised
        // the event is used instead; the event target is cast to BNPageImpl for this.
        if (TextUtils.isEmpty(appId)) {
            appId = ((BNPageImpl) event.getTarget()).getParams().getString("appId");
        }

        Behavor.Builder builder = new Behavor.Builder(ucid == null ? "" : ucid).setAppID(
                appId == null ? "" : appId).setSeedID(seedId == null ? "" : seedId);

        // Only levels 1, 2 and 3 reach the builder; any other number leaves the builder's default
        // level, and a value that cannot be read as an integer is logged and skipped.
        if (params.containsKey("logLevel")) {
            try {
                int level = params.getInteger("logLevel");
                switch (level) {
                    case 1:
                        builder.setLoggerLevel(1);
                        break;
                    case 2:
                        builder.setLoggerLevel(2);
                        break;
                    case 3:
                        builder.setLoggerLevel(3);
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                FBLogger.e(TAG, e);
            }
        }

        if (params.containsKey("bizType")) {
            try {
                builder.setBehaviourPro(params.getString("bizType"));
            } catch (Throwable e) {
                FBLogger.e(TAG, e);
            }
        }

        // extParams may be an object or an array; any other type, or no extParams at all, adds no
        // extra parameters.
        Object ext = params.get("extParams");
        if (ext instanceof JSONObject) {
            JSONObject data = (JSONObject) ext;
            if (!data.isEmpty()) {
                // Nested objects are stored as their JSON text and other values through
                // String.valueOf, so a null value becomes the text "null".
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    if (entry.getValue() instanceof JSONObject) {
                        builder.addExtParam(entry.getKey(),
                                ((JSONObject) entry.getValue()).toJSONString());
                    } else {
                        builder.addExtParam(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        } else if (ext instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) ext;
            // 前三个字符串同时写入 param1 ~ param3
            for (int i = 0; i < jsonArray.size(); i++) {
                Object obj = jsonArray.get(i);
                if (obj instanceof String) {
                    String data = (String) obj;
                    if (!TextUtils.isEmpty(data)) {
                        builder.addExtParam(data, "");
                        if (i == 0) {
                            builder.setParam1(data);
                        } else if (i == 1) {
                            builder.setParam2(data);
                        } else if (i == 2) {
                            builder.setParam3(data);
                        }
                    }
                } else if (obj instanceof JSONObject) {
                    JSONObject data = (JSONObject) obj;
                    // Each entry is converted with toString; a null value throws inside the try,
                    // is logged, and the loop moves on to the next entry.
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        try {
                            builder.addExtParam(entry.getKey(), entry.getValue().toString());
                        } catch (Throwable e) {
                            FBLogger.e(TAG, e);
                        }
                    }
                }
            }
        }
        // The event is sent under actionId with whichever optional fields were present; absent
        // ones keep the builder defaults.
        LoggerFactory.getBehavorLogger().event(actionId, builder.build());
    }

    @Override
    public boolean onHandleEvent(final BNEvent event) {
        try {
            String action = event.getAction();
            // Both action names take the same path. The args string must parse to a JSON object;
            // otherwise the exception is caught below and false is returned.
            if (TextUtils.equals(REMOTE_LOG, action) || TextUtils.equals(LOG, action)) {
                final JSONObject params = JSON.parseObject(event.getArgs());
                // 行为日志
                final String actionId = params.getString("actionId");
                // mainLink日志
                final String state = params.getString("state");
                // The work is handed to the "IO" executor and true is returned before anything is
                // logged. A non-empty actionId wins over state, and if both are empty nothing is
                // recorded.
                ThreadPoolHelper.getExecutor("IO").execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(actionId)) {
                                    remoteLog(params, event);
                                } else if (!TextUtils.isEmpty(state)) {
                                    recordMainLink(params);
                                }
                            }
                        });
                return true;
            } else if (APLOG.equals(action)) {
                JSONObject arg = JSON.parseObject(event.getArgs());
                // Logs only when both keys exist and both values are non-null; either way the
                // action counts as handled.
                if (arg.containsKey("tag") && arg.containsKey("log")) {
                    String tag = arg.getString("tag");
                    String log = arg.getString("log");
                    if (tag != null && log != null) {
                        LogCatLog.d(tag, log);
                    }
                }
                return true;
            }
        } catch (Throwable e) {
            // Any error in parsing or dispatch is logged and reported as unhandled by returning
            // false.
            LogCatLog.e(TAG, e);
        }
        return false;
    }

    @Override
    public void onPrepare(BNEventFilter filter) {
        filter.addAction(REMOTE_LOG);
        filter.addAction(LOG);
        filter.addAction(APLOG);
    }

    /**
     * Maps state to recorder calls on the record named by name: "start" initialises the record and
     * opens the phase, "end" closes the phase, and "commit" commits the record. Any other state is
     * ignored, and errors are only logged.
     */
    public void recordMainLink(JSONObject params) {
        try {
            String state = BNUtils.getString(params, "state");
            String name = BNUtils.getString(params, "name");
            String phase = BNUtils.getString(params, "phase");
            if ("start".equals(state)) {
                MainLinkRecorder.getInstance().initLinkRecord(name);
                MainLinkRecorder.getInstance().startLinkRecordPhase(name, phase);
            } else if ("end".equals(state)) {
                MainLinkRecorder.getInstance().endLinkRecordPhase(name, phase);
            } else if ("commit".equals(state)) {
                MainLinkRecorder.getInstance().commitLinkRecord(name);
            }
        } catch (Throwable e) {
            FBLogger.e(TAG, e);
        }
    }
}
