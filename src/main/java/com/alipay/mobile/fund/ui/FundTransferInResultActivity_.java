/*
 * Subclass that binds the transfer-in result screen and fills it either through a loader or from
 * intent extras. onCreate installs this instance's notifier around super.onCreate and then sets
 * the layout. The resulting onViewChanged looks up SchemeService, binds the views, sets up the
 * banner and title bar, and picks the data source. A non-empty transferInParam goes to
 * transferInHelper.load together with this activity; otherwise the progress board is filled from
 * the extras. Result callbacks are posted to the main thread, and the base versions are reached
 * through private super* wrappers exposed by static callSuper accessors.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.FundTransferStateInfo;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;
import com.alipay.mobilewealth.common.service.facade.result.pwd.PasswordTokenCreator;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FundTransferInResultActivity_ extends FundTransferInResultActivity implements HasViews, OnViewChangedListener
{
	
    /**
     * Receives only the listeners registered while super.onCreate runs.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public FundTransferInResultActivity_()
    {
        if (Boolean.FALSE)
            ClassVerifier.class.toString();
    }

    // Accessors that let the UI thread tasks run the base class implementations
    static void callSuperRefreshResult(FundTransferInResultActivity_ activity)
    {
        activity.superRefreshResult();
    }

    static void callSuperOnAutoTransferInResult(FundTransferInResultActivity_ activity, Map transferStateMap, String name,
            FundAutoTransferInApplyResult autoTransferInApplyResult, PasswordTokenCreator tokenCreator)
    {
        activity.superOnAutoTransferInResult(transferStateMap, name, autoTransferInApplyResult, tokenCreator);
    }

    static void callSuperShowSuccessContent(FundTransferInResultActivity_ activity)
    {
        activity.superShowSuccessContent();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Called after the previous notifier is restored, so the bound views and schemeService are
        // still null throughout super.onCreate.
        setContentView(R.layout.fund_transfer_in_result);
    }

    /**
     * Each overload notifies, so a repeated setContentView reruns all of onViewChanged, including
     * the data load below.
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
        // The service lookup sits with the view binding, so it is redone on every content change.
        this.schemeService = MicroServiceUtil.getMicroService(SchemeService.class);
        this.profitArrivalTextView = ((APTextView)hasViews.findViewById(R.id.profit_arrive_tip_text));
        this.confirmDateTextView = ((APTextView)hasViews.findViewById(R.id.profit_start_tip_time_text));
        this.scrollContainer = hasViews.findViewById(R.id.scroll_box);
        this.transferInBoard = hasViews.findViewById(R.id.flow_box);
        this.amountIcon = ((ImageView)hasViews.findViewById(R.id.amount_tip_img));
        this.dateTextView = ((APTextView)hasViews.findViewById(R.id.amount_tip_text));
        this.fundBuyBoard = hasViews.findViewById(R.id.success_box);
        this.profitArrivalTimeTextView = ((APTextView)hasViews.findViewById(R.id.profit_arrive_tip_time_text));
        this.bannerView = ((APAdvertisementView)hasViews.findViewById(R.id.adbannerview));
        this.dateTimeTextView = ((APTextView)hasViews.findViewById(R.id.amount_tip_time_text));
        this.actionBar = ((APTitleBar)hasViews.findViewById(R.id.action_bar));
        this.confirmDateTimeTextView = ((APTextView)hasViews.findViewById(R.id.profit_start_tip_text));
        // The banner and title setup run on every bind. The scroll container starts hidden and is
        // shown only on the extras path.
        this.bannerView.updateSpaceCode("YEBINAD_RESULT", null, true);
        this.bannerView.setScrollDisable(true);
        this.actionBar.setTitleText(getString(R.string.fund_transfer_in_open_title4));
        this.scrollContainer.setVisibility(View.GONE);
        this.actionBar.setGenericButtonVisiable(true);
        this.actionBar.setGenericButtonText(getString(R.string.complete));
        this.actionBar.setGenericButtonListener(new CompleteClickListener(this));
        // transferInParam takes priority. When it is non-empty the helper load runs, the extras
        // are never read, and the scroll container stays hidden here. If it is empty and
        // getIntent() is null, nothing below runs.
        if (!StringUtils.isEmpty(this.transferInParam))
        {
            String transferInParam = this.transferInParam;
            this.transferInHelper.load(transferInParam, this);
        }
        else if (getIntent() != null)
        {
            // Fill the progress board from the extras passed by the caller
            try
            {
                // The container is made visible before the extras are checked, so it stays visible
                // even when an exception is caught below.
                Bundle extras = getIntent().getExtras();
                this.scrollContainer.setVisibility(View.VISIBLE);
                // Null or empty extras show the buy board instead of the progress board; for
                // example, an intent with no extras lands in the else branch.
                if (extras != null && !extras.isEmpty())
                {
                    this.transferInBoard.setVisibility(View.VISIBLE);
                    this.fundBuyBoard.setVisibility(View.GONE);
                    String transferInStat = extras.getString("transferInStat");
                    // Each of the three rows is filled only when its stat string is non-empty; an
                    // empty stat leaves both of that row's views as the layout set them.
                    if (!TextUtils.isEmpty(transferInStat))
                    {
                        this.dateTextView.setText(transferInStat);
                        this.dateTimeTextView.setText(extras.getString("transferInTimePoint"));
                    }
                    String confirmDateStat = extras.getString("confirmDateStat");
                    if (!TextUtils.isEmpty(confirmDateStat))
                    {
                        // Go by the ids here: confirmDateTimeTextView is bound to
                        // profit_start_tip_text and gets the stat, while confirmDateTextView,
                        // bound to profit_start_tip_time_text, gets the time point.
                        this.confirmDateTimeTextView.setText(confirmDateStat);
                        this.confirmDateTextView.setText(extras.getString("confirmDateTimePoint"));
                    }
                    String profitStat = extras.getString("profitStat");
                    if (!TextUtils.isEmpty(profitStat))
                    {
                        this.profitArrivalTextView.setText(profitStat);
                        this.profitArrivalTimeTextView.setText(extras.getString("profitTimePoint"));
                    }
                }
                else
                {
                    this.transferInBoard.setVisibility(View.GONE);
                    this.fundBuyBoard.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                // Any failure while filling is logged under the fund-transferin tag and not
                // rethrown, which leaves the views that were already set as they are.
                LoggerFactory.getTraceLogger().warn("fund-transferin", e);
            }
        }
    }

    @Override
    public final void onAutoTransferInResult(Map<String, FundTransferStateInfo> transferStateMap, String name, FundAutoTransferInApplyResult autoTransferInApplyResult, PasswordTokenCreator tokenCreator)
    {
        // Posted with delay 0, so the base handler always runs on the main thread even when the
        // result comes from a worker thread; all four arguments are handed to the task as given.
        UiThreadExecutor.runTask("", new AutoTransferResultTask(this, transferStateMap, name, autoTransferInApplyResult, tokenCreator), 0);
    }

    @Override
    public final void refreshResult()
    {
        // Retrying the result is deferred to the main thread the same way, so this call returns
        // before the base refresh runs.
        UiThreadExecutor.runTask("", new RetryResultTask(this), 0);
    }

    @Override
    public final void showSuccessContent()
    {
        UiThreadExecutor.runTask("", new SuccessContentTask(this), 0);
    }

    private void superRefreshResult()
    {
        super.refreshResult();
    }

    /**
     * Takes a raw Map, so the typed base method receives whatever map the static accessor passes,
     * with no element check.
     */
    private void superOnAutoTransferInResult(Map transferStateMap, String name, FundAutoTransferInApplyResult autoTransferInApplyResult, PasswordTokenCreator tokenCreator)
    {
        super.onAutoTransferInResult(transferStateMap, name, autoTransferInApplyResult, tokenCreator);
    }

    private void superShowSuccessContent()
    {
        super.showSuccessContent();
    }
}
