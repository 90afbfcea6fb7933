/*
 * Lazily builds one shared thread pool for background work, and names and prioritises its threads.
 * getDefaultExecutor creates the pool on its first call with double-checked locking on the class,
 * and every later call returns that same instance. MssdkThreadFactory supplies each worker thread,
 * gives it a numbered name and applies the Android thread priority once the thread starts running.
 */
package com.ali.money.shield.mssdk.common.util;

import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    /**
     * volatile, so a thread that sees a non-null value also sees the fully configured pool
     * published by the final assignment.
     */
    private static volatile ThreadPoolExecutor defaultExecutor = null;

    public static ThreadPoolExecutor getDefaultExecutor(){
        if(defaultExecutor == null){
            synchronized (TaskExecutor.class){
                if(defaultExecutor==null){
                    MssdkThreadFactory factory = new MssdkThreadFactory(10);
                    LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(128);
                    // Three core and three maximum threads with a queue capped at 128 tasks: once
                    // three threads are busy and 128 tasks are waiting, the pool's default handler
                    // rejects further submissions.
                    ThreadPoolExecutor tmp = new ThreadPoolExecutor(3,3,60, TimeUnit.SECONDS , taskQueue, factory);
                    // Idle core threads exit after 60 seconds, so an unused pool holds no threads.
                    tmp.allowCoreThreadTimeOut(true);
                    defaultExecutor = tmp;
                }
            }
        }
        return defaultExecutor;
    }

    static class MssdkThreadFactory implements ThreadFactory {

        // Android process priority applied to each thread when it starts running
        int threadPriority = 10;
        private final AtomicInteger threadCounter = new AtomicInteger();
        private String poolName = "";
        public MssdkThreadFactory(int threadPriority) {
            this.threadPriority = threadPriority;
        }

        public MssdkThreadFactory(int threadPriority,String poolName) {
            this.threadPriority = threadPriority;
            this.poolName = poolName;
        }

        public Thread newThread(Runnable task) {
            Thread thread;
            StringBuilder sb = new StringBuilder(32).append("MSSDK ");
            if(!TextUtils.isEmpty(poolName)){
                sb.append(poolName).append(' ');
            } else{
                sb.append("DefaultPool ");
            }
            sb.append("Thread:").append(threadCounter.getAndIncrement());
            // The priority is set inside run because Process.setThreadPriority acts on the calling
            // thread, so it has to run on the new thread itself.
            thread = new Thread(task, sb.toString()){
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(threadPriority);
                    super.run();
                }
            };
            return thread;
        }
    }
}
