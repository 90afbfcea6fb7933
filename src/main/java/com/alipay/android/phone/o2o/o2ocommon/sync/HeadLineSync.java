/*
 * Sends a "not interested" choice for a piece of content upstream over the long-link sync channel,
 * off the calling thread. The single instance takes a NORMAL executor from the task schedule
 * service when it is built. Each unInterest call queues a task that builds a JSON payload and
 * hands it to the shared O2oSyncProcessor under a fixed up-message biz.
 */
package com.alipay.android.phone.o2o.o2ocommon.sync;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

import java.util.concurrent.ThreadPoolExecutor;

public class HeadLineSync {
    private ThreadPoolExecutor executor = null;

    private static HeadLineSync instance;

    public final static String QUESTION = "QUESTION";
    public final static String ARTICLE = "ARTICLE";

    private HeadLineSync() {
        TaskScheduleService taskScheduleService =
                (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
    }

    /**
     * The second null check runs under the class lock, so concurrent first callers build the
     * instance and acquire its executor only once.
     */
    public static HeadLineSync getInstance() {
        if (instance == null) {
            synchronized (HeadLineSync.class) {
                if (instance == null) {
                    instance = new HeadLineSync();
                }
            }
        }
        return instance;
    }

    public void unInterest(String type, String targetId) {
        // The payload is built inside the task. For example, type "ARTICLE" and targetId "42"
        // become {"type":"ARTICLE","targetId":"42"}. The processor drops the message if the
        // long-link service cannot be found.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                SyncUpMessage msg = new SyncUpMessage();
                json.put("type", type);
                json.put("targetId", targetId);
                msg.msgData = json.toJSONString();
                msg.biz = "UP-KBLC-UNINTEREST";
                O2oSyncProcessor.getInstance().sendSyncUpMsg(msg);
            }
        });
    }
}
