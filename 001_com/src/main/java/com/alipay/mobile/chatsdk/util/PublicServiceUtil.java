package com.alipay.mobile.chatsdk.util;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.life.model.bean.LifeBroadcastMsg;
import com.alipay.publiccore.client.pb.MessagePayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The public platform's small helpers for the chat SDK and the public account pages: the
 * server's time, the signed-in user's id, which keys the follow lists and the per-user public database, and the
 * life home's message list: the account's synced chat messages together with its stored broadcast
 * messages (each a MessagePayload kept as JSON), newest first.
 */
public class PublicServiceUtil {
    private static final String TAG = LogUtilChat.PRETAG + "PublicServiceUtil";

    /** The signed-in user's id, or "" when no one is signed in (callers test it with isEmpty). */
    public static String getUserId() {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        AuthService authService = context == null ? null
                : (AuthService) context.findServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService == null ? null : authService.getUserInfo();
        String userId = userInfo == null ? null : userInfo.getUserId();
        return userId == null ? "" : userId;
    }

    /**
     * The server's time in ms (the TimeService's), the device's when the server's is not known:
     * the time stamps of the public messages and the TM-life requests.
     */
    public static long getServiceTime() {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        TimeService timeService = context == null ? null
                : (TimeService) context.findServiceByInterface(TimeService.class.getName());
        long time = timeService == null ? 0 : timeService.getServerTime();
        return time > 0 ? time : System.currentTimeMillis();
    }

    /**
     * The synced messages, then each stored broadcast message (its payload parsed from msgInfo)
     * that the sync did not bring already (same bMsgId). A payload that does not parse is left out.
     */
    public static List<Object> mergeBroadcastAndSync(List<LifeBroadcastMsg> broadcastMsgs, List<ChatMessage> syncMsgs) {
        List<Object> result = new ArrayList<Object>();
        Set<String> syncedIds = new HashSet<String>();
        if (syncMsgs != null) {
            for (ChatMessage msg : syncMsgs) {
                result.add(msg);
                syncedIds.add(msg.bMsgId);
            }
        }
        if (broadcastMsgs != null) {
            for (LifeBroadcastMsg msg : broadcastMsgs) {
                MessagePayload payload = null;
                try {
                    payload = JSON.parseObject(msg.msgInfo, MessagePayload.class);
                } catch (Throwable e) {
                    LogCatUtil.error(TAG, "mergeBroadcastAndSync: bad msgInfo " + msg.msgInfo);
                }
                if (payload != null && !syncedIds.contains(payload.bMsgId)) {
                    result.add(payload);
                }
            }
        }
        return result;
    }

    /** The messages newest first (by bTime), at most limit of them. */
    public static List<Object> orderAndLimtMsgList(List<Object> msgList, int limit) {
        if (msgList == null || msgList.isEmpty()) {
            LogCatUtil.debug(TAG, "orderMsgList: resultList is empty or null");
            return msgList;
        }
        Collections.sort(msgList, new Comparator<Object>() {
            @Override
            public int compare(Object left, Object right) {
                return Long.compare(bTimeOf(right), bTimeOf(left));
            }
        });
        if (msgList.size() > limit) {
            return new ArrayList<Object>(msgList.subList(0, limit));
        }
        return msgList;
    }

    private static long bTimeOf(Object msg) {
        if (msg instanceof ChatMessage) {
            return ((ChatMessage) msg).bTime;
        }
        if (msg instanceof MessagePayload && ((MessagePayload) msg).bTime != null) {
            return ((MessagePayload) msg).bTime;
        }
        return 0L;
    }
}
