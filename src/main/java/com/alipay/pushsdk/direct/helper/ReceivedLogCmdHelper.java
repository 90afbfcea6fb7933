/*
 * Reports two kinds of push-side events on a background work queue: a device monitor state derived
 * from a log-command message, and a click receipt sent over RPC. Both methods check their inputs
 * on the caller's thread, take the application context and post a Runnable to PushWorkQueue, so
 * they return before any network work runs. Failures inside the posted work are logged and
 * swallowed, and neither method tells the caller whether the report went out.
 */
package com.alipay.pushsdk.direct.helper;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.pushcore.biz.service.impl.rpc.ClickLogService;
import com.alipay.pushcore.biz.service.impl.rpc.model.ClickReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.RpcResponse;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.net.http.biz.MonitorState;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.util.DeviceInfo;
import com.alipay.pushsdk.util.NetworkHelper;
import com.alipay.pushsdk.util.PushRpcFactory;
import com.alipay.pushsdk.util.PushWorkQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务端通过ProtocolData携带下发的日志指令相关辅助类
 * 
 */
public final class ReceivedLogCmdHelper {
    /**
     * 上报设备状态
     * @param context       上下文
     * @param notifierInfo  推送消息数据实体
     * @param errorCode     错误码，如从服务端收到消息时错误码为208，启动ClientMonitorService时错误码为209
     * @param errorMsg      错误描述
     */

    public static void reportMonitorState(final Context context, final NotifierInfo notifierInfo,
                                          final String errorCode, final String errorMsg) {
        final TraceLogger logger = LoggerFactory.getTraceLogger();
        try {
            // A null context is not rejected here; it throws at getApplicationContext and is
            // caught by the outer Throwable handler.
            if (null == notifierInfo || TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMsg)) {
                logger.error("PushDirect.ReceivedLogCmdHelper", "reportMonitorState, params is null");
                return;
            }

            final Context appContext = context.getApplicationContext();

            PushWorkQueue.post(new Runnable() {

                @Override
                public void run() {
                    String taskId = "";
                    StringBuilder biztype = new StringBuilder();
                    // reqMsg starts as the caller's message and becomes "parse err" if any parsing
                    // step fails. taskId and biztype keep whatever was gathered before the
                    // failure, and the report is still sent.
                    String reqMsg = errorMsg;

                    try {
                        String data = notifierInfo.getUri();

                        // 解析msg
                        JSONObject msgbody = new JSONObject(data);
                        JSONObject jsonobj = msgbody.getJSONObject("p");
                        // getJSONObject throws on a missing key rather than returning null, so a
                        // missing "p" normally ends in the catch. If this branch is reached, its
                        // return skips the report entirely, unlike the parse-error path.
                        if (jsonobj == null) {
                            logger.error("PushDirect.ReceivedLogCmdHelper", "can't find param p");
                            return;
                        }

                        taskId = jsonobj.optString("taskID");
                        JSONArray tasklist = jsonobj.getJSONArray("tasklist");
                        int taskSize = tasklist.length();

                        // Builds biztype from each task's "type". Tasks typed a and b give
                        // "push:a,b", and a single task typed a gives "a". Null entries are
                        // skipped, but a null at index 0 drops the prefix and leaves a leading
                        // comma: [null, {type:b}] gives ",b".
                        for (int i = 0; i < taskSize; ++i) {
                            JSONObject task = tasklist.optJSONObject(i);
                            if (null == task) {
                                continue;
                            }

                            if (i == 0) {
                                if (taskSize > 1) {
                                    biztype.append("push:");
                                }

                                biztype.append(task.optString("type"));
                            } else {
                                biztype.append(",").append(task.optString("type"));
                            }
                        }
                    } catch (Exception ex) {
                        reqMsg = "parse err";
                        logger.error("PushDirect.ReceivedLogCmdHelper", "reportMonitorState", ex);
                    }

                    // Runs whether or not parsing succeeded. The user id is read from PushAppInfo
                    // at this point, on the queue thread.
                    MonitorState.report(appContext, new PushAppInfo(appContext).getUserId(), taskId,
                        biztype.toString(), errorCode, reqMsg);
                }

            });

        } catch (Throwable t) {
            logger.error("PushDirect.ReceivedLogCmdHelper", "reportMonitorState", t);
        }
    }

    /**
     * 上报点击日志
     */
    public static void reportClick(final Context context, final String msgKey, final String msgExt) {
        final TraceLogger logger = LoggerFactory.getTraceLogger();

        // Unlike reportMonitorState, these checks sit outside the try, and a null context is
        // rejected up front.
        if (null == context || TextUtils.isEmpty(msgKey)) {
            logger.error("PushDirect.ReceivedLogCmdHelper", "reportClick, context or msgKey can't be null");
            return;
        }

        try {

            final Context appContext = context.getApplicationContext();
            PushWorkQueue.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // When no network is available, the click is dropped rather than queued
                        // for later.
                        if (!NetworkHelper.isNetworkAvailable(appContext)) {
                            logger.error("PushDirect.ReceivedLogCmdHelper",
                                "reportClick, net is not ok and give up click report, msgKey: " + msgKey
                                        + ", msgExt: " + msgExt);
                            return;
                        }

                        logger.debug("PushDirect.ReceivedLogCmdHelper", "reportClick, msgKey: " + msgKey + ", msgExt: "
                                                                        + msgExt);
                        // createInstance is called on AppInfo and CookieSyncManager with the app
                        // context before DeviceInfo and the RPC proxy are fetched.
                        AppInfo.createInstance(appContext);
                        CookieSyncManager.createInstance(appContext);

                        DeviceInfo deviceInfo = DeviceInfo.getInstance(appContext);

                        if (null == deviceInfo) {
                            logger.debug("PushDirect.ReceivedLogCmdHelper", "reportClickMsgPB, deviceInfo is null");
                            return;
                        }

                        String userId = new PushAppInfo(appContext).getUserId();
                        String clientId = deviceInfo.clientId; // 取得clientID

                        ClickReq request = new ClickReq();
                        request.userId = userId;
                        request.k = msgKey;
                        request.osType = "Android";
                        request.ext = msgExt;
                        request.clientId = clientId;
                        logger.debug("PushDirect.ReceivedLogCmdHelper", "reportClickMsgPB, clientId=" + request.clientId
                                                                        + ", userId=" + request.userId + " k:"
                                                                        + request.k + " osType:" + request.osType
                                                                        + " ext:" + request.ext);

                        // The background RPC proxy is used. A null proxy ends the task with only a
                        // log entry.
                        ClickLogService clickLogService = PushRpcFactory.getInstance(appContext).getBgRpcProxy(
                            ClickLogService.class);
                        if (null == clickLogService) {
                            logger.error("PushDirect.ReceivedLogCmdHelper", "reportClickMsgPB, clickLogService is null");
                            return;
                        }

                        // The response status is only logged and never acted on, so a server-side
                        // rejection looks the same to callers as a success.
                        RpcResponse response = clickLogService.msgRead(request);
                        if (null == response) {
                            logger.error("PushDirect.ReceivedLogCmdHelper",
                                "reportClickMsgPB, msgRead's return value is null");
                            return;
                        }

                        logger.debug("PushDirect.ReceivedLogCmdHelper", "reportClickMsgPB, status:" + response.resultStatus);

                    } catch (Throwable e) {
                        // Any Throwable inside the task stops here, so a failed report cannot
                        // escape into PushWorkQueue.
                        logger.error("PushDirect.ReceivedLogCmdHelper", "reportClick", e);
                    }
                }

            });

        } catch (Throwable t) {
            logger.error("PushDirect.ReceivedLogCmdHelper", "reportClick", t);
        }
    }

}
