package com.alipay.mobile.personalbase.service;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.contact.QueryDisBriefCallback;
import com.alipay.mobile.framework.service.ext.contact.QueryDiscussionLivenessCallback;
import com.alipay.mobile.framework.service.ext.contact.ShareHandler;
import com.alipay.mobile.framework.service.ext.contact.ShareResultCallback;
import com.alipay.mobile.framework.service.ext.contact.ShareSelectCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.LocalTempMessage;
import com.alipay.mobile.personalbase.model.ShareModel;

import java.util.List;

/**
 * 对外提供会话的操作
 */
public abstract class SocialSdkChatService extends ExternalService {

    /**
     * Static redirect shared by all instances and passed to each PatchProxy.proxy call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否模块加载完成
     * 
     * @return
     */
    public abstract boolean isModuleLoaded();

    /**
     * 通用转发接口
     * 
     * @param extraParams
     * @param shareResultCallback
     * @param shareHandler
     */
    public abstract void shareMessage(Bundle extraParams, ShareResultCallback shareResultCallback, ShareHandler shareHandler);

    /**
     * This overload takes only a ShareContent. It has no callback or handler parameter, so no
     * result reaches the caller through this call.
     */
    public abstract void shareMessage(ShareContent shareContent);

    /**
     * 保存其他应用分享来的消息
     * 
     * @param jsonStr
     * @param saveFileActions
     */
    public abstract void savePbMessageFromOtherApp(String jsonStr, String saveFileActions);

    /**
     * 删除所有的联系人聊天记录，包含单聊和群聊
     */
    public abstract void deleteAllChatMsg();

    /**
     * 删除所有联系人单聊消息
     */
    public abstract void deleteAllPrivateChatMsg();

    /**
     * 删除所有讨论组聊天消息
     */
    public abstract void deleteAllDiscussionChatMsg();

    /**
     * 设置聊天背景
     * 
     * @param uiParams
     */
    public abstract void setChatBg(Bundle uiParams);

    /**
     * 清除所有的聊天背景
     */
    public abstract void clearAllChatBg();

    /**
     * 加载聊天模块
     * 
     * @param toId
     */
    public abstract void loadChatModule(String toId);

    /**
     * 刷新聊天模块
     * 
     * @param toId
     */
    public abstract void refreshChatModule(String toId);

    /**
     * 加载其他的
     * 
     * @param toId
     */
    public abstract void loadMoreModule(String toId);

    /**
     * 直接转发
     * 
     * @param shareParams
     * @param fromUserId
     * @param alipayId
     * @param shareResultCallback
     */
    public abstract void shareMessageDirectly(final ShareModel shareParams, String fromUserId, String alipayId, ShareResultCallback shareResultCallback);

    /**
     * 分享表情
     * 
     * @param shareParams
     * @param shareResultCallback
     * @param shareHandler
     */
    public abstract void shareEmotion(Bundle shareParams, final ShareResultCallback shareResultCallback, final ShareHandler shareHandler);

    /**
     * 设置群通知
     * 
     * @param groupId
     * @param title
     * @param content
     * @param enableReadReceipt
     */
    public abstract void setGroupAnnounceInfo(String groupId, String title, String content, boolean enableReadReceipt);

    /**
     * 展示通用分享弹窗
     * 
     * @param activity
     * @param shareParams
     * @param shareSelectCallback
     */
    public abstract void showCommonShareDialog(final Activity activity, final Bundle shareParams, final ShareSelectCallback shareSelectCallback);

    /**
     * 获取当前会话的页面
     * 
     * @return
     */
    public abstract String getCurrentChatPage();

    /**
     * 设置当前会话界面
     * 
     * @param page
     */
    public abstract void setCurrentChatPage(String page);

    /**
     * 获取分享回调
     * 
     * @return
     */
    public abstract ShareResultCallback getShareResultCallback();

    /**
     * 获取分享选择回调
     * 
     * @return
     */
    public abstract ShareSelectCallback getShareSelectCallback();

    /**
     * 获取分享 handler
     * 
     * @return
     */
    public abstract ShareHandler getShareHandler();

    /**
     * 清除分享回调
     */
    public abstract void clearCallback();

    /**
     * 获取当前聊天状态
     * 
     * @return
     */
    public abstract int getCurrentChatState();

    /**
     * 消息存进数据库， 先存起来,保证顺序
     * 
     * @param localTmpMsg
     */
    public abstract void saveLocalMessage(LocalTempMessage localTmpMsg);

    /**
     * 快速将消息保存至本地，并立即返回新产生的message
     * 
     * @param localTmpMsg
     */
    public abstract Object saveLocalMessageFromTarget(LocalTempMessage localTmpMsg);

    /**
     * 通过ShareModel弹窗分享
     * 
     * @param share
     * @param showSendClient
     * @param shareSelectCallback
     * @param shareResultCallback
     */
    public abstract void shareMessage(ShareModel share, boolean showSendClient, ShareSelectCallback shareSelectCallback, ShareResultCallback shareResultCallback);

    /**
     * 根据聊天id或bizType判断是否缓存消息
     * 
     * @param targetId
     * @param aliaccount
     * @param bizType
     * @return
     */
    public abstract boolean shouldSpecialCacheMsg(String targetId, String aliaccount, String bizType);

    /**
     * 显示分享界面
     * 
     * @param shareModel
     * @param showSendClient
     * @param shareSelectCallback
     */
    public abstract void showShareDialog(ShareModel shareModel, boolean showSendClient, ShareSelectCallback shareSelectCallback);

    /**
     * 根据url是否存在与预下载缓存中
     * 
     * @param url
     * @return
     */
    public abstract boolean isInPreDownCache(final String url);

    /**
     * 取消预下载请求
     * 
     * @param url
     * @param clientMsgId
     */
    public abstract void cancelPreDownloadByTarget(String url, String clientMsgId);

    /**
     * A subclass that overrides this hook skips the log below unless it calls super.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // The signature string and Class array must keep describing onCreate(android.os.Bundle).
        // When the proxy reports the call as supported, the log is skipped.
        if (PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class },
                Void.TYPE).isSupported) {
            return;
        }
        // Logged under the "pb" tag shared by all four services.
        SocialLogger.info("pb", "SocialSdkChatService onCreate");
    }

    @Override
    public void onDestroy(Bundle bundle) {
        // Same guard as onCreate, keyed to onDestroy(android.os.Bundle). A supported result skips
        // the log.
        if (PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[] { Bundle.class },
                Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("pb", "SocialSdkChatService onDestroy");
    }

    /**
     * 该userId所对应的DataManager是否安全
     * 
     * @param userId
     * @return
     */
    public abstract boolean isChatDataManagerGood(String userId);

    /**
     * 生成本地原始消息id
     * 
     * @param senderId
     */
    public abstract long generateMessageIncrementalId(String senderId);

    /**
     * Overload of generateMessageIncrementalId(String) with no sender id. Both return a long.
     */
    public abstract long generateMessageIncrementalId();

    /**
     * 转发信息
     * 
     * @param params
     * @param shareResultCallback
     * @param shareHandler
     */
    public abstract void forwardMessages(final Bundle params, ShareResultCallback shareResultCallback, ShareHandler shareHandler);

    /**
     * Takes no arguments and returns nothing, so the caller gets no result from this call.
     */
    public abstract void restoreLostMsgs();

    /**
     * 清除指定消息在缓存队列中的数据
     * 
     * @param localIds
     */
    public abstract void removeMsgTempCache(List<Long> localIds);

    /***
     * 查询讨论组活跃状态，结果通过callback返回
     *
     * @param expireTime
     * @param discussionId
     * @param callback
     */
    public abstract void queryDiscussionLiveness(String expireTime, String discussionId, QueryDiscussionLivenessCallback callback);

    /***
     * 查询讨论组简要信息，结果通过callback返回
     *
     * @param source
     * @param disId
     * @param callback
     */
    public abstract void queryDisBriefInfo(String source, String disId, QueryDisBriefCallback callback);
}
