/*
 * Holds one indexing job: the index, database and table it targets, whether it scans or clears,
 * and the retry counters that IndexScanner reads and updates on its scan thread.
 */
package com.alibaba.android.babylon.index;

import java.util.List;

/**
 * 索引扫描或者清空数据的任务
 * 
 */
public final class ScanTask {

    public String indexKey;
    public String indexName;
    public String dbName;
    public String tableName;
    public List<String> docIds;
    public long lastScanTime;
    /**
     * 扫描，重试，时长
     */
    public int retryDelayMs;
    public int state;

    /**
     * 扫描执行失败，计数
     */
    int failCount;
    boolean reportedFailure;
    boolean done;

    //错误计数器，超过一定数量，不在执行
    private int errorCount;

    public ScanTask() {
        reset();
    }

    public final String key() {
        return this.indexName + this.dbName + this.tableName;
    }

    public final void reset() {
        // reset gives a task a 30-second retry delay and a lastScanTime of 0, so its first scan is
        // due at once.
        this.retryDelayMs = 30000;
        this.failCount = 0;
        this.lastScanTime = 0;
        this.errorCount = 0;

        this.reportedFailure = false;
        this.done = false;
    }

    public final void recordError() {
        ++errorCount;
        retryDelayMs = 60000;

        // After the 31st error the task is marked done, so IndexScanner stops running it.
        if (errorCount > 30) {
            this.done = true;
        }
    }

    public static final class ScanState {
        public static final int SCAN = 1;
        public static final int CLEAR = 2;
    }
}
