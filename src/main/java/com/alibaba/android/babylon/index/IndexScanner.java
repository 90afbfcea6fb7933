/*
 * Runs a background loop over a map of ScanTask entries, either filling the native full-text index
 * from local database tables through repeated scanTable calls or deleting indexed documents. start
 * builds the scan thread and handler once; each message makes the handler walk every task and run
 * the ones that are due. removeFinished then drops completed tasks, and scheduleNext posts the
 * next message with the smallest pending delay. tasks, scanPending and lock are shared with
 * callers, and tasks is a ConcurrentHashMap so iterating it on the scan thread tolerates entries
 * being added or removed meanwhile.
 */
package com.alibaba.android.babylon.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.babylon.search.NativeHandler;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.logging.ScanFailMonitorTask;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 索引扫描模块，定时扫描全文索引数据内容，判断是否需要从本地数据库填充
 */
public final class IndexScanner {

    private final int scanIntervalMs = 20000;
    /**
     * 记录扫描线程，状态
     */
    public Handler scanHandler;
    /**
     * 搜索引擎，底层引擎
     */
    public NativeHandler nativeHandler;
    /**
     * 当前任务列表
     */
    public Map<String, ScanTask> tasks;
    /**
     * 标记索引版本是否变化
     */
    public boolean versionChanged;
    /**
     * 标记是否还有扫描未完成
     */
    boolean scanPending;

    /**
     * sharedPreferences key
     */
    private final String versionKey = "indexVersion";
    /**
     * Preferences file whose versionKey entry start compares with the engine's index version.
     */
    private final String prefsName = "global-search";

    /**
     * 同步JOB的线程锁
     */
    public final Object lock = new Object();

    /**
     * 索引扫描构造函数
     */
    public IndexScanner(NativeHandler nativeHandler) {
        this.nativeHandler = nativeHandler;
        // A ConcurrentHashMap lets removeFinished remove entries while iterating keySet without a
        // ConcurrentModificationException.
        this.tasks = new ConcurrentHashMap<>();
    }

    /**
     * 开始扫描数据
     */
    public synchronized void start() {
        // Only the first call builds the thread and handler; later calls do nothing, and
        // synchronized keeps two concurrent first calls from creating two threads.
        if (scanHandler == null) {
            SharedPreferences sharedPreferences = AlipayApplication.getInstance()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // A stored version that differs from the engine's marks the index as changed; a
            // missing entry reads as "0.0".
            versionChanged = !TextUtils.equals(nativeHandler.indexVersion(),
                sharedPreferences.getString(versionKey, "0.0"));
            // scanPending is also raised when SearchCleaner deleted the index directory. Below, it
            // decides whether repeated scan exceptions are reported.
            scanPending = (versionChanged || SearchCleaner.isIndexCleared());

            //开始子线程
            HandlerThread scanThread = new HandlerThread("scan thread");
            scanThread.start();
            // Every message, whatever its contents, triggers one full pass over tasks; the loop
            // only continues because each pass ends by posting another delayed message.
            scanHandler = new Handler(scanThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    for (ScanTask task : tasks.values()) {
                        //任务应该被执行了
                        boolean shouldDo = false;
                        // A task runs when it is not done and either it is a CLEAR task, which
                        // runs on every pass, or at least retryDelayMs has passed since
                        // lastScanTime. A fresh task has lastScanTime 0, so it runs on its first
                        // pass.
                        if (!task.done) {
                            if (task.state == ScanTask.ScanState.CLEAR) {
                                //删除任务，执行删除
                                shouldDo = true;
                            } else {
                                //扫描事件超过预期时间，重新扫描
                                if (System.currentTimeMillis() - task.lastScanTime >= task.retryDelayMs) {
                                    shouldDo = true;
                                }
                            }
                        }

                        if (shouldDo) {
                            if (task.state == ScanTask.ScanState.SCAN) {
                                NativeHandler.logNativeInfo("start scan:");
                                NativeHandler.logNativeInfo("index:" + task.indexName);
                                NativeHandler.logNativeInfo("db:" + task.dbName);
                                NativeHandler.logNativeInfo("table:" + task.tableName);

                                int scanResult = -1;
                                try {
                                    //扫描数据，获取更新的索引数据
                                    do {
                                        // A positive result repeats the call after a 200 ms pause;
                                        // the loop stops at the first zero or negative result.
                                        scanResult = nativeHandler.scanTable(
                                            task.dbName, task.tableName, task.indexName);
                                        if (scanResult > 0) {
                                            try {
                                                Thread.sleep(200L);
                                            } catch (InterruptedException ex) {
                                                NativeHandler.logNativeInfo("scan thread sleep fail");
                                            }
                                        }
                                    } while (scanResult > 0);

                                    // Zero marks the task done so removeFinished drops it. A
                                    // negative code goes through recordError, which sets a
                                    // 60-second retry and gives up after more than 30 errors.
                                    if (scanResult == 0) {
                                        task.done = true;
                                    } else if (scanResult > 0) {
                                        NativeHandler.logNativeInfo(
                                            "scan success " + task.tableName);
                                        task.lastScanTime = System.currentTimeMillis();
                                        task.retryDelayMs = 0;
                                    } else {
                                        task.recordError();
                                        task.lastScanTime = System.currentTimeMillis();
                                        NativeHandler.logNativeInfo(
                                            "scan fail " + task.tableName + " result " + scanResult);
                                    }
                                } catch (Throwable tr) {

                                    boolean isIndexScan = scanPending;

                                    ++task.failCount;
                                    task.lastScanTime = System.currentTimeMillis();
                                    // Exceptions back off in 30-second steps that grow every four
                                    // failures: failCount 1 to 3 gives 30000 ms, 4 to 7 gives
                                    // 60000, and 8 gives 90000.
                                    task.retryDelayMs = 30000 * (1 + (task.failCount / 4));

                                    // The monitor report fires at most once per task, only while
                                    // scanPending is set and only once the delay exceeds 60
                                    // seconds. That first happens at failCount 8 (90000 / 30000 =
                                    // 3 > 2).
                                    if (isIndexScan && task.retryDelayMs / 30000 > 2 && !task.reportedFailure) {
                                        task.reportedFailure = true;

                                        ThreadHandler.getInstance().addMonitorTask(
                                            new ScanFailMonitorTask(task.indexName,
                                                                    task.dbName, task.tableName));
                                    }

                                    NativeHandler.logNativeInfo(tr);
                                    NativeHandler.logNativeInfo(
                                        "scan fail " + task.tableName + " at exception " + tr);
                                }

                            } else if (task.state == ScanTask.ScanState.CLEAR) {
                                clearData(task);
                            }
                        }
                    }

                    //扫描完成后，删除任务
                    if (tasks.size() > 0) {
                        // Nothing is rescheduled once tasks is empty, so the loop stays idle until
                        // another message is posted.
                        removeFinished();
                        scheduleNext();
                    }
                }
            };
        }
    }

    /**
     * 删除全文索引中的数据
     */
    final void clearData(ScanTask task) {
        String desc = String.format("index:%s db:%s; table:%s", task.indexName, task.dbName, task.tableName);
        NativeHandler.logNativeInfo("start clear data " + desc);

        try {
            // A null docIds list deletes the whole table's documents by passing a null docId; an
            // empty list deletes nothing.
            if (task.docIds != null) {
                // 删除指定数据
                for (String docId : task.docIds) {
                    nativeHandler.native_del_doc(task.indexName, task.dbName, task.tableName, docId);
                }
            } else {
                // 删除所有数据
                nativeHandler.native_del_doc(task.indexName, task.dbName, task.tableName, null);
            }

            // Reached only if every delete call returned without throwing.
            nativeHandler.native_ellipse_index(task.indexKey, false);

            task.done = true;

            NativeHandler.logNativeInfo("del doc success " + desc);
        } catch (Throwable tr) {
            // CLEAR tasks ignore the retry delay, so a failing clear is retried on every pass
            // until recordError marks it done.
            task.recordError();

            NativeHandler.logNativeInfo(tr);
            NativeHandler.logNativeInfo("fail to del doc " + desc);
        }
    }

    /**
     * 删除已经完成的任务
     */
    final void removeFinished() {
        // allSuccess stays true only if every task still in the map was done; only then is
        // scanPending cleared.
        boolean allSuccess = true;
        for (String s : this.tasks.keySet()) {
            ScanTask task = this.tasks.get(s);
            if (task.done) {
                // Each completed task has auto-save turned on for its table before it is removed.
                this.nativeHandler.setAutoSave(task.indexName, task.dbName, task.tableName, true);
                NativeHandler.logNativeInfo(
                    "scan success: " + task.indexName + ":" + task.dbName + ":" + task.tableName);
                // Removal happens under lock, the same monitor scheduleNext holds while reading
                // retry delays.
                synchronized (lock) {
                    this.tasks.remove(s);
                }
            } else {
                allSuccess = false;
            }
        }

        //重置标记为
        SearchCleaner.resetIndexCleared();

        //标记所有任务成功，避免重复做
        if (allSuccess) {
            // Unlike the SearchCleaner flag, which is reset on every pass, scanPending survives
            // until a pass finds no unfinished task.
            this.scanPending = false;
        }
    }

    /**
     * 重新规划扫描任务
     */
    final void scheduleNext() {
        //默认60秒执行一次
        int retry = 60000;
        // The next delay is the smallest retryDelayMs among remaining tasks, capped at 60000. With
        // one task at the default 30000 and one at 60000 after recordError, the next pass runs in
        // 30 seconds.
        synchronized (lock) {
            for (ScanTask task : this.tasks.values()) {
                if (retry > task.retryDelayMs) {
                    retry = task.retryDelayMs;
                }
            }
        }
        // Requires start to have run so scanHandler exists; handleMessage ignores the message's
        // what value.
        this.scanHandler.sendEmptyMessageDelayed(0, retry);
    }
}
