/*
 * Counts down to a target time in hours, minutes and seconds, using server time rather than device
 * time. setStartTime stores the target and starts the count, and a timer ticks every second to
 * redraw the three text views. The count runs only while the view's window is visible: window
 * visibility changes start or stop it. computeRemainingTime is checked on every start and tick.
 * When the remaining time leaves the range (0, 100 h), it hides the view and cancels the timer.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TimeService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.businesscard.utils.NativeCountDownTimer;

public class SimpleCountDownView extends AULinearLayout {
    /**
     * Equals 360,000,000 ms. Remaining times at or above this are rejected, so the hour field
     * never goes beyond two digits.
     */
    private final long maxDuration = 100 * 3600 * 1000; //最长100 小时

    private final long hourMillis = 1 * 3600 * 1000;
    private final long minuteMillis = 1 * 60 * 1000;
    private final long secondMillis = 1 * 1000;

    private AUTextView hourText;
    private AUTextView minuteText;
    private AUTextView secondText;

    /**
     * The end time of the countdown in server milliseconds. The default of -1 makes any remaining
     * time negative, so the view stays hidden until setStartTime is called.
     */
    private long startTime = -1;

    private NativeCountDownTimer countDownTimer;

    private TimeService timeService;

    /**
     * Set only by onWindowVisibilityChanged; startCountDown does nothing while it is false.
     */
    private boolean windowVisible;

    public SimpleCountDownView(Context context) {
        this(context, null);
    }

    public SimpleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.layout_view_countdown, this);
        hourText = (AUTextView) findViewById(R.id.countdown_tv_hh);
        minuteText = (AUTextView) findViewById(R.id.countdown_tv_mm);
        secondText = (AUTextView) findViewById(R.id.countdown_tv_ss);

        int minWidth = CommonUtil.antuiGetDimen(context, R.dimen.count_down_bg_minwidth);
        hourText.setMinimumWidth(minWidth);
        minuteText.setMinimumWidth(minWidth);
        secondText.setMinimumWidth(minWidth);
    }

    /**
     * Pads values under ten with a leading zero, so 7 becomes "07" and 42 stays "42".
     */
    private static String formatTwoDigits(long number) {
        if (number < 10) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * Example: 3,723,000 ms remaining gives hour 1, minute 123,000 / 60,000 = 2 and second 3,000 /
     * 1,000 = 3, shown as "01", "02", "03". When the time is out of range nothing is written,
     * because computeRemainingTime has already hidden the view.
     */
    private void updateCountDownText() {
        try {
            long remainDuration = computeRemainingTime();
            if (remainDuration > 0) {
                long hour = remainDuration / hourMillis;
                long minute = (remainDuration % hourMillis) / minuteMillis;
                long second = (remainDuration % minuteMillis) / secondMillis;

                String secondFormat = formatTwoDigits(second);
                String minuteFormat = formatTwoDigits(minute);
                String hourFormat = formatTwoDigits(hour);
                //要根据时分秒来填充界面
                hourText.setText(hourFormat);
                minuteText.setText(minuteFormat);
                secondText.setText(secondFormat);
            }
        } catch (Throwable e) {
            SocialLogger.error("cawd_CountDownView_pl", e);
            // Any failure while computing or drawing hides the whole countdown.
            setVisibility(GONE);

        }
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            SocialLogger.info("cawd_CountDownView_pl", "stop count down : " + countDownTimer.hashCode());
            countDownTimer.cancel();
        }
    }

    private long computeRemainingTime() {
        // Returns -1 after hiding the view and stopping the timer. Otherwise it makes the view
        // visible again, so a valid time restores a view hidden earlier.
        long currentTime = getServerTime();
        long remainTime = startTime - currentTime;
        if (remainTime <= 0 || remainTime >= maxDuration) {
            String errMsg = "当前任务时间已过期,活超时";
            SocialLogger.error("cawd_CountDownView_pl", errMsg);
            setVisibility(GONE);
            stopCountDown();
            return -1;
        }
        setVisibility(VISIBLE);
        return remainTime;
    }

    private long getServerTime() {
        // The TimeService is looked up once and cached. If no service is found, -1 is returned and
        // the lookup is tried again on the next call.
        if (timeService == null) {
            timeService = (TimeService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(TimeService.class.getName());
        }
        if (null != timeService) {
            return timeService.getServerTime(true);
        } else {
            return -1;
        }
    }


    public final void startCountDown() {
        // The timer is created once and restarted with the new remaining time on later calls, so
        // repeated calls never run two timers.
        if (windowVisible) {
            long remainTime = computeRemainingTime();
            if (remainTime > 0) {
                updateCountDownText();
                if (countDownTimer == null) {
                    countDownTimer = new NativeCountDownTimer(remainTime, 1000, true) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            updateCountDownText();
                        }

                        @Override
                        public void onFinish() {
                            SocialLogger.info("cawd_CountDownView_pl", "onfinish");
                            // Reaching the end hides the countdown.
                            setVisibility(GONE);
                        }
                    };
                    countDownTimer.start();
                } else {
                    countDownTimer.restart(remainTime, 1000, true);
                }
                SocialLogger.info("cawd_CountDownView_pl", "start count down : " + countDownTimer.hashCode());
            }
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        SocialLogger.info("cawd_CountDownView_pl", "window visiblity changed " + visibility
                + " hashcode : " + hashCode());
        // Any visibility other than VISIBLE pauses the timer. Returning to VISIBLE recomputes the
        // remaining time from server time, so the display stays correct after the pause.
        if (visibility == VISIBLE) {
            windowVisible = true;
            startCountDown();
        } else {
            windowVisible = false;
            stopCountDown();
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
        SocialLogger.info("cawd_CountDownView_pl", " setStartTime" + this.startTime);
        // Starts at once if the window is already visible; otherwise the count begins when the
        // window becomes visible.
        startCountDown();
    }
}
