/*
 * Records uses of permissions, files, services and sensors as behaviour events tagged with the
 * calling thread's stack trace, while keeping the event volume down. Each public log method runs
 * on the caller's thread, takes the time, stack trace and background state there, and hands a task
 * to a single background worker. The tasks share the lazily loaded records map, the per-process
 * preferences file and the flameout time. Permission, file and service tasks drop a key already
 * logged less than a day earlier, purge stale keys and save the map with a throttle. When the map
 * still holds sMaxRecordSize keys after a purge, a flameout time is stored, and for the next day
 * the public methods stop enqueueing work.
 */
package com.alipay.android.phone.mobilesdk.aspect.log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 记录关键权限、文件、Service、传感器的调用和使用，同时记录调用的堆栈。基于行为日志进行记录，同时支持日志去重。<br/>
 *
 * 为了控制日志量，需要对权限的使用、调用做去重。<br/>
 * Key的构成：使用类型 + 堆栈hash / 使用的权限、Intent、Sensor 的 hash 等
 *
 */
public final class AJInvokeLogger {
    public static final String TAG = "AJInvokeLogger";

    /**
     * BIZ_TYPE is the behaviour product set on every event; TYPE_PERMISSION_USAGE is both the seed
     * id of permission events and the prefix of their dedup keys.
     */
    public static final String BIZ_TYPE        = "PermissionGuide",
                               TYPE_PERMISSION_USAGE = "PermissionUsage";
    /**
     * Preference key holding the records map as JSON text; the flameout key below holds a
     * millisecond timestamp.
     */
    public static final String KEY_AJ_LOG_RECORDS = "aj_log_records";
    public static final String KEY_AJ_LOG_FLAMEOUT_TIME = "aj_log_flameout_time";
    /**
     * initPrefs appends the process alias, so each process keeps its own records and its own
     * flameout time.
     */
    public static final String SP_FILE_PREFIX = "AjLog-";// 每个进程单独的 SP 文件

    /**
     * Checked after purging; the test is >=, so with 500 the flameout starts as soon as 500 keys
     * remain. It is public, static and shared by every task.
     */
    public static int sMaxRecordSize = 500;// 最大记录数

    /**
     * Volatile so that the unlocked first check in get() sees a fully constructed instance.
     */
    private static volatile AJInvokeLogger instance;

    private SharedPreferences prefs;
    /**
     * Null until the first task loads it from preferences. It is read and written only inside
     * tasks, and the executor has at most one thread, so the tasks never touch it concurrently.
     */
    private Map<String, Long> records;              // key -> last log time
    /**
     * With -1 the distance to any current time is far above 10 seconds, so the first unforced save
     * writes at once.
     */
    private long lastPersistTime = -1;
    /**
     * -1 means no flameout. Volatile because caller threads read it in isWithinInterval while the
     * worker writes it. The stored value is only read when the first task loads records, so calls
     * made before that are never filtered.
     */
    private volatile long flameoutTime = -1;        // in flameout when currentTime - flameoutTime < dedupInterval
    /**
     * One day, 86,400,000 ms, used both as the dedup window for a key and as the length of a
     * flameout.
     */
    private volatile long dedupInterval = TimeUnit.DAYS.toMillis(1);

    /**
     * Core size 0, maximum 1 and an unbounded queue: ThreadPoolExecutor starts one worker when
     * none is alive, so tasks run one at a time in submission order, and execute is never refused
     * for lack of room. An idle worker exits after 60 seconds and the next call starts a new one.
     */
    private Executor executor = new ThreadPoolExecutor(0, 1, 60,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                public Thread newThread(Runnable runnable) {
                    // Stack size 0 leaves the choice to the platform; wrapping in PriorityRunnable
                    // lowers the priority from inside the new thread itself.
                    Thread thread = new Thread(Thread.currentThread().getThreadGroup(), new PriorityRunnable(runnable), "aj-logger", 0);

                    // A new Thread inherits daemon status from the thread that creates it, which
                    // can be any caller of the log methods, so it is reset here.
                    if (thread.isDaemon()) {
                        thread.setDaemon(false);
                    }

                    return thread;
                }

            });

    /**
     * Each non-null frame becomes a tab, "at ", the frame and a newline; null or empty input gives
     * an empty string. The hash of this text goes into the dedup keys, so calls differing in any
     * frame, even one line number, get different keys.
     */
    private static String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        if (stackTrace != null && stackTrace.length > 0) {
            for (StackTraceElement ste : stackTrace) {
                if (ste != null) {
                    sb.append("\tat ")
                            .append(ste.toString())
                            .append('\n');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing once opened. With a process alias of "push" the file is "AjLog-push".
     */
    private void initPrefs() {
        if (prefs == null) {
            String processAlias = LoggerFactory.getProcessInfo().getProcessAlias();
            String spFile = SP_FILE_PREFIX + processAlias;
            prefs = LoggerFactory.getLogContext().getApplicationContext().getSharedPreferences(
                    spFile, Context.MODE_PRIVATE);
        }
    }

    @SuppressLint("CommitPrefEdits")
    private void persistRecords(boolean force) {
        try {
            // Nothing is written for a missing or empty map, so an older stored copy stays as it
            // is.
            if (records == null || records.isEmpty()) {
                return;
            }

            // 避免大量 IO 操作，每10秒做一次写入
            long now = System.currentTimeMillis();
            // Math.abs makes a clock moved backwards count as elapsed time too. A save 5,000 ms
            // after the last is skipped, one 12,000 ms after is written; skipped saves are dropped
            // rather than delayed, and the next save writes the whole map.
            if (force || Math.abs(now - lastPersistTime) >= 10000L) {
                lastPersistTime = now;
                initPrefs();

                String content = JSONObject.toJSONString(records);
                // The whole map is written as a JSON object of key to milliseconds; commit blocks,
                // which runs on the worker thread when called from a task.
                prefs.edit().putString(KEY_AJ_LOG_RECORDS, content).commit();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 是否位于本进程临时 flameout 时间段内
     */
    private boolean isWithinInterval(long now) {
        // True only when a flameout time is set and now lies within dedupInterval of it on either
        // side. Flameout at T: a call at T+3h is inside, one at T+25h is not.
        return flameoutTime >= 0 && (Math.abs(now - flameoutTime) < dedupInterval);
    }

    /**
     * Called on the caller's thread so the page reflects the moment of the call. Only main and
     * lite processes consult the launcher agent; others get "NonUI". The result is part of the
     * permission key, so each page is counted apart.
     */
    private static String getTopActivityName() {
        try {
            if (LoggerFactory.getProcessInfo().isMainProcess() || LoggerFactory.getProcessInfo().isLiteProcess()) {
                LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
                if (agent != null && agent.getMicroApplicationContext() != null) {
                    WeakReference<Activity> weak = agent.getMicroApplicationContext().getTopActivity();
                    if (weak != null && weak.get() != null) {
                        return weak.get().getClass().getCanonicalName();
                    } else {
                        return "Error-NULL_ACTIVITY";
                    }
                } else {
                    return "Error-NULL_CONTEXT";
                }
            } else {
                return "NonUI";
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
            return "Error-UNKNOWN";
        }
    }

    public static AJInvokeLogger get() {
        if (instance == null) {
            synchronized (AJInvokeLogger.class) {
                if (instance == null) {
                    instance = new AJInvokeLogger();
                }
            }
        }

        return instance;
    }

    private AJInvokeLogger() {
    }

    private static final class PriorityRunnable implements Runnable {
        private Runnable target;

        public PriorityRunnable(Runnable target) {
            this.target = target;
        }

        @Override
        public final void run() {
            // On Android this takes a Linux nice value, where 10 is lower priority than the
            // default 0; it applies to the worker for its whole life, not only to this task.
            android.os.Process.setThreadPriority(10);
            target.run();
        }

    }

    /**
     * 记录 File 相关操作
     */
    public final void logFileUsage(String type, File file, boolean isValid, boolean isInterception) {
        try {
            long time = System.currentTimeMillis();
            // During a flameout nothing is done at all, not even the stack capture, which keeps
            // the cost on the caller's thread low.
            if (! isWithinInterval(time)) {
                // The path is resolved on the caller's thread; a null file throws here and is
                // caught below, so nothing is enqueued.
                String filePath = file.getAbsolutePath();
                // Must be taken on the calling thread, since the worker would only see its own
                // frames. The trace also contains the frames of getStackTrace and of this method.
                final String stackTrace = formatStackTrace(Thread.currentThread().getStackTrace());
                // Read now, not on the worker, so it reflects the state at the time of the call.
                final boolean isBackground = TianyanLoggingStatus.isMonitorBackground();
                executor.execute(new FileLogTask(type, filePath, stackTrace, isBackground, time, isValid, isInterception));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 记录关键权限等系统调用
     */
    public final void logPermissionUsage(String permission) {
        // Null or empty permissions are rejected before any time, stack or page lookup.
        if (TextUtils.isEmpty(permission)) {
            LoggerFactory.getTraceLogger().error(TAG, "Log permission usage error");
            return;
        }

        try {
            long time = System.currentTimeMillis();
            if (! isWithinInterval(time)) {
                final String stackTrace = formatStackTrace(Thread.currentThread().getStackTrace());
                final String pageId = getTopActivityName();
                final boolean isBackground = TianyanLoggingStatus.isMonitorBackground();
                executor.execute(new PermissionLogTask(TYPE_PERMISSION_USAGE, permission, stackTrace, pageId, isBackground, time));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 记录关键Service 本地使用调用堆栈
     */
    public final void logService(String type, Intent intent) {
        try {
            long time = System.currentTimeMillis();
            if (! isWithinInterval(time)) {
                final String stackTrace = formatStackTrace(Thread.currentThread().getStackTrace());
                final boolean isBackground = TianyanLoggingStatus.isMonitorBackground();
                // The intent is turned into text on the caller's thread; a null intent throws
                // here, is caught below and enqueues nothing.
                executor.execute(new ServiceLogTask(type, intent.toString(), stackTrace, isBackground, time));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 记录关键传感器使用
     */
    public final void logSensorUsage(String type, int sensorType, Sensor sensor) {
        try {
            long time = System.currentTimeMillis();
            if (! isWithinInterval(time)) {
                final String stackTrace = formatStackTrace(Thread.currentThread().getStackTrace());
                final boolean isBackground = TianyanLoggingStatus.isMonitorBackground();
                // A null sensor is recorded as "*" so both the key and the event always carry a
                // sensor value.
                executor.execute(new SensorLogTask(type, sensorType, stackTrace, sensor == null ? "*" : sensor.getName(), isBackground, time));
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * 记录权限使用
     */
    private final class PermissionLogTask implements Runnable {
        private String type, permission, pageId;
        private boolean isBackground;
        private long time;
        private String stackTraces;

        public PermissionLogTask(String type, String permission, String stackTraces, String pageId, boolean isBackground, long time) {
            this.isBackground = isBackground;
            this.pageId = pageId;
            this.permission = permission;
            this.type = type;
            this.time = time;
            this.stackTraces = stackTraces;
        }

        @Override
        public final void run() {
            try {
                // Lazy load done by whichever task runs first in the process. Before it runs,
                // flameoutTime is still -1, so the public methods filter nothing.
                if (records == null) {
                    initPrefs();
                    flameoutTime = prefs.getLong(KEY_AJ_LOG_FLAMEOUT_TIME, -1L);

                    String recordsContent = prefs.getString(KEY_AJ_LOG_RECORDS, null);
                    // A missing or empty stored value starts an empty map with room for 10.
                    if (TextUtils.isEmpty(recordsContent)) {
                        records = new ArrayMap<>(10);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(recordsContent);
                        records = new ArrayMap<>(jsonObject.size());
                        for (String key : jsonObject.keySet()) {
                            // Each stored millisecond value is read back as a Long, rebuilding the
                            // map that persistRecords wrote.
                            records.put(key, jsonObject.getLong(key));
                        }
                    }
                }
            } catch (Throwable e) {
                // Load errors are only logged. If records is still null, the lookup below throws,
                // the second handler catches it and this event is dropped.
                LoggerFactory.getTraceLogger().error(TAG, e);
            }

            try {
                // Hash values are joined as decimal text, minus signs included; hashes 5, -7 and
                // 12 in the foreground give "PermissionUsage5-712F".
                String key = type + pageId.hashCode() + permission.hashCode() + stackTraces.hashCode() + (isBackground ? "B" : "F");
                Long lastTime = records.get(key);
                // A key is logged again only after a full day: last logged at 10:00, a call at
                // 09:00 the next day is dropped and one at 10:00 is logged.
                if (lastTime == null || Math.abs(time - lastTime) >= dedupInterval) {
                    Behavor behavor = new Behavor();
                    behavor.setBehaviourPro(BIZ_TYPE);
                    behavor.setSeedID(type);
                    behavor.setParam1(permission);
                    behavor.setParam2(pageId);
                    behavor.setParam3(LoggerFactory.getProcessInfo().getProcessName());
                    behavor.setLoggerLevel(3);
                    behavor.addExtParam("isBackground", String.valueOf(isBackground));
                    behavor.addExtParam("stackTraces", stackTraces);

                    LoggerFactory.getTraceLogger().info(TAG,
                            "Log permission, type: " + type + ", key: " + key + ", permission: " + permission + ", pageId: " + pageId + ", isBackground: " + isBackground);

                    LoggerFactory.getBehavorLogger().event(null, behavor);
                    // Stored after the event is sent, so an identical call within a day finds it
                    // and is dropped.
                    records.put(key, time);

                    // While a flameout is active, tasks already queued still dedup and log, but
                    // they neither purge nor restart the flameout.
                    if (!isWithinInterval(time)) {
                        // 清除过期记录
                        for (Iterator<Map.Entry<String, Long>> it = records.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<String, Long> entry = it.next();
                            // The test is strict: an entry exactly 86,400,000 ms old survives the
                            // purge here, yet is logged again by the >= test above.
                            if (Math.abs(time - entry.getValue()) > dedupInterval) {
                                it.remove();
                            }
                        }

                        // 如果最终记录日志的条数还是超过 sMaxRecordSize，则做一次临时刹车
                        if (records.size() >= sMaxRecordSize) {
                            // Forced save so the full map reaches disk before the flameout,
                            // whatever the 10 second throttle says.
                            persistRecords(true);

                            // 刹车
                            try {
                                // Setting the volatile field stops the public methods from
                                // enqueueing right away; the stored copy is read back by the first
                                // task after the process starts again.
                                flameoutTime = time;
                                initPrefs();
                                prefs.edit().putLong(KEY_AJ_LOG_FLAMEOUT_TIME, time).commit();
                                LoggerFactory.getTraceLogger().warn(TAG, "Found too large log, use flameout time to limit. time: " + time);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error(TAG, e);
                            }

                            // A separate HookFlameout event reports that the flameout began.
                            Behavor behavorFlameout = new Behavor();
                            behavorFlameout.setBehaviourPro(BIZ_TYPE);
                            behavorFlameout.setSeedID("HookFlameout");
                            behavorFlameout.setLoggerLevel(3);
                            LoggerFactory.getBehavorLogger().event(null, behavorFlameout);

                            LoggerFactory.getTraceLogger().error(TAG, "Aspect logger records is too big to continue monitor, flameout it!");
                        }
                    }

                    // Throttled save after each logged event; after a flameout the forced save
                    // above has just run, so this one finds less than 10 seconds passed and writes
                    // nothing.
                    persistRecords(false);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

    }

    /**
     * 记录文件操作
     */
    private final class FileLogTask implements Runnable {
        private String type, file;
        private boolean isBackground;
        private long time;
        private String stackTraces;
        private boolean isValid;
        private boolean isInterception;

        public FileLogTask(String type, String file, String stackTraces, boolean isBackground, long time, boolean isValid, boolean isInterception) {
            this.type = type;
            this.isBackground = isBackground;
            this.stackTraces = stackTraces;
            this.time = time;
            this.file = file;
            this.isValid = isValid;
            this.isInterception = isInterception;
        }

        @Override
        public final void run() {
            try {
                // Same lazy load as the other tasks; the first task of any kind fills records and
                // flameoutTime for all of them.
                if (records == null) {
                    initPrefs();
                    flameoutTime = prefs.getLong(KEY_AJ_LOG_FLAMEOUT_TIME, -1L);

                    String recordsContent = prefs.getString(KEY_AJ_LOG_RECORDS, null);
                    if (TextUtils.isEmpty(recordsContent)) {
                        records = new ArrayMap<>(10);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(recordsContent);
                        records = new ArrayMap<>(jsonObject.size());
                        for (String key : jsonObject.keySet()) {
                            records.put(key, jsonObject.getLong(key));
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }

            try {
                // Only the type and the stack hash form the key, so one call site touching
                // different files, or in background and foreground, logs once a day; the path
                // travels only as an extra parameter.
                String key = type + stackTraces.hashCode();
                Long lastTime = records.get(key);
                if (lastTime == null || Math.abs(time - lastTime) >= dedupInterval) {
                    Behavor behavor = new Behavor();
                    behavor.setBehaviourPro(BIZ_TYPE);
                    behavor.setSeedID(type);
                    behavor.setLoggerLevel(3);
                    // The key itself is sent as param2, so reported events can be matched with
                    // entries in the records map.
                    behavor.setParam2(key);
                    behavor.setParam3(LoggerFactory.getProcessInfo().getProcessName());
                    behavor.addExtParam("stackTraces", stackTraces);
                    behavor.addExtParam("isBackground", String.valueOf(isBackground));
                    behavor.addExtParam("file", file);
                    behavor.addExtParam("time", String.valueOf(time));
                    behavor.addExtParam("valid", String.valueOf(isValid));
                    behavor.addExtParam("intercept", String.valueOf(isInterception));

                    LoggerFactory.getBehavorLogger().event(null, behavor);
                    LoggerFactory.getTraceLogger().info(TAG, "Log file, type: " + type + ", key: " + key + ", file: " + file + ", isBackground: " + isBackground + "， valid: " + isValid + ", intercept: " + isInterception);

                    // Stored after the event so later calls from the same stack within a day are
                    // dropped.
                    records.put(key, time);

                    // Same purge and flameout handling as the permission task, skipped while a
                    // flameout is active.
                    if (!isWithinInterval(time)) {
                        // 清除过期记录
                        for (Iterator<Map.Entry<String, Long>> it = records.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<String, Long> entry = it.next();
                            if (Math.abs(time - entry.getValue()) > dedupInterval) {
                                it.remove();
                            }
                        }

                        // 如果最终记录日志的条数还是超过 sMaxRecordSize，则做一次临时刹车
                        if (records.size() >= sMaxRecordSize) {
                            // Forced save before the flameout time is stored, so the map on disk
                            // holds every key that led to it.
                            persistRecords(true);

                            // 刹车
                            try {
                                flameoutTime = time;
                                initPrefs();
                                prefs.edit().putLong(KEY_AJ_LOG_FLAMEOUT_TIME, time).commit();
                                LoggerFactory.getTraceLogger().warn(TAG, "Found too large log, use flameout time to limit. time: " + time);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error(TAG, e);
                            }

                            Behavor behavorFlameout = new Behavor();
                            behavorFlameout.setBehaviourPro(BIZ_TYPE);
                            behavorFlameout.setSeedID("HookFlameout");
                            behavorFlameout.setLoggerLevel(3);
                            LoggerFactory.getBehavorLogger().event(null, behavorFlameout);

                            LoggerFactory.getTraceLogger().error(TAG, "Aspect logger records is too big to continue monitor, flameout it!");
                        }
                    }

                    // Throttled save, at most one write every 10 seconds unless forced.
                    persistRecords(false);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

    }

    /**
     * 记录传感器的使用
     */
    private final class SensorLogTask implements Runnable {
        private String type, sensor;
        private int sensorType;
        private long time;
        private boolean isBackground;
        private String stackTraces;

        public SensorLogTask(String type, int sensorType, String stackTraces, String sensor, boolean isBackground, long time) {
            this.type = type;
            this.isBackground = isBackground;
            this.stackTraces = stackTraces;
            this.sensor = sensor;
            this.time = time;
            this.sensorType = sensorType;
        }

        @Override
        public final void run() {
            try {
                // Records are loaded even though this task never reads them, so a sensor call can
                // be the one that brings in the stored flameout time.
                if (records == null) {
                    initPrefs();
                    flameoutTime = prefs.getLong(KEY_AJ_LOG_FLAMEOUT_TIME, -1L);

                    String recordsContent = prefs.getString(KEY_AJ_LOG_RECORDS, null);
                    if (TextUtils.isEmpty(recordsContent)) {
                        records = new ArrayMap<>(10);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(recordsContent);
                        records = new ArrayMap<>(jsonObject.size());
                        for (String key : jsonObject.keySet()) {
                            records.put(key, jsonObject.getLong(key));
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }

            try {
                // The key is the type, the sensor name hash and the sensor type, sent only as
                // param2. It is neither looked up nor stored in records, so every sensor task
                // sends an event, and only the flameout check in logSensorUsage limits them;
                // sensor tasks never start a flameout or save the map.
                String key = type + sensor.hashCode() + sensorType;
                Behavor behavor = new Behavor();
                behavor.setBehaviourPro(BIZ_TYPE);
                behavor.setSeedID(type);
                behavor.setLoggerLevel(3);
                behavor.setParam2(key);
                behavor.setParam3(LoggerFactory.getProcessInfo().getProcessName());
                behavor.addExtParam("stackTraces", stackTraces);
                behavor.addExtParam("isBackground", String.valueOf(isBackground));
                behavor.addExtParam("sensor", sensor);
                behavor.addExtParam("time", String.valueOf(time));

                LoggerFactory.getBehavorLogger().event(null, behavor);
                LoggerFactory.getTraceLogger().info(TAG, "Log sensor, type: " + type +
                        ", key: " + key + ", sensor: " + sensor + ", isBackground: " + isBackground);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

    }

    /**
     * 记录 Service 使用
     */
    private final class ServiceLogTask implements Runnable {
        private String type, intent;
        private long time;
        private boolean isBackground;
        private String stackTraces;

        public ServiceLogTask(String type, String intent, String stackTraces, boolean isBackground, long time) {
            this.type = type;
            this.isBackground = isBackground;
            this.stackTraces = stackTraces;
            this.intent = intent;
            this.time = time;
        }

        @Override
        public final void run() {
            try {
                // Same lazy load as the other tasks, run only by the first task that finds records
                // null.
                if (records == null) {
                    initPrefs();
                    flameoutTime = prefs.getLong(KEY_AJ_LOG_FLAMEOUT_TIME, -1L);

                    String recordsContent = prefs.getString(KEY_AJ_LOG_RECORDS, null);
                    if (TextUtils.isEmpty(recordsContent)) {
                        records = new ArrayMap<>(10);
                    } else {
                        JSONObject jsonObject = JSONObject.parseObject(recordsContent);
                        records = new ArrayMap<>(jsonObject.size());
                        for (String key : jsonObject.keySet()) {
                            records.put(key, jsonObject.getLong(key));
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }

            try {
                // Unlike file keys, service keys also hold the hash of the intent text and a B or
                // F for background, so the same stack starting two different intents logs both.
                String key = type + intent.hashCode() + stackTraces.hashCode() + (isBackground ? "B" : "F");
                Long lastTime = records.get(key);
                // Same one-day dedup as the permission task; an identical intent from an identical
                // stack and state is dropped until a day has passed.
                if (lastTime == null || Math.abs(time - lastTime) >= dedupInterval) {
                    Behavor behavor = new Behavor();
                    behavor.setBehaviourPro(BIZ_TYPE);
                    behavor.setSeedID(type);
                    behavor.setLoggerLevel(3);
                    behavor.setParam3(LoggerFactory.getProcessInfo().getProcessName());
                    behavor.addExtParam("isBackground", String.valueOf(isBackground));
                    behavor.addExtParam("stackTraces", stackTraces);
                    behavor.addExtParam("intent", intent);

                    LoggerFactory.getTraceLogger().info(TAG, "Log service, type: " + type + ", key: " + key + ", intent: " + intent + ", isBackground: " + isBackground);
                    LoggerFactory.getBehavorLogger().event(null, behavor);

                    // Stored after the event so the dedup test above holds for later calls.
                    records.put(key, time);

                    // Purge and size check run only outside a flameout, exactly as in the other
                    // deduplicating tasks.
                    if (!isWithinInterval(time)) {
                        // 清除过期记录
                        for (Iterator<Map.Entry<String, Long>> it = records.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<String, Long> entry = it.next();
                            if (Math.abs(time - entry.getValue()) > dedupInterval) {
                                it.remove();
                            }
                        }

                        // 如果最终记录日志的条数还是超过 sMaxRecordSize，则做一次临时刹车
                        if (records.size() >= sMaxRecordSize) {
                            // Forced save ahead of the flameout so the whole map is written
                            // regardless of the throttle.
                            persistRecords(true);

                            // 刹车
                            try {
                                flameoutTime = time;
                                initPrefs();
                                prefs.edit().putLong(KEY_AJ_LOG_FLAMEOUT_TIME, time).commit();
                                LoggerFactory.getTraceLogger().warn(TAG, "Found too large log, use flameout time to limit. time: " + time);
                            } catch (Throwable e) {
                                LoggerFactory.getTraceLogger().error(TAG, e);
                            }

                            Behavor behavorFlameout = new Behavor();
                            behavorFlameout.setBehaviourPro(BIZ_TYPE);
                            behavorFlameout.setSeedID("HookFlameout");
                            behavorFlameout.setLoggerLevel(3);
                            LoggerFactory.getBehavorLogger().event(null, behavorFlameout);

                            LoggerFactory.getTraceLogger().error(TAG, "Aspect logger records is too big to continue monitor, flameout it!");
                        }
                    }

                    // Throttled save; unforced saves within 10 seconds of the last write are
                    // dropped.
                    persistRecords(false);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

    }

}
