/*
 * Stores chat messages in the local per-session message tables and then refreshes the matching
 * recent-session entry, choosing the tables by a type code: "1" single chat, "2" group, "3"
 * discussion group and "5" private message. The single-message paths set the message's side (1 for
 * the current user's own sends, 0 for messages from the other party) and then share one internal
 * routine. The batch path marks every message as sending and as the user's own. The two
 * single-message entry points are static synchronized, so they hold the same class-wide lock; the
 * batch methods take no lock.
 */
package com.alipay.mobile.socialchatsdk.chat.sender;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialchatsdk.chat.util.PrivateChatTipInterceptor;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionRecentSessionDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecentSessionDaoOp;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传消息到数据库工具类
 */
public class UploadMessageUtils {
	/**
	 * Passed to every PatchProxy.proxy call in this class; when that call reports isSupported, its
	 * result is returned and the rest of the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Saves one message through the DAO chosen by type and returns it, or null when a type 1, 2 or
	 * 3 save fails. For a type outside 1, 2, 3 and 5 nothing is written and the message is
	 * returned unchanged. The recent-session entry is updated only after a successful save, so a
	 * failed insert never moves the session.
	 */
	private static ChatMsgObj insertMsgInternal2(ChatMsgObj msg, String type, String sessionId,boolean isLatest) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg, type, sessionId, new Byte(isLatest ? (byte) 1 : (byte) 0)}, null,
				changeQuickRedirect, true,
				"insertMsgInternal(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String,boolean)",
				new Class[]{ChatMsgObj.class, String.class, String.class, boolean.class}, ChatMsgObj.class);
		if (proxyResult.isSupported) {
			return (ChatMsgObj) proxyResult.result;
		}

		// Type "1" is a single chat: the DAO is fetched per session from UserIndependentCache, and
		// the recent session is updated with this message.
		if("1".equals(type)) {// 单聊消息
			ChatMsgDaoOp chatMsgDao = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, sessionId);
			if(chatMsgDao.saveSingleMessage(msg,isLatest)) {
				RecentSessionDaoOp recentDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
				recentDao.updateRecentForSendOrDelete(sessionId, type, msg);
				SocialLogger.info("ch", "消息插入个人数据库成功 : " + msg.clientMsgId);
			}else{
				SocialLogger.info("ch", "消息插入个人数据库失败 : " + msg.clientMsgId);
				return null;
			}		
			
		} else if("2".equals(type)) {// 群聊消息
			// Types "2" and "3" require a GroupChatMsgObj; any other ChatMsgObj subclass throws
			// ClassCastException here.
			GroupChatMsgObj gChatObj = (GroupChatMsgObj) msg;
			GroupChatMsgDaoOp gChatMsgDao = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, sessionId);
			if(gChatMsgDao.saveSingleMessage(gChatObj,isLatest)) {
				RecentSessionDaoOp recentDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
				recentDao.updateRecentForSendOrDelete(sessionId, type, msg);
				SocialLogger.info("ch", "消息插入群数据库成功 : " + gChatObj.clientMsgId);
			}else{
				SocialLogger.info("ch", "消息插入群数据库失败 : " + gChatObj.clientMsgId);
				return null;
			}		
			
		} else if("3".equals(type)) {//讨论组消息
			GroupChatMsgObj discussionMsgObj = (GroupChatMsgObj) msg;
			// Discussion groups use their own message DAO and their own recent-session DAO
			// (DiscussionRecentSessionDaoOp), not RecentSessionDaoOp.
			DiscussionChatMsgDaoOp discussionChatMsgDaoOp = UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, sessionId);
			if (discussionChatMsgDaoOp.saveSingleMessage(discussionMsgObj,isLatest)) {
				DiscussionRecentSessionDaoOp discussionRecentSessionDaoOp=UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
				discussionRecentSessionDaoOp.updateRecentForSendOrDelete(sessionId, type, msg);
				SocialLogger.info("ch", "消息插入讨论组数据库成功 : " + msg.clientMsgId);
			}else{
				SocialLogger.info("ch", "消息插入讨论组数据库失败 : " + msg.clientMsgId);
				return null;
			}				
		} else if("5".equals(type)){//私信消息
			PrivateMessagesDaoOp mPrivateMessagesDaoOp=UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, sessionId);
			if (mPrivateMessagesDaoOp.saveSingleMessage(msg,isLatest)) {
				// The recent session is skipped when PrivateChatTipInterceptor.forbid(msg) is
				// true. A failed type 5 save is only logged and does not return null, so the
				// caller still receives the message.
				if (!PrivateChatTipInterceptor.forbid(msg)) {
					DiscussionRecentSessionDaoOp discussionRecentSessionDaoOp=UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
					discussionRecentSessionDaoOp.updateRecentForSendOrDelete(sessionId, "5", msg);
				}
			}else{
				SocialLogger.info("ch", "私信消息插入数据库失败 : " + msg.clientMsgId);
			}
		}
		
		return msg;
	}
	
	/***
	 * 插入整批消息
	 */
	public static ArrayList<ChatMsgObj> insertBatchMessage(ArrayList<ChatMsgObj> msgList, String type, String sessionId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgList, type, sessionId}, null, changeQuickRedirect, true,
				"insertBatchMessage(java.util.ArrayList,java.lang.String,java.lang.String)",
				new Class[]{ArrayList.class, String.class, String.class}, ArrayList.class);
		if (proxyResult.isSupported) {
			return (ArrayList) proxyResult.result;
		}
		// The shorter overload always passes isLatest as false.
		return insertBatchMessage(msgList,type,sessionId,false);
	}

	public static ArrayList<ChatMsgObj> insertBatchMessage(ArrayList<ChatMsgObj> msgList, String type, String sessionId, boolean isLatest) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msgList, type, sessionId, new Byte(isLatest ? (byte) 1 : (byte) 0)}, null,
				changeQuickRedirect, true,
				"insertBatchMessage(java.util.ArrayList,java.lang.String,java.lang.String,boolean)",
				new Class[]{ArrayList.class, String.class, String.class, boolean.class}, ArrayList.class);
		if (proxyResult.isSupported) {
			return (ArrayList) proxyResult.result;
		}
		
		// Gathers the same objects cast to GroupChatMsgObj, because the group and discussion DAOs
		// take that element type.
		List<GroupChatMsgObj> groupMsgList = new ArrayList<GroupChatMsgObj>();
		
		for(ChatMsgObj chatMsg : msgList) {
			// Sets sendingState and side to 1 on each object in the caller's list before any save,
			// so the caller's objects change even when the type matches no branch.
			chatMsg.sendingState = 1;
			chatMsg.side = 1;
			
			if("2".equals(type) || "3".equals(type)){
				GroupChatMsgObj groupChatMsgObj = (GroupChatMsgObj) chatMsg;
				groupMsgList.add(groupChatMsgObj);
			}
		}
		
		// For every branch the whole list goes to saveMessages in one call, and the recent session
		// is then updated with a null message instead of a specific one. The save result is not
		// checked.
		if("1".equals(type)) {// 单聊消息
			ChatMsgDaoOp chatMsgDao = UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, sessionId);
			chatMsgDao.saveMessages(msgList,isLatest);

			RecentSessionDaoOp recentDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
			recentDao.updateRecentForSendOrDelete(sessionId, type, null);
			
		} else if("2".equals(type)) {// 群聊消息
			GroupChatMsgDaoOp chatMsgDao = UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, sessionId);
			chatMsgDao.saveMessages(groupMsgList,isLatest);

			RecentSessionDaoOp recentDao = UserIndependentCache.getCacheObj(RecentSessionDaoOp.class);
			recentDao.updateRecentForSendOrDelete(sessionId, type, null);
			
		} else if("3".equals(type)) {//讨论组消息
			DiscussionChatMsgDaoOp chatMsgDao = UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, sessionId);
			chatMsgDao.saveMessages(groupMsgList,isLatest);
			
			DiscussionRecentSessionDaoOp recentDao = UserIndependentCache.getCacheObj(DiscussionRecentSessionDaoOp.class);
			recentDao.updateRecentForSendOrDelete(sessionId, type, null);
		}
		// Returns the same list that was passed in. For type "5" or an unknown type nothing is
		// saved.
		return msgList;
	}
	
	/***
	 * 消息插入数据库
	 */
	public synchronized static ChatMsgObj insertDataBaseOnly(ChatMsgObj chatMsg, String type, String sessionId) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatMsg, type, sessionId}, null, changeQuickRedirect, true,
				"insertDataBaseOnly(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String)",
				new Class[]{ChatMsgObj.class, String.class, String.class}, ChatMsgObj.class);
		if (proxyResult.isSupported) {
			return (ChatMsgObj) proxyResult.result;
		}
		// Delegates with isLatest false.
		return insertDataBaseOnly(chatMsg,type,sessionId,false);
	}
	
	/**
	 * Holds the UploadMessageUtils class lock, so this method and insertMsgFromTarget never run
	 * their inserts at the same time.
	 */
	public synchronized static ChatMsgObj insertDataBaseOnly(ChatMsgObj chatMsg, String type, String sessionId, boolean isLatest) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatMsg, type, sessionId, new Byte(isLatest ? (byte) 1 : (byte) 0)}, null,
				changeQuickRedirect, true,
				"insertDataBaseOnly(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String,boolean)",
				new Class[]{ChatMsgObj.class, String.class, String.class, boolean.class}, ChatMsgObj.class);
		if (proxyResult.isSupported) {
			return (ChatMsgObj) proxyResult.result;
		}
		ChatMsgObj chatMsgObj;
		// Side 1 marks the message as sent by the current user before routing it by type.
		chatMsg.side = 1;
		
		chatMsgObj = insertMsgInternal2(chatMsg, type, sessionId, isLatest);
		
		return chatMsgObj;
	}
	
	/***
	 * 对端的消息插入数据库
	 */
	public synchronized static ChatMsgObj insertMsgFromTarget(ChatMsgObj chatMsg, String type, String sessionId, boolean isLatest) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{chatMsg, type, sessionId, new Byte(isLatest ? (byte) 1 : (byte) 0)}, null,
				changeQuickRedirect, true,
				"insertMsgFromTarget(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj,java.lang.String,java.lang.String,boolean)",
				new Class[]{ChatMsgObj.class, String.class, String.class, boolean.class}, ChatMsgObj.class);
		if (proxyResult.isSupported) {
			return (ChatMsgObj) proxyResult.result;
		}
		ChatMsgObj chatMsgObj;
		// Side 0 marks the message as coming from the other party. The rest is the same path as
		// insertDataBaseOnly.
		chatMsg.side = 0;
		
		chatMsgObj = insertMsgInternal2(chatMsg, type, sessionId, isLatest);
		return chatMsgObj;
	}
}
