/*
 * Routes sync pushes for speech-to-text sessions to the listeners that started them. Commands are
 * acknowledged as received and then as handled at once, with no other work. Messages are processed
 * on a NORMAL executor from the task schedule service. There the message payload is parsed as a
 * JSON array, and each element's "pl" string is parsed again into an object whose "uuid" picks a
 * registered SpeechToTextCallBack from the transform service. A "200" status delivers a partial or
 * final result; any other status delivers a failure. Both services are looked up lazily and cached
 * in static fields that every instance shares.
 */
package com.alipay.mobile.beehive.service.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.service.BeehiveTransformService;
import com.alipay.mobile.beehive.service.bean.SpeechToTextCallBack;
import com.alipay.mobile.beehive.service.bean.SpeedToTextRpcResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.mpaasapi.ISyncCallback;
import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

import java.util.concurrent.ExecutorService;

public class SyncCallbackImpl implements ISyncCallback {

    /**
     * Filled on the first message and then reused by every later message and by every instance.
     */
    private static TaskScheduleService mScheduleService;

    /**
     * Filled lazily inside the worker task, not on the callback thread, and shared by all
     * instances.
     */
    static BeehiveTransformService mBeehiveTransformService;

    private void reportCmdHandled(String userId, String biz, String id) {
        SyncServiceHelper.getInstance().reportCmdHandled(userId, biz, id);
    }

    private void reportCmdReceived(String userId, String biz, String id) {
        SyncServiceHelper.getInstance().reportCmdReceived(userId, biz, id);

    }

    void reportMsgReceived(String userId, String biz, String id) {
        SyncServiceHelper.getInstance().reportMsgReceived(userId, biz, id);
    }

    private void updateBizSyncKey(String curTime, String userId, String biz) {
    }

    @Override
    public void onReceiveCommand(SyncCommand command) {

        // Both acknowledgements go out back to back, because a command triggers no work of its own
        // here.
        reportCmdReceived(command.userId, command.biz, command.id);

        reportCmdHandled(command.userId, command.biz, command.id);
    }

    @Override
    public void onReceiveMessage(final SyncMessage message) {
        if (mScheduleService==null){
            mScheduleService =  (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        }
        // The message is handled on the executor, so this callback returns at once; the final
        // message is captured by the task.
        ExecutorService normalExecutor = mScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
        normalExecutor.execute(new Runnable() {

            @Override
            public void run() {

                try{

                    // The report below runs only after parsing succeeds, so a payload that is not
                    // a JSON array is logged at the catch and never reported received.
                    JSONArray jsonArray = JSON.parseArray(message.msgData);
                    //report msg received
                    reportMsgReceived(message.userId, message.biz, message.id);
                    //业务逻辑
                    for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable<?>) jsonArray) {


                        JSONObject payljsonObject = JSON.parseObject(jsonObject.getString("pl"));
                        // A missing uuid uses break, which abandons every remaining element of the
                        // array, not just this one.
                        if (!payljsonObject.containsKey("uuid")) {
                            LoggerFactory.getTraceLogger().warn("beehive", "sync uuid is null");
                            break;
                        } else {
                            String uuid = payljsonObject.getString("uuid");

                            if (mBeehiveTransformService == null) {
                                mBeehiveTransformService = (BeehiveTransformService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(BeehiveTransformService.class.getName());
                            }
                            SpeechToTextCallBack speechToTextCallBack = mBeehiveTransformService.getSpeechToTextListener(uuid);
                            if (speechToTextCallBack != null) {
                                // The status is compared as a string, so both a numeric 200 and
                                // the text "200" count as success.
                                if (payljsonObject.containsKey("status") && "200".equals(payljsonObject.getString("status"))) {
                                    SpeedToTextRpcResult speedToTextRpcResult = new SpeedToTextRpcResult();
                                    speedToTextRpcResult.success = true;
                                    speedToTextRpcResult.resultCode = 200;
                                    speedToTextRpcResult.result = payljsonObject.getString("result");
                                    speedToTextRpcResult.timestamp = payljsonObject.getString("timestamp");
                                    speedToTextRpcResult.isFinished = false;
                                    String isFinish = payljsonObject.getString("isFinished");
                                    // "1" marks the final result, and unregistering then means
                                    // later messages with this uuid fall into the unknown-uuid
                                    // branch. Any other value is a partial result, so the
                                    // session's timeout is checked against the current time.
                                    if ("1".equals(isFinish)) {
                                        speedToTextRpcResult.isFinished = true;
                                        mBeehiveTransformService.unregisterSpeechToTextListener(uuid);
                                    } else {
                                        long currentTime = System.currentTimeMillis();
                                        mBeehiveTransformService.checkSTTTimeout(currentTime, uuid);
                                    }
                                    // Runs after the unregister or timeout check, so the listener
                                    // sees the result with the registry already updated.
                                    speechToTextCallBack.onSuccess(speedToTextRpcResult);
                                } else {

                                    SpeedToTextRpcResult speedToTextRpcResultFail = new SpeedToTextRpcResult();
                                    speedToTextRpcResultFail.success = false;
                                    // Any other status is passed through as the code, so a "500"
                                    // becomes resultCode 500.
                                    speedToTextRpcResultFail.resultCode = Integer.valueOf(payljsonObject.getString("status"));
                                    speechToTextCallBack.onFail(speedToTextRpcResultFail);
                                    // A failure ends the session, so the listener is dropped after
                                    // it has been told.
                                    mBeehiveTransformService.unregisterSpeechToTextListener(uuid);
                                }

                            } else {
                                // An unknown uuid skips only this element.
                                LoggerFactory.getTraceLogger().warn("beehive", "sync getSpeechToTextListener is null; uuid=" + uuid);
                                continue;
                            }


                        }

                    }

                }catch(Exception e){
                    // Any exception stops processing of the rest of the array, and it is only
                    // logged.
                    LoggerFactory.getTraceLogger().error("beehive", e);
                }
            }
        });
    }

}
