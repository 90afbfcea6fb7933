/*
 * Holds runnables back until the home page has finished loading. addHomePageLoadFinishTask queues
 * a runnable only when the MESSAGE_BOX_IS_LAZY_NOTIFY_HOME_CHARGE server config is true. run,
 * executed once loading ends, sets homePageLoadFinished, runs the queued runnables and then
 * empties the queue. A false return from the add method means this class will not run that
 * runnable.
 */
package com.alipay.android.phone.messageboxstatic.biz.sync;

import com.alipay.messagebox.parser.ServerConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 类说明：首页或动账后置loading框结束后，再进行收费弹框
 */
public class SyncInitTaskAfterHomePageLoad implements Runnable {

    /**
     * Kept only in memory, so it starts false each time the process starts.
     */
    public static Boolean homePageLoadFinished = false;//首页done或者首页动账loading结束，内存级
    public static final Object homePageLock = new Object();

    private static ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<Runnable>();

    /**
     * 是否加入到队列后，等待首页动账或首页动账后loading结束后执行
     */
    public static boolean addHomePageLoadFinishTask(Runnable runnable) {

        // Stays false when ConfigService cannot be found, so nothing is queued. The service is
        // only checked for presence; the value itself comes from ServerConfig.
        boolean needAddTask = false;
        try {
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (configService == null) {
                LogCatUtil.info("MsgBoxStatic_SyncInitTask_2", "configService == null ");
            } else {
                // Case is ignored, so TRUE or True also queue the task. Any other value, or a
                // missing key, does not.
                needAddTask = "true".equalsIgnoreCase(ServerConfig.getConfig("MESSAGE_BOX_IS_LAZY_NOTIFY_HOME_CHARGE"));
            }

            if (needAddTask) {
                pendingTasks.add(runnable);
            }
            LogCatLog.i("MsgBoxStatic_SyncInitTask_2", "addHomePageLoadFinishTask :" + runnable.hashCode());
            //log
            Behavor behavorBuilder = new Behavor();
            behavorBuilder.setBehaviourPro("MessageBox");
            behavorBuilder.setSeedID("addHomePageLoadFinishTask");
            behavorBuilder.setParam1("" + runnable.hashCode());
            behavorBuilder.setParam2("" + System.currentTimeMillis());
            behavorBuilder.setParam3("isCharge=" + needAddTask);
            // An exception anywhere in the try is only logged, and the method then returns
            // whatever needAddTask held at that point.
            LoggerFactory.getBehavorLogger().event("", behavorBuilder);
        } catch (Exception e) {
            LogCatLog.i("MsgBoxStatic_SyncInitTask_2", "addHomePageLoadFinishTask log error");
        }
        return needAddTask;
    }

    @Override
    public void run() {
        try {
            // The flag is set before draining, under the lock the adders check it with, so no task
            // is queued after the drain. Queued tasks then run on this thread in insertion order.
            synchronized (homePageLock) {
                homePageLoadFinished = true;
            }
            LogCatLog.i("MsgBoxStatic_SyncInitTask_2", "task run! isHomePageLoadFinish:" + homePageLoadFinished);
            //订阅的Runnable有执行
            if (!pendingTasks.isEmpty()) {
                // Runs the tasks on the calling thread in queue order. An exception from any task
                // ends the loop and skips the logging and clear below, leaving every task in the
                // queue; the outer catch only logs it.
                for (Runnable run : pendingTasks) {
                    //执行后置tasks
                    run.run();
                }
                LogCatLog.i("MsgBoxStatic_SyncInitTask_2", "task run! runnableQueue size:" + pendingTasks.size());
                //log
                try {
                    Behavor behavorBuilder = new Behavor();
                    behavorBuilder.setBehaviourPro("MessageBox");
                    behavorBuilder.setSeedID("InitTaskAfterHomePageLoad finish");
                    // peek is non-null here because the queue was non-empty and is not cleared
                    // until after this block.
                    behavorBuilder.setParam1("" + pendingTasks.peek().hashCode());
                    behavorBuilder.setParam2("" + System.currentTimeMillis());
                    behavorBuilder.setParam3("" + pendingTasks.size());
                    LoggerFactory.getBehavorLogger().event("", behavorBuilder);
                } catch (Exception e) {

                    LogCatLog.i("MsgBoxStatic_SyncInitTask_2", "InitTaskAfterHomePageLoad finish log error");

                }
                pendingTasks.clear();
            }
        } catch (Exception e) {
            LogCatLog.i("MsgBoxStatic_SyncInitTask_2", "InitTaskAfterHomePageLoad task error");
        }
    }
}
