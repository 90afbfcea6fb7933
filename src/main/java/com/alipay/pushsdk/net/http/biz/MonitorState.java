package com.alipay.pushsdk.net.http.biz;

import android.content.Context;

import com.alipay.pushsdk.net.AlipayHttpClient;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONObject;

/**
 * Reports the state of a monitor task the push server sent down (its task id and the task types,
 * with an error code such as 208 "received" or 209 "monitor started" and a message) for the user,
 * as the push HTTP command "monitorState". The push server can't be had, so the report gets no
 * answer and is logged as failed.
 */
public class MonitorState {

    static final String COMMAND = "monitorState";

    private static final String TAG = LogUtil.makeLogTag(MonitorState.class);

    /** Sends the report. */
    public static void report(Context context, String userId, String taskId, String bizType, String errorCode,
                                 String errorMsg) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("userId", userId);
            payload.put("taskId", taskId);
            payload.put("bizType", bizType);
            payload.put("errorCode", errorCode);
            payload.put("errorMsg", errorMsg);
            String answer = new AlipayHttpClient(COMMAND, context).request(payload.toString());
            if (answer == null) {
                LogUtil.LogOut(2, TAG, "report: no answer, taskId=" + taskId + ", errorCode=" + errorCode);
            }
        } catch (Throwable e) {
            LogUtil.printErr(e);
        }
    }
}
