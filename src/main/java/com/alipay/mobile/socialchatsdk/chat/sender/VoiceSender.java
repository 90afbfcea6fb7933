/*
 * Creates outgoing voice chat messages and matches each one with the result of its voice upload,
 * keyed by the upload's msg_id. Creating a message saves it locally, records it as uploading and
 * stores a VoiceRequest. When the upload result comes in, the request is removed and handed to
 * ChatMsgSender. A result that arrives before its message exists is held in pendingStatuses, and
 * the create method replays it as soon as the request is stored. Both maps are static and are used
 * only inside synchronized methods of the single instance.
 */
package com.alipay.mobile.socialchatsdk.chat.sender;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialchatsdk.chat.sender.request.VoiceRequest;
import com.alipay.mobile.socialcommonsdk.api.sender.ChatMsgSender;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.UploadingMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VoiceMediaInfo;

import java.util.HashMap;

/**
 * message共享池 message发送状态管理
 */
public class VoiceSender {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance; the private constructor makes this the only instance, so its
     * monitor guards both static maps.
     */
    private static VoiceSender instance;

    private VoiceSender() {
    }

    public static synchronized VoiceSender getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()",
                new Class[0], VoiceSender.class);
        if (proxyResult.isSupported) {
            return (VoiceSender) proxyResult.result;
        }
        if (instance == null) {
            instance = new VoiceSender();
        }
        return instance;
    }

    /**
     * Holds the message waiting for its upload result. Each entry is removed on the first status
     * update for its id.
     */
    private final static HashMap<String, VoiceRequest> voiceRequests = new HashMap<String, VoiceRequest>();
    /**
     * Holds upload results that came before their message was created. A newer result for the same
     * id replaces the older one.
     */
    private final static HashMap<String, VoiceStatus> pendingStatuses = new HashMap<String, VoiceStatus>();
    
    /**
     * create voice message
     */
    public synchronized ChatMsgObj createPrivateVoiceMessage(String session_id, String from, String msg_id, int length, String mPrivateBiztype, PrivateTipsObj mPrivateTipsObj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{session_id, from, msg_id, new Integer(length), mPrivateBiztype,
                mPrivateTipsObj}, this, changeQuickRedirect, false,
                "createPrivateVoiceMessage(java.lang.String,java.lang.String,java.lang.String,int,java.lang.String,com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj)",
                new Class[]{String.class, String.class, String.class, int.class, String.class, PrivateTipsObj.class},
                ChatMsgObj.class);
        if (proxyResult.isSupported) {
            return (ChatMsgObj) proxyResult.result;
        }
        // The from argument is passed to UploadMessageUtils as the chat type code, so it decides
        // both the message class and the storage tables.
        ChatMsgObj sendMsg = MessageFactory.getChatObj(from);
        sendMsg.clientMsgId = MessageFactory.createClientMsgId();
        SocialLogger.info("ch", "创建语音消息: " + sendMsg.clientMsgId);

        sendMsg.bizType = "CHAT";
        sendMsg.bizMemo = "[语音]";
        sendMsg.templateCode = "712";
        sendMsg.templateData = JSONObject.toJSONString(new VoiceMediaInfo(msg_id, length));
        sendMsg.sendingState = 1;
        
        // These casts require getChatObj to return a PrivateChatMsgObj whenever a private biz type
        // or tips object is given.
        if (!TextUtils.isEmpty(mPrivateBiztype)) {
        	((PrivateChatMsgObj) sendMsg).mPrivateBiztype = mPrivateBiztype;
        }
        if (mPrivateTipsObj!=null) {
        	((PrivateChatMsgObj) sendMsg).mPrivateTipsObj=mPrivateTipsObj;
        }
		// The insert result is not checked; the message is recorded as uploading and registered
		// even when the save returned null.
		UploadMessageUtils.insertDataBaseOnly(sendMsg, from, session_id);

        UserIndependentCache.getCacheObj(UploadingMsgDaoOp.class).recordUploadMsg(sendMsg, from, session_id);//记录未发送完成消息

        voiceRequests.put(msg_id, new VoiceRequest(sendMsg, session_id, from));

        // Replays a result that arrived early. updateVoiceMessageState re-enters the same monitor,
        // takes the request just stored and sends it at once.
        if (pendingStatuses.containsKey(msg_id)) {
            VoiceStatus status = pendingStatuses.get(msg_id);
            updateVoiceMessageState(msg_id, status.success, status.cloudId);
            pendingStatuses.remove(msg_id);
        }
        return sendMsg;
    }
    /**
     * create voice message
     */
    public synchronized ChatMsgObj createVoiceMessage(String session_id, String from, String msg_id, int length, boolean isLazyVoice) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{session_id, from, msg_id, new Integer(length),
                new Byte(isLazyVoice ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "createVoiceMessage(java.lang.String,java.lang.String,java.lang.String,int,boolean)",
                new Class[]{String.class, String.class, String.class, int.class, boolean.class}, ChatMsgObj.class);
        if (proxyResult.isSupported) {
            return (ChatMsgObj) proxyResult.result;
        }
        ChatMsgObj sendMsg = MessageFactory.getChatObj(from);
        sendMsg.clientMsgId = MessageFactory.createClientMsgId();
        SocialLogger.info("ch", "创建语音消息: " + sendMsg.clientMsgId);

        sendMsg.bizType = "CHAT";
        sendMsg.bizMemo = isLazyVoice ? "你发送了一条悄悄话" : "[语音]";
        // For example, isLazyVoice true gives templateCode "812" and the whisper memo; false gives
        // "12" and "[语音]".
        sendMsg.templateCode = String.valueOf(isLazyVoice ? 812 : 12);
        sendMsg.templateData = JSONObject.toJSONString(new VoiceMediaInfo(msg_id, length));
        sendMsg.sendingState = 1;

		UploadMessageUtils.insertDataBaseOnly(sendMsg, from, session_id);

        UserIndependentCache.getCacheObj(UploadingMsgDaoOp.class).recordUploadMsg(sendMsg, from, session_id);//记录未发送完成消息

        voiceRequests.put(msg_id, new VoiceRequest(sendMsg, session_id, from));

        if (pendingStatuses.containsKey(msg_id)) {
            VoiceStatus status = pendingStatuses.get(msg_id);
            updateVoiceMessageState(msg_id, status.success, status.cloudId);
            pendingStatuses.remove(msg_id);
        }
        return sendMsg;
    }
    
    public synchronized void updateVoiceMessageState(String request_id, boolean success, String cloudId) {
        if (PatchProxy.proxy(new Object[]{request_id, new Byte(success ? (byte) 1 : (byte) 0), cloudId}, this, changeQuickRedirect, false,
                "updateVoiceMessageState(java.lang.String,boolean,java.lang.String)",
                new Class[]{String.class, boolean.class, String.class}, void.class).isSupported) {
            return;
        }
        // Get then remove: each stored request is consumed only once, and a later update for the
        // same id is held as pending.
        VoiceRequest request = voiceRequests.get(request_id);
        voiceRequests.remove(request_id);

        // Covers an upload result that arrives before createVoiceMessage or
        // createPrivateVoiceMessage has stored the request.
        if (request == null) {
            // no message created yet for this id; keep the status until it is
            VoiceStatus status = new VoiceStatus();
            status.cloudId = cloudId;
            status.success = success;
            pendingStatuses.put(request_id, status);
        } else {
            // update message only for success message
            if (success && !TextUtils.isEmpty(cloudId)) {
                request.setCloudId(cloudId);
            }
            // The request goes to ChatMsgSender whether or not the upload succeeded.
            ChatMsgSender.getInstance().add(request);
        }
    }

    /**
     * Holds a single early upload result until the matching message is created.
     */
    class VoiceStatus {
        String cloudId;
        boolean success;
    }
}
