package com.alipay.android.msp.framework.statistics;

import android.util.Log;

import com.alipay.android.msp.framework.statistics.logfield.LogField;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldError;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldEvent;
import com.alipay.android.msp.framework.statistics.logfield.LogFieldPerformance;
import com.alipay.android.msp.framework.statistics.record.LogRecord;
import com.alipay.android.msp.utils.LogUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The statistic record of one cashier business (a trade, a settings visit ...), kept by its biz
 * id: events and errors go into the record's containers (events at 7, errors at 8, as in the
 * standard record) and each one is written to the cashier's log as it comes.
 */
public final class StatisticManager {
    private static final Map<Integer, StatisticManager> MANAGERS = new ConcurrentHashMap<Integer, StatisticManager>();
    private static volatile int currentBizId;
    /** The end code the engine gave the last business it ended (0 while none was given). */
    private static volatile int endCode;
    /** The cashier's log file, whose text a standard record carries; null when none is kept. */
    public static volatile File logFile;

    private final int bizId;
    private final Record record = new Record();

    private StatisticManager(int bizId) {
        this.bizId = bizId;
    }

    /** The manager of the business, made on first use; that business becomes the current one. */
    public static StatisticManager getInstance(int bizId) {
        StatisticManager manager = MANAGERS.get(bizId);
        if (manager == null) {
            synchronized (MANAGERS) {
                manager = MANAGERS.get(bizId);
                if (manager == null) {
                    manager = new StatisticManager(bizId);
                    MANAGERS.put(bizId, manager);
                    currentBizId = bizId;
                }
            }
        }
        return manager;
    }

    /** The biz id of the business whose manager was made last (0 before any). */
    public static int getCurrentBizId() {
        return currentBizId;
    }

    public static int getEndCode() {
        return endCode;
    }

    /** Same as {@link #getInstance(int)}. */
    public static StatisticManager X(int bizId) {
        return getInstance(bizId);
    }

    /** Same as {@link #getCurrentBizId()}. */
    public static int fi() {
        return getCurrentBizId();
    }

    public void onEvent(String type, String name, String value) {
        add(7, new LogFieldEvent(type, name, value));
    }

    /** The business's type: nothing tells it, so "". */
    public String getBizType() {
        return "";
    }

    /** Same as {@link #onEvent}. */
    public void addEvent(String type, String name, String value) {
        onEvent(type, name, value);
    }

    /** The cashier's page came back on screen. */
    public void onActive() {
        onEvent("initial", "active", String.valueOf(System.currentTimeMillis()));
    }

    /** The cashier's page left the screen. */
    public void onInactive() {
        onEvent("initial", "inactive", String.valueOf(System.currentTimeMillis()));
    }

    /** Same as {@link #onEvent}. */
    public void recordEvent(String type, String name, String value) {
        onEvent(type, name, value);
    }

    /** An error with a text telling of it (same as {@link #g}). */
    public void recordError(String type, String code, String message) {
        g(type, code, message);
    }

    /** Same as {@link #onEvent}. */
    public void f(String type, String name, String value) {
        onEvent(type, name, value);
    }

    /** An error of an exception, with a text telling where it came from. */
    public void recordException(String type, String code, Throwable e, String message) {
        add(8, new LogFieldError(type, code, message));
        if (e != null) {
            LogUtil.record(8, "StatisticManager", Log.getStackTraceString(e));
        }
    }

    /** How long a template took to load (ms). */
    public void recordPreloadTime(long time) {
        add(10, new LogFieldPerformance("tpl", "preload", String.valueOf(time)));
    }

    /** How long a template's view took to make (ms). */
    public void recordGenerateTime(long time) {
        add(10, new LogFieldPerformance("tpl", "generate", String.valueOf(time)));
    }

    /** An error with the exception's class and message as what tells of it. */
    public void onException(String type, String code, Throwable e) {
        add(8, new LogFieldError(type, code, e == null ? null : e.getClass().getName() + ":" + e.getMessage()));
        if (e != null) {
            LogUtil.record(8, "StatisticManager", Log.getStackTraceString(e));
        }
    }

    /** An error with a text telling of it. */
    public void g(String type, String code, String message) {
        add(8, new LogFieldError(type, code, message));
    }

    private void add(int containerPos, LogField field) {
        record.add(containerPos, field);
        LogUtil.record(containerPos == 8 ? 8 : 2, "StatisticManager", "biz " + bizId + " " + field.getId() + " "
                + field.format());
    }

    /** This business's record. */
    private static final class Record extends LogRecord {
        void add(int containerPos, LogField field) {
            addField(containerPos, field);
        }
    }
}
