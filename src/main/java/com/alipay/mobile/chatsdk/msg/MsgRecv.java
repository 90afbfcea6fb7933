/*
 * Receives batches of synced chat messages and handles each one by its st status code. Status "1"
 * stores and announces a new message, which may be incoming or one of the user's own sent
 * messages. Statuses "2", "3" and "4" move a locally sent message to success, sensitive or fail.
 * recvChatMsgFromServer splits the batch and calls processOneMsg per element. processOneMsg checks
 * the required fields, parses the payload, fills the common ChatMessage fields and picks one st
 * handler. Every handler reads and writes rows through ChatMsgDbManager and notifies listeners
 * through MsgEventDispatch, and the status handlers first cancel MsgSend's pending send timeout.
 */
package com.alipay.mobile.chatsdk.msg;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.api.MessagePayload;
import com.alipay.mobile.chatsdk.api.SimplePublicInfo;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.model.TunnelMessageDown;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.chatsdk.service.SyncServiceHelper;
import com.alipay.mobile.chatsdk.util.LifeAppUtils;
import com.alipay.mobile.chatsdk.util.LogAgent;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.chatsdk.util.SummaryUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;
import com.alipay.publiccore.client.message.CcMsgInfo;
import com.alipay.publiccore.client.message.MsgBizType;

import java.sql.SQLException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收模块
 */
public class MsgRecv {
    private final String LOGTAG = "chatsdk_" + MsgRecv.class.getSimpleName();
    /**
     * Lazily created single instance; getInstance is synchronized on the class, so concurrent
     * first calls still create only one object.
     */
    private static volatile MsgRecv instance;
    /**
     * Incremented once per processOneMsg call, including messages rejected right after by the
     * field checks.
     */
    int count = 0;

    private MsgRecv() {
    }

    public synchronized static MsgRecv getInstance() {
        if (instance == null) {
            instance = new MsgRecv();
        }
        return instance;
    }

    /**
     * 接收新消息
     *
     * @param syncMessage
     */
    public void recvChatMsgFromServer(SyncMessage syncMessage) {
        LogUtilChat.i(LOGTAG, "recvChatMsgFromServer:[ syncMessage=" + syncMessage + " ]");
        String msgData = syncMessage.msgData;
        boolean hasMore = syncMessage.hasMore;
        // The finally block reports the sync message as received in every case: after full
        // processing, after per-element failures, or when msgData is not a JSON array at all and
        // nothing is processed.
        try {
            JSONArray jsonArray = new JSONArray(msgData);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Each array element is parsed on its own, so a malformed element is logged by
                    // the inner catch and the loop moves on to the next one. toId is always
                    // overwritten with the sync message's userId.
                    TunnelMessageDown tunnelMsg = JSON.parseObject(jsonArray.getString(i), TunnelMessageDown.class);
                    tunnelMsg.toId = syncMessage.userId;
                    // 只有最后一条消息使用上层传下来的 hasMore，其余消息的 hasMore 均置为 true
                    if (i == jsonArray.length() - 1) {
                        // Example: a batch of three with hasMore false passes true, true, false,
                        // so only the final message carries the batch's real value.
                        processOneMsg(tunnelMsg, hasMore);
                    } else {
                        processOneMsg(tunnelMsg, true);
                    }
                } catch (Exception e) {
                    LogUtilChat.e(LOGTAG,
                            "recvMsgFromServer[ parseObject TunnelMessageDown failed ][ Excetion=" + e + " ]");
                }
            }
        } catch (Exception e) {
            LogUtilChat.e(LOGTAG,
                    "recvMsgFromServer[ parseObject TunnelMessageDown failed ][ Excetion=" + e + " ]");
        } finally {
            // 回执同步消息已经处理完
            SyncServiceHelper.reportMsgReceived(syncMessage.userId, syncMessage.id, syncMessage.biz);
        }
    }

    /**
     * 处理单条消息
     *
     * @param tunnelMsg
     * @param hasMore
     */
    private void processOneMsg(TunnelMessageDown tunnelMsg, boolean hasMore) {
        LogUtilChat.d(LOGTAG, "processOneMsg:");
        count++;
        // All three fields are required; a message missing any of them is dropped without a
        // payload parse, but it has already been counted.
        if (TextUtils.isEmpty(tunnelMsg.toId) || TextUtils.isEmpty(tunnelMsg.st) || TextUtils.isEmpty(tunnelMsg.appId)) {
            LogUtilChat.e(LOGTAG, "recvMsgFromServer[ toId=" + tunnelMsg.toId + " ][ st=" + tunnelMsg.st + " ][ appId=" + tunnelMsg.appId + " ]");
            return;
        }
        ChatMessage msg = new ChatMessage();
        MessagePayload payload = null;
        try {
            LogUtilChat.i(LOGTAG, "recvMsg : " + tunnelMsg.pl);
            // A payload that fastjson cannot parse drops the whole message; no handler runs.
            payload = JSON.parseObject(tunnelMsg.pl, MessagePayload.class);
        } catch (Exception e) {
            LogUtilChat.w(LOGTAG, "recvMsgFromServer:[ parseObject MessagePayload failed ]");
            return;
        }
        msg.hasMore = hasMore;
        msg.appId = tunnelMsg.appId;
        msg.userId = tunnelMsg.toId;
        if (TextUtils.equals(String.valueOf(tunnelMsg.mct), "")) {
            msg.mct = new Date();
        } else {
            // mct is handed to Date as epoch milliseconds; it becomes the fallback localTime in
            // processOneMsgSt1 when bTime is not positive.
            msg.mct = new Date(tunnelMsg.mct);
        }

        // Any st other than "1" to "4" falls through every branch, so the message is silently
        // ignored after its common fields are filled.
        if (TextUtils.equals(tunnelMsg.st, "1")) { // 新消息
            processOneMsgSt1(tunnelMsg, msg, payload);
        } else if (TextUtils.equals(tunnelMsg.st, "2")) { // 发送成功
            processOneMsgSt2(tunnelMsg, msg);
        } else if (TextUtils.equals(tunnelMsg.st, "3")) { // 敏感词
            processOneMsgSt3(tunnelMsg, msg);
        } else if (TextUtils.equals(tunnelMsg.st, "4")) { // 发送失败
            processOneMsgSt4(tunnelMsg, msg);
        }
    }

    /**
     * 处理发送失败消息
     *
     * @param tunnelMsg
     * @param msg
     */
    private void processOneMsgSt4(TunnelMessageDown tunnelMsg, ChatMessage msg) {
        LogUtilChat.i(LOGTAG, "processOneMsgSt4:[ message status # st:4 ]");
        // mId must be two digit runs joined by "|", for example "12|345".
        // MsgHelper.getMsgmIdbyTunnelmId derives the local message id from it, and that id is
        // parsed below.
        if (!TextUtils.isEmpty(tunnelMsg.mId) && tunnelMsg.mId.matches("\\d+\\|\\d+")) {
            // 发送失败
            // 取消定时发送失败功能
            MsgSend.getInstance().cancelSendMsg(tunnelMsg.mId);

            // A digit run too large for an int makes parseInt throw; nothing here catches it, so
            // the per-element catch in recvChatMsgFromServer logs it and the row stays unchanged.
            int mid_mkurple = Integer.parseInt(MsgHelper.getMsgmIdbyTunnelmId(tunnelMsg.mId));
            ChatMessage localMsg = ChatMsgDbManager.getInstance().chatQueryMsgByLocalMsgId(msg.userId, msg.appId, mid_mkurple);
            // Any status other than "fail", "success" or "sensitive" becomes "fail". A repeated st 4 is ignored, so
            // listeners are notified at most once per transition.
            if (localMsg != null && !TextUtils.equals(localMsg.msgStatus, "fail")
                    && !TextUtils.equals(localMsg.msgStatus, "success")
                    && !TextUtils.equals(localMsg.msgStatus, "sensitive")) {
                // Status is written before mk, and listeners are told only after both updates,
                // using the local id as a string.
                ChatMsgDbManager.getInstance().chatSetMsgStatusByLocalMsgId(msg.userId, msg.appId, mid_mkurple, "fail");
                ChatMsgDbManager.getInstance().chatSetMsgMkByLocalMsgId(msg.userId, msg.appId, mid_mkurple, tunnelMsg.mk);

                // 通知上层
                MsgEventDispatch.getInstance().dispathMsgStatus(tunnelMsg.appId, String.valueOf(mid_mkurple), "fail");
            } else {
                LogUtilChat.w(LOGTAG, "processOneMsgSt3: [ msg already mark failed or success or sensitive ] [ msg status do not send ]");
            }
        } else {
            LogUtilChat.e(LOGTAG, "processOneMsgSt4: [ mId invalid ][ tunnelMsg.mId=" + tunnelMsg.mId + " ]");
        }
    }

    /**
     * 处理敏感词
     *
     * @param tunnelMsg
     * @param msg
     */
    private void processOneMsgSt3(TunnelMessageDown tunnelMsg, ChatMessage msg) {
        LogUtilChat.i(LOGTAG, "processOneMsgSt3:[ message status # st:3 ]");
        // The same mId format rule as the failure handler applies; an invalid mId is only logged.
        if (!TextUtils.isEmpty(tunnelMsg.mId) && tunnelMsg.mId.matches("\\d+\\|\\d+")) {
            // 敏感词
            // 取消定时发送失败功能
            MsgSend.getInstance().cancelSendMsg(tunnelMsg.mId);

            int mid_mkurple = Integer.parseInt(MsgHelper.getMsgmIdbyTunnelmId(tunnelMsg.mId));
            ChatMessage localMsg = ChatMsgDbManager.getInstance().chatQueryMsgByLocalMsgId(msg.userId, msg.appId, mid_mkurple);
            // Only "fail" blocks this update. A message already marked "success" or "sensitive" is
            // rewritten to "sensitive" and its listeners are notified again.
            if (localMsg != null && !TextUtils.equals(localMsg.msgStatus, "fail")) {
                ChatMsgDbManager.getInstance().chatSetMsgStatusByLocalMsgId(msg.userId, msg.appId, mid_mkurple, "sensitive");
                ChatMsgDbManager.getInstance().chatSetMsgMkByLocalMsgId(msg.userId, msg.appId, mid_mkurple, tunnelMsg.mk);
                // Unlike the success and failure paths, the sensitive path also stores the
                // server's ext on the local row.
                ChatMsgDbManager.getInstance().chatSetMsgExtByLocalMsgId(msg.userId, msg.appId, mid_mkurple, tunnelMsg.ext);//设置ext

                // 通知上层
                MsgEventDispatch.getInstance().dispathMsgStatus(tunnelMsg.appId, String.valueOf(mid_mkurple), "sensitive");
            } else {
                LogUtilChat.w(LOGTAG, "processOneMsgSt3: [ msg already mark failed ] [ msg status do not send ]");
            }
        } else {
            LogUtilChat.e(LOGTAG, "processOneMsgSt3: [ mId invalid ][ tunnelMsg.mId=" + tunnelMsg.mId + " ]");
        }
    }

    /**
     * 处理发送成功
     *
     * @param tunnelMsg
     * @param msg
     */
    private void processOneMsgSt2(TunnelMessageDown tunnelMsg, ChatMessage msg) {
        LogUtilChat.i(LOGTAG, "processOneMsgSt2:[ message status # st:2 ]");
        // A send timeout is cancelled only for mIds that match the format; for a malformed mId any
        // pending timeout is left running.
        if (!TextUtils.isEmpty(tunnelMsg.mId) && tunnelMsg.mId.matches("\\d+\\|\\d+")) {
            // 发送成功
            // 取消定时发送失败功能
            MsgSend.getInstance().cancelSendMsg(tunnelMsg.mId);

            // 更新消息的状态和键值，并通知上层消息发送成功
            int mid_mkurple = Integer.parseInt(MsgHelper.getMsgmIdbyTunnelmId(tunnelMsg.mId));
            ChatMessage localMsg = ChatMsgDbManager.getInstance().chatQueryMsgByLocalMsgId(msg.userId, msg.appId, mid_mkurple);
            // Only a row still in "sending" becomes "success". A missing row, or one already
            // marked fail or sensitive, for example by an earlier timeout, is left as it is.
            if (localMsg == null || !TextUtils.equals(localMsg.msgStatus, "sending")) {
                LogUtilChat.w(LOGTAG, "processOneMsgSt2: [ msg already mark failed or success ] [ msg status do not send ]");
            } else {
                ChatMsgDbManager.getInstance().chatSetMsgStatusByLocalMsgId(msg.userId, msg.appId, mid_mkurple, "success");
                ChatMsgDbManager.getInstance().chatSetMsgMkByLocalMsgId(msg.userId, msg.appId, mid_mkurple, tunnelMsg.mk);

                MsgEventDispatch.getInstance().dispathMsgStatus(tunnelMsg.appId, String.valueOf(mid_mkurple), "success");
            }
        } else {
            LogUtilChat.e(LOGTAG, "processOneMsgSt2: [  mId invalid  ][ tunnelMsg.mId=" + tunnelMsg.mId + " ]");
        }
    }

    /**
     * 消息处理
     * 1. 根据解析出的消息数据，构造消息对象
     * 2. 将消息对象入库
     * 3. 通知上层有新消息
     */
    public void processOneMsgSt1(TunnelMessageDown tunnelMsg, ChatMessage msg, MessagePayload payload) {
        LogUtilChat.i(LOGTAG, "processOneMsgSt1:[ new message # st:1 ]");
        // Without mk the message is dropped before any payload field is read.
        if (TextUtils.isEmpty(tunnelMsg.mk)) {
            LogUtilChat.w(LOGTAG, "processOneMsgSt1[ msg mk is null ]");
            return;
        }

        // Messages from these two mFrom values are dropped entirely: nothing is stored and nobody
        // is notified.
        if (StringUtils.equalsIgnoreCase("ALIPAY_MSG", payload.mFrom) || StringUtils.equals("2014120100018252", payload.mFrom)) {
            return;
        }

        //特殊处理：删除评论消息单独处理，更新原评论消息
        if (TextUtils.equals(payload.mBox, "comment")) {
            CcMsgInfo ccMsgInfo = null;
            try {
                // For comment messages mData must parse as CcMsgInfo. If parsing fails, the catch
                // below drops the message. A parsed message whose operationType is not "D"
                // continues down the normal path and is stored.
                ccMsgInfo = com.alibaba.fastjson.JSON.parseObject(payload.mData, CcMsgInfo.class);
                if (ccMsgInfo != null && TextUtils.equals(ccMsgInfo.operationType, "D")) {
                    // A delete notice is never stored itself. It locates the original comment by
                    // bMsgId, marks it deleted, replaces its content and keeps the old summary. An
                    // exception while parsing the local row's mData is caught below, and the
                    // message is dropped.
                    ChatMessage localMessage = ChatMsgDbManager.getInstance().chatQueryMsgByMsgId(msg.userId, msg.appId, payload.bMsgId);
                    if (localMessage == null) {
                        LogUtilChat.e(LOGTAG, "is delete cc msg, but can't find local to been delete msg");
                        return;
                    }

                    //update 原评论消息
                    LogUtilChat.d(LOGTAG, "is delete cc msg, and update msg summary and data");
                    CcMsgInfo localMessageInfo = JSON.parseObject(localMessage.mData, CcMsgInfo.class);
                    localMessageInfo.isDeleted = true;
                    localMessageInfo.content = ccMsgInfo.content;
                    String newMsgData = JSON.toJSONString(localMessageInfo);
                    ChatMsgDbManager.getInstance().chatUpdateMsgSummaryAndData(msg.userId, msg.appId, payload.bMsgId, localMessage.mSum, newMsgData);
                    return;
                }
            } catch (Exception e) {
                LogUtilChat.e(LOGTAG, "is not cc Msg mData=" + payload.mData);
                return;
            }
        }
        // Default direction is received, with the payload sender as the conversation partner; a
        // non-empty mFrom inside ext reverses this below.
        msg.msgDirection = "r";  // touid to mine
        msg.toId = payload.mFrom;
        msg.ext = tunnelMsg.ext;
        if (!TextUtils.isEmpty(msg.ext) && !TextUtils.isEmpty(tunnelMsg.mId)) {
            //如果ext不为空,则先从ext中取出发送点的mFrom。如果取出的mFrom为空，则为别人给我发的,则为收；如果mFrom不为空，则为我给别人发，则为发。
            try {
                // An ext that is not valid JSON drops the message through the JSONException catch,
                // even when it would have been a received message.
                JSONObject mGsonObject_ext = new JSONObject(msg.ext);
                String mFrom = mGsonObject_ext.optString("mFrom");
                if (mFrom != null && !mFrom.isEmpty()) {
                    //如果在ext中取出的mFrom不为空，则我为发送者，其他人为接受者
                    msg.msgDirection = "s";
                    msg.toId = mFrom;

                    // When the user sent the message, the local row is looked up by the id derived
                    // from mId. If that row's bTime equals the payload's bTime, the message is
                    // treated as already on this device and dropped. A parse failure also drops
                    // it.
                    String localMsgmIdString = MsgHelper.getMsgmIdbyTunnelmId(tunnelMsg.mId);
                    if (!TextUtils.isEmpty(localMsgmIdString)) {
                        try {
                            int localMsgmId = Integer.parseInt(localMsgmIdString);

                            ChatMessage localMsg = ChatMsgDbManager.getInstance().chatQueryMsgByLocalMsgId(msg.userId, msg.appId, localMsgmId);
                            if (localMsg != null && localMsg.bTime == payload.bTime) {
                                LogUtilChat.w(LOGTAG, "processOneMsgSt1: [ msg is already in this device ] ");
                                return;
                            }
                        } catch (Exception e) {
                            LogUtilChat.e(LOGTAG, "processOneMsgSt1: [ ext ] [ Exception=" + e + " ]");
                            return;
                        }
                    }

                }
            } catch (JSONException e) {
                LogUtilChat.e(LOGTAG, "processOneMsgSt1: [ JSONException=" + e + " ]");
                return;
            }
        }
        msg.mk = tunnelMsg.mk;
        msg.isSc = tunnelMsg.isSc;
        msg.mSum = payload.mSum;
        msg.mType = payload.mType;
        msg.mExt = payload.mExt;
        msg.bTime = payload.bTime;
        msg.bMsgId = payload.bMsgId;
        msg.isP = payload.isP;
        msg.mData = payload.mData;
        // Every new message starts as "success". Only the processOneMsgSt2 to processOneMsgSt4
        // handlers move local rows between the other statuses.
        msg.msgStatus = "success";//新消息默认是success
        msg.mBox = payload.mBox;
        msg.isMsgProxySend = payload.isMsgProxySend;
        msg.publicBizType = payload.publicBizType;
        msg.lifeTemplateId = payload.lifeTemplateId;
        msg.isLifeData = payload.isLifeData;
        msg.contentId = payload.contentId;
        msg.publicInfo = payload.publicInfo;
        msg.mFrom = payload.mFrom;
        msg.msgBizType = payload.msgBizType;
        msg.mNewSum = payload.mNewSum;
        msg.mDataType = payload.mDataType;
        msg.msgPointStyle = payload.msgPointStyle;

        // Duplicate check by bMsgId: an existing row stops the insert, unless that row's mBox is
        // "comment", which lets comment messages be stored again.
        ChatMessage msgExistLocal = ChatMsgDbManager.getInstance().chatQueryMsgByMsgId(msg.userId, msg.appId, msg.bMsgId);
        if (msgExistLocal != null && !"comment".equals(msgExistLocal.mBox)) {//评论消息允许重复入库
            LogUtilChat.w(LOGTAG, "processOneMsgSt1: msg is already in this device, msgId=" + msg.bMsgId);
            return;
        }

        FollowAccountBaseInfo baseInfo = null;
        try {
            //查询是否是公众号
            if (TextUtils.equals(MsgBizType.RECOMMEND.getCode(), msg.msgBizType)) {
                // Recommend messages look up follow info under the toId plus "_rec" key. A lookup
                // exception is only logged and leaves baseInfo null, which is handled the same as
                // an account with no stored info.
                baseInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(msg.userId, msg.toId + "_rec");
            } else {
                baseInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(msg.userId, msg.toId);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(LOGTAG, "processOneMsgSt1: [ 查询免打扰开关出错 ]", e);
        }
        LogUtilChat.e(LOGTAG, "processOneMsgSt1:" + "FollowAccountBaseInfo already exist=" + (baseInfo != null) + ";isFollow=" + (baseInfo != null ? baseInfo.isFollow : false));
        // Read state: with no follow info or with disturb on, isSc "1" gives read and anything
        // else gives unread; with follow info and disturb off the message is always read. Example:
        // baseInfo null, isSc "0" gives isRead "n". reserv2 always mirrors isRead here.
        if (baseInfo == null || baseInfo.disturb) {
            if (TextUtils.equals(msg.isSc, "1")) { // 免打扰消息，不累加未读数
                msg.isRead = "y";
                msg.reserv2 = "y";
            } else {
                msg.isRead = "n";
                msg.reserv2 = "n";
            }
        } else {//用户没有免打扰，设置为已读
            msg.isRead = "y";
            msg.reserv2 = "y";
        }

        //图片、文本消息固定为 single 发送类型
        if (TextUtils.equals("img", msg.mType) || TextUtils.equals("img_ext", msg.mType)
                || TextUtils.equals("text", msg.mType)) {
            msg.reserv1 = "single";
            msg.mSendType = "single";
        } else {
            msg.reserv1 = payload.mSendType;
            msg.mSendType = payload.mSendType;
        }
        // 接收到服务端推送消息的本地时间：
        // bTime 有效时使用服务器时间，否则使用 mct
        if (payload.bTime > 0L) {
            // Example: bTime 0 keeps localTime equal to mct from processOneMsg; any positive bTime
            // uses the current service time from PublicServiceUtil instead.
            msg.localTime = new Date(PublicServiceUtil.getServiceTime());
        } else {
            msg.localTime = msg.mct;
        }
        //如果readed字段为y或者true，则表达已读
        if ("y".equalsIgnoreCase(payload.readed) || "true".equalsIgnoreCase(payload.readed)) {
            msg.isRead = payload.readed;
        }
        //过滤隐藏消息、撤回消息
        if ((payload.isP == null || !TextUtils.equals(payload.isP, "n")) && (msg.mType == null || !msg.mType.equalsIgnoreCase("recall")) &&
                //过滤生活号的 image-htable 消息
                (msg.mType == null || !LifeAppUtils.bizTypeComparedToLife(msg.publicBizType) || !msg.mType.equalsIgnoreCase("image-htable")) &&
                //过滤生活号的 notify-text 消息
                (msg.mType == null || !LifeAppUtils.bizTypeComparedToLife(msg.publicBizType) || !msg.mType.equalsIgnoreCase("notify-text"))) {
            // msgBizType is recomputed from the filled message before the summary is built, and
            // the recommend branch below tests the new value.
            msg.msgBizType = LifeAppUtils.getMsgBizType(msg).getCode();
            // 组装消息摘要
            msg = SummaryUtil.completeMsgSummary(msg);
            // When chatGetMaxMid returns 0 the first stored message is given mId 50000; otherwise
            // mId is left as it is for chatInsertMsg.
            if (ChatMsgDbManager.getInstance().chatGetMaxMid() == 0) {
                msg.mId = 50000;
            }

            long mId = ChatMsgDbManager.getInstance().chatInsertMsg(msg);

            //推荐消息额外以 _rec 后缀单独存储一份数据，id设置后+1
            if (mId >= 0 && TextUtils.equals(msg.msgBizType, MsgBizType.RECOMMEND.getCode())) {
                // Before the copy is made, chatMarkMsgReadedByTargetId runs for this user with
                // target id "20000042" and the original toId.
                ChatMsgDbManager.getInstance().chatMarkMsgReadedByTargetId(msg.userId, "20000042", msg.toId);
                msg.toId = msg.toId + "_rec";
                msg.mk = msg.mk + "_rec";
                msg.bMsgId = msg.bMsgId + "_rec";
                msg.mId = (int) mId + 1;
                mId = ChatMsgDbManager.getInstance().chatInsertMsg(msg);//推荐消息额外存储一份
            }

            // A negative id from either insert stops processing, so a message that failed to store
            // is never dispatched.
            if (mId < 0) { // 插入数据库失败的，直接返回
                LogUtilChat.w(LOGTAG, "processOneMsgSt1:[ 接收到的新消息入库失败 ]");
                return;
            } else {
                msg.mId = (int) mId;
            }
        }

        LogAgent.UC_FWC_151025_02(msg.toId);// 记录收到的消息

        FollowAccountBaseInfo followInfo = baseInfo;
        //消息中包含公共号伪关注信息，没有次账号信息，构建一份
        if (!TextUtils.isEmpty(msg.publicInfo) && (TextUtils.equals(msg.msgBizType, MsgBizType.CC.getCode()) || TextUtils.equals(msg.msgBizType, MsgBizType.CHAT.getCode()))) {
            LogUtilChat.d(LOGTAG, "dispatchMsg:msg.publicInfo=" + msg.publicInfo);
            try {
                SimplePublicInfo publicInfo = JSON.parseObject(msg.publicInfo, SimplePublicInfo.class);
                if (publicInfo != null && followInfo == null) {
                    followInfo = new FollowAccountBaseInfo(msg.userId, msg.toId);
                    followInfo.avatar = publicInfo.logoUrl;
                    followInfo.name = publicInfo.appName;
                    followInfo.msgNoteType = publicInfo.msgNoteType;
                    followInfo.followType = publicInfo.followType;
                    followInfo.bizType = publicInfo.bizType;
                    followInfo.isFollow = publicInfo.isFollow;
                    LogUtilChat.d(LOGTAG, "dispatchMsg:save no follow public info");
                    DaoHelper.getFollowAccountInfoDaoInstance().saveFollowBaseAccountInfo(msg.userId, followInfo);
                }
            } catch (Exception e) {
                LogUtilChat.e(LOGTAG, "dispatchMsg: msg.publicInfo=" + msg.publicInfo);
            }
        }

        //本地再查一次账号信息
        if (followInfo == null) {
            try {
                followInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountBaseInfo(msg.userId, msg.toId);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(LOGTAG, "processOneMsgSt1: 获取baseInfo错误", e);
            }
            LogCatUtil.debug(LOGTAG, "FollowAccountBaseInfo is null, msgBizType = " + msg.msgBizType);
        }
        //没有关注的账号，增加未读消息数目
        if (StringUtils.equalsIgnoreCase("n", msg.isRead)
                && !StringUtils.equalsIgnoreCase("recall", msg.mType)
                && !StringUtils.equals(NotifyCenter.getInstance().currentPagePublicId, msg.toId)
                && followInfo != null && TextUtils.equals(followInfo.isFollow, "0")) {
            NotifyCenter.getInstance().addNoFollowItemUnreadId(msg.mId);
        }
        // Every message that reaches this point is dispatched, stored or filtered alike.
        MsgEventDispatch.getInstance().dispatchMsg(msg);
    }

}
