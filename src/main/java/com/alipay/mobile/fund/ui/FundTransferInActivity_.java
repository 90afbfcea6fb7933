/*
 * Subclass that binds the transfer-in form and moves the base activity's callbacks onto the right
 * thread. onCreate installs this instance's notifier around super.onCreate and then sets the
 * layout, which fires onViewChanged to bind twenty views and call init_. The result and message
 * callbacks become tasks posted to the main thread, and enableConfirm waits 500 ms.
 * finishAndContinue runs inline only when already on the main thread, and deleteTradeRecord runs
 * on a background executor. The base implementations are reached only through the private super*
 * wrappers and their static callSuper accessors.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.antui.amount.AUAmountInputBox;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobilewealth.biz.service.gw.result.bank.BankLogoUrlQueryResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.QueryRecommendChannelInfoResult;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferInActivity_ extends FundTransferInActivity implements HasViews, OnViewChangedListener
{
	
    /**
     * One notifier per instance, filled with the listeners registered while super.onCreate runs.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public FundTransferInActivity_()
    {
        if (Boolean.FALSE)
            ClassVerifier.class.toString();
    }

    // Accessors that let the UI thread and background tasks run the base class implementations
    static void callSuperEnableConfirm(FundTransferInActivity_ activity)
    {
        activity.superEnableConfirm();
    }

    static void callSuperOnPaymentResult(FundTransferInActivity_ activity, PhoneCashierPaymentResult result)
    {
        activity.superOnPaymentResult(result);
    }

    static void callSuperOnBankLogoResult(FundTransferInActivity_ activity, BankLogoUrlQueryResult result)
    {
        activity.superOnBankLogoResult(result);
    }

    static void callSuperOnRecommendResult(FundTransferInActivity_ activity, QueryRecommendChannelInfoResult result)
    {
        activity.superOnRecommendResult(result);
    }

    static void callSuperOnCommonResult(FundTransferInActivity_ activity, CommonResult result)
    {
        activity.superOnCommonResult(result);
    }

    static void callSuperStartCashier(FundTransferInActivity_ activity, String message)
    {
        activity.superStartCashier(message);
    }

    static void callSuperFinishAndContinue(FundTransferInActivity_ activity)
    {
        activity.superFinishAndContinue();
    }

    static void callSuperHandleQueryError(FundTransferInActivity_ activity, QueryRecommendChannelInfoResult result)
    {
        activity.superHandleQueryError(result);
    }

    static void callSuperDeleteTradeRecord(FundTransferInActivity_ activity)
    {
        activity.superDeleteTradeRecord();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is put back right after super.onCreate, so only registrations made
        // during that call attach to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore, so none of the twenty view fields is set yet while
        // super.onCreate runs; they would read as null there.
        setContentView(R.layout.fund_transfer_in);
    }

    /**
     * Every overload notifies, so a later setContentView call rebinds all fields and runs init_
     * again.
     */
    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        // Each cast throws if its id resolves to a different widget type, and a missing id leaves
        // the field null.
        this.channelTableView = ((APMultiTextTableView)hasViews.findViewById(R.id.payChannelCellView));
        this.actionBar = ((APTitleBar)hasViews.findViewById(R.id.action_bar));
        this.balanceEntryView = ((TextView)hasViews.findViewById(R.id.transferInAllView));
        this.transferFeeInput = ((AUAmountInputBox)hasViews.findViewById(R.id.transfer_fee));
        this.bankLogoView = ((ImageView)hasViews.findViewById(R.id.bottomInstLogo));
        this.bottomTipBlockTitle = ((TextView)hasViews.findViewById(R.id.bottom_tip_block_title));
        // transferFormView stays a plain View, so whatever root the form uses needs no cast.
        this.transferFormView = hasViews.findViewById(R.id.transfer_fund_form);
        this.couponLayout = ((ViewGroup)hasViews.findViewById(R.id.couponCellLayout));
        this.bottomBlockLeftIcon = ((ImageView)hasViews.findViewById(R.id.bottomBlockLeftIcon));
        this.couponArrowView = ((AUImageView)hasViews.findViewById(R.id.trasnferInCouponRightArraw));
        this.confirmButton = ((APButton)hasViews.findViewById(R.id.confirm_btn));
        this.chargeBottomTip = ((APTextView)hasViews.findViewById(R.id.charge_bottom_tip));
        this.bottomTipBlockLayout = ((APLinearLayout)hasViews.findViewById(R.id.bottom_tip_block_layout));
        this.yuebaoAdView = ((APAdvertisementView)hasViews.findViewById(R.id.yuebaoTransferinDailyLimitAd));
        this.dailyLimitTipView = ((TextView)hasViews.findViewById(R.id.dailylimitTip));
        this.couponTextView = ((AUTextView)hasViews.findViewById(R.id.trasnferInCouponRightTip));
        this.instServiceDestView = ((APTextView)hasViews.findViewById(R.id.bottomInstServiceDest));
        this.balanceTransferTipView = ((TextView)hasViews.findViewById(R.id.balanceTransferTip));
        this.bottomTipBlockTip = ((TextView)hasViews.findViewById(R.id.bottom_tip_block_tip));
        this.guideTipView = ((APTextView)hasViews.findViewById(R.id.amountLimitTipTextView));
        init_();
    }

    @Override
    public final void enableConfirm()
    {
        // Deferred by 500 ms on the main thread. Each call posts its own task, so two calls within
        // that window queue two tasks rather than one.
        UiThreadExecutor.runTask("", new ResultDelayedRefreshTask(this), 500);
    }

    @Override
    public final void onBankLogoResult(BankLogoUrlQueryResult result)
    {
        // Delay 0 still posts rather than running inline, so the base handler always executes on
        // the main thread, even if the result arrives on a worker thread.
        UiThreadExecutor.runTask("", new BankLogoUpdateTask(this, result), 0);
    }

    @Override
    public final void onRecommendResult(QueryRecommendChannelInfoResult result)
    {
        UiThreadExecutor.runTask("", new RecommendChannelUpdateTask(this, result), 0);
    }

    @Override
    public final void onPaymentResult(PhoneCashierPaymentResult result)
    {
        UiThreadExecutor.runTask("", new PaymentResultTask(this, result), 0);
    }

    @Override
    public final void startCashier(String message)
    {
        // The message is handed to the posted task as given; nothing here checks it for null or
        // empty.
        UiThreadExecutor.runTask("", new ShowMessageTask(this, message), 0);
    }

    @Override
    public final void finishAndContinue()
    {
    	
        // Compares the current thread with the main looper's thread to choose between running now
        // and posting.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()){
            // When the activity is already finishing the call is dropped, so the base step is not
            // repeated on the main thread.
            if (!isFinishing())
                super.finishAndContinue();
        }
        else{
            // A call from a worker thread is handed to the main thread instead; this path makes no
            // isFinishing check of its own.
            UiThreadExecutor.runTask("", new FinishOnUiTask(this), 0);
        }
    }

    @Override
    public final void onCommonResult(CommonResult commonResult)
    {
        UiThreadExecutor.runTask("", new CommonResultTask(this, commonResult), 0);
    }

    @Override
    public final void handleQueryError(QueryRecommendChannelInfoResult result)
    {
        // Query errors get the same main-thread posting as a successful recommend result.
        UiThreadExecutor.runTask("", new RecommendChannelRefreshTask(this, result), 0);
    }

    @Override
    public final void deleteTradeRecord()
    {
        // Unlike the other overrides, this hands its work to BackgroundExecutor, so it runs off
        // the main thread and the call returns at once.
        BackgroundExecutor.execute(new BackgroundLoadTask(this, "", ""));
    }

    /**
     * Private bridge to super.enableConfirm; the static callSuperEnableConfirm is the only way
     * code outside this class reaches it.
     */
    private void superEnableConfirm()
    {
        super.enableConfirm();
    }

    private void superOnPaymentResult(PhoneCashierPaymentResult result)
    {
        super.onPaymentResult(result);
    }

    private void superOnBankLogoResult(BankLogoUrlQueryResult result)
    {
        super.onBankLogoResult(result);
    }

    private void superOnRecommendResult(QueryRecommendChannelInfoResult result)
    {
        super.onRecommendResult(result);
    }

    private void superOnCommonResult(CommonResult commonResult)
    {
        super.onCommonResult(commonResult);
    }

    private void superStartCashier(String message)
    {
        super.startCashier(message);
    }

    /**
     * Calls the base finishAndContinue with no thread check and no isFinishing check, unlike the
     * public override.
     */
    private void superFinishAndContinue()
    {
        super.finishAndContinue();
    }

    private void superHandleQueryError(QueryRecommendChannelInfoResult result)
    {
        super.handleQueryError(result);
    }

    private void superDeleteTradeRecord()
    {
        super.deleteTradeRecord();
    }
}
