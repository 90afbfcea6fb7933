/*
 * Registers business callbacks with a long-link sync service and passes message receipts and
 * outgoing sync messages to it. Each method except the message-box one first calls
 * checkLinkSyncService, which looks the service up and caches it in a volatile static field, then
 * uses that field directly. When the lookup gives null, the register methods return false and the
 * send and report methods only log. The message-box registration instead looks up
 * MessageForwardService through the application's micro-application context on every call and
 * never caches it. Chat registration is guarded by isRegistered, so only the first successful call
 * registers.
 */
package com.alipay.mobile.chatsdk.service;

import com.alipay.android.phone.messageboxstatic.api.MessageForwardService;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

public class SyncServiceHelper {

	/**
	 * The tag is the shared chat-SDK prefix followed by this class's simple name, so these lines
	 * group with the other chat SDK logs.
	 */
	private static final String LOGTAG = LogUtilChat.PRETAG + SyncServiceHelper.class.getSimpleName();
	
	/**长连服务接口*/
	private static volatile LongLinkSyncService longLinkSyncService = null;
	/**Chat Message Sync Service standard*/
	private static volatile boolean isRegistered = false;
	
	/**
	 * check LongLinkSyncService available
	 * @return
	 */
	private static synchronized LongLinkSyncService checkLinkSyncService(){
		// The lookup runs only while the cache is null, and a null result is not kept, so a later
		// call tries again. Once the field holds a service, nothing shown ever sets it back to
		// null.
		if(longLinkSyncService==null){
			longLinkSyncService = MicroServiceUtil.getExtServiceByInterface(LongLinkSyncService.class);
		}
		return longLinkSyncService;
	}
	
	/**
	 * 生活号消息之cc
	 * @param callback
	 * @return
	 */
	public static boolean registerCcMsgSyncCallback(ISyncCallback callback) {
		boolean ret = true;
		if(checkLinkSyncService() == null){
			LogUtilChat.e(LOGTAG, "registerCcMsgSyncCallback: [ longLinkSyncService=null ]");
			ret = false;
		}else{
			// Reading the field directly is valid here because checkLinkSyncService has just
			// returned it as non-null, and it stays non-null from then on.
			longLinkSyncService.registerBizCallback("LIFE-REPLY", callback);
		}
		return ret;
	}
	
	/**
	 * Chat消息，用于Chat Sync Service一个业务的Callback注册
	 * @param callback
	 * @return
	 */
	public synchronized static boolean registerChatSyncCallback(ISyncCallback callback) {
		// The method is synchronized, so two concurrent first calls cannot both see isRegistered
		// as false and register twice.
		boolean ret = true;
		if(checkLinkSyncService() == null){
			LogUtilChat.e(LOGTAG, "registerChatSyncCallback: [ longLinkSyncService=null ]");
			ret = false;
		}else if(!isRegistered){
			/**注册Chat的同步Callback*/
			longLinkSyncService.registerBizCallback("chat", callback);
			// The flag is set only on the success path. A later call, even with a different
			// callback, returns true without registering that callback.
			isRegistered = true;
		}
		return ret;
	}
	
	/**
	 * MsgBox的回调
	 * @param callback
	 * @return
	 */
	public static boolean registerMsgBoxAppCallBack(MessageForwardService.ISyncFromMessageBoxCallback callback) {
		boolean ret = true;
		LogCatLog.d(LOGTAG, "registerMsgBoxAppCallBack: start");
		MessageForwardService mFromMessageBoxService = (MessageForwardService)AlipayApplication.getInstance()
				.getMicroApplicationContext().findServiceByInterface(MessageForwardService.class.getName());
		if(mFromMessageBoxService == null){
			LogCatLog.e(LOGTAG, "registerMsgBoxAppCallBack: get MessageForwardService failed.");
			ret = false;
		}else{
			mFromMessageBoxService.registerSyncFromMessageBox(callback);
		}

		return ret;
	}
	
	/**
	 * 新闻的回调
	 * @param callback
	 * @return
	 */
	public static boolean registerNewsSyncCallback(ISyncCallback callback) {
		boolean ret = true;
		if(checkLinkSyncService() == null){
			LogUtilChat.e(LOGTAG, "registerChatSyncCallback: [ longLinkSyncService=null ]");
			ret = false;
		}else{
			/**注册NewsApp的同步Callback*/
			longLinkSyncService.registerBizCallback("public-gplugin", callback);
		}
		return ret;
	}
	
	/**
	 * 平台灰度消息
	 * @param callback
	 * @return
	 */
	public static boolean registerPPGraySyncCallback(ISyncCallback callback) {
		boolean ret = true;
		if(checkLinkSyncService() == null){
			LogUtilChat.e(LOGTAG, "registerPPGraySyncCallback: [ longLinkSyncService=null ]");
			ret = false;
		}else{
			/**注册平台灰度的同步Callback*/
			longLinkSyncService.registerBizCallback("PP-GRAYCOMMON", callback);
			// One callback is registered under five biz types. When the service is null, none of
			// them is registered and the method returns false.
			longLinkSyncService.registerBizCallback("PP-GRAYCOMMON-WHOLE", callback);
			longLinkSyncService.registerBizCallback("PP-GRAYCOMMON-UID", callback);
			longLinkSyncService.registerBizCallback("SINGLE-POINT-READING", callback);
			longLinkSyncService.registerBizCallback("ANTX-READING", callback);
		}
		return ret;
	}
	
	/**
	 * 关系的回调
	 * @param callback
	 * @return
	 */
	public static boolean registerRelationSyncCallback(ISyncCallback callback) {
		boolean ret = true;
		if(checkLinkSyncService() == null){
			LogUtilChat.e(LOGTAG, "registerChatSyncCallback: [ longLinkSyncService=null ]");
			ret = false;
		}else{
			/**注册Relation的同步Callback*/
			longLinkSyncService.registerBizCallback("public-follow", callback);
		}
		return ret;
	}
	
	/**
	 * 发送回执，用于Chat消息回执返回给服务端，用于Chat Sync Service
	 * @param syncKey
	 * @param id
	 * @param bizType
	 */
	public static void reportMsgReceived(String syncKey, String id, String bizType) {
		if(checkLinkSyncService() == null){
			LogUtilChat.e(LOGTAG, "reportMsgReceived : [ longLinkSyncService=null ]");
		}else {
			LogUtilChat.e(LOGTAG, "reportMsgReceived bizType=" + bizType + "; : id=" + id);
			// The parameter order differs from the call: this helper takes (syncKey, id, bizType)
			// but passes (syncKey, bizType, id) to the service.
			longLinkSyncService.reportMsgReceived(syncKey, bizType, id);
		}
	}
	
	/**
	 * 发送普通Sync消息
	 * @param syncMessage
	 */
	public static void sendMsg(SyncUpMessage syncMessage){
		if(checkLinkSyncService() == null){
			LogUtilChat.e(LOGTAG, "sendMsg common : [ longLinkSyncService=null ]");
		}else{
			// syncMessage.toString() runs before the send, so a null message throws here instead
			// of reaching the service.
			LogCatUtil.debug(LOGTAG, "longLinkSync sendMsg:[ syncMessage= " + syncMessage.toString() + " ]");
			longLinkSyncService.sendSyncMsg(syncMessage);
		}
	}
	
	/**
	 * 发送标准化Chat消息
	 * @param syncMsg
	 */
	public static void sendMsg(String syncMsg){
		if(checkLinkSyncService() == null){
			LogUtilChat.e(LOGTAG, "sendMsg chat : [ longLinkSyncService=null ]");
		}else{
			// This String overload always sends under the fixed "chat" biz type, unlike the
			// SyncUpMessage overload.
			longLinkSyncService.sendSyncMsg("chat", syncMsg);
		}
	}
}
