/*
 * Process-wide registry of repeating tasks that run on the scheduled executor of
 * TaskScheduleService. getInstance creates the single instance lazily. add and addDelay start a
 * task at a fixed rate counted in seconds and store its future under the task, and removeAll
 * cancels every stored future and empties the registry. Registration, scheduling and cancellation
 * are synchronized on the instance.
 */
package com.android.mobile.tradeplugin.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.TaskScheduleService;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务工具类
 *
 */
public class ScheduleTaskUtil {
    private static ScheduleTaskUtil instance;

    private TaskScheduleService executorService;

    /**
     * Maps each scheduled task to its future; a task already in the map is never scheduled a
     * second time.
     */
    private Hashtable<ScheduleTask, ScheduledFuture> hashtable=new Hashtable<ScheduleTask, ScheduledFuture>();
    private ScheduleTaskUtil(){
        // The service is looked up once, when the singleton is built.
        if(executorService==null){
            MicroApplicationContext microApplicationContext = LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext();
            executorService = (TaskScheduleService) microApplicationContext
                    .findServiceByInterface(TaskScheduleService.class.getName());
        }

    }

    public static synchronized ScheduleTaskUtil getInstance() {
        if(instance==null){
            instance=new ScheduleTaskUtil();
        }
        return instance;
    }

    public synchronized void add(ScheduleTask scheduleTask,int time) {
        // A null task, a task already registered or a time of 0 is ignored; time is the period in
        // seconds, and the first run starts at once.
        if(scheduleTask != null && !hashtable.containsKey(scheduleTask) && time != 0){
            ScheduledFuture scheduledFuture = executorService.acquireScheduledExecutor()
                    .scheduleAtFixedRate(scheduleTask,
                            0, time,
                            TimeUnit.SECONDS);
            hashtable.put(scheduleTask, scheduledFuture);

        }

    }

    /**
     * 滞后 time 秒执行
     * @param scheduleTask
     * @param time
     */
    public synchronized void addDelay(ScheduleTask scheduleTask,int time) {
        // Same rules as add, but the first run waits one full period; e.g. time 5 runs the task at
        // 5, 10, 15 seconds.
        if(scheduleTask != null && !hashtable.containsKey(scheduleTask) && time != 0){
            ScheduledFuture scheduledFuture = executorService.acquireScheduledExecutor()
                    .scheduleAtFixedRate(scheduleTask,
                            time, time,
                            TimeUnit.SECONDS);
            hashtable.put(scheduleTask, scheduledFuture);

        }
    }

    public int getScheduleTaskCount() {

        return hashtable.size();
    }

    /**
     * 定时任务
     */
    public interface ScheduleTask extends Runnable {
    }

    public synchronized void removeAll() {
        if (hashtable != null) {
            for (Iterator<ScheduleTask> iterator = hashtable.keySet().iterator(); iterator.hasNext();) {
                ScheduleTask scheduleTask = iterator.next();
                ScheduledFuture scheduledFuture = hashtable.get(scheduleTask);
                if(scheduledFuture != null) {
                    // cancel(true) interrupts a run that is in progress; clear then drops every
                    // entry, so the same task can be added again.
                    scheduledFuture.cancel(true);
                }
            }
            hashtable.clear();
        }
    }

}
