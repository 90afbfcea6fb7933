/*
 * Converts a ChatMessage into a TunnelMessageUp and sends it through SyncServiceHelper on a
 * fixed-rate schedule, resending until cancelSendMsg is called for its tunnel id or the attempt
 * limit is reached. When the limit is reached, the message is marked "fail" in the database and to
 * MsgEventDispatch listeners. A static map from tunnel id to ScheduledFuture records which sends
 * are in flight, so a repeated sendMsg for the same id is ignored. The shared executor is obtained
 * lazily from TaskScheduleService and dropped when scheduling throws.
 */
package com.alipay.mobile.chatsdk.msg;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.MessagePayload;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.model.TunnelMessageUp;
import com.alipay.mobile.chatsdk.service.SyncServiceHelper;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MsgSend {
    private static final String LOGTAG = "chatsdk_" + MsgSend.class.getSimpleName();

    private static volatile MsgSend mInstance = null;

    /**
     * An entry exists only while a retry loop for that tunnel id is scheduled; removing it lets
     * sendMsg accept the id again.
     */
    private static final ConcurrentHashMap<String, ScheduledFuture<?>> mLocalMsgIdMap = new ConcurrentHashMap<String, ScheduledFuture<?>>();
    private static volatile ScheduledExecutorService mExecutorService;
    /**
     * With 5 tries and a 4-second interval, sends go out at 0, 4, 8, 12 and 16 seconds, and the
     * run at 20 seconds declares failure.
     */
    private static final int MSG_RETRY_TIMES = 5;
    private static final int MSG_RETRY_INTVL = 4;

    private MsgSend() {
    }

    public static synchronized MsgSend getInstance() {
        if (mInstance == null) {
            mInstance = new MsgSend();
        }
        return mInstance;
    }

    public static boolean isTaskEmpty() {
        return mLocalMsgIdMap.isEmpty();
    }

    /**
     * scheduleAtFixedRate never overlaps runs of one task, so cnt is only touched by one run at a
     * time.
     */
    class MsgSendTask implements Runnable {
        int cnt;
        int tryTimes;
        TunnelMessageUp tunnelMsg;
        String msgJson;

        public MsgSendTask(TunnelMessageUp tunnelmsg, int trytimes) {
            tunnelMsg = tunnelmsg;
            tryTimes = trytimes;
            cnt = 0;
            // Serialized once so every attempt sends identical JSON.
            msgJson = JSON.toJSONString(tunnelmsg);
        }

        @Override
        public void run() {
            LogUtilChat.d(LOGTAG, "MsgSendTask#run:[ tryTimes="+tryTimes+" ][ cnt="+cnt+" ][ msgJson="+msgJson+" ]");
            // Post-increment: runs with cnt 0 to tryTimes-1 send, and the next run fails the
            // message.
            if (cnt++ >= tryTimes) {
                ChatMsgDbManager.getInstance().chatSetMsgStatusByLocalMsgId(Integer.valueOf(MsgHelper.getMsgmIdbyTunnelmId(tunnelMsg.mId)), "fail");
                MsgEventDispatch.getInstance().dispathMsgStatus(tunnelMsg.appId, MsgHelper.getMsgmIdbyTunnelmId(tunnelMsg.mId), "fail");
                // Cancelling stops further runs and frees the id for a new sendMsg.
                cancelSendMsg(tunnelMsg.mId);
            } else {
                SyncServiceHelper.sendMsg(msgJson);
            }
        }
    }

    private void submitMsg(TunnelMessageUp tunnelmsg) {
        submitMsg(tunnelmsg, MSG_RETRY_INTVL, MSG_RETRY_TIMES);
    }

    /**
     * Synchronized so concurrent submissions don't both replace the shared executor.
     */
    private synchronized void submitMsg(TunnelMessageUp tunnelmsg, int timeIntvl, int tryTimes) {
        LogUtilChat.d(LOGTAG, "submitMsg:[ timeIntvl="+timeIntvl+" ][ tryTimes="+tryTimes+" ][ TunnelMessageUp="+tunnelmsg+" ]");
        MsgSendTask msgTask = new MsgSendTask(tunnelmsg, tryTimes);
        // The executor is acquired from TaskScheduleService and reused by later submissions
        // until it is shut down or rejects a task.
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            LogUtilChat.w(LOGTAG, "submitMsg:[ newSingleThreadScheduledExecutor restart]");
            TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            mExecutorService = scheduleService.acquireScheduledExecutor();
        }
        LogUtilChat.w(LOGTAG, "submitMsg:[ newSingleThreadScheduledExecutor restart]" + mExecutorService.isShutdown() + "," + mExecutorService.isTerminated());
        try {
            // An initial delay of 0 makes the first attempt immediate; later attempts follow every
            // timeIntvl seconds.
            ScheduledFuture<?> localTask = mExecutorService.scheduleAtFixedRate(msgTask, 0, timeIntvl,
                    TimeUnit.SECONDS);
            // The map entry is what cancelSendMsg and isTaskEmpty rely on. If scheduling throws,
            // no entry is added, the message is marked failed and the executor is acquired again
            // on the next submission.
            mLocalMsgIdMap.put(tunnelmsg.mId, localTask);
        } catch (Exception e) {
            LogUtilChat.e(LOGTAG, "submitMsg: [ scheduleAtFixedRate ] [ Exception=" + e + " ]");
            // Clearing the field makes the next submission acquire a fresh executor.
            mExecutorService = null;
            ChatMsgDbManager.getInstance().chatSetMsgStatusByLocalMsgId(Integer.valueOf(MsgHelper.getMsgmIdbyTunnelmId(tunnelmsg.mId)), "fail");
            MsgEventDispatch.getInstance().dispathMsgStatus(tunnelmsg.appId, MsgHelper.getMsgmIdbyTunnelmId(tunnelmsg.mId), "fail");
        }
    }

    /**
     * cancelSendMsg removes entries while this loop iterates, which ConcurrentHashMap iteration
     * tolerates. The final clear also empties the map when no executor exists.
     */
    public void cancelAllSendingMsg() {
        LogUtilChat.i(LOGTAG, "cancelAllSendingMsg:");
        if (mExecutorService != null) {
            for (Map.Entry<String, ScheduledFuture<?>> e : mLocalMsgIdMap.entrySet()) {
                cancelSendMsg(e.getKey());
            }
        }
        mLocalMsgIdMap.clear();
    }

    public void cancelSendMsg(String tunnelmId) {
        LogUtilChat.i(LOGTAG, "cancelSendMsg: [ tunnelmId=" + tunnelmId + " ]");
        ScheduledFuture<?> localTask = mLocalMsgIdMap.get(tunnelmId);
        if (localTask != null) {
            // Passing false lets an attempt already running finish instead of interrupting it.
            localTask.cancel(false);
            mLocalMsgIdMap.remove(tunnelmId);
        }
    }

    /**
     * Copies the message fields into a MessagePayload, which is embedded as JSON in the tunnel
     * message's pl field.
     */
    public synchronized void sendMsg(ChatMessage msg) {
        TunnelMessageUp tunnelMsg = new TunnelMessageUp();
        MessagePayload messageSend = new MessagePayload();
        messageSend.mSum = msg.mSum;
        messageSend.mType = msg.mType;
        messageSend.mExt = msg.mExt;
        messageSend.bTime = msg.bTime;
        messageSend.isP = msg.isP;
        messageSend.mData = msg.mData;
        messageSend.mFrom = msg.userId;

        tunnelMsg.appId = msg.appId;
        tunnelMsg.mId = MsgHelper.makeTunnelmId(msg);

        // A shop id is appended to the recipient as "toId##shopId"; without one, toId is used
        // unchanged.
        if (msg.shopId != null) {
            tunnelMsg.toId = msg.toId + "##" + msg.shopId;
        } else {
            tunnelMsg.toId = msg.toId;
        }

        tunnelMsg.pl = JSON.toJSONString(messageSend);

        LogUtilChat.i(LOGTAG, "sendMsg: [ tunnelMsg=" + tunnelMsg + " ]");
        // A send already scheduled for this tunnel id is only logged, so duplicate calls don't
        // start a second retry loop.
        if (mLocalMsgIdMap.containsKey(tunnelMsg.mId)) {
            LogUtilChat.w(LOGTAG, "sendMsg: already in sending[ tunnelMsg=" + tunnelMsg + " ]");
        } else {
            submitMsg(tunnelMsg);
        }
    }

}
