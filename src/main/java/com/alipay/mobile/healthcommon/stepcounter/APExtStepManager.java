/*
 * Buffers step-counter samples in memory and keeps a compact history of them as a JSON list under
 * the "stepRecord" key in MultiProcessSpUtils. addStepInfo appends samples and merges runs of
 * equal counts. It calls flushStepInfo directly once the count has risen far enough above
 * lastSaveStepInfo and CommonUtils.verifySpeed accepts the pair. flushStepInfo writes only the
 * first and last buffered samples, adds a zero-step marker after a restart when configured, and
 * empties the buffer. Tasks given to post and postDelayed run on one shared HandlerThread, and
 * notifyUpload flushes before sending an upload or getSteps command to APMainStepService.
 */
package com.alipay.mobile.healthcommon.stepcounter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.healthcommon.util.CommonUtils;
import com.alipay.android.phone.businesscommon.healthcommon.util.JsonUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.healthcommon.log.ConfigModel;
import com.alipay.mobile.healthcommon.log.MdapLogger;

import java.util.ArrayList;
import java.util.List;

public class APExtStepManager {
    /**
     * Buffer of samples not yet flushed. It is created by the first addStepInfo call, so before
     * that flush passes null and flushStepInfo returns early.
     */
    ArrayList<APStepInfo> stepInfoList;
    final Context context;
    private static volatile APExtStepManager sInstance;
    /**
     * Lazily created by getHandler. Every posted task shares its single looper thread, so tasks
     * run one at a time in posting order.
     */
    private static volatile Handler sHandler;
    /**
     * Baseline for the flush threshold in addStepInfo. It is filled lazily from the last stored
     * entry and advances after a successful write, or drops to a sample below it.
     */
    private APStepInfo lastSaveStepInfo = null;
    /**
     * Set at the start of a flush and reset in the finally block, which also runs after the early
     * return for an empty buffer.
     */
    private static boolean sIsFlushing = false;

    private APExtStepManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the built instance visible to other
     * threads. Only the context from the first call is kept, and later arguments are ignored.
     */
    public static APExtStepManager getInstance(Context context) {
        if(sInstance == null) {
            synchronized(APExtStepManager.class) {
                if(sInstance == null) {
                    sInstance = new APExtStepManager(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Wrapping in ExecuteRunnable keeps a task's exception from reaching the shared handler
     * thread.
     */
    public static void post(Runnable runnable) {
        getHandler().post(new ExecuteRunnable(runnable));
    }

    /**
     * Only the head and tail of memList are written, so the samples between them are dropped. For
     * example, with a stored last entry of 500 steps and a same-day buffer of 500, 620 and 800,
     * only the 800 entry is appended.
     */
    private void flushStepInfo(ArrayList<APStepInfo> memList) {
        // A call made while a flush is running returns at once and leaves the buffer and the
        // stored record untouched.
        if(sIsFlushing) {
            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#flushStepInfo isFlushing return");
        } else {
            try {
                sIsFlushing = true;
                if(memList == null || memList.isEmpty()) {
                    return;
                }

                // An empty record or a null parse result leaves saveList empty and lastSpInfo
                // null, which selects the first-write branch below.
                String record = MultiProcessSpUtils.getString5(this.context, "stepRecord");
                APStepInfo lastSpInfo = null;
                boolean changed = false;
                ArrayList saveList = new ArrayList();
                if(!TextUtils.isEmpty(record)) {
                    List spList = JsonUtils.parseArray(record, APStepInfo.class);
                    if(spList != null) {
                        int spSize = spList.size();
                        if(spSize > 0) {
                            lastSpInfo = (APStepInfo)spList.get(spSize - 1);
                            saveList.addAll(spList);
                        }
                    }
                }

                int memSize = memList.size();

                if(memSize > 0) {
                    APStepInfo head = memList.get(0);
                    APStepInfo tail = memList.get(memSize - 1);
                    if(lastSpInfo != null) {
                        if(ConfigModel.multiRebootImprove) {
                            long shutdownTime = CommonUtils.getClockOffset();
                            // For example, a clock offset of 1,000,000 with an older stored tail
                            // puts the zero-step marker at time 1,003,000, ahead of the buffered
                            // samples.
                            if(lastSpInfo.getTime() < shutdownTime) {
                                // insert a zero-step record right after the shutdown so the counter reset is visible
                                APStepInfo bootInfo = new APStepInfo();
                                bootInfo.setTime(shutdownTime + 3000L);
                                bootInfo.setSteps(0);
                                saveList.add(bootInfo);
                                changed = true;
                                String bootFixMsg = "lastSpObject < shutdownTime : " + JsonUtils.toJsonString(lastSpInfo) + " " + shutdownTime;
                                LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#flushStepInfo bootfix : " + bootFixMsg);
                                new MdapLogger("flushStepInfo").addExtParam("bootfix", bootFixMsg).addExtParam("shutdownTime", Long.valueOf(shutdownTime)).report();
                            }
                        } else {
                            new MdapLogger("flushStepInfo").addExtParam("multiRebootImprove", Boolean.valueOf(ConfigModel.multiRebootImprove)).report();
                        }

                        // The head is skipped only when it repeats the stored count on the same
                        // day, so a new day always gets an entry even when the count is unchanged.
                        int lastSpSteps = lastSpInfo.getSteps();
                        int headSteps = head.getSteps();
                        int tailSteps = tail.getSteps();

                        if(headSteps != lastSpSteps || !CommonUtils.isSameDay(lastSpInfo.getTime(), head.getTime())) {
                            saveList.add(head);
                            changed = true;
                            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#flushStepInfo append mem head objectinfo : " + JsonUtils.toJsonString(head));
                        } else {
                            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#flushStepInfo append mem head steps == sp last steps, not add : " + JsonUtils.toJsonString(head));
                        }

                        // The tail is compared with the head, not with the stored entry. An equal
                        // same-day count means the buffer held one distinct value, which the head
                        // or the stored entry already represents.
                        if(tailSteps != headSteps || !CommonUtils.isSameDay(tail.getTime(), head.getTime())) {
                            saveList.add(tail);
                            changed = true;
                            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#flushStepInfo append mem tail objectinfo : " + JsonUtils.toJsonString(tail));
                        } else {
                            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#flushStepInfo append mem tail steps == mem head steps, not add : " + JsonUtils.toJsonString(head) + " size : " + memSize);
                        }
                    } else {
                        // With no stored history, something is always written: both ends when
                        // their counts differ, otherwise only the tail, which has the later time.
                        changed = true;
                        if(head.getSteps() != tail.getSteps()) {
                            saveList.add(head);
                            saveList.add(tail);
                        } else {
                            saveList.add(tail);
                        }
                    }
                }

                if(changed) {
                    boolean saved = MultiProcessSpUtils.putString(this.context, "stepRecord", JsonUtils.toJsonString(saveList));
                    if(saved) {
                        // The last written entry becomes the threshold baseline for addStepInfo.
                        // After a failed write the old baseline stays, so the next sample can
                        // trigger another attempt.
                        this.lastSaveStepInfo = (APStepInfo)saveList.get(saveList.size() - 1);
                        LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#save sp stepRecord success : " + JsonUtils.toJsonString(saveList));
                    } else {
                        LoggerFactory.getTraceLogger().error("PedoMeter", "APExtStepManager#save sp stepRecord fail : " + JsonUtils.toJsonString(saveList));
                    }
                } else {
                    LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#save sp stepRecord no need : " + JsonUtils.toJsonString(saveList));
                }

                // The buffer is cleared whether or not a write happened, so each flush starts a
                // fresh run of samples.
                stepInfoList.clear();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", "flushStepInfo error", t);
            } finally {
                sIsFlushing = false;
                // This runs on every call that passed the re-entry check, including calls with an
                // empty buffer.
                ConfigModel.reloadAllConfigsInPushProc("time_to_trigger");
                LoggerFactory.getLogContext().flush("applog", false);
            }

        }
    }

    /**
     * Double-checked creation of the single worker thread; priority 10 is Thread.MAX_PRIORITY.
     */
    private static Handler getHandler() {
        if(sHandler == null) {
            synchronized(APExtStepManager.class) {
                if(sHandler == null) {
                    HandlerThread thread = new HandlerThread("ext-step-thread");
                    thread.setPriority(10);
                    thread.start();
                    sHandler = new Handler(thread.getLooper());
                }
            }
        }

        return sHandler;
    }

    public static void postDelayed(Runnable runnable) {
        getHandler().postDelayed(new ExecuteRunnable(runnable), 500L);
    }

    /**
     * The flush runs on the calling thread first, so the stored history is current before
     * APMainStepService receives the command.
     */
    void doFlushAndUpload(boolean getSteps) {
        this.flush();
        String cmd = getSteps?"getSteps":"upload";
        APMainStepService.sendCommand(this.context, cmd, "doFlushAndUplaod, msg=");
        ConfigModel.reloadAllConfigsInPushProc("time_to_trigger");
        LoggerFactory.getLogContext().flush("applog", false);
    }

    public final void flush() {
        this.flushStepInfo(stepInfoList);
    }

    /**
     * Only samples with an even time value are logged, which thins the trace. A sample with the
     * same count as the previous buffered one only moves that entry's time and sensor event time
     * forward, so only count changes grow the buffer.
     */
    public final void addStepInfo(APStepInfo stepInfo) {
        if((stepInfo.getTime() & 1L) == 0L) {
            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#add StepInfo : " + stepInfo.getBiz() + "|" + stepInfo.getSteps() + "|" + stepInfo.getTime());
        }

        // On the first call in the process, the baseline is the last stored entry. If nothing is
        // stored it is this sample, so the threshold counts from zero steps.
        if(this.lastSaveStepInfo == null) {
            String record = MultiProcessSpUtils.getString5(this.context, "stepRecord");
            APStepInfo lastSpInfo = null;
            if(!TextUtils.isEmpty(record)) {
                List spList = JsonUtils.parseArray(record, APStepInfo.class);
                if(spList != null) {
                    int spSize = spList.size();
                    if(spSize > 0) {
                        lastSpInfo = (APStepInfo)spList.get(spSize - 1);
                    }
                }
            }

            if(lastSpInfo != null) {
                this.lastSaveStepInfo = lastSpInfo;
            } else {
                this.lastSaveStepInfo = stepInfo;
            }
        }

        if(stepInfoList == null) {
            stepInfoList = new ArrayList<>();
        }

        int size = stepInfoList.size();
        if(size > 0) {
            APStepInfo lastInfo = stepInfoList.get(size - 1);
            if(stepInfo.getSteps() == lastInfo.getSteps()) {
                LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#addStepInfo:same steps, not add");
                lastInfo.setTime(stepInfo.getTime());
                lastInfo.setSensorEventTime(stepInfo.getSensorEventTime());
                return;
            }
        }

        stepInfoList.add(stepInfo);
        if(this.lastSaveStepInfo != null) {
            // A count below the baseline means the counter restarted, so this sample becomes the
            // new baseline.
            if(stepInfo.getSteps() < this.lastSaveStepInfo.getSteps()) {
                APStepInfo baseInfo = new APStepInfo();
                baseInfo.setTime(stepInfo.getTime());
                baseInfo.setSteps(stepInfo.getSteps());
                baseInfo.setSensorEventTime(stepInfo.getSensorEventTime());
                this.lastSaveStepInfo = baseInfo;
            }
            // Example: with a baseline of 1,000 and a stepCountToFlush of 200, a sample at 1,150
            // is only buffered. A sample at 1,200 reaches the threshold and flushes on the
            // caller's thread if verifySpeed accepts it.
            int stepsSinceSave = stepInfo.getSteps() - this.lastSaveStepInfo.getSteps();
            if(stepsSinceSave >= ConfigModel.stepCountToFlush) {
                if(CommonUtils.verifySpeed(this.context, this.lastSaveStepInfo, stepInfo)) {
                    this.flushStepInfo(stepInfoList);
                } else {
                    String msg = "currentTimeMillis=" + stepInfo.getTime() + ",event.time=" + stepInfo.getSensorEventTime() + ",elapsedRealtimeNanos=" + SystemClock.elapsedRealtimeNanos();
                    LoggerFactory.getTraceLogger().warn("PedoMeter", "verifySpeed error, msg=" + msg);
                }
            }
        } else {
            LoggerFactory.getTraceLogger().error("PedoMeter", "APExtStepManager#addStepInfo mLastSaveStepInfo == null !!!");
        }

    }

    /**
     * If samples are buffered, the flush and the command run at once; with an empty buffer they
     * run 500 ms later on the shared handler thread instead.
     */
    public final void notifyUpload(final boolean getSteps) {
        if(this.stepInfoList != null && !this.stepInfoList.isEmpty()) {
            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#notifyUpload stepInfoList has value");
            this.doFlushAndUpload(getSteps);
        } else {
            LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#notifyUpload stepInfoList isEmpty");
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    LoggerFactory.getTraceLogger().info("PedoMeter", "APExtStepManager#notifyUpload stepInfoList isEmpty then startAPMainStepService");
                    APExtStepManager.this.doFlushAndUpload(getSteps);
                }
            });
        }

    }

    /**
     * Logs and swallows any Throwable from the wrapped task, so the handler thread goes on to
     * process later messages.
     */
    private static final class ExecuteRunnable implements Runnable {
        private Runnable runnable;

        public ExecuteRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public final void run() {
            try {
                this.runnable.run();
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("PedoMeter", "ExecuteRunnable", t);
            }

        }
    }
}
