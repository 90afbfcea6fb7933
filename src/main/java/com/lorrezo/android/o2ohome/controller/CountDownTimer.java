/*
 * Counts down to a start time and then to an end time, measured against server time from
 * TimeService, and reports each tick on the main thread. setData rounds both bounds down to the
 * tick interval and calls startTimer. startTimer computes the remaining days, hours, minutes,
 * seconds and millis, and keeps posting a runnable while time remains. On each refresh,
 * remainingParts, status and hmsText are overwritten and then read by notifyListener. The notifier
 * receives either the raw parts or text of the form HH:MM:SS:ms.
 */
package com.lorrezo.android.o2ohome.controller;

import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Calendar;
import java.util.TimeZone;

public class CountDownTimer {

    public static final long ONE_SECOND_MILLIS = 1000;
    private final String tag = getClass().getSimpleName();
    /**
     * True while a tick chain is scheduled. startTimer only starts a chain when this is false, so
     * calling it twice does not post two chains.
     */
    private boolean running = false;
    private long startMillis = 0;//开始时间
    private long endMillis = 0;//结束时间
    /**
     * Days, hours, minutes, seconds and milliseconds left, in that order, as filled by fillY2T.
     */
    private long[] remainingParts = new long[]{0, 0, 0, 0, 0};//保存剩余时分秒
    private Handler handler = new Handler(Looper.getMainLooper());//主线程handler
    private Runnable tickRunnable;
    private String status;//状态,取值见CountDownNotify中的常量
    private String hmsText;//剩余时间格式化文字
    private CountDownNotify notifier;//通知
    private long intervalMillis = ONE_SECOND_MILLIS;

    /**
     * 默认
     */
    public CountDownTimer() {
        this(ONE_SECOND_MILLIS);
    }

    /**
     * @param intervalMillis tick 时间间隔
     */
    public CountDownTimer(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }


    /**
     * Rounds down to a multiple of the interval: with the 1000 ms default, 12,345 becomes 12,000.
     * A null value gives 0.
     */
    private long roundToInterval(Long v) {
        return v != null ? v / intervalMillis * intervalMillis : 0L;
    }

    /**
     * AbsCountDownNotify listeners get the raw parts array, the same array on every tick, instead
     * of the formatted text.
     */
    private void notifyListener() {
        if (notifier != null) {
            if (notifier instanceof AbsCountDownNotify) {
                ((AbsCountDownNotify) notifier).notifyRawTime(status, remainingParts);
            } else {
                notifier.notify(status, hmsText);
            }
        }
    }

    /**
     * Treats the calendar's millis as a duration: 90,061,000 ms gives 1 day, 1 h, 1 min, 1 s, 0
     * ms.
     */
    private static void fillY2T(Calendar calendar, long[] targetArray) {
        // Days come from dividing the raw millis, because HOUR_OF_DAY wraps at 24.
        targetArray[0] = calendar.getTimeInMillis() / (1000 * 60 * 60 * 24);
        targetArray[1] = calendar.get(Calendar.HOUR_OF_DAY);
        targetArray[2] = calendar.get(Calendar.MINUTE);
        targetArray[3] = calendar.get(Calendar.SECOND);
        targetArray[4] = calendar.get(Calendar.MILLISECOND);
    }

    private boolean refreshRemaining() {
        Calendar now = Calendar.getInstance();
        // GMT keeps a local zone offset from shifting the hour field of the duration.
        now.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Server time is rounded down to the interval just like the bounds, so the differences
        // come out in whole ticks.
        long currentTimeMillis = ((TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TimeService.class.getName())).getServerTime() / intervalMillis * intervalMillis;
        boolean needNext;
        // Example with start 10,000 and end 20,000. Now 5,000 gives not_started with 5 s left, and
        // now 15,000 gives started with 5 s left. Now 20,000 or later gives stoped, with all parts
        // 0 and no next tick.
        if (currentTimeMillis < startMillis) {
            now.setTimeInMillis(startMillis - currentTimeMillis);
            needNext = true;
            fillY2T(now, remainingParts);
            status = CountDownNotify.STATUS_NOT_START;
        } else if (currentTimeMillis < endMillis) {
            now.setTimeInMillis(endMillis - currentTimeMillis);
            needNext = true;
            fillY2T(now, remainingParts);
            status = CountDownNotify.STATUS_START;
        } else {
            now.setTimeInMillis(0);
            fillY2T(now, remainingParts);
            needNext = false;
            status = CountDownNotify.STATUS_END;
        }
        StringBuilder hms = new StringBuilder();
        // Index 0 (days) is left out of the text: with 1 day and 2 h left, the parts are
        // [1,2,0,0,0] and the text reads 02:00:00:00.
        for (int i = 1; i < remainingParts.length; i++) {
            hms.append(getHMS(remainingParts[i]));
            if (i != remainingParts.length - 1) {
                hms.append(":");
            }
        }
        hmsText = hms.toString();
        return needNext;
    }

    /**
     * Pads values below 10 to two digits: 5 gives 05, while 42 and 500 stay as they are.
     */
    public static String getHMS(long h) {
        return h < 10 ? "0" + h : String.valueOf(h);
    }

    /**
     * @param cur  开始时间毫秒
     * @param time 结束时间毫秒
     */
    public void setData(long cur, long time) {
        // Precondition: intervalMillis must be non-zero, since this rounding and refreshRemaining
        // divide by it.
        endMillis = roundToInterval(time);
        startMillis = roundToInterval(cur);
        startTimer();
    }

    public void setNotify(CountDownNotify notify) {
        this.notifier = notify;
    }


    /**
     * 启动定时器
     */
    public void startTimer() {
        // The runnable is built once and reused, so stopTimer can remove it by reference.
        if (tickRunnable == null) {
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each tick refreshes first. It schedules the next tick only while time
                    // remains and the timer is still running; otherwise it stops. The listener is
                    // told in both cases.
                    if (refreshRemaining() && running) {
                        handler.postDelayed(tickRunnable, intervalMillis);
                    } else {
                        stopTimer();
                    }
                    notifyListener();
                }
            };
        }
        if (refreshRemaining() && !running) {
            this.running = true;
            // Clears every pending callback on this handler before posting the first tick.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(tickRunnable, intervalMillis);
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug(tag, "startTimer");
            }
        }
        // The listener hears the current status right away, even when no chain was started.
        notifyListener();
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        this.running = false;
        handler.removeCallbacks(tickRunnable);
        if (CommonUtils.isDebug) {
            O2OLog.getInstance().debug(tag, "stopTimer");
        }
    }


    public interface CountDownNotify {
        String STATUS_START = "started";//已开始
        String STATUS_NOT_START = "not_started";//未开始
        String STATUS_END = "stoped";//已结束

        void notify(String state, String text);
    }


    public static abstract class AbsCountDownNotify implements CountDownNotify {
        @Override
        public void notify(String state, String text) {

        }

        /**
         * Package-private, so only classes in this package can implement the raw-time callback.
         */
        abstract void notifyRawTime(String state, long[] timeParts);
    }
}
