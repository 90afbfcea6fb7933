/*
 * Resolves photos picked from a chat's image browser back to their stored chat messages and
 * deletes, forwards or favorites them in a batch. Each PhotoInfo tag is used as a client message
 * id and looked up in the message store chosen by the chatType ("1" single, "2" group, "3"
 * discussion) and targetId given to the constructor. Delete hands the looked-up messages to
 * MessageFactory, and forward puts them in a Bundle for the share service. Collect builds one
 * string map per image or video message, taking the sender from the own account, the contact store
 * or the discussion member store, and passes the list to the favorite service.
 */
package com.alipay.mobile.chatapp.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话图片批量操作类
 */
public class ChatImageOperation {
    /**
     * Shared by every PatchProxy.proxy call below: when the proxy reports isSupported, the method
     * returns the proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ContactAccount selfAccount;
   /**
    * Set only when chatType is "3"; collectBrowseImage reads it only in its discussion branch, to
    * resolve a member's login id.
    */
   protected DiscussionAccountDaoOp discussionAccountDao;
   /**
    * Used by collectBrowseImage to look up the sender's login id in single and group chats.
    */
   protected AliAccountDaoOp aliAccountDao;
    private String chatType;
    private String targetId;
    /**
     * 构造函数
     * @param selfAccount 自己的账号信息
     * @param targetId 会话目标的ID，个人会话是userId，群为groupId，聊天室为discussionId
     * @param chatType 业务类型：1单聊，2群聊，3聊天室
     */
    public ChatImageOperation(ContactAccount selfAccount, String chatType, String targetId){
    	this.selfAccount = selfAccount;
    	this.chatType = chatType;
    	this.targetId = targetId;
    	// The fields start out null, so this fetch always runs when an object is built.
    	if(aliAccountDao==null){
    		aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
    	}
    	// Only discussion chats need the member store, so other chat types leave it null.
    	if("3".equals(chatType)&&discussionAccountDao==null){
    		discussionAccountDao = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
    	}
    }
    
    /**
     * Picks the message DAO class by chatType, gets it from UserIndependentCache keyed by
     * targetId, and queries it by client message id; returns null for an empty id or for any
     * chatType other than "1", "2" or "3".
     */
    private ChatMsgObj getObjByClientMsgId(String localObjId){
	     PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{localObjId}, this, changeQuickRedirect, false, "getObjByClientMsgId(java.lang.String)", new Class[]{String.class}, ChatMsgObj.class);
	     if (proxyResult.isSupported) {
	         return (ChatMsgObj) proxyResult.result;
	     }
	     if (TextUtils.isEmpty(localObjId)) {
	         return null;
	     }
	     if ("1".equals(this.chatType)) {
	         return UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, this.targetId).queryMessage(localObjId);
	     } else if ("2".equals(this.chatType)) {
	         return UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, this.targetId).queryMessage(localObjId);
	     } else if (!"3".equals(this.chatType)) {
	         return null;
	     } else {
	         return UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, this.targetId).queryMessage(localObjId);
	     }
    }
    
    /**
     * 通过消息id获取消息的位置信息
     * 
     * @param clientMsgId 消息id
     * @return 消息在数据库中对应的位置id，-1表示无效.
     */
    public final long getLocationIdByClientMsgId(String clientMsgId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clientMsgId}, this, changeQuickRedirect, false, "getLocationIdByClientMsgId(java.lang.String)", new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // Returns the message's localId, or -1 when the id is empty, the chat type is unknown or
        // no message is found.
        ChatMsgObj obj = getObjByClientMsgId(clientMsgId);
		if (obj != null) {
			return obj.localId;
		}
		return -1;
    }
    
    /**
     * 删除选中的消息
     * @param photoInfoList 需要删除的图片所对应的消息集合
     */
    public final void deleteMessages(List<PhotoInfo> photoInfoList) {
        if (PatchProxy.proxy(new Object[]{photoInfoList}, this, changeQuickRedirect, false, "deleteMessages(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
      		return;
      	}
  		final ArrayList<ChatMsgObj> msgList = new ArrayList<ChatMsgObj>();
  		ChatMsgObj msgObj = null;
  		// Adds the lookup result for each photo as it comes back, keeping the order of
  		// photoInfoList.
  		for (PhotoInfo photoInfo : photoInfoList) {
  			msgObj = getObjByClientMsgId(photoInfo.getTag());
  			msgList.add(msgObj);
  		}
  		
  		// The conversation is identified by the same targetId and chatType that were used for the
  		// lookup.
  		MessageFactory.deleteMessages(msgList, targetId, chatType, true);
    }

    /**
     * 转发选中的消息
     * @param photoInfoList 需要转发的消息集合
     * @param shareResultHandler 转发结果的异步回调
     */
    public final void forwardBrowseImage(List<PhotoInfo> photoInfoList,SocialSdkShareService.ShareResultHandler shareResultHandler) {
        if (PatchProxy.proxy(new Object[]{photoInfoList, shareResultHandler}, this, changeQuickRedirect, false, "forwardBrowseImage(java.util.List,com.alipay.mobile.personalbase.service.SocialSdkShareService$ShareResultHandler)", new Class[]{List.class, SocialSdkShareService.ShareResultHandler.class}, Void.TYPE).isSupported) {
      		return;
      	}
  		final ArrayList<ChatMsgObj> msgList = new ArrayList<ChatMsgObj>();
  		ChatMsgObj msgObj = null;
  		for (PhotoInfo photoInfo : photoInfoList) {
  			msgObj = getObjByClientMsgId(photoInfo.getTag());
  			msgList.add(msgObj);
  		}
  		// Forwarding is left to forwardMsgList, which does nothing on an empty list.
  		forwardMsgList(msgList, shareResultHandler);
    }
    
    private void forwardMsgList(ArrayList<ChatMsgObj> msgList,SocialSdkShareService.ShareResultHandler resultHandler) {
        // The body runs only when the patch proxy did not handle the call and the list has
        // entries; an empty list returns without calling resultHandler.
        if (!PatchProxy.proxy(new Object[]{msgList, resultHandler}, this, changeQuickRedirect, false, "forwardMsgList(java.util.ArrayList,com.alipay.mobile.personalbase.service.SocialSdkShareService$ShareResultHandler)", new Class[]{ArrayList.class, SocialSdkShareService.ShareResultHandler.class}, Void.TYPE).isSupported && !msgList.isEmpty()) {
            Bundle params = new Bundle();
            // The whole ArrayList is stored as one Serializable under "forwardMessages" for the
            // share service to read.
            params.putSerializable("forwardMessages", msgList);
            // The share service is fetched from the framework context on every call instead of
            // being kept in a field.
            SocialSdkShareService socialSdkShareService = (SocialSdkShareService)AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(SocialSdkShareService.class.getName());
            socialSdkShareService.forwardMessageFromChat(params,resultHandler);
        }
    }
    
    /**
     * 收藏选中的消息
     * @param photoInfoList 需要收藏的消息集合
     * @param additionCallback 收藏的异步回调
     * @param sdkShareService 收藏服务，为空时从框架中查找
     * @return 是否发起了收藏
     */
    public final boolean collectBrowseImage(List<PhotoInfo> photoInfoList, FavoriteService.OnAddFavoriteCallback additionCallback,final FavoriteService sdkShareService) {
        // Never changes, so the method returns true only on the path that reaches addToFavorite.
        boolean z = true;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{photoInfoList, additionCallback, sdkShareService}, this, changeQuickRedirect, false, "collectBrowseImage(java.util.List,com.alipay.mobile.personalbase.service.FavoriteService$OnAddFavoriteCallback,com.alipay.mobile.personalbase.service.FavoriteService)", new Class[]{List.class, FavoriteService.OnAddFavoriteCallback.class, FavoriteService.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (photoInfoList == null || photoInfoList.size() <= 0) {
            return false;
        } else {
            List<Map<String, String>> list = new ArrayList();
            ChatMsgObj chatMsgObj = null;
            for (PhotoInfo info : photoInfoList) {
                if (info != null) {
                    chatMsgObj = getObjByClientMsgId(info.getTag());
                    // Only template codes 14, 19, 25 and 20 are collected; messages that are
                    // missing or have any other code are skipped without a map.
                    if (chatMsgObj != null && ("14".equals(chatMsgObj.templateCode) || "19".equals(chatMsgObj.templateCode) || "25".equals(chatMsgObj.templateCode) || "20".equals(chatMsgObj.templateCode))) {
                        String senderLoginId;
                        String senderUserId;
                        // A message with side 1 is taken as sent by self, so the own account
                        // supplies both ids.
                        if (chatMsgObj.side == 1) {
                            senderUserId = this.selfAccount.userId;
                            senderLoginId = this.selfAccount.getLoginId();
                        } else if ("1".equals(this.chatType)) {
                            senderUserId = this.targetId;
                            senderLoginId = this.aliAccountDao.getAccountById(senderUserId).getLoginId();
                        } else if (!"3".equals(this.chatType)) {
                            senderUserId = ((GroupChatMsgObj) chatMsgObj).senderId;
                            senderLoginId = this.aliAccountDao.getAccountById(senderUserId).getLoginId();
                        } else {
                            // Discussion members are looked up by discussion id and member id;
                            // when no member record exists or it cannot be converted, the message
                            // is skipped.
                            String memberId = ((GroupChatMsgObj) chatMsgObj).senderId;
                            DiscussionAccount discussionAccount = this.discussionAccountDao.getAccountById(this.targetId, memberId);
                            ContactAccount ca = null;
                            if (discussionAccount != null) {
                                ca = discussionAccount.conversionToContactAccount();
                            }
                            if (ca == null) {
                                continue;
                            } else {
                                senderUserId = memberId;
                                senderLoginId = ca.getLoginId();
                            }
                        }
                        // Each map carries type, identify (the photo tag), media fields, the
                        // sender's uid and logId, gid as targetId and fromSource.
                        Map<String, String> map = new HashMap();
                        ImageMediaInfo imageMediaInfo;
                        String fromSource;
                        if ("14".equals(chatMsgObj.templateCode)) {
                            // templateData holds the media description as JSON and is parsed into
                            // ImageMediaInfo.
                            imageMediaInfo = (ImageMediaInfo) JSONObject.parseObject(chatMsgObj.templateData, ImageMediaInfo.class);
                            map.put("type", "IMAGE");
                            map.put("identify", info.getTag());
                            map.put("i", imageMediaInfo.getI());
                            map.put("w", "" + imageMediaInfo.getW());
                            map.put("h", "" + imageMediaInfo.getH());
                            map.put("uid", senderUserId);
                            map.put("logId", senderLoginId);
                            map.put("gid", this.targetId);
                            // fromSource maps "1" to PERSON, "2" to GROUP and anything else to
                            // CHATROOM; the same mapping is repeated in each branch.
                            if (TextUtils.equals(this.chatType, "1")) {
                                fromSource = "PERSON";
                            } else {
                                fromSource = TextUtils.equals(this.chatType, "2") ? "GROUP" : "CHATROOM";
                            }
                            map.put("fromSource", fromSource);
                            // Only the image map is written to the trace logger.
                            LoggerFactory.getTraceLogger().info("SocialSdk_VoiceBtn", map.toString());
                        } else if ("19".equals(chatMsgObj.templateCode) || "25".equals(chatMsgObj.templateCode)) {
                            // Codes 19 and 25 are both stored as SIGHT, with the video reference
                            // under "si".
                            VideoMediaInfo vi = (VideoMediaInfo) JSONObject.parseObject(chatMsgObj.templateData, VideoMediaInfo.class);
                            map.put("type", "SIGHT");
                            map.put("identify", info.getTag());
                            map.put("si", vi.getVideo());
                            map.put("w", String.valueOf(vi.getW()));
                            map.put("h", String.valueOf(vi.getH()));
                            map.put("uid", senderUserId);
                            map.put("logId", senderLoginId);
                            map.put("gid", this.targetId);
                            if (TextUtils.equals(this.chatType, "1")) {
                                fromSource = "PERSON";
                            } else {
                                fromSource = TextUtils.equals(this.chatType, "2") ? "GROUP" : "CHATROOM";
                            }
                            map.put("fromSource", fromSource);
                        } else if ("20".equals(chatMsgObj.templateCode)) {
                            // 自己发送且尚未发送成功的视频不收藏
                            if (chatMsgObj.side == 1 && chatMsgObj.sendingState != 0) {
                                continue;
                            }
                            VideoMediaInfo videoMediaInfo = (VideoMediaInfo) JSONObject.parseObject(chatMsgObj.templateData, VideoMediaInfo.class);
                            map.put("type", "VIDEO");
                            map.put("identify", info.getTag());
                            map.put("vi", videoMediaInfo.getVideo());
                            // The video's time value goes under "l", a key that only VIDEO entries
                            // carry.
                            map.put("l", "" + videoMediaInfo.getTime());
                            map.put("w", String.valueOf(videoMediaInfo.getW()));
                            map.put("h", String.valueOf(videoMediaInfo.getH()));
                            map.put("uid", senderUserId);
                            map.put("logId", senderLoginId);
                            map.put("gid", this.targetId);
                            if (TextUtils.equals(this.chatType, "1")) {
                                fromSource = "PERSON";
                            } else {
                                fromSource = TextUtils.equals(this.chatType, "2") ? "GROUP" : "CHATROOM";
                            }
                            map.put("fromSource", fromSource);
                        }
                        // The map is added after the type branches, so every message that got
                        // through the sender checks yields exactly one entry.
                        list.add(map);
                    }
                }
            }
            // When nothing could be collected, false is returned and no favorite service is
            // contacted.
            if (list.size() > 0) {
                FavoriteService favoriteService;
                // The caller's service wins; otherwise one is found by interface name, and false
                // is returned when none is registered.
                if (sdkShareService == null) {
                    favoriteService = (FavoriteService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(FavoriteService.class.getName());
                    if (favoriteService == null) {
                        return false;
                    }
                } else {
                    favoriteService = sdkShareService;
                }
                // The outcome arrives through additionCallback; a true return only means the
                // request was issued.
                favoriteService.addToFavorite(additionCallback, list);
            } else {
                return false;
            }
            return z;
        }
    }
}
