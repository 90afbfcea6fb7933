/*
 * A countdown view that works against server time, reporting remaining time to a listener once a
 * second. refreshView stores second-aligned start and end bounds and starts the timer. Each tick,
 * updateCountDown reads the server time and picks a status: not started, running or ended. It
 * splits the time left into days, hours, minutes and seconds and passes them to the
 * CountDownNotify listener. Ticks are posted on the view's own handler. They start on attach or
 * refresh and stop on detach, on stopTimer, or once the end is reached.
 */
package com.alipay.android.phone.o2o.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 通用的CountDown自定义控件
 */
public class O2OCountDown extends LinearLayout {
    private final String logTag = getClass().getSimpleName();
    private boolean      timerRunning;
    private Runnable     tickTask;
    /**
     * Both bounds default to 0, so before refreshView any server time is at or past endTime and
     * the view reports ended without scheduling ticks.
     */
    private long         startTime = 0;
    private long         endTime = 0;

    private CountDownNotify notifyListener;

    public O2OCountDown(Context context) {
        super(context);
        timerRunning = false;
    }

    public O2OCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        timerRunning = false;
    }

    /**
     * Drops the millisecond part, e.g. 1234567 becomes 1234000; null gives 0.
     */
    private static long truncateToSecond(Long time) {
        return time != null ? time / 1000 * 1000 : 0;
    }

    /**
     * Builds a new formatter on each call; it is used only for the debug log of the bounds.
     */
    private static String formatGmt8(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(date);
    }

    /**
     * 获取倒计时数据  格式化后 保存在longs数据中
     * @param gmt       日期对象
     * @param longs     用于存放格式化后天、时、分、秒
     */
    private static void checkServerTime(Calendar gmt, long[]  longs){

        // With null the array is left as the caller made it, so an ended countdown reports all
        // zeros.
        if(null != gmt){
            // The calendar holds a duration, not a date, so whole days come from the raw millis.
            // For example 90061000 ms gives 1 day, and the GMT fields then read 1 hour, 1 minute,
            // 1 second.
            long  dayTime = gmt.getTimeInMillis() / (24 * 60 * 60 * 1000);

            longs[0] = dayTime;
            longs[1] = gmt.get(Calendar.HOUR_OF_DAY);
            longs[2] = gmt.get(Calendar.MINUTE);
            longs[3] = gmt.get(Calendar.SECOND);
        }

    }

    /**
     * 更新倒计时
     * @return
     */
    private boolean updateCountDown() {
        Calendar c = Calendar.getInstance();
        // GMT makes HOUR_OF_DAY etc. read the duration left over after whole days, with no local
        // zone offset added.
        c.setTimeZone(TimeZone.getTimeZone("GMT"));

        TimeService timeService = (TimeService)LauncherApplicationAgent.getInstance().
                 getMicroApplicationContext().findServiceByInterface(TimeService.class.getName());
        // Rounding to whole seconds keeps differences from the second-aligned bounds exact.
        long nowTime = timeService.getServerTime()/1000 * 1000;


        int status = 1;
        long[] longs = {0, 0, 0, 0};
        // Equal to startTime counts as running; equal to endTime counts as ended.
        if (nowTime < this.startTime) {
            status = 1; //还未开抢
            c.setTimeInMillis(this.startTime - nowTime); //避开不必要的UTC转换
            checkServerTime(c, longs);
        } else if (nowTime < this.endTime) {
            status = 2; //抢购中
            c.setTimeInMillis(this.endTime - nowTime);//避开不必要的UTC转换
            checkServerTime(c, longs);
        } else {
            status = 3; //已经结束
            checkServerTime(null, longs);
        }
        if (notifyListener != null) {
            notifyListener.notify(status, longs);
        }
        // False once ended, which is what stops the tick loop.
        return status != 3;
    }

    public interface CountDownNotify {
        int STATUS_NOT_START = 1;
        int STATUS_START = 2;
        int STATUS_END = 3;

        void notify(int status,long[]  longs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    /**
     * 刷新
     *
     * @param gmtEnd   毫秒 结束时间
     * @param gmtStart 毫秒 开始时间
     */
    public void refreshView(long gmtStart, long gmtEnd) {
        // Boxed into truncateToSecond's Long parameter, so the null branch never applies here.
        this.endTime   = truncateToSecond(gmtEnd);
        this.startTime = truncateToSecond(gmtStart);
        if (CommonUtils.isDebug) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(this.startTime);
            O2OLog.getInstance().debug(logTag, "gmtStart: " + formatGmt8("yyyy-MM-dd HH:mm:ss", c.getTime()));

            c.setTimeInMillis(this.endTime);
            O2OLog.getInstance().debug(logTag, "gmtEnd: " + formatGmt8("yyyy-MM-dd HH:mm:ss", c.getTime()));
        }
        startTimer();
    }

    public void setNotify(CountDownNotify notify) {
        notifyListener = notify;
    }

    public void startTimer() {
        // Created once and reused, so removeCallbacks in stopTimer can find the same instance.
        if (tickTask == null) {
            tickTask = new Runnable() {
                @Override
                public void run() {
                    if (!updateCountDown() || !timerRunning) {
                        stopTimer();
                    } else {
                        postDelayed(tickTask, 1000);
                    }
                }
            };
        }
        // Runs one update at once so the listener gets values without a one-second wait. The
        // timerRunning check stops a second tick chain when refreshView is called while already
        // running.
        if (updateCountDown() && !timerRunning) {
            timerRunning = true;
            postDelayed(tickTask, 1000);
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug(logTag, "startTimer");
            }
        }
    }

    public void stopTimer() {
        timerRunning = false;
        removeCallbacks(tickTask);
        if (CommonUtils.isDebug) {
            O2OLog.getInstance().debug(logTag, "stopTimer");
        }
    }

}
