/*
 * Receives life-account messages synced from the message box and turns them into local chat data.
 * onReceiveSyncMsg checks the batch and its user id, then handleReceiveMsg stores each normal
 * message and decides whether to show it, and handleRecallMsg deletes recalled messages and
 * announces the recalls. The callback returns true in every case, including a rejected batch.
 * Storage goes through ChatMsgDbManager, account data through the DaoHelper DAOs, and UI updates
 * through MsgEventDispatch or ChatApiMgr. Two remote config switches decide whether stored
 * messages are shown and whether accounts with no local entry get a placeholder follow entry.
 */
package com.alipay.mobile.chatsdk.apiimpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxstatic.api.MessageForwardService;
import com.alipay.android.phone.messageboxstatic.api.model.LifeMsgRecords;
import com.alipay.android.phone.messageboxstatic.api.model.MessageRecord;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.msg.ChatApiMgr;
import com.alipay.mobile.chatsdk.msg.MsgEventDispatch;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.life.model.bean.LifeStatus;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息箱消息同步回调
 */
public class MsgBoxAppCallbackImpl implements MessageForwardService.ISyncFromMessageBoxCallback{

    private static final String LOG_TAG = "chatsdk_" + MsgBoxAppCallbackImpl.class.getSimpleName();
    /**
     * Created lazily on the first recall and reused after that by this callback instance.
     */
    private FollowAccountBiz followAccountBiz;

    private FollowAccountBiz getFollowAccountBiz(){
        if(followAccountBiz == null){
            followAccountBiz =  new FollowAccountBiz();
        }
        return followAccountBiz;
    }


    @Override
    public boolean onReceiveSyncMsg(final LifeMsgRecords lifeMsgRecords) {
        LogCatLog.d(LOG_TAG,"onReceiveSyncMsg: "+lifeMsgRecords);
        // A null batch or an empty user id is dropped, but still reported as handled by returning
        // true.
        if(lifeMsgRecords == null || StringUtils.isEmpty(lifeMsgRecords.userId)){
            LogCatLog.w(LOG_TAG, "onReceiveSyncMsg: lifeMsgRecords is null or lifeMsgRecords.userId is empty");
            return true;
        }

        //普通消息处理
        handleReceiveMsg(lifeMsgRecords);

        //撤回消息处理
        handleRecallMsg(lifeMsgRecords);


        return true;
    }

    /**
     * 处理同步消息
     * @param lifeMsgRecords
     */
    private void handleReceiveMsg(LifeMsgRecords lifeMsgRecords){
        LogCatLog.d(LOG_TAG,"handleReceiveMsg: start");
        if(PublicServiceUtil.isEmptyList(lifeMsgRecords.messageRecordList)){
            LogCatLog.w(LOG_TAG,"handleReceiveMsg: messageRecordList is empty");
            return;
        }

        // Both switches default to false when the config service is missing or the value is
        // anything other than the exact string true.
        ConfigService cs = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        boolean removeAll = false;
        boolean closePromoteTab = false;
        if (cs != null) {
            removeAll = TextUtils.equals(cs.getConfig("PPCHAT_OFF_ALL_REMINDMSG_MEMO"), "true");
            // When on, a message from an account with no local entry gets a placeholder account,
            // and messages from unfollowed accounts are still shown.
            closePromoteTab = TextUtils.equals(cs.getConfig("PPCHAT_UNFOLLOW_REMINDMSG_MEMO"), "true");
        }

        // Per-call cache of account info keyed by public id (chatMessage.toId), so a batch with
        // many messages from one account reads or creates its entry once.
        Map<String,FollowAccountBaseInfo> followAccountMap = new HashMap<String, FollowAccountBaseInfo>();

        for(MessageRecord messageRecord : lifeMsgRecords.messageRecordList){

            if(messageRecord == null || StringUtils.isEmpty(messageRecord.extraInfo)){
                LogCatLog.w(LOG_TAG, "handleReceiveMsg: messageRecord is null or messageRecord.extraInfo is empty, messageRecord=" + messageRecord);
                continue;
            }

            JSONObject extraInfo = null;
            JSONObject sceneExt = null;
            JSONObject sceneExtInfo = null;
            // A failure at any step leaves the later variables null. A missing sceneExt gets the
            // record rejected below. A bad or missing sceneExtInfo only leaves that variable null,
            // and the record goes on.
            try {
                extraInfo = JSON.parseObject(messageRecord.extraInfo);
                sceneExt = extraInfo.getJSONObject("sceneExt");
                sceneExtInfo = JSON.parseObject(sceneExt.getString("sceneExtInfo"));
            } catch (Throwable e) {
                LogCatLog.e(LOG_TAG, "handleReceiveMsg:", e);
            }

            //过滤非法消息
            if(extraInfo == null
                    || sceneExt == null
                    || !StringUtils.equals(sceneExt.getString("sceneType"), "lifePublic")){
                LogCatLog.w(LOG_TAG, "handleReceiveMsg: extraInfo is invalid");
                continue;
            }

            // Only an explicit true skips the record; a missing flag or a null sceneExtInfo lets
            // it through.
            Boolean isProhibited = sceneExtInfo != null ? sceneExtInfo.getBoolean("isProhibited") : null;
            if(isProhibited != null && isProhibited){
                LogCatLog.w(LOG_TAG, "handleReceiveMsg: account is isProhibited");
                continue;
            }


            // Record fields are copied onto the parsed JSON so that convert2ChatMessage sees them;
            // expireLink falls back to a fixed page when the record has none.
            extraInfo.put("homePageTitle", messageRecord.homePageTitle);
            // 补充消息的创建和有效时间
            extraInfo.put("gmtCreate", messageRecord.gmtCreate);
            extraInfo.put("gmtValid", messageRecord.gmtValid);
            extraInfo.put("expireLink",
                StringUtils.isNotEmpty(messageRecord.expireLink) ? messageRecord.expireLink
                        : "https://render.alipay.com/p/f/fd-jblxfp45/pages/home/index.html");
            extraInfo.put("link", messageRecord.link);

            // 没有content时使用消息记录的content
            if (!extraInfo.containsKey("content")) {
                extraInfo.put("content", messageRecord.content);
            }
            // 没有linkName时使用消息记录的linkName
            if (StringUtils.isEmpty(extraInfo.getString("linkName")) && StringUtils.isNotEmpty(messageRecord.linkName)) {
                extraInfo.put("linkName", messageRecord.linkName);
            }

            // 对于外层的extraInfo也需要加上消息箱到达标记
            extraInfo.put("isFromRemind", true);
            // 回写外层extraInfo
            messageRecord.extraInfo = extraInfo.toJSONString();
            ChatMessage chatMessage = PublicServiceUtil.convert2ChatMessage(messageRecord, lifeMsgRecords.userId, extraInfo, sceneExt, sceneExtInfo);
            if(chatMessage == null){
                LogCatLog.d(LOG_TAG, "handleReceiveMsg: convert2ChatMessage failed");
                continue;
            }


            // A negative result means the insert failed; the message is then neither cached nor
            // shown.
            long result = ChatMsgDbManager.getInstance().chatInsertMsg(chatMessage);
            if(result < 0){
                LogCatLog.w(LOG_TAG, "handleReceiveMsg: chatInsertMsg failed, msgId=" + chatMessage.bMsgId);
                continue;
            }

            //配置开关：直接返回，不推送ui，只入库
            if (removeAll) {
                LogCatLog.w(LOG_TAG, "handleReceiveMsg: config PPCHAT_OFF_ALL_REMINDMSG_MEMO=true, don't show msg on friend tab or box, msgId=" + chatMessage.bMsgId +",publicId="+chatMessage.toId);
                continue;
            }

            FollowAccountBaseInfo followAccountBaseInfo = followAccountMap.get(chatMessage.toId);
            // Cache miss: read from the DAO. A DAO exception is logged and treated as not found.
            if(followAccountBaseInfo == null) {
                try {
                    followAccountBaseInfo =  DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(lifeMsgRecords.userId, chatMessage.toId);
                } catch (Throwable e) {
                    LogCatLog.e(LOG_TAG, "handleReceiveMsg:", e);
                }

                //没有找到：创建本地关注tab
                if(followAccountBaseInfo == null){
                    // Example: switch on, no local entry, and sceneExtInfo without vip. getString
                    // returns null, so both vip fields fall back to "0", and the entry is saved
                    // with isFollow "2".
                    if(closePromoteTab){
                        String userVip = "0";
                        if(sceneExtInfo != null){
                            userVip = sceneExtInfo.getString("vip");
                        }
                        followAccountBaseInfo = new FollowAccountBaseInfo(lifeMsgRecords.userId, chatMessage.toId);
                        followAccountBaseInfo.avatar = sceneExt.getString("sceneIcon");
                        followAccountBaseInfo.name = sceneExt.getString("sceneName");
                        followAccountBaseInfo.userVip = StringUtils.isNotEmpty(userVip) ? userVip : "0";
                        followAccountBaseInfo.vip = followAccountBaseInfo.userVip;
                        followAccountBaseInfo.followType = "PUBLIC";
                        followAccountBaseInfo.bizType = "LIFE_APP";
                        followAccountBaseInfo.isFollow = "2";
                        try {
                            DaoHelper.getFollowAccountInfoDaoInstance().saveFollowBaseAccountInfo(lifeMsgRecords.userId, followAccountBaseInfo);
                            LogCatLog.d(LOG_TAG, "handleReceiveMsg: create no follow account, put to cache");
                            // Cached only after a successful save; if saving throws, the next
                            // message from the same account goes back to the DAO.
                            followAccountMap.put(chatMessage.toId,followAccountBaseInfo);
                        } catch (Throwable throwable) {
                            LogCatLog.e(LOG_TAG, "handleReceiveMsg:", throwable);
                        }
                    }else{
                        LogCatLog.w(LOG_TAG, "handleReceiveMsg: can't find local accountInfo，don't show msg on friend tab or box");
                        continue;
                    }
                }else{
                    LogCatLog.d(LOG_TAG, "handleReceiveMsg: put to cache form db data");
                    // The changed isFollow value lives only in this batch's cache and is not
                    // written back to the DAO here.
                    if(!followAccountBaseInfo.isFollow() && !StringUtils.equals(followAccountBaseInfo.isFollow, "2")){
                        followAccountBaseInfo.isFollow = "2";
                    }
                    followAccountMap.put(chatMessage.toId,followAccountBaseInfo);
                }
            }

            //检查本地账号的关注状态
            followAccountBaseInfo = followAccountMap.get(chatMessage.toId);
            if(followAccountBaseInfo!= null && !followAccountBaseInfo.isFollow() && !closePromoteTab){
                LogCatLog.w(LOG_TAG, "handleReceiveMsg: found local unFollow accountInfo, don't show msg on friend tab or box");
                continue;
            }

            // unfollow跟unsubscribe只做消息落库，不支持前台逻辑
            LifeStatus lifeStatus = DaoHelper.getLifeStatusDaoInstance().query(chatMessage.toId, lifeMsgRecords.userId);
            // Even for a followed account, an unFollow or unSubscribe life status keeps the
            // message stored but hidden.
            if (lifeStatus != null && (lifeStatus.unFollow || lifeStatus.unSubscribe)) {
                LogCatLog.w(LOG_TAG, "handleReceiveMsg: publicId="+chatMessage.toId+";unFollow="+lifeStatus.unFollow+";unSubscribe="+lifeStatus.unSubscribe);
                continue;
            }

            LogCatLog.d(LOG_TAG,"handleReceiveMsg: notify ui refresh");
            //通知普通消息更新
            MsgEventDispatch.getInstance().dispatchMsg(chatMessage);
        }/*end for*/
    }

    /**
     * 处理撤回消息
     * @param lifeMsgRecords
     */
    private void handleRecallMsg(LifeMsgRecords lifeMsgRecords) {

        LogCatLog.d(LOG_TAG,"handleRecallMsg: start");
        if(PublicServiceUtil.isEmptyList(lifeMsgRecords.msgRecallModelList)){
            LogCatLog.w(LOG_TAG,"handleRecallMsg: msgRecallModelList is empty");
            return;
        }
        for (MsgRecallModel msgRecallModel : lifeMsgRecords.msgRecallModelList) {
            LogCatLog.d(LOG_TAG,"handleRecallMsg: recall message, msgRecallModel ="+msgRecallModel);
            try {
                LogCatLog.d(LOG_TAG, "handleRecallMsg: recall message, recallType =" + msgRecallModel.recallType);

                boolean isNearest = false;
                // NEAREST sets isNearest for the query, and ALL leaves it false; any other recall
                // type skips the model without touching the database.
                if (StringUtils.equals(msgRecallModel.recallType, "NEAREST")) {
                    isNearest = true;
                } else if (StringUtils.equals(msgRecallModel.recallType, "ALL")) {
                    LogCatLog.d(LOG_TAG,"handleRecallMsg: recall message, will recall templateCode="+ msgRecallModel.templateCode);
                } else {
                    LogCatLog.w(LOG_TAG, "handleRecallMsg: recall message, recall type unKnow");
                    continue;
                }

                // Local messages are looked up by user, template code and the recall's gmtCreate;
                // if none are found, there is nothing to delete or announce.
                List msgIdList = ChatMsgDbManager.getInstance().queryMessageIdsByTemplateCode(lifeMsgRecords.userId, msgRecallModel.templateCode, msgRecallModel.gmtCreate, isNearest);

                if (PublicServiceUtil.isEmptyList(msgIdList)) {
                    LogCatLog.w(LOG_TAG, "handleRecallMsg: recall message, can't find recall msg in local");
                    continue;
                }

                LogCatLog.d(LOG_TAG,"handleRecallMsg: recall message, find in local count="+msgIdList.size());
                int count = ChatMsgDbManager.getInstance().deleteMsgByMsgIdList(lifeMsgRecords.userId, msgIdList);
                LogCatLog.d(LOG_TAG, "handleRecallMsg: recall message, delete count="+count);

                // A zero delete count is only logged; recall messages are still built and
                // dispatched.
                if (count <= 0) {
                    LogCatLog.w(LOG_TAG, "handleRecallMsg: recall message, delete failed.");
                }

                // Recall notices are built from the ids found by the query, not from the rows
                // actually deleted.
                List<ChatMessage> chatMessages = PublicServiceUtil.convert2RecallChatMsgList(msgIdList);

                if(PublicServiceUtil.isEmptyList(chatMessages)){
                    LogCatLog.w(LOG_TAG,"handleRecallMsg: recall message, convert to life recallMsgList failed");
                    continue;
                }
                // Each message has its own try, so one failing refresh or dispatch does not stop
                // the others; the outer catch covers one recall model at a time.
                for(ChatMessage chatMessage : chatMessages){
                    try {
                        // The account's show info is refreshed before each recall message is
                        // dispatched.
                        getFollowAccountBiz().refreshShowInfoWhenRecall(chatMessage.userId, chatMessage.toId);
                        ChatApiMgr.dispatchMsg(chatMessage);
                        LogCatLog.d(LOG_TAG, "handleRecallMsg: recall msg succeed, publicId="+chatMessage.toId);
                    } catch (Exception e) {
                        LogCatLog.e(LOG_TAG,"handleRecallMsg:",e);
                    }
                }

                LogCatLog.d(LOG_TAG, "handleRecallMsg: recall msg done");
            } catch (Throwable e) {
                LogCatLog.e(LOG_TAG,"handleRecallMsg",e);
            }
        }
    }
}
