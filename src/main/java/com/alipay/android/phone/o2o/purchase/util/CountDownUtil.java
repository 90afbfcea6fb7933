/*
 * Runs a once-per-second countdown to an end time and draws it into one of two view shapes. One
 * shape is a single TextView whose status text holds a ${timeout} placeholder. The other is a
 * LinearLayout whose children at positions 1, 3 and 5 show hours, minutes and seconds. Callers set
 * the view, end time and status text, then call startTimer. Each tick reads server time from
 * TimeService, formats the remaining span through a GMT Calendar and reposts itself on a Handler.
 * When time runs out, the view is hidden and a refresh message is posted through RouteManager;
 * stopTimer and onDestroy end the loop.
 */
package com.alipay.android.phone.o2o.purchase.util;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.goodsdetail.message.RefreshGoodsDetailMessage;
import com.alipay.android.phone.o2o.purchase.goodsdetail.message.RefreshResolverMessage;
import com.alipay.android.phone.o2o.purchase.orderdetail.message.RefreshOrderDetailMessage;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TimeService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 倒计时工具类
 * 
 */
public class CountDownUtil {

    public static final String TAG = "CountDownUtil";

    public static final String TYPE_ORDER_DETAIL = "order_detail";
    public static final String TYPE_GOODS_DETAIL = "goods_detail";

    /**
     * Resolved from view by findCountDownView; the three digit views are looked up only while
     * null, so once found they are reused on later ticks.
     */
    private TextView timeoutView;
    private LinearLayout goodsDetailLayout;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    /**
     * Display target given by setView; its class must match type (TextView for TYPE_ORDER_DETAIL,
     * LinearLayout for TYPE_GOODS_DETAIL) or nothing is drawn.
     */
    private View view;
    private Runnable countDownRunnable;
    private Handler handler;
    /**
     * True while a tick is scheduled; startTimer checks it so a second call does not start a
     * second chain of posts, and the runnable stops reposting once it turns false.
     */
    private boolean timerRunning = false;
    private String endTime;
    /**
     * End instant in epoch milliseconds parsed from endTime; 0 means unset, which makes any
     * non-negative server time count as already expired.
     */
    private long endMillis = 0;
    private String type;
    private String statusMemo;
    /**
     * Chooses which refresh message a goods-detail countdown posts when it expires; see the expiry
     * path in executeTimerTask.
     */
    private boolean messageRefresh = true;

    /**
     * currentTime is a GMT Calendar set to the remaining milliseconds since the epoch, so its
     * fields read as a duration: day-of-year minus one is whole days, then hours 0 to 23, minutes
     * and seconds. A null currentTime means the countdown is over and hides the view.
     */
    private void updateCountDown(Calendar currentTime) {
        View countDownView = findCountDownView();
        if (countDownView == null) {
            return;
        }
        if (currentTime == null) {
            countDownView.setVisibility(View.GONE);
            return;
        }
        // Example: 90,061,000 ms left is 1 day 1 h 1 min 1 s, giving dayofYear 2, hour 1, minute
        // 1, second 1.
        int dayofYear = currentTime.get(Calendar.DAY_OF_YEAR);
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);
        int second = currentTime.get(Calendar.SECOND);

        // Order detail drops leading zero units: 65 s left shows 01分05秒 and 3,700 s shows
        // 01时01分40秒; once a unit is shown, every lower unit is shown too, and if all are zero the
        // placeholder becomes empty.
        if (TYPE_ORDER_DETAIL.equals(type)) {
            String showDay = "";
            String showHour = "";
            String showMinute = "";
            String showSecond = "";
            if (dayofYear - 1 > 0) {
                showDay = (dayofYear - 1) + "天";
                showHour = String.format("%02d", hour) + "时";
                showMinute = String.format("%02d", minute) + "分";
                showSecond = String.format("%02d", second) + "秒";
            } else {
                if (hour > 0) {
                    showHour = String.format("%02d", hour) + "时";
                    showMinute = String.format("%02d", minute) + "分";
                    showSecond = String.format("%02d", second) + "秒";
                } else {
                    if (minute > 0) {
                        showMinute = String.format("%02d", minute) + "分";
                        showSecond = String.format("%02d", second) + "秒";
                    } else {
                        if (second > 0) {
                            showSecond = String.format("%02d", second) + "秒";
                        }
                    }
                }
            }

            // Only the ${timeout} token inside statusMemo is replaced; the rest of the status text
            // is shown as given.
            String timeoutText = StringUtils.replace(statusMemo, "${timeout}", showDay + showHour + showMinute + showSecond);
            if (timeoutView != null) {
                timeoutView.setText(timeoutText);
            }
        }
        // Goods detail shows only hour, minute and second, each zero-padded to two digits; days
        // are not displayed, so 25 h left shows an hour of 01.
        if (TYPE_GOODS_DETAIL.equals(type)) {
            if (hourView != null) {
                hourView.setText(String.format("%02d", hour));
            }
            if (minuteView != null) {
                minuteView.setText(String.format("%02d", minute));
            }
            if (secondView != null) {
                secondView.setText(String.format("%02d", second));
            }
        }
    }

    /**
     * Runs one tick and returns true while the end time is still ahead; it reads server time, not
     * the device clock, so the remaining span follows the server's idea of now.
     */
    private boolean executeTimerTask() {
        boolean isCountDown = false;
        Calendar currentTime = Calendar.getInstance();
        // GMT keeps the Calendar fields free of a local zone offset, so they read the remaining
        // span as a raw duration.
        currentTime.setTimeZone(TimeZone.getTimeZone("GMT"));
        TimeService timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TimeService.class.getName());
        long curTimeMillis = timeService.getServerTime();
        if (curTimeMillis < endMillis) {
            isCountDown = true;
            long leftMillis = (endMillis - curTimeMillis);
            // Rounds the remaining time up to a whole second so the display reaches zero only at
            // the end: 1,500 ms left becomes 2,000 ms and shows 02秒.
            long secondTime = (long) (Math.ceil(leftMillis / 1000.0)) * 1000L;
            currentTime.setTimeInMillis(secondTime);
            updateCountDown(currentTime);
        } else {
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug(TAG, "close");
            }
            updateCountDown(null);
            timerRunning = false;
            if (TYPE_ORDER_DETAIL.equals(type)) {
                RouteManager.getInstance().post(new RefreshOrderDetailMessage());
            }
            if (TYPE_GOODS_DETAIL.equals(type)) {
                long currentTime2 = AlipayUtils.getStrictServerTime();
                // True only when an end time is set (positive) and strict server time has reached
                // it; with messageRefresh false this posts a RefreshResolverMessage carrying
                // endMillis, and every other case posts RefreshGoodsDetailMessage.
                boolean isCurrentTimeGtEndTime = ((currentTime2 >= endMillis) && (0L < endMillis));
                if (!messageRefresh && isCurrentTimeGtEndTime) {
                    O2OLog.getInstance().debug("RefreshGoodsDetailMessage",
                            "通知内部模块刷新 currentTime" + currentTime2 + "mGmtEndMillis:" + endMillis);
                    RefreshResolverMessage refreshMsg = new RefreshResolverMessage();
                    refreshMsg.endTime = endMillis;
                    RouteManager.getInstance().post(refreshMsg);
                } else {
                    O2OLog.getInstance().debug("RefreshGoodsDetailMessage", "rpc刷新");
                    RouteManager.getInstance().post(new RefreshGoodsDetailMessage());
                }
            }
        }
        O2OLog.getInstance().debug(TAG, "executeTimerTask ==> curTimeMillis：" + curTimeMillis + ", mGmtEndMillis: " + endMillis);
        return isCountDown;
    }

    /**
     * Returns the view to draw into, or null when no view is set, its class does not fit type, or
     * a goods-detail layout has fewer than six children; callers treat null as nothing to draw.
     */
    private View findCountDownView() {
        if (view == null) {
            return null;
        } else if (TYPE_ORDER_DETAIL.equals(type) && (view instanceof TextView)) {
            timeoutView = (TextView) view;
            return timeoutView;
        } else if (TYPE_GOODS_DETAIL.equals(type) && view instanceof LinearLayout) {
            goodsDetailLayout = (LinearLayout) view;
            // Children 1, 3 and 5 are read below, so at least six children are required.
            if (goodsDetailLayout.getChildCount() < 6) {
                return null;
            }
            if (hourView == null) {
                if (goodsDetailLayout.getChildAt(1) instanceof TextView) {
                    hourView = (TextView) goodsDetailLayout.getChildAt(1);
                }
            }
            if (minuteView == null) {
                if (goodsDetailLayout.getChildAt(3) instanceof TextView) {
                    minuteView = (TextView) goodsDetailLayout.getChildAt(3);
                }
            }
            if (secondView == null) {
                if (goodsDetailLayout.getChildAt(5) instanceof TextView) {
                    secondView = (TextView) goodsDetailLayout.getChildAt(5);
                }
            }
            return goodsDetailLayout;
        }
        return null;
    }

    /**
     * onDestroy时需调用
     */
    public void onDestroy() {
        // Cancels the pending tick before dropping the handler; every field is then reset, so
        // setView, setEndTime and startTimer must be called again before reuse.
        if (handler != null) {
            handler.removeCallbacks(countDownRunnable);
            handler = null;
        }
        countDownRunnable = null;
        timerRunning = false;
        endMillis = 0;
        statusMemo = "";
        endTime = "";
        view = null;
    }

    /**
     * 设置倒计时参数
     * @param endTime 截止时间
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
        try {
            // A null or non-numeric value leaves endMillis at its previous value (0 after
            // construction or onDestroy) while endTime keeps the raw string, so with endMillis 0
            // startTimer hides the view as expired.
            endMillis = Long.parseLong(this.endTime);
        } catch (Exception e) {
            O2OLog.getInstance().error(TAG, "定时器时间转换异常");
        }
        O2OLog.getInstance().debug(TAG, "setEndTime: " + endMillis);
    }

    /**
     * 设置为false时，倒计时结束后通知内部模块刷新，否则rpc刷新
     */
    public void setMessageRefresh(boolean messageRefresh) {
        this.messageRefresh = messageRefresh;
    }

    /**
     * 设置状态信息
     * @param statusMemo 状态信息
     */
    public void setStatusMemo(String statusMemo) {
        this.statusMemo = statusMemo;
    }

    /**
     * 设置显示倒计时的View（按类型可以是TextView/LinearLayout）
     * @param countDownView 显示倒计时的View
     * @param type 倒计时类型（订单详情/商品详情）
     */
    public void setView(View countDownView, String type) {
        // A null view is ignored and the previous view and type stay in place.
        if (countDownView != null) {
            this.type = type;
            this.view = countDownView;
        }
    }

    /**
     * 开启定时器
     */
    public void startTimer() {
        if (CommonUtils.isDebug) {
            O2OLog.getInstance().debug(TAG, "startTimer");
        }
        // Order of checks: no drawable view returns silently, a blank end time hides the view, a
        // missing TimeService returns unchanged, and an end time already reached hides the view.
        if (findCountDownView() == null) {
            return;
        }
        if (StringUtils.isBlank(endTime)) {
            findCountDownView().setVisibility(View.GONE);
            return;
        }
        TimeService timeService = (TimeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TimeService.class.getName());
        if (timeService == null) {
            return;
        }
        long serverTime = timeService.getServerTime();
        if (serverTime >= endMillis) {
            findCountDownView().setVisibility(View.GONE);
            return;
        }
        O2OLog.getInstance().debug(TAG, "startTimer：" + serverTime + ", mGmtEndMillis: " + endMillis);
        // new Handler() binds to the Looper of the calling thread, so startTimer must run on a
        // thread that has one, and every tick then runs on that same thread.
        if (handler == null) {
            handler = new Handler();
        }

        // Each run draws one tick and schedules the next one second later only while time remains
        // and the timer has not been stopped; otherwise it calls stopTimer to clear any pending
        // post.
        if (countDownRunnable == null) {
            countDownRunnable = new Runnable() {
                @Override
                public void run() {
                    boolean isCountDown = executeTimerTask();
                    if (isCountDown && timerRunning && handler != null) {
                        handler.postDelayed(countDownRunnable, 1000);
                    } else {
                        // 关闭定时器
                        stopTimer();
                    }
                }
            };
        }

        // The first tick is drawn at once; the repeating post starts only if none is already
        // running, so calling startTimer twice redraws without doubling the ticks.
        boolean isCountDown = executeTimerTask();
        if (isCountDown && !timerRunning && handler != null) {
            timerRunning = true;
            handler.postDelayed(countDownRunnable, 1000);
        }
    }

    /**
     * 关闭定时器
     */
    public void stopTimer() {
        if (CommonUtils.isDebug) {
            O2OLog.getInstance().debug(TAG, "stopTimer");
        }
        // Clearing the flag also keeps a tick that is already running from reposting itself.
        timerRunning = false;
        if (handler != null) {
            handler.removeCallbacks(countDownRunnable);
        }
    }
}
