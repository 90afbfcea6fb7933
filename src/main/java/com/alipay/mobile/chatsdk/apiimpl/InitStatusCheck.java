/*
 * Runs startup and one-time housekeeping for the chat SDK. Each method hands its work to a
 * background or scheduled thread, so callers return at once. Completion markers are CacheSet
 * booleans: the init-command and life-status markers are keyed by the current user id, while the
 * old-message and summary markers carry no user suffix. markOverDayRead drives
 * upDateOverTimeMessage, which ages stale messages in ChatMsgDbManager, rebuilds each affected
 * account's show info, and pushes changes for the current user to the notification center and UI
 * listeners.
 */
package com.alipay.mobile.chatsdk.apiimpl;

import android.util.Pair;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.chatsdk.api.ChatSdkService;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.msg.MsgEventDispatch;
import com.alipay.mobile.chatsdk.notify.NotifyCenter;
import com.alipay.mobile.chatsdk.util.PublicServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.CacheSet;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.publicplatform.relation.RelationRecv;
import com.alipay.mobile.publicplatform.relation.biz.FollowAccountBiz;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class InitStatusCheck {

    /**
     * The tag is built from ChatSdkServiceImpl's name, not this class's, so these logs appear
     * under that class's tag.
     */
    private static final String LOGTAG = "chatsdk_" + ChatSdkServiceImpl.class.getSimpleName();

    /**
     * CacheSet key for the old-message import marker; it has no user id suffix, unlike the
     * init-command and life-status keys.
     */
    public static String OLD_MSG_PROCESSED_FLAG = "old_msg_processed_flag";

    /** 是否重新初始化了summary */
    public static String RE_INIT_SUMMARY_FLAG   = "re_init_summary_flag";

    // 15 天
    private static final long DOT_OVERDUE_TIME         = 15 * 24 * 3600 * 1000L;

    /** 检测init指令是否即时到达 */
    public void checkInitCmdReceived() {
        // The user id is captured here, so the delayed task checks and marks the user who was
        // current when it was scheduled.
        final String userId = PublicServiceUtil.getUserId();
        // Fast path: once the marker is set for this user, nothing is scheduled.
        if (CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).getBoolean(
            "pp_init_cmd_received_flag" + userId, false))
            return;
        Runnable command = new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info(LOGTAG,
                    "start checkInitCmdReceived pp_init_cmd_received_flag" + userId);
                // Re-read after the 20-second delay, so a marker set in the meantime skips the
                // fallback load.
                if (!CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).getBoolean(
                    "pp_init_cmd_received_flag" + userId, false)) {
                    LoggerFactory.getTraceLogger().info(
                        LOGTAG,
                        "Init Cmd never exe . start  initLoad ,pp_init_cmd_received_flag" + userId);
                    // The marker is written before initLoad, so if initLoad throws, the error is
                    // logged and this method does not try again for this user.
                    CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).putBoolean(
                        "pp_init_cmd_received_flag" + userId, true);
                    try {
                        RelationRecv.getInstance().initLoad(userId);
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error(LOGTAG, "checkInitCmdReceived", e);
                    }
                }
            }
        };
        TaskScheduleService service = (TaskScheduleService) AlipayApplication.getInstance()
            .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // Runs once, 20 seconds after the call; repeated calls within that window each schedule a
        // task, and each task rechecks the marker.
        service.acquireScheduledExecutor().schedule(command, 20, TimeUnit.SECONDS);
    }

    /** 将旧消息迁移到chat里 */
    public void copyOldData() {
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                // Three cases: both markers set means nothing runs; import not done means import
                // then summary; import done but summary not done means summary only.
                boolean oldMsgProcessed = CacheSet.getInstance(
                        AlipayApplication.getInstance().getApplicationContext()).getBoolean(OLD_MSG_PROCESSED_FLAG, false);
                boolean reInitSummary   = CacheSet.getInstance(
                        AlipayApplication.getInstance().getApplicationContext()).getBoolean(RE_INIT_SUMMARY_FLAG, false);
                if (oldMsgProcessed && reInitSummary) {
                    LogCatUtil.debug(LOGTAG, "no need to copyOldData");
                    return;
                }
                try {
                    OldMsgProcessor op = new OldMsgProcessor();
                    if (!oldMsgProcessed) {
                        // If the import throws, its marker stays unset and the catch also skips
                        // the summary, so the next call retries both steps.
                        op.importOldMessageToChat();
                        CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).putBoolean(
                                OLD_MSG_PROCESSED_FLAG, true);
                    }
                    // Runs whenever either marker was unset, including right after a fresh import.
                    op.initSummaryFromOld();

                    if (!reInitSummary)
                        CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).putBoolean(
                            RE_INIT_SUMMARY_FLAG, true);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(LOGTAG, "oldMsgProcessor", e);
                }
            }
        });
    }

    /** 生活号状态初始化, 终端同步线上状态 */
    public void initLifeStatus() {
        final String userId = PublicServiceUtil.getUserId();
        // This method reads life_status_init but never writes it, so each call schedules the sync
        // again while the marker stays unset.
        if (CacheSet.getInstance(AlipayApplication.getInstance().getApplicationContext()).getBoolean(
            "life_status_init" + userId, false))
            return;
        Runnable command = new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info(
                    LOGTAG,
                    "start initLifeStatus life_status_init" + userId);
                // 终端同步线上状态
                RelationRecv.getInstance().initLifeStatus(userId);
            }
        };
        TaskScheduleService service = (TaskScheduleService) AlipayApplication.getInstance()
            .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // Delay is 7 seconds, and the task does not recheck the marker before syncing.
        service.acquireScheduledExecutor().schedule(command, 7, TimeUnit.SECONDS);
    }

    /** 将15天前的消息标记为已读 */
    public void markOverDayRead() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the user who is current when the task runs, not when markOverDayRead
                    // was called.
                    final String userId = PublicServiceUtil.getUserId();
                    LoggerFactory.getTraceLogger().info(
                        LOGTAG,
                        "markOverDayRead   userId=" +userId + " , dotTime= " + DOT_OVERDUE_TIME);
                    // Passes the current time and the 15-day window; the returned value is ignored
                    // here.
                    upDateOverTimeMessage(userId, System.currentTimeMillis(),
                        DOT_OVERDUE_TIME);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(LOGTAG, "markOverDayRead", e);
                }

            }
        });
    }
    /**1.初始化多消息箱*/
    public void registerMsgBox(){
        try{
            TaskScheduleService service = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
            // The lookup result is discarded; the call runs only for the side effects of finding
            // the service, on the urgent executor so the caller is not blocked.
            service.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(new Runnable() {

                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().info(LOGTAG, "registerMsgBox init");
                    //初始化服务
                    AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                        ChatSdkService.class.getName());
                }
            });
        }catch(Throwable e){
            LoggerFactory.getTraceLogger().error(LOGTAG, e);
        }
    }

    /**
     * upDate  Over time   Message
     * */
    public int upDateOverTimeMessage(final String currentUserId, final long current,  long overdueTime){
        LoggerFactory.getTraceLogger().info(LOGTAG, "upDateOverTimeMessage : " + overdueTime);
        // With no database manager instance, nothing is updated and the method still returns 0.
        if (ChatMsgDbManager.getInstance() != null) {
            // 更新超过自定义时间的消息
            List<Pair<String, String>> effectItems = ChatMsgDbManager.getInstance().chatUpdateOverTimeMsg(currentUserId, current, overdueTime);
            LoggerFactory.getTraceLogger().info(
                LOGTAG,
                "start update  getFollowAccountShowInfo ");

            if (null != effectItems && !effectItems.isEmpty()){

                // Each pair has its own try, so one failing account does not stop the rest.
                for (Pair<String, String> pair : effectItems) {
                    String userId = pair.first;
                    String toId = pair.second;
                    try {
                        FollowAccountShowInfo followAccountShowInfo = DaoHelper.getFollowAccountInfoDaoInstance().getFollowAccountShowInfo(userId, toId);
                        if (followAccountShowInfo != null) {
                            FollowAccountBiz biz = new FollowAccountBiz();
                            // A null result from updateShowInfoSummary means nothing is saved or
                            // sent for this pair.
                            FollowAccountShowInfo showInfo = biz.updateShowInfoSummary(followAccountShowInfo);
                            if(showInfo != null){
                                DaoHelper.getFollowAccountInfoDaoInstance().updateFollowAccountShowInfo(userId,
                                                                                                        showInfo);
                                LoggerFactory.getTraceLogger().info(LOGTAG, "update  getFollowAccountShowInfo userId=" + userId
                                                                            + ",toId=" + toId + ",unReadCount=" + showInfo.unReadMsgCount);

                                // Pairs can belong to other user ids; only the current user's
                                // conversations are pushed to the notification center and the UI.
                                if (StringUtils.equals(userId,currentUserId )) {
                                    FollowAccountShowModel showModel = DaoHelper.getFollowAccountInfoDaoInstance()
                                        .getFollowAccountShowModel(currentUserId, toId);
                                    if(showModel != null) {
                                        NotifyCenter.getInstance().notityShowModel(showModel, true);
                                        // 通知ui
                                        MsgEventDispatch.getInstance().dispatchAddOrUpdate(currentUserId, showModel);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error(LOGTAG, "chatUpdateOverTimeMsg   exception" , e);
                    }
                }
            }else{
                LoggerFactory.getTraceLogger().info( LOGTAG," upDateOverTimeMessage   effectItems is 0");
            }
        }
        return 0;
    }
}
