/*
 * Resets messages stuck in a sending state to failed, at most once per process, and tells
 * listeners about each one. The first caller sets a static flag while holding the class lock, and
 * every later call returns at once. The real work runs on a normal-priority executor from
 * TaskScheduleService. It reads the sending messages, bulk-updates them through ChatMsgDbManager,
 * then dispatches a "fail" status for each message it read.
 */
package com.alipay.mobile.chatsdk.db.init;

import com.alipay.mobile.chatsdk.api.ChatMessage;
import com.alipay.mobile.chatsdk.db.mgr.ChatMsgDbManager;
import com.alipay.mobile.chatsdk.msg.MsgEventDispatch;
import com.alipay.mobile.chatsdk.util.LogUtilChat;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.List;

public class ChatDbMsgStatus {
    private static final String LOGTAG = "chatsdk_" + ChatDbMsgStatus.class.getSimpleName();
    
    /**
     * The flag is set before the background task runs, so if the task fails, no later call in the
     * same process retries it.
     */
    private static volatile boolean isRepaired = false;

    public static void repairMsgStatus() {
        LogUtilChat.d(LOGTAG, "repairMsgStatus: [ set msg status sending to fail ] ");

        synchronized (ChatDbMsgStatus.class) {
            if (isRepaired) {
                LogUtilChat.i(LOGTAG, "repairMsgStatus: [ already repaired ] ");
                return;
            }

            // Checking and setting the flag inside one lock stops two concurrent callers from both
            // scheduling the task.
            isRepaired = true;
        }

        TaskScheduleService taskSchedule = (TaskScheduleService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
        taskSchedule.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {
                // The list is read before the bulk update so it is known which messages to
                // announce afterwards.
                List<ChatMessage> chatMsgList = ChatMsgDbManager.getInstance()
                        .chatQuerySendingMsg();
                if (chatMsgList == null || chatMsgList.size() <= 0) {
                    return;
                }

                int result = ChatMsgDbManager.getInstance().chatClearAllMsgSendigStatusToFail();
                // A negative result counts as failure, and then no status events are sent.
                if (result < 0) {
                    LogUtilChat.e(LOGTAG,
                            "repairMsgStatus: [ failed: set msg status sending to fail ] ");
                    return;
                }

                for (ChatMessage item : chatMsgList) {
                    MsgEventDispatch.getInstance().dispathMsgStatus(item.appId,
                            String.valueOf(item.mId), "fail");
                }
            }
        });
    }
}
