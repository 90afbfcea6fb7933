/*
 * Keeps a process-wide registry of repeating polling tasks, each run at a fixed rate on a
 * scheduled executor from the platform TaskScheduleService. One table maps each running task to
 * its ScheduledFuture so it can be cancelled. A second table remembers the intervals of tasks
 * added under the special rule. When setIntervalTime changes the default, every task is cancelled
 * and re-added: special tasks keep their remembered interval and all others take the new default.
 */
package com.belrovia.wealth.qengine.core.request.task;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.belrovia.wealth.qengine.logic.monitor.QEngineLogger;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 用来管理轮询请求的线程管理类
 */
public class QEngineRPCTask {

    /**
     * Tasks are keys in both hash tables, so their equals and hashCode decide whether a later add
     * counts as a duplicate.
     */
    public interface ScheduleTask extends Runnable{
        String mTag = "";
    }

    public static final int LOOP_TYPE_COMMON = 0;
    public static final int LOOP_TYPE_SPECIAL = 1;

    private static QEngineRPCTask instance;

// 默认刷新间隔，单位是秒
public static int COMMON_REFRESH_DURATION = 15;

private Hashtable<ScheduleTask,ScheduledFuture> hashtable = new Hashtable<ScheduleTask, ScheduledFuture>();

    /**
     * Survives removeAll on purpose, so that resetScheduleTask can restore special intervals after
     * clearing the running table.
     */
    private Hashtable<ScheduleTask,Integer> timetable = new Hashtable<ScheduleTask,Integer>();

    private TaskScheduleService taskScheduleService;

    /**
     * @description 判断是不是定时器任务，如果是则把他和间隔时间一起存表中
     * @param task 定时器任务
     * @param intervalTime 间隔时间
     * @param loopRule 不同轮询规则
     */
    private void addTimeToTable(ScheduleTask task, int intervalTime, int loopRule){
        // Only the first special interval recorded for a task is kept; a later special add for the
        // same task leaves the old value in place.
        if (task != null && !timetable.containsKey(task) && intervalTime != 0) {
            if (loopRule == LOOP_TYPE_SPECIAL) {
                timetable.put(task, intervalTime);
            }
        }
    }

    private QEngineRPCTask(){
        if (null == taskScheduleService) {
            taskScheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                TaskScheduleService.class.getName());
        }
    }

    public static synchronized QEngineRPCTask getInstance(){
        if (instance == null ){
            instance = new QEngineRPCTask();
        }
        return instance;
    }

    public static int getInterval(){
        return COMMON_REFRESH_DURATION;
    }

    /**
     * 把间隔时间从表中移除
     * @param task
     */
    private void removeTimeFromTable(ScheduleTask task){
        if (task != null && timetable != null) {
            if (timetable.containsKey(task)) {
                timetable.remove(task);
            }
        }
    }

    /**
     * 在COMMON_REFRESH_DURATION进行轮询
     * @param task
     */
    public synchronized void add(ScheduleTask task){
        add(task, getInterval(), LOOP_TYPE_COMMON);
        LoggerFactory.getTraceLogger().info("QengineLog", "add 轮询任务，轮询时间：" + getInterval() + "秒");
    }

    /**
     * 以intervalTime为轮询时间进行轮询，轮询时间单位为：秒
     * @param task
     * @param intervalTime
     * @param loopRule
     */
    public synchronized void add(ScheduleTask task, int intervalTime, int loopRule){
        // Null, already-scheduled and zero-interval tasks are ignored, while a negative interval
        // makes scheduleAtFixedRate throw IllegalArgumentException. With an initial delay of zero,
        // the task runs at once and then every intervalTime seconds.
        if (null == task || hashtable.containsKey(task) || 0 == intervalTime) {
            return;
        }
        ScheduledExecutorService scheduledExecutorService = taskScheduleService.acquireScheduledExecutor();
        hashtable.put(task, scheduledExecutorService.scheduleAtFixedRate(task, 0, intervalTime, TimeUnit.SECONDS));
        // Forgetting any special interval means a task re-added under the common rule follows the
        // default on the next reset.
        if (loopRule == LOOP_TYPE_COMMON) {
            removeTimeFromTable(task);
        }
        addTimeToTable(task, intervalTime, loopRule);
    }

    public int getTaskSize(){
        return hashtable != null ? hashtable.size() : 0;
    }
    /**
     * 停止一个任务
     * @param task
     */
    public synchronized void remove(ScheduleTask task){
        if (null == task || null == hashtable || hashtable.isEmpty()) {
            return;
        }
        ScheduledFuture scheduledFuture = hashtable.get(task);
        if (scheduledFuture != null) {
            hashtable.remove(task);
            removeTimeFromTable(task);
            // Passing true also interrupts a run that is in progress, not only future runs.
            scheduledFuture.cancel(true);
        }
    }

    /**
     * 停止所有任务
      */
    public synchronized void removeAll(){
        for (ScheduleTask task : hashtable.keySet()) {
            ScheduledFuture scheduledFuture = hashtable.get(task);
            if(scheduledFuture != null) {
                scheduledFuture.cancel(true);
            }
        }
        hashtable.clear();
    }

    /**
     * 重置RPC轮询任务
     */
    public synchronized void resetScheduleTask(){
        if (taskScheduleService != null && hashtable.size() > 0) {
            // The keys are copied first because removeAll clears the table being iterated.
            Set<ScheduleTask> temp = new HashSet<ScheduleTask>();
            for(ScheduleTask task : hashtable.keySet()){
                temp.add(task);
            }
            removeAll();
            // Example: task A added at the default 15 seconds and task B at a special 5 seconds;
            // after a change to 30, A runs every 30 seconds and B still every 5.
            for(ScheduleTask task : temp) {
                if (timetable != null && timetable.containsKey(task)) {
                    add(task, timetable.get(task), LOOP_TYPE_SPECIAL);
                }else {
                    add(task,getInterval(),LOOP_TYPE_COMMON);
                }
            }
        }

    }

    /**
     * @description 设置轮询默认间隔时间
     *
     * @param intervalTime
     *            轮询间隔的时间，单位为秒
     */
    public void setIntervalTime(int intervalTime) {
        // Equal or non-positive values are ignored, so no reset happens and running tasks are left
        // undisturbed.
        if (COMMON_REFRESH_DURATION != intervalTime && intervalTime > 0) {
            COMMON_REFRESH_DURATION = intervalTime;
            LoggerFactory.getTraceLogger().info("QengineLog", "修改 轮询时间为：" + intervalTime + "秒");
            QEngineLogger.logBehave("MONIFY_RPC_LOOP_TIME", String.valueOf(intervalTime), null);

            resetScheduleTask();
        }
    }
}
