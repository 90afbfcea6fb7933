/*
 * Progress page shown while a virtual card is issued. handleIntent starts a CardIssueThread with
 * the launch Intent. onEvent reacts to the flow's events by moving view work to the UI thread,
 * showing the failure dialog or going to RechargeCardActivity. A single Timer field drives the
 * progress display: loadView starts a two-second countdown, and startProgressTicking swaps it for
 * a 1.2-second ticker. paymentDone records whether payment succeeded in the current attempt and is
 * passed to the failure dialog.
 */
package com.alipay.mobile.citycard.activity.impl;

import android.content.Intent;
import android.os.Handler;

import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.actionmanager.VirtualCardIssueBizActionController;
import com.alipay.mobile.citycard.actionmanager.event.BizEventListener;
import com.alipay.mobile.citycard.actionmanager.event.EventEnum;
import com.alipay.mobile.citycard.activity.base.BaseCityCardActivity;
import com.alipay.mobile.citycard.common.GlanceItemProvider;
import com.alipay.mobile.citycard.util.IntentLauncher;
import com.alipay.mobile.citycard.util.ProgressResultCallback;
import com.alipay.mobile.citycard.util.ToastRunnable;
import com.alipay.mobile.citycard.util.UpdateDialogClickListener;
import com.alipay.mobile.citycard.widget.GlanceScrollPageView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;

import java.util.Timer;
import java.util.TimerTask;

public class ApplyingCardActivity extends BaseCityCardActivity implements BizEventListener {
    private static final String LOG_TAG = "CityCard/ApplyingCardActivity";

    VirtualCardIssueBizActionController actionManager;

    APTitleBar titleBar;

    APProgressBar progressBar;
    private APTextView progressText;
    private APTextView tipsAboveView;
    APTextView tipsBelowView;

    private GlanceScrollPageView jokePageView;

    private Timer countdownTimer;

    static void showTipsBelowInSeconds(ApplyingCardActivity activity) {
        // Switches the lower tip from the minutes wording set in loadView to the seconds wording,
        // filled with 50.
        activity.tipsBelowView.setText(activity.getResources()
                .getString(CityCardResources.tips_applying_below_secs, Integer.valueOf(50)));
    }

    /**
     * A new attempt (payment done): the tip below tells minutes again.
     */
    static void resetApplyingState(ApplyingCardActivity activity) {
        activity.tipsBelowView.setText(activity.getResources()
                .getString(CityCardResources.tips_applying_below_mins, Integer.valueOf(2)));
    }

    /**
     * The bar moves on by one every 1.2 s (about two minutes to 99), in place of the countdown.
     */
    static synchronized void startProgressTicking(ApplyingCardActivity activity) {
        // Cancelling first keeps only one Timer posting ticks; a cancelled java.util.Timer drops
        // its scheduled tasks and cannot be reused, hence the new instance.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
        }
        activity.countdownTimer = new Timer();
        // Fixed rate with an initial delay equal to the period, so the first tick comes 1.2 s
        // after this call.
        activity.countdownTimer.scheduleAtFixedRate(new ProgressTask(activity), 1200L, 1200L);
    }

    /**
     * The card could not be opened (no city or template, or the flow failed to start).
     */
    static void onApplyError(ApplyingCardActivity activity) {
        activity.showApplyFailedTips(null);
    }

    @Override
    protected final void loadView() {
        LogCatLog.d(LOG_TAG, "loadView");

        setContentView(CityCardLayouts.activity_applying_card);

        titleBar = (APTitleBar)findViewById(CityCardIds.titlebar);
        progressBar = (APProgressBar)findViewById(CityCardIds.progressbar);
        progressText = (APTextView)findViewById(CityCardIds.progressbar_text);
        tipsAboveView = (APTextView)findViewById(CityCardIds.progressbar_tips_above);
        tipsBelowView = (APTextView)findViewById(CityCardIds.progressbar_tips_below);
        jokePageView = (GlanceScrollPageView)findViewById(CityCardIds.pageview_joke);

        tipsAboveView.setText(getString(CityCardResources.tips_applying_above));
        tipsBelowView.setText(getString(CityCardResources.tips_applying_below_mins,
                Integer.valueOf(2)));

        jokePageView.setGlanceItemList(GlanceItemProvider.getItems());
        jokePageView.setOnPageChangeListener(new JokePageChangeListener(this));

        updateProgress(0);

        // The first CountdownTask run comes 2 s after loadView, then one every 2 s.
        startCountdown(2000L);
    }

    void updateProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    @Override
    protected final synchronized void handleIntent(Intent intent) {
        // The work is started on a separate Thread, so handleIntent returns without waiting for
        // it.
        Thread cardIssueThread = new CardIssueThread(this, intent);
        cardIssueThread.start();
    }

    @Override
    public final void onEvent(EventEnum eventType, String actionDesc) {
        LogCatLog.w(LOG_TAG, eventType.getCode());
        // Events that touch views go through runOnUiThread, and failures go through
        // showApplyFailedTips, which posts to the main looper. This keeps view work on the UI
        // thread whichever thread delivers the event.
        switch (eventType) {
            case START: {
                // The flag is cleared at the start of each flow so that a failure dialog does not
                // report payment from an earlier attempt.
                paymentDone = false;
                break;
            }
            case APPLY_FAILURE: {
                LogCatLog.d(LOG_TAG, "onApplyFailure");
                showApplyFailedTips(actionDesc);
                break;
            }
            case APPLY_SUCCESS: {
                LogCatLog.d(LOG_TAG, "onApplySuccess");
                break;
            }
            case PRE_ISSUE_SUCCESS: {
                runOnUiThread(new ApplyingCompleteRunnable(this));
                break;
            }
            case ISSUE_FAILURE: {
                onIssueFailure();
                break;
            }
            case PAYMENT_FAILURE: {
                LogCatLog.d(LOG_TAG, "onPaymentFailure");
                showApplyFailedTips(null);
                break;
            }
            case PAYMENT_SUCCESS: {
                paymentDone = true;
                LogCatLog.d(LOG_TAG, "onPaymentSuccess");
                runOnUiThread(new ApplyingStartRunnable(this));
                break;
            }
            case ISSUE_SUCCESS: {
                LogCatLog.d(LOG_TAG, "onIssueSuccess, go to recharge card activity to read card info");
                // The bar is filled on the UI thread, then the page moves on to
                // RechargeCardActivity and finishes.
                runOnUiThread(new ApplyingProgressFullRunnable(this));
                goToRechargeCard();
                break;
            }
            case PRE_ISSUE_FAILURE: {
                onIssueFailure();
                break;
            }
            case ISSUE_UNKNOWN: {
                LogCatLog.d(LOG_TAG, "onIssueUnknown, go to recharge card activity to read card info");
                // Navigates like ISSUE_SUCCESS but without filling the bar first.
                goToRechargeCard();
                break;
            }
            case END: {
                LogCatLog.d(LOG_TAG, "onEnd");
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final synchronized boolean onNfcEvent(Intent intent) {
        LogCatLog.d(LOG_TAG, "onNfcEvent");
        // A tag seen during this page only gets a toast posted to the UI thread; the method still
        // returns true.
        new Handler(getMainLooper()).post(new ToastRunnable(this));
        return true;
    }

    @Override
    public final boolean shouldForegroundDispatch() {
        // Makes the base onResume and onPause turn NFC foreground dispatch on and off for this
        // page.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not close the page by itself; it posts
        // ProgressResultCallback with the quit-warning text instead.
        String strMsg = getString(CityCardResources.tips_quit_applying_card);
        new Handler(getMainLooper()).post(new ProgressResultCallback(this, strMsg));
    }

    @Override
    protected void onDestroy() {
        // cancel stops further ticks once the page is gone, and purge removes the cancelled tasks
        // from the timer's queue.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer.purge();
        }
        super.onDestroy();
    }

    /**
     * Written from onEvent and read by showApplyFailedTips; true only between PAYMENT_SUCCESS and
     * the next START.
     */
    private boolean paymentDone = false;

    private synchronized void startCountdown(long period) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        TimerTask countdownTask = new CountdownTask(this);
        countdownTimer.scheduleAtFixedRate(countdownTask, period, period);
    }

    private void showApplyFailedTips(String errMsg) {
        try {
            if (countdownTimer != null) {
                // No more countdown or progress ticks are scheduled once failure is shown.
                countdownTimer.cancel();
            }
            // The flag's value at the time of failure is handed to UpdateDialogClickListener along
            // with errMsg, which is null for generic failures.
            boolean isPaymentDone = paymentDone;
            ApplyFailedDialogListener listener = new ApplyFailedDialogListener(this);
            new Handler(getMainLooper())
                    .post(new UpdateDialogClickListener(this, listener, errMsg, isPaymentDone));
        }
        catch (Exception e) {
            // Any exception while setting up the dialog is only logged, so a failure event cannot
            // throw back into its caller.
            LogCatLog.e(LOG_TAG, "showApplyCardFailedTips error:" + e.getMessage());
        }
    }

    private void onIssueFailure() {
        LogCatLog.d(LOG_TAG, "onIssueFailure");
        showApplyFailedTips(null);
    }

    private void goToRechargeCard() {
        Intent intent = new Intent();
        intent.putExtra("INTENT_FROM_APPLYING", true);
        intent.setClass(this, RechargeCardActivity.class);
        IntentLauncher.launch(mApp, intent);
        // Finishing leads to onDestroy, which cancels the timer and removes this page's
        // NfcSessionManager entry.
        finish();
    }
}
