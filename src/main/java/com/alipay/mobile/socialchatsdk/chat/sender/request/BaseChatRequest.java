/*
 * Sends one outgoing chat message over RPC and records its outcome in the local message store. The
 * abstract base takes the message object, chat type and receiver id, and its constructor fills the
 * shared ChatMessageReq; subclasses fill the remaining request fields. sendMessage checks that the
 * sender is still the logged-in user, routes the request to the private, discussion or ordinary
 * RPC call by chat type, and then calls onSucceed or onFail. Both of those write the new sending
 * state to the DAO for that chat type and end in onFinish, which removes the message from the
 * uploading store.
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.ErrorReporter;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.chat.sender.UploadDeliver;
import com.alipay.mobile.socialcommonsdk.api.sender.request.BaseRequest;
import com.alipay.mobile.socialcommonsdk.api.syncup.SyncUpManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateTipsObjDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.UploadingMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.PrivateTipsObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;
import com.alipay.mobilechat.biz.outservice.rpc.api.ChatMessageRpcService;
import com.alipay.mobilechat.biz.outservice.rpc.pb.ChatClientMessageResult;
import com.alipay.mobilechat.biz.outservice.rpc.pb.ChatMessageReq;
import com.alipay.mobilechat.biz.outservice.rpc.pb.ChatMsgScene;
import com.alipay.mobilechat.biz.outservice.rpc.pb.PrivateMessageReq;
import com.alipay.mobilechat.biz.outservice.rpc.pb.PrivateMessageResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送消息基类 请求
 * 
 */
public abstract class BaseChatRequest extends BaseRequest {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Lazily created by getRpcService and shared by every request, so its timeout is configured
	 * only once.
	 */
	private static ChatMessageRpcService rpcService = null;
	
	protected ChatMsgObj msgObj;
	
	protected ChatMessageReq chatMsgReq = new ChatMessageReq();
	
	protected String chatType;
	
	protected String receiverId;
	
	protected String cleanTag;
	
	// 单例
	private synchronized static ChatMessageRpcService getRpcService() {
		// If the PatchProxy redirect reports the call as supported, its result is returned and the
		// body below is skipped; every method here starts the same way.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getRPCService()", new Class[0], ChatMessageRpcService.class);
		if (proxyResult.isSupported) {
			return (ChatMessageRpcService) proxyResult.result;
		}

		// Runs under the class lock, so concurrent first senders create the proxy only once.
		if (rpcService == null) {
			RpcService rpcServiceProxy = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName());
			rpcService = rpcServiceProxy.getRpcProxy(ChatMessageRpcService.class);
			int normalTimeout = 0;
			try {
				// The config value is in seconds; the default "75" gives 75 * 1000 = 75000 ms.
				normalTimeout = Integer.valueOf(
						SocialConfigManager.getInstance().getString("messageSendingTimeOut", "75")) * 1000;
			} catch (Exception e) {
				SocialLogger.error("ch", "error read timeOut Config ", e);
			}
			SocialLogger.info("ch", "消息发送，读取服务端超时开关 " + normalTimeout);
			// If the config fails to parse, or is zero or negative, the RPC invoke context keeps
			// its defaults: no custom timeout, retry or non-network flag.
			if (normalTimeout > 0) {
				RpcInvokeContext context = rpcServiceProxy.getRpcInvokeContext(rpcService);
				context.setTimeout(normalTimeout);
				context.setAllowRetry(true);
				context.setAllowNonNet(true);
			}
		}
		return rpcService;
	}
	
	public ChatMsgObj getChatMsgObj() {
		return msgObj;
	}
	
	public BaseChatRequest(ChatMsgObj msgObj , String chatType , String receiverId ) {
		this.msgObj = msgObj;
		// The sender is stamped with the user logged in at construction; sendMessage and onFail
		// later compare it with the current login to drop messages left over from another account.
		this.msgObj.mSenderUserId = BaseHelperUtil.obtainUserId();
		this.chatType = chatType;
		this.receiverId = receiverId;
		// cleanTag is derived from chat type and receiver, so every request in one conversation
		// shares it; subclasses pass it to the media upload.
		this.cleanTag = MultiCleanTag.generateId(chatType, receiverId);
		chatMsgReq.scene = getMessageScene(msgObj.scene);
		chatMsgReq.bizRemind = msgObj.bizRemind;
		chatMsgReq.bizType = msgObj.bizType;
		JSONObject object = new JSONObject();
		// extendParam is a JSON string built from three of the message's extend values: msgIndex,
		// appId and channel.
		object.put("msgIndex",msgObj.queryExtendValue("msgIndex"));
		object.put("appId", msgObj.queryExtendValue("appId"));
		object.put("channel", msgObj.queryExtendValue("channel"));
		chatMsgReq.extendParam = object.toJSONString();
		SocialLogger.debug("ch","消息发送 extend 字段为 "+chatMsgReq.extendParam);
		// A non-empty "min_version" in the message's template JSON is copied into the request;
		// otherwise minVersion is left unset.
		JSONObject tempJsonObject = JSONObject.parseObject(this.msgObj.templateData);
		if (tempJsonObject != null ){
			String minVersion = tempJsonObject.getString("min_version");
			if (!TextUtils.isEmpty(minVersion)){
				SocialLogger.info("min_version","发送消息，json消息版本号 ："+minVersion);
				chatMsgReq.minVersion =  minVersion ;
			}
		}
	}
	
	/**
	 * Maps the message's numeric scene to the RPC enum: 1 gives FORWARD, 2 gives SHARE, and any
	 * other value, 0 included, gives CHAT.
	 */
	public ChatMsgScene getMessageScene(int scene){
		ChatMsgScene scenechat = ChatMsgScene.CHAT ;
		switch (scene) {
		case 1:
			scenechat = ChatMsgScene.FORWARD ;
			break;
		case 2:
			scenechat = ChatMsgScene.SHARE ;
			break;
		default:
			scenechat = ChatMsgScene.CHAT ;
			break;
		}
		return scenechat ;
	}
	
	@Override
	public boolean sendMessage(){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendMessage()", new Class[0], boolean.class);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
		ChatMessageRpcService service = getRpcService();
		SocialLogger.info("ch", "Request sendToTarget client messageID "
				+ getRequestId());

		// 消息发送前，检查当前发送者是否和消息记录里的一致
		String currentLoginUserId = BaseHelperUtil.obtainUserId();
		// A message with an empty sender id skips this check. A message sent by a different
		// account is finished without any RPC call and without a DB update.
		if (!TextUtils.isEmpty(msgObj.mSenderUserId) && !TextUtils.equals(currentLoginUserId, msgObj.mSenderUserId)) {
			SocialLogger.info("ch", "Request " + chatMsgReq.clientMsgId + " is not current user's" + currentLoginUserId);
			mChatMsgSender.finish(this);
			return false ;
		}
		try {			
			// Chat type "5" goes through the private-message RPC. Type "3" goes to sendDisMsg, and
			// every other type goes to sendChatMsg.
			if ("5".equals(chatType)){
				sendPrivateMsg();
			} else {
				ChatClientMessageResult result = null;
				if ("3".equals(chatType)){
					result = service.sendDisMsg(chatMsgReq);
				} else {
					result = service.sendChatMsg(chatMsgReq);
				}
				boolean isSuccess = false;
				// A null result or any resultStatus other than 100 counts as failure. For example,
				// status 2110 reaches onFail as "2110", while a null result passes a null code.
				if (result != null && result.resultStatus == 100) {
					// The server-assigned msgId and msgIndex must be copied before onSucceed,
					// because onSucceed persists msgObj with them.
					msgObj.msgId = result.msgId;
					msgObj.msgIndex = result.msgIndex;
					onSucceed();
					isSuccess = true;
				} else {
					onFail(result != null ? String.valueOf(result.resultStatus) : null);
					isSuccess = false;
				}
				// Only template codes 11 and 811 close the main-link "PHASE_SOCIAL_SEND" phase and
				// commit the LINK_SOCIAL record.
				if ("11".equals(msgObj.templateCode) || "811".equals(msgObj.templateCode)){
					MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIAL", "PHASE_SOCIAL_SEND");
					MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIAL");
					SocialLogger.info("ch", "send text end id = " + msgObj.clientMsgId); // 关键打印
				}
				// 消息发送结果打点
				mMonitorLogger.footprint("UCHAT", "" + chatMsgReq.clientMsgId,
						"send", String.valueOf(isSuccess), null, null);
			}
		} catch (RpcException e) {
			// A send that throws RpcException skips onSucceed, onFail and onFinish, so the
			// message's stored state is not changed here.
			return true ;
		}
		return false;
	}
	
	// 私信发送消息
	private void sendPrivateMsg(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendPrivateMsg()", new Class[0], Void.TYPE).isSupported) {
			return;
		}

		PrivateMessageReq req = new PrivateMessageReq();
		req.clientMsgId = msgObj.clientMsgId;
		req.receiverId = chatMsgReq.receiverId; 
		req.templateCode = String.valueOf(chatMsgReq.templateCode);
		req.templateData = String.valueOf(chatMsgReq.templateData);
		// The cast requires every chat-type "5" message to be a PrivateChatMsgObj. An empty
		// private biz type leaves req.bizType unset.
		String biztype = ((PrivateChatMsgObj)msgObj).mPrivateBiztype;
		if (!TextUtils.isEmpty(biztype)){
			req.bizType = biztype;
		}
		PrivateMessageResult result =  getRpcService().sendPrivateMessage(req);
		if (result != null && result.resultStatus == 100){
			msgObj.msgId = result.msgId;
			msgObj.msgIndex = result.msgIndex ;
			onSucceed();
		} else {
			String errorcode = result != null ? String.valueOf(result.resultStatus) : null;
			onFail(errorcode);
		}
	}

	@Override
	public void onSucceed() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onSucceed()", new Class[0], Void.TYPE).isSupported) {
			return;
		}

		SocialLogger.info("ch", "Request succeed " + this.getRequestId());
		 if (isCanceled()) {
			 onFinish() ;
			 return ; 
		 }
		 msgObj.sendingState = 0 ;
		 // Each chat type writes to its own message DAO, keyed by receiverId, and then refreshes
		 // the recent-session entry. Types "3" and "5" use the discussion recent-session DAO, and
		 // types "2" and "3" require msgObj to be a GroupChatMsgObj. Any other chat type updates
		 // nothing and only finishes.
		 if ("1".equals(chatType)){ //单聊
			 UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, receiverId).updateSingleMessage(msgObj , true );
			 UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(receiverId, chatType, msgObj);
		 }else if ("2".equals(chatType)){
			 UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, receiverId).updateSingleMessage((GroupChatMsgObj) msgObj , true );
			 UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(receiverId, chatType, msgObj);
		 }else if ("3".equals(chatType)){
			 UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, receiverId).updateSingleMessage((GroupChatMsgObj) msgObj , true );
			 UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(receiverId, chatType, msgObj);
		 }else if ("5".equals(chatType)){ // 私信
			 UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, receiverId).updateSingleMessage(msgObj , true);
			 UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(receiverId, chatType, msgObj);
			 // Only private messages save and sync a tips record, and this happens after the
			 // message itself is stored.
			 saveAndUploadPrivateTipsInfo();
		 }
		onFinish();
	}
	
	/**
	 * 私信发送成功后，本地保存并上传 tips 消息
	 */
	private void saveAndUploadPrivateTipsInfo(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "saveAndUploadPrivateTipsInfo()", new Class[0], Void.TYPE).isSupported) {
			return;
		}

		PrivateChatMsgObj chatMsgObj = (PrivateChatMsgObj) msgObj;
		PrivateTipsObj tipsObj = chatMsgObj.mPrivateTipsObj;
		if (tipsObj != null){
			// The tip is stamped and saved locally before the sync payload is built, so a JSON
			// failure below still leaves the local copy updated.
			PrivateTipsObjDaoOp tipsDaoOp = UserIndependentCache.getCacheObj(PrivateTipsObjDaoOp.class);
			tipsObj.modifyTime = System.currentTimeMillis();
			tipsDaoOp.updateSinglePrivateTip(tipsObj);
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			try {
				jsonObject.put("toUid", tipsObj.toUid);
				jsonObject.put("toType", tipsObj.toType);
				jsonObject.put("bizType", tipsObj.bizType);
				// The sync payload always carries this fixed templateId, whatever the tip holds.
				jsonObject.put("templateId", "2001");
				// tipsObj.templateData must be valid JSON object text. Otherwise the exception is
				// logged and savePrivateTipsBySync is not called.
				org.json.JSONObject tempData = new org.json.JSONObject(tipsObj.templateData);
				jsonObject.put("templateData", tempData);
				SyncUpManager.getInstance().savePrivateTipsBySync(jsonObject.toString());
			} catch (Exception e) {
				SocialLogger.error("private", e);
			}
		}
	}

	@Override
	public void onResourceUploaded() {		
	}
	
	@Override
	public void onFail(String errorCode) {
		if (PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false, "onFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}

		if (isCanceled()) {
			onFinish();
			return;
		}

		SocialLogger.info("ch", "Request fail " + this.getRequestId() + " errorCode is " + errorCode);

		// 检查当前登录用户是否和消息记录里的发送者一致
		String currentLoginUserId = BaseHelperUtil.obtainUserId();
		if (!TextUtils.isEmpty(msgObj.mSenderUserId) && !TextUtils.equals(currentLoginUserId, msgObj.mSenderUserId)) {
			SocialLogger.info("ch", "Request fail" + chatMsgReq.clientMsgId + " but is not current user's" + currentLoginUserId);
			mChatMsgSender.finish(this);
			return;
		}

		msgObj.sendingState = 2;
		if ("1".equals(chatType)) { // 单聊
			UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, receiverId).updateSingleMessage(msgObj, true);
			UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(receiverId, chatType, msgObj);
		} else if ("2".equals(chatType)) {
			UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, receiverId).updateSingleMessage((GroupChatMsgObj) msgObj, true);
			UserIndependentCache.getCacheObj(RecentSessionDaoOp.class).updateRecentForSendOrDelete(receiverId, chatType, msgObj);
		} else if ("3".equals(chatType)) {
			UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, receiverId).updateSingleMessage((GroupChatMsgObj) msgObj, true);
			UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(receiverId, chatType, msgObj);
		} else if ("5".equals(chatType)) {
			UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, receiverId).updateSingleMessage(msgObj, true);
			UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class).updateRecentForSendOrDelete(receiverId, chatType, msgObj);
			// Private messages return right after finishing, so their failures are never reported
			// to business monitoring.
			onFinish();
			return;
		}
		onFinish();
		// 2110、2116 错误码不上报业务监控
		if (TextUtils.equals("2110", errorCode) || TextUtils.equals("2116", errorCode))
			return;
		
		try {
			// A non-numeric templateCode throws here, and the catch below reports the generic
			// 100002 with no params.
			int templateCode = Integer.valueOf(msgObj.templateCode);
			Map<String, String> params = new HashMap<String , String>();
			params.put("type", msgObj.templateCode);

			// 发送失败报警日志
			if (isSendDirect) {
				ErrorReporter.mtBizReport("BIZ_ssdk", "100003", errorCode,params);
				return;
			}
			switch (templateCode) {
			case 12:
			case 812:
				ErrorReporter.mtBizReport("BIZ_ssdk", "100004", null, params);
				break;
			case 14:
			case 814:
				// An image-type failure, template 14 or 814, reports 100005 if the resource had
				// already uploaded, and 100009 if it had not.
				String errorCodeReport = isResourceUploaded ? "100005" : "100009";

				ErrorReporter.mtBizReport("BIZ_ssdk", errorCodeReport, null, params);
				break;
			case 19:
			case 20:
			case 819:
			case 820:
				ErrorReporter.mtBizReport("BIZ_ssdk", "100006", null, params);
				break;
			default:
				ErrorReporter.mtBizReport("BIZ_ssdk", "100002", null, params);
				break;
			}
		} catch (Exception e) {
			ErrorReporter.mtBizReport("BIZ_ssdk", "100002", null, null);
		}
	}

	@Override
	public void onFinish() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinish()", new Class[0], Void.TYPE).isSupported) {
			return;
		}

		// Runs on every end path: success, failure and cancellation. It deletes the uploading
		// record and, for requests that are not direct sends, removes the id from UploadDeliver.
		super.onFinish();
		UploadingMsgDaoOp uploadMsgDaoOp = UserIndependentCache.getCacheObj(UploadingMsgDaoOp.class);
		uploadMsgDaoOp.deleteUploadMsg(msgObj, chatType, receiverId);
		if (!isDirectSend()) {
			UploadDeliver.getInstance().removeId(getRequestId());
		}
	}
	
	/**
	 * Returns the number after the first "@". For example, "abc@123" gives 123, while an empty id
	 * or an id without "@" gives 0. A non-numeric suffix makes Long.parseLong throw.
	 */
	public Long parsePdClientMsgId(String sendingmsgId){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sendingmsgId}, this, changeQuickRedirect, false, "parsePdClientMsgId(java.lang.String)", new Class[]{String.class}, Long.class);
		if (proxyResult.isSupported) {
			return (Long) proxyResult.result;
		}

		SocialLogger.info("ch", "parsePdClientMsgId client msg id" + sendingmsgId);
		if (!TextUtils.isEmpty(sendingmsgId) && sendingmsgId.contains("@")) {
			int index = sendingmsgId.indexOf("@");
			long offLineMsgId = 0L;
			if (index >= 0 && index < sendingmsgId.length()){
				offLineMsgId = Long.parseLong(sendingmsgId.substring(index + 1, sendingmsgId.length()));
			}
			SocialLogger.info("ch", "parsePdClientMsgId parse finish result is" + offLineMsgId);
			return offLineMsgId ;
		}
		return 0L;
	}
	
}
