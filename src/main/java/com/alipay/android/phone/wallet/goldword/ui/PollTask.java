/*
 * One step of the crowd-status poll, run on the PollTimer thread. Each run either queries the
 * status and schedules a fresh task for the next step, or, once the retry limit is reached, stops
 * the timer and shows a timeout alert. The attempt count and response are copied into each new
 * task, so the chain carries its progress forward.
 */
package com.alipay.android.phone.wallet.goldword.ui;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.util.BeehiveMonitorHelper;
import com.alipay.giftprod.biz.word.crowd.rpc.result.CreateResponse;

import java.util.TimerTask;

/**
 * poll crowd status, timer task class.
 */
final class PollTask extends TimerTask {
    /** task attempt */
    int attempt;

    /** result response, used by alert button */
    CreateResponse response;

    /** the timer object */
    PollTimer timer;

    /** owning activity */
    final MainActivity activity;

    private PollTask(MainActivity activity) {
        this.activity = activity;
    }

    PollTask(MainActivity activity, byte unused) {
        this(activity);
    }

    /**
     * show timeout alert.
     */
    public final void showTimeoutAlert(String errorDesc) {
        BeehiveMonitorHelper.reportTimeout();

        String msg = errorDesc;
        // An empty description falls back to the built-in timeout message.
        if (TextUtils.isEmpty(errorDesc)) {
            msg = this.activity.getString(R.string.err_loop_result_timeout);
        }

        // The alert has one button, which opens the golden record through PollAlertClickListener.
        this.activity.alert("", msg,
                this.activity.getString(R.string.check_now),
                new PollAlertClickListener(this), null, null);
    }

    /**
     * check poll exceed the retry limit.
     */
    public final boolean isRetryLimitReached() {
        // attempt counts the queries already sent. With maxRetries 3, the runs at attempts 0, 1
        // and 2 send a query, and the fourth run ends the poll.
        return this.attempt >= this.timer.maxRetries;
    }

    /**
     * @see java.util.TimerTask#run().
     */
    @Override
    public final void run() {
        if (this.isRetryLimitReached()) {
            this.timer.cancelAndDismiss();
            this.showTimeoutAlert("");
        } else {
            // 执行轮询
            this.activity.queryCrowdStatus(response, this.timer, this);

            // 轮询次数加1
            this.attempt++;
            // Holding the timer's lock keeps this check and the schedule from interleaving with
            // cancelAndDismiss, which sets cancelled under the same lock. A cancelled Timer
            // rejects new tasks.
            synchronized (this.timer.lock) {
                if (!this.timer.cancelled) {
                    // A new task is needed because a TimerTask can be scheduled only once. It gets
                    // the next attempt number, the same timer and response, and runs
                    // intervalSeconds later: 2000 ms with an interval of 2.
                    PollTask task = new PollTask(this.activity);
                    task.timer = this.timer;
                    task.attempt = this.attempt;
                    task.response = this.response;

                    this.timer.schedule(task, this.timer.intervalSeconds * 1000);
                }
            }
        }
    }
}
