/*
 * Base for chat requests that must upload a file before the message is sent. Subclasses implement
 * uploadResource and, after a successful upload, call onResourceUploaded. That method marks the
 * request and the message as uploaded and saves the message through the DAO chosen by chatType,
 * fetched per receiverId from UserIndependentCache.
 */
package com.alipay.mobile.socialchatsdk.chat.sender.request;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.ChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.DiscussionChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.GroupChatMsgDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.data.PrivateMessagesDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ChatMsgObj;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.GroupChatMsgObj;

/**
 * 需要上传资源的Request
 * 
 */
public abstract class ResourceRequest extends BaseChatRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上传资源文件
     *           
     * @return 是否上传成功
     */
    @Override
    public abstract boolean uploadResource();

    public ResourceRequest(ChatMsgObj msgObj, String chatType, String receiverId) {
        super(msgObj, chatType, receiverId);
        // Every resource request starts with isSendDirect false. It is set after the base
        // constructor, so it overrides whatever that constructor chose.
        isSendDirect = false;
    }

    @Override
    public void onResourceUploaded() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false,
                "onResourceUploaded()", new Class[] {}, void.class).isSupported) {
            return;
        }
        
        SocialLogger.info("cm", "资源上传成功，修改数据" + msgObj.clientMsgId + "为true");

        // A canceled request is neither marked nor saved. The check comes after the log line, so
        // the log still appears for it.
        if (isCanceled()) {
            return;
        }
        
        isResourceUploaded = true;
        msgObj.isResourceUploaded = true;
        // Chat types "1" and "5" pass msgObj as is, while "2" and "3" cast it to GroupChatMsgObj,
        // so messages of those types must be that subclass. Any other chat type is flagged in
        // memory but not written to storage.
        if ("1".equals(chatType)) {
            UserIndependentCache.getCacheObj(ChatMsgDaoOp.class, receiverId).updateSingleMessage(
                msgObj, true);
        } else if ("2".equals(chatType)) {
            UserIndependentCache.getCacheObj(GroupChatMsgDaoOp.class, receiverId)
                .updateSingleMessage((GroupChatMsgObj) msgObj, true);
        } else if ("3".equals(chatType)) {
            UserIndependentCache.getCacheObj(DiscussionChatMsgDaoOp.class, receiverId)
                .updateSingleMessage((GroupChatMsgObj) msgObj, true);
        } else if("5".equals(chatType)) {
            UserIndependentCache.getCacheObj(PrivateMessagesDaoOp.class, receiverId).updateSingleMessage(msgObj,true);
        }
    }
}
