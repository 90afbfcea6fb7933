/*
 * Static front over the send executor from SyncExecutors. submit and submitDelayed queue one-shot
 * runnables, schedule registers a periodic one, and the has, cancel and remove methods query or
 * drop runnables by the object passed in. Only hasSubmitRunnable catches exceptions, returning
 * false when the executor lookup fails.
 */
package com.alipay.mobile.rome.syncsdk.util;

import com.alipay.mobile.rome.syncsdk.executor.SyncExecutors;

/**
 * 统一为SyncMessage开启后台任务
 * 可通过schedule/submitDelayed方法周期/延后处理某任务，schedule不支持同时提交相同的任务
 */
public class SyncExecuteTask{
    private static final String LOGTAG = "SyncExecuteTask";

    protected SyncExecuteTask(){}

    public static void cancelScheduleTask(Runnable runnable){
        SyncExecutors.getImpl().getSendExecutor().cancelPeriodCommand(runnable);
    }

    public static boolean hasScheduleRunnable(Runnable runnable){
        return SyncExecutors.getImpl().getSendExecutor().hasPeriodCommand(runnable);
    }

    public static boolean hasSubmitRunnable(Runnable runnable){
        try{
            return SyncExecutors.getImpl().getSendExecutor().hasCommand(runnable);
        }catch(Exception e){
            LogUtils.e(LOGTAG, "hasSubmitRunnable: Exception="+e);
        }
        return false;
    }

    public static void  remove(Runnable runnable){
        SyncExecutors.getImpl().getSendExecutor().cancel(runnable);
    }

    public static void schedule(Runnable runnable, long delay){
        // A runnable that the executor already reports as periodic is refused with a warning, so a
        // second schedule for it is not passed to the executor.
        if(hasScheduleRunnable(runnable)){
            LogUtils.w(LOGTAG, "already have a Runnable: "+runnable);
            return;
        }
        SyncExecutors.getImpl().getSendExecutor().schedulePeriodCommand(runnable, delay);
    }

    public static void submit(Runnable runnable){
        // Uses a delay of zero, so the runnable is queued to run as soon as the send executor
        // reaches it.
        submitDelayed(runnable,0);
    }

    public static void submitDelayed(Runnable runnable,long delay){
        SyncExecutors.getImpl().getSendExecutor().scheduleDelayCommand(runnable, delay);
    }
}
