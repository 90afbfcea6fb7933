/*
 * Removes posted notifications and their stored records, as asked by an extras Bundle whose
 * "op_type" picks the work. For "removeBizMsg" it settles on a userId, taking it from the extras
 * or else from PushAppInfo in the push process or AccountService in the main process. It then
 * cancels, for each bizId, the notifications whose ids come from bizId and subBizId hash codes,
 * plus each stored message's own notification, and deletes BizMsgDao rows. For "removeBoxMsg" it
 * looks up each tMsgId in PushMessageStore, cancels that notification and deletes the record.
 * Failures are logged at debug level and swallowed.
 */
package com.alipay.mobile.rome.pushservice.integration;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.rome.pushservice.integration.dao.BizMsgDao;
import com.alipay.mobile.rome.pushservice.integration.dao.PushMessageStore;
import com.alipay.mobile.rome.pushservice.integration.db.BizIdRecord;
import com.alipay.mobile.rome.pushservice.integration.db.PushBizMsgDbModel;
import com.alipay.mobile.rome.pushservice.utl.NotificationGroupHelper;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理通知消息删除
 */
public class NotificationCancelReceiver {

    /**
     * Shared log tag built from the simple class name, so a rename changes what shows up in logs.
     */
    public final static String TAG = "AlipayPush_" + NotificationCancelReceiver.class.getSimpleName();

    private Context context;
    private Bundle extras;

    /**
     * Only stores the inputs; nothing happens until handleAction is called.
     */
    public NotificationCancelReceiver(Context context, Bundle extras) {
        this.context = context;
        this.extras = extras;
    }

    /**
     * Synchronizing on NoticeStub.class serializes this work with any other code that locks the
     * same class object. A null or empty Bundle is a no-op.
     */
    public final void handleAction() {
        synchronized (NoticeStub.class) {
            if (null == extras || extras.isEmpty()) {
                return;
            }

            // Any op_type other than the two handled values, including null, falls through and
            // does nothing.
            String action = extras.getString("op_type");
            LoggerFactory.getTraceLogger().info(TAG, "action = " + action);
            if ("removeBizMsg".equals(action)) {
                String userId = extras.getString("userId");
                LoggerFactory.getTraceLogger().info(TAG, "userId = " + userId);
                if (TextUtils.isEmpty(userId)) {
                    // Both lookups sit in one try, so a failure leaves userId empty and the check
                    // below returns early. In a process that is neither push nor main, userId also
                    // stays empty.
                    try {
                        // 未传入 userId 时，按进程从 PushAppInfo 或 AccountService 获取
                        if (LoggerFactory.getProcessInfo().isPushProcess()) {
                            userId = new PushAppInfo(context).getUserId();
                        } else if (LoggerFactory.getProcessInfo().isMainProcess()) {
                            userId = ((AccountService) AlipayApplication
                                    .getInstance()
                                    .getMicroApplicationContext().getExtServiceByInterface(AccountService.class.getName()))
                                    .getCurrentLoginUserId();
                            if (LogUtil.canLog(Log.DEBUG)) {
                                LogUtil.LogOut(Log.DEBUG, TAG,
                                        "onReceive got userId from AccountService, do not print");
                            }
                        }
                    } catch (Exception e) {
                        if (LogUtil.canLog(Log.DEBUG)) {
                            LogUtil.LogOut(Log.DEBUG, TAG,
                                    "onReceive cannot get userId from AccountService:"
                                            + Log.getStackTraceString(e));
                        }
                    }
                }
                // Carrying on with an empty userId would achieve nothing: every BizMsgDao query
                // returns an empty list and every delete returns -1 for an empty userId.
                if (TextUtils.isEmpty(userId)) {
                    // 仍然获取不到userId
                    if (LogUtil.canLog(Log.DEBUG)) {
                        LogUtil.LogOut(Log.DEBUG, TAG,
                                "onReceive cancelNotification userId got Empty, just return");
                    }
                } else {
                    // 指定了具体的bizId
                    String pBizId = extras.getString("bizId");
                    String pSubBizId = extras.getString("subBizId");
                    // A missing "isRemoveAll" key counts as false, so rows are kept unless
                    // deletion is asked for.
                    boolean isRemoveAll = extras.getBoolean("isRemoveAll", false);
                    //传入的bizId数组
                    String[] bizIdGroup = extras.getStringArray("bizIdGroup");
                    // When "bizIdGroup" is present it takes precedence and the single bizId and
                    // subBizId are ignored. Each group entry is processed with a null subBizId, so
                    // its rows are deleted only when isRemoveAll is true, or always for "social".
                    if (null != bizIdGroup) {
                        //循环bizId数组进行删除
                        for (String removeBizId : bizIdGroup) {
                            // 删除社交全部通知
                            if ("social".equals(removeBizId)) {
                                cancelBizNotifications(removeBizId, null, true, userId);
                            } else {
                                //非社交按 isRemoveAll 决定是否全部删除
                                cancelBizNotifications(removeBizId, null, isRemoveAll, userId);
                            }
                        }
                    } else {
                        //删除传入bizId对应的通知
                        cancelBizNotifications(pBizId, pSubBizId, isRemoveAll, userId);
                    }
                    // The logged bizId and subBizId are the single-id values even when the group
                    // branch ran.
                    LoggerFactory.getTraceLogger().info(TAG, "pBizId = " + pBizId + " pSubBizId = " + pSubBizId + " removeAll = " + isRemoveAll);
                }
            } else if ("removeBoxMsg".equals(action)) {
                // A null or empty list does nothing.
                ArrayList<String> tMsgIdArr = extras.getStringArrayList("tMsgId");
                if (tMsgIdArr != null && tMsgIdArr.size() > 0) {
                    // 根据tMsgId，删除通知和记录
                    NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    for (String tMsgId : tMsgIdArr) {// 遍历删除
                        // The try is per id, so one failing lookup or delete does not stop the
                        // remaining ids.
                        try {
                            BizIdRecord msgIdRecord = PushMessageStore.getInstance().getMsgIdMapByTMsgId(tMsgId);
                            if (msgIdRecord != null) {
                                // 通知栏消息删除
                                cancelNotification(notificationManager, msgIdRecord.noticeId, msgIdRecord.groupId);
                                // The stored record is deleted only after its notification was
                                // cancelled. An id with no record is skipped.
                                PushMessageStore.getInstance().deleteByTMsgId(tMsgId);
                            }
                        } catch (Exception ex) {
                            if (LogUtil.canLog(Log.DEBUG)) {
                                LogUtil.LogOut(Log.DEBUG, TAG,
                                        "onReceive removeBoxMessage occur ex=" + ex.toString());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取PushBizMsgDbModel，执行 cancel & delete 操作
     */
    private void cancelBizNotifications(String pBizId, String pSubBizId, boolean isRemoveAll,
            String userId) {
        // A null or empty bizId returns before any work. Otherwise it cancels the bizId-level
        // notification, then each stored message and the per-subBizId notification, and finally
        // deletes rows.
        if (TextUtils.isEmpty(pBizId)) {
            return;
        }
        BizMsgDao msgDao = BizMsgDao.getInstance();
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The bizId-level notification id is pBizId.hashCode() turned into a string and parsed
            // back by cancelNotification. A hash of 0 is never cancelled, because id 0 is skipped
            // there.
            cancelNotification(notificationManager, String.valueOf(pBizId.hashCode()), null);

            // Only rows stored under this userId are found, so other users' notifications stay
            // posted.
            List<String> subBizIds = msgDao.getSubBizIdsByBizId(pBizId, userId);
            for (String subBizId : subBizIds) {
                List<PushBizMsgDbModel> list = msgDao.queryMsgByBizId(pBizId, subBizId, userId);
                for (PushBizMsgDbModel bizMsgDbModel : list) {
                    // 通知栏消息删除
                    if (bizMsgDbModel != null) {
                        // extraTwo is read from the presKey2 column and serves as the group id for
                        // group cleanup.
                        cancelNotification(notificationManager, bizMsgDbModel.noticeId, bizMsgDbModel.extraTwo);
                    }
                }
                // The sum of the two hash codes uses int addition, which wraps on overflow. For
                // example, 2,000,000,000 + 500,000,000 gives id -1,794,967,296.
                cancelNotification(notificationManager, String.valueOf(pBizId.hashCode() + subBizId.hashCode()), null);
            }

            // A given subBizId deletes only that bizId/subBizId pair. Without one, isRemoveAll
            // deletes every row of the bizId. Otherwise the notifications are cancelled but the
            // rows stay.
            if (!TextUtils.isEmpty(pSubBizId)) {
                msgDao.deleteByBizIdSubBizId(pBizId, pSubBizId, userId);
            } else if (isRemoveAll) {
                msgDao.deleteByBizId(pBizId, userId);
            }
            if (LogUtil.canLog(Log.DEBUG)) {
                LogUtil.LogOut(Log.DEBUG, TAG,
                        "onReceive cancelNotification done");
            }
        } catch (Exception ex) {
            if (LogUtil.canLog(Log.DEBUG)) {
                LogUtil.LogOut(Log.DEBUG, TAG, "onReceive cancelNotification occur ex="
                        + ex.toString());
            }
        }
    }

    /**
     * A null or non-numeric noticeId makes parseInt throw, and the exception is swallowed, leaving
     * 0. Id 0 skips both the cancel and the group cleanup.
     */
    private static void cancelNotification(NotificationManager notificationManager, String noticeId, String groupId) {

        int notificationId = 0;
        try {
            notificationId = Integer.parseInt(noticeId);
        } catch (NumberFormatException ignore) {

        }

        if (notificationId != 0) {
            notificationManager.cancel(notificationId);
            NotificationGroupHelper.autoCancelGroupNotification(notificationManager, groupId);
        }
    }

}
