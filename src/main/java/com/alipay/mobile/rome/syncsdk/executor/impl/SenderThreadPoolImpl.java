/*
 * Schedules outgoing work on one scheduled executor and records each returned future with its
 * command, in one map for one-shot delayed commands and one for periodic ones. Callers can later
 * ask whether a command is still pending, or cancel it, by passing the command. Matching is by
 * identity or equals, and only futures not yet done count. Done entries are pruned once a map
 * holds more than MAP_THRESHOLD_COUNT entries, either right after an insert or during a cancel
 * scan. All iteration and insertion happen while holding the map's own monitor.
 */
package com.alipay.mobile.rome.syncsdk.executor.impl;

import com.alipay.mobile.rome.syncsdk.executor.SenderThreadPool;
import com.alipay.mobile.rome.syncsdk.executor.SyncExecutorMonitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * SendThreadPool接口的默认实现
 */
public class SenderThreadPoolImpl implements SenderThreadPool {
    /**
     * Key is the future and value is its command; one command scheduled twice appears under two
     * futures.
     */
    private final HashMap<ScheduledFuture, Runnable> mEvaluateDelayFutureMap;
    private final HashMap<ScheduledFuture, Runnable> mEvaluatePeriodFutureMap;
    private final ScheduledThreadPoolExecutor mExecutor;
    private SyncExecutorMonitor mMonitor;
    /**
     * Pruning starts only above this size: with 15 entries nothing is swept, and the 16th insert
     * triggers a sweep.
     */
    private final static int MAP_THRESHOLD_COUNT = 15;
    private final String name;

    public SenderThreadPoolImpl(int threadCount, String prefix){
        mExecutor = SyncExecutorFactory.newDefaultScheduledThreadPool(threadCount, prefix);
        mEvaluateDelayFutureMap = new HashMap<>();
        mEvaluatePeriodFutureMap = new HashMap<>();
        name = SyncExecutorFactory.supplyThreadName(prefix);
    }

    /**
     * 如果存在则取消
     */
    private static boolean cancelCommandIfExist(final HashMap<ScheduledFuture, Runnable> scheduledFutureRunnableHashMap, final Runnable command){
        boolean result = false;
        // An empty map returns false at once, without taking the lock.
        if (!scheduledFutureRunnableHashMap.isEmpty()) {
            // The size is read before locking and decides whether this scan also drops done
            // entries.
            boolean needTrip = scheduledFutureRunnableHashMap.size() > MAP_THRESHOLD_COUNT;
            synchronized (scheduledFutureRunnableHashMap) {
                Set<Map.Entry<ScheduledFuture, Runnable>> iterator = scheduledFutureRunnableHashMap.entrySet();
                if (needTrip) {
                    Iterator<Map.Entry<ScheduledFuture, Runnable>> weakHashMapIterator = iterator.iterator();
                    while (weakHashMapIterator.hasNext()){
                        Map.Entry<ScheduledFuture, Runnable> weakRef = weakHashMapIterator.next();
                        ScheduledFuture scheduledFuture = weakRef.getKey();
                        Runnable comman = weakRef.getValue();
                        // Every pending future for the command is cancelled, not just the first.
                        // cancel(false) does not interrupt a run already in progress.
                        if ((!scheduledFuture.isDone()) && (command == comman || comman.equals(command))) {
                            scheduledFuture.cancel(false);
                            result = true;
                        }
                        // A future reports isDone after cancel, so entries cancelled just above
                        // are removed in the same pass.
                        if (scheduledFuture.isDone()){
                            weakHashMapIterator.remove();
                        }
                    }
                } else {
                    // Below the threshold nothing is removed, and done entries stay until the map
                    // grows past it.
                    for (Map.Entry<ScheduledFuture, Runnable> weakRef : iterator){
                        ScheduledFuture scheduledFuture = weakRef.getKey();
                        Runnable comman = weakRef.getValue();
                        if ((!scheduledFuture.isDone()) && (command == comman || comman.equals(command))) {
                            scheduledFuture.cancel(false);
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 检测任务是否存在
     */
    private static boolean hasCommandOnQueue(final HashMap<ScheduledFuture, Runnable> scheduledFutureRunnableHashMap, final Runnable command){
        boolean result = false;
        if (!scheduledFutureRunnableHashMap.isEmpty()) {
            synchronized (scheduledFutureRunnableHashMap) {
                Set<Map.Entry<ScheduledFuture, Runnable>> iterator = scheduledFutureRunnableHashMap.entrySet();
                for (Map.Entry<ScheduledFuture, Runnable> weakRef : iterator){
                    ScheduledFuture scheduledFuture = weakRef.getKey();
                    Runnable comman = weakRef.getValue();
                    // Returns at the first pending match; done futures for the same command are
                    // ignored.
                    if ((command == comman || comman.equals(command)) && (!scheduledFuture.isDone())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * map 新增任务后回调，超过阈值时清理已完成的任务
     */
    private static void onMapIncrease(final HashMap<ScheduledFuture, Runnable> scheduledFutureRunnableHashMap){
        // Example: size 15 returns here, while size 16 goes on to sweep out done futures.
        if (scheduledFutureRunnableHashMap.size() <= MAP_THRESHOLD_COUNT) {
            return;
        }
        // Callers already hold this monitor, and Java locks are reentrant, so this nested lock
        // does not block.
        synchronized (scheduledFutureRunnableHashMap) {
            Iterator<Map.Entry<ScheduledFuture, Runnable>> iterator = scheduledFutureRunnableHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<ScheduledFuture, Runnable> weakRef = iterator.next();
                ScheduledFuture scheduledFuture = weakRef.getKey();
                if (scheduledFuture.isDone()) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public boolean cancel(Runnable command) {
        // Both scans run before the results are combined, so a command is cancelled in both maps
        // even when the first one matches.
        boolean result1 = cancelCommandIfExist(mEvaluatePeriodFutureMap, command);
        boolean result2 = cancelCommandIfExist(mEvaluateDelayFutureMap, command);
        return  result1 || result2;
    }

    @Override
    public boolean cancelDelayCommand(Runnable command) {
        return cancelCommandIfExist(mEvaluateDelayFutureMap, command);
    }

    @Override
    public boolean cancelPeriodCommand(Runnable command) {
        return cancelCommandIfExist(mEvaluatePeriodFutureMap, command);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasCommand(Runnable command) {
        // Only the delayed map is checked; periodic commands are checked through hasPeriodCommand.
        return hasCommandOnQueue(mEvaluateDelayFutureMap, command);
    }

    @Override
    public boolean hasPeriodCommand(Runnable command) {
        return hasCommandOnQueue(mEvaluatePeriodFutureMap, command);
    }

    @Override
    public void scheduleDelayCommand(Runnable command, long delay) {
        if (mMonitor != null){
            mMonitor.onExecute(name, command);
        }
        // The future exists before it is recorded, so a very short delay may finish first; the
        // entry is then already done and lookups skip it.
        ScheduledFuture scheduledFuture = mExecutor.schedule(command, delay, TimeUnit.MILLISECONDS);
        synchronized (mEvaluateDelayFutureMap){
            mEvaluateDelayFutureMap.put(scheduledFuture, command);
            onMapIncrease(mEvaluateDelayFutureMap);
        }
    }

    @Override
    public void schedulePeriodCommand(Runnable command, long period) {
        if (mMonitor != null){
            mMonitor.onExecute(name, command);
        }
        // The period is in milliseconds, unlike the seconds used by the dispatch pools, and the
        // first run has no delay.
        ScheduledFuture scheduledFuture = mExecutor.scheduleAtFixedRate(command, 0, period, TimeUnit.MILLISECONDS);
        synchronized (mEvaluatePeriodFutureMap){
            mEvaluatePeriodFutureMap.put(scheduledFuture, command);
            onMapIncrease(mEvaluatePeriodFutureMap);
        }
    }

    @Override
    public void setMonitor(SyncExecutorMonitor executorMonitor) {
        mMonitor = executorMonitor;
    }
}
