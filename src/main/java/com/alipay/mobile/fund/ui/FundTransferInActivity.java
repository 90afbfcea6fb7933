/*
 * Runs the money transfer-in screen. initViews reads the requested amount and the freeze flag from
 * the launching intent, wires the amount box, buttons and a reload broadcast receiver, then starts
 * an RPC that queries the recommended payment channel. onRecommendResult stores the channel,
 * limit, balance and coupon state, writes any requested amount into the field and validates it.
 * applyAmountInput then checks each amount against availableLimit and balanceAvailableAmount,
 * after taking off the selected coupon, and auto-picks a coupon. Confirm passes the trimmed amount
 * and coupon to the shared activity adapter, and startCashier boots the cashier service with the
 * created trade number. The limit and balance fields use -1 for "unknown", and every comparison
 * skips them then.
 */
package com.alipay.mobile.fund.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wealth.fund.R;
import com.alipay.mobile.antui.amount.AUAmountInputBox;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.MoneyUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.ImageLoaderService;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.fund.activityadapter.FundN2HSwitcher;
import com.alipay.mobile.fund.activityadapter.FundTransferAndProfitActivityAdapter;
import com.alipay.mobile.fund.activityadapter.FundTransferInPresenter;
import com.alipay.mobile.fund.util.FundCommonUtil;
import com.alipay.mobile.fund.util.FundConstant;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobile.fund.util.WealthMath;
import com.alipay.mobilewealth.biz.service.gw.api.common.FundTradeManager;
import com.alipay.mobilewealth.biz.service.gw.model.common.RecommendChannelInfo;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.Coupon;
import com.alipay.mobilewealth.biz.service.gw.request.common.CloseTradeAndDelConsumeRecordReq;
import com.alipay.mobilewealth.biz.service.gw.result.bank.BankLogoUrlQueryResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.QueryRecommendChannelInfoResult;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;
import com.alipay.mobilewealth.core.model.models.mfund.FundNonBankInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 转入界面
 * 1.查询推荐渠道、设置控件等
 * 2.点击事件控制
 * 3.校验输入金额（格式、限额等）
 * 4.调用收银台支付/删除创建的交易
 *
 */
@EActivity(resName = "fund_transfer_in")
public class FundTransferInActivity extends FundBaseActivity {

    /**
     * Created in initViews just before the channel query. applyAmountInput, onRecommendResult and
     * updateCouponSelection all dereference it, so none of them may run before initViews.
     */
    private FundTransferInPresenter presenter;

    @ViewById(resName = "action_bar")
    public APTitleBar actionBar;

    @ViewById(resName = "transfer_fee")
    public AUAmountInputBox transferFeeInput;

    @ViewById(resName = "transfer_fund_form")
    protected View transferFormView;

    @ViewById
    protected APMultiTextTableView channelTableView;

    @ViewById
    protected APTextView guideTipView;

    @ViewById(resName = "confirm_btn")
    public APButton confirmButton;

    @ViewById(resName = "charge_bottom_tip")
    public APTextView chargeBottomTip;

    @ViewById
    protected ImageView bankLogoView;

    @ViewById
    protected APTextView instServiceDestView;

    @ViewById(resName = "bottom_tip_block_layout")
    public APLinearLayout bottomTipBlockLayout;

    @ViewById(resName = "bottom_tip_block_title")
    public TextView bottomTipBlockTitle;

    @ViewById(resName = "bottom_tip_block_tip")
    public TextView bottomTipBlockTip;

    @ViewById(resName = "dailylimitTip")
    public TextView dailyLimitTipView;

    @ViewById(resName = "yuebaoTransferinDailyLimitAd")
    public APAdvertisementView yuebaoAdView;

    @ViewById(resName = "bottomBlockLeftIcon")
    public ImageView bottomBlockLeftIcon;

    @ViewById
    public TextView balanceEntryView;

    /**
     * Set from fundNonBankInfo.availableAmount. -1 means unknown or unparseable, and
     * applyAmountInput only flags an overdraft when this is 0 or more.
     */
    private float balanceAvailableAmount = -1;

    /**
     * True only when the "freeze" extra is exactly "true". In the code here its only effect is the
     * confirm button text.
     */
    private boolean frozen = false;

    /**
     * 开户待处理态
     */
    private boolean openAccountPending = false;

    /**
     * Copied from the queried channel and only logged in this class.
     */
    private boolean largeLimitEnabled = false;

    @ViewById
    public TextView balanceTransferTipView;
    private String balanceTransferTip;

    /***
     * 优惠券
     */
    @ViewById
    public ViewGroup couponLayout;

    @ViewById
    public AUTextView couponTextView;

    @ViewById
    public AUImageView couponArrowView;

    public String couponDefaultTitle;
    /**
     * Filled from the query result. updateCouponSelection scans it in list order, so the first
     * usable entry wins.
     */
    public List<Coupon> couponList;
    public Coupon selectedCoupon;
    /**
     * Parsed value of the last valid amount, or 0 once applyAmountInput rejects the input.
     */
    public float inputAmount;
    public String inputAmountText;
    public int selectedCouponIndex;

    /**
     * Tip text whose #...# parts setBottomTipHtml highlights. checkTransferLimit shows it again
     * whenever an amount is within the limit.
     */
    private String profitDateDesc;

    FundTransferAndProfitActivityAdapter activityAdapter;

    /**
     * Amount parsed from the "amount" extra. When the query returns it is compared once against
     * the limit, then reset to 0 after a successful fill.
     */
    private float initialAmount;

    String availableLimitText;

    /**
     * 外部传入的订单号
     */
    private String bizOrderNo;

    /**
     * Channel query value that is passed to the cashier when choosing or switching channels.
     */
    String bizIdentity;

    FundNonBankInfo nonBankInfo;

    /**
     * Largest amount, after the coupon, that may be entered for the current channel; -1 disables
     * the check. showBankChannel sets it to -1 for an empty limit or "-1.00".
     */
    private float availableLimit;

    protected PhoneCashierServcie cashierService;

    /**
     * "BALANCE" selects the balance layout and messages, any other non-empty value selects the
     * bank layout, and empty triggers the add-channel prompt.
     */
    protected String channelType;

    protected String assignedChannel;

    /**
     * Arguments from the query result, forwarded as ext_infos when switching channel.
     */
    Map<String, String> cashierArgs;

    /**
     * Each listener and receiver is built with a reference to this activity at construction time,
     * before any view exists.
     */
    private View.OnClickListener balanceEntryClickListener = new BalanceEntryClickListener(this);

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new AmountLayoutListener(this);

    private TextWatcher amountTextWatcher = new AmountTextWatcher(this);

    private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

    /**
     * 创建的交易号
     */
    String tradeNo;

    /**
     * Registered in initViews for two reload actions and unregistered in onDestroy.
     */
    private BroadcastReceiver reloadReceiver = new ReloadReceiver(this);

    /**
     * 用户输入的金额
     */
    String trimmedAmount;

    public FundTransferInActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    // 校验输入并提交转入
    void submitTransferIn() {
        // Trimmed so surrounding spaces do not reach the adapter. A blank field makes the confirm
        // click do nothing.
        trimmedAmount = transferFeeInput.getEditText().getText().toString().trim();
        if (!StringUtils.isEmpty(trimmedAmount)) {
            activityAdapter.startTransferIn(trimmedAmount, this, confirmButton, selectedCoupon);
        }
    }

    void startTargetAppAndFinish() {
        // Opens another micro application by fixed ids, then closes this screen.
        mMicroApplicationContext.startApp("20000032", "20000003", null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so the page-create tracking below still runs.
        if (FundN2HSwitcher.shouldSwitchToH5(this)) {
            finish();
        }
        FundSpmTracker.onPageCreate("a124.b1686");
    }

    @AfterViews
    protected final void initViews() {
        // When the base class sets skipInit, no listeners, receiver, presenter or query are set
        // up.
        if (skipInit) {
            return;
        }

        if (fundApp == null) {
            LoggerFactory.getTraceLogger().warn("fund-transfer-in", "mApp:" + mApp.getClass().getName() + " ，mApp出错。");
            finish();
            return;
        }
        activityAdapter = fundApp.activityAdapter;

        // Reset to "unknown" so no limit or overdraft check applies until the channel query fills
        // real values.
        availableLimit = -1;
        balanceAvailableAmount = -1;
        initialAmount = 0;

        Intent intent = getIntent();
        inputAmountText = intent.getStringExtra("amount");
        // If the extra is not a number, initialAmount stays 0 but inputAmountText keeps the raw
        // text. onRecommendResult later writes that text into the field, where applyAmountInput
        // rejects it.
        try {
            if (StringUtils.isNotBlank(inputAmountText)) {
                initialAmount = Float.parseFloat(inputAmountText);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("fund-transfer-in", e);
        }

        // A failure reading the extras or getting the cashier service finishes the activity, but
        // the view setup below still runs.
        try {
            bizOrderNo = intent.getStringExtra("bizOrderNo");
            String freezeStr = intent.getStringExtra("freeze");
            frozen = "true".equals(freezeStr);
            if (frozen) {
                confirmButton.setText(getString(R.string.transfer_in_freeze));
            }
            LoggerFactory.getTraceLogger().debug("fund-transfer-in", "freeze=" + frozen + ",bizOrderNo=" + bizOrderNo + ",inputAmountString=" + inputAmountText);

            cashierService = (PhoneCashierServcie) AlipayApplication.getInstance().getMicroApplicationContext()
                    .getExtServiceByInterface(PhoneCashierServcie.class.getName());
            // Opened here so startCashier, startChannelChoose and switchChannel can boot orders on
            // it later.
            cashierService.createLiveConnection();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("fund-transfer-in", e);
            finish();
        }

        actionBar.setTitleText(getString(R.string.fund_transfer_title));
        transferFeeInput.getEditText().setHint(getResources().getString(R.string.transfer_in_charge_hint));
        transferFeeInput.getEditText().setHintTextColor(getResources().getColor(R.color.color_CCCCCC));
        // Padding values are in raw pixels: 16 on the left, no top or right, and the existing
        // bottom padding kept.
        transferFeeInput.getEditText().setPadding(16, 0, 0, transferFeeInput.getEditText().getPaddingBottom());
        transferFeeInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        transferFeeInput.getFootView().setVisibility(View.GONE);
        transferFeeInput.getEditLayout().setDividerVisible(false);
        transferFeeInput.getTitleView().setTextColor(getResources().getColor(R.color.color_333333));
        channelTableView.getLeftImageView().getLayoutParams().height = FundCommonUtil.getIconSize(this);
        channelTableView.getLeftImageView().getLayoutParams().width = FundCommonUtil.getIconSize(this);
        channelTableView.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        channelTableView.getLeftTextView().setTextColor(getResources().getColor(R.color.color_333333));
        channelTableView.getmLeftTextView2().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        channelTableView.getmLeftTextView2().setTextColor(getResources().getColor(R.color.color_999999));
        transferFeeInput.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // The text watcher is attached before the query runs. setText in onRecommendResult
        // therefore fires it for the pre-filled amount as well.
        confirmButton.setOnClickListener(confirmClickListener);
        balanceEntryView.setOnClickListener(balanceEntryClickListener);

        transferFeeInput.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        transferFeeInput.getEditText().addTextChangedListener(amountTextWatcher);

        // 注册重新加载通知
        IntentFilter intentFilter = new IntentFilter("NEBULANOTIFY_APFundNeedReloadNotification");
        // Both reload actions share the same receiver.
        intentFilter.addAction("NEBULANOTIFY_fisignweb_antbank_binded");
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, intentFilter);

        // Must exist before the query result arrives, since onRecommendResult reads
        // presenter.transferInEnabled and presenter.couponClickListener.
        presenter = new FundTransferInPresenter(this);

        // 查询推荐渠道
        queryChannelInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FundSpmTracker.onPageResume("a124.b1686");
        // openAccountPending is set when the query returned the account-opening code and another
        // app was started. Returning to this screen then just closes it.
        if (openAccountPending && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FundSpmTracker.onPagePause("a124.b1686");
    }

    /**
     * Validates the amount and updates the button, tips and coupon for it. The pattern accepts
     * "12", "12.5", "0.5" and "0.05" and rejects "012", ".5", "12." and a lone "0". "0.00" matches
     * the pattern but fails the inputAmount > 0 check, so it ends in the same reset as invalid
     * text. Blank input runs the limit check with 0 to restore the normal tip, then resets.
     */
    protected final void applyAmountInput(String value) {
        boolean validAmount = false;
        // Resets the tip colour first so red from an earlier overdraft does not carry over to the
        // new amount.
        chargeBottomTip.setTextColor(getResources().getColor(R.color.color_333333));
        if (StringUtils.isNotBlank(value)) {
            if (value.matches("(([1-9]+[0-9]*\\.{1}[0-9]+)|([0]\\.{1}[1-9]+[0-9]*)|([1-9][0-9]*)|([0][\\.][0-9]+[1-9]*))")) {
                inputAmountText = value;
                inputAmount = Float.parseFloat(value);
                if (inputAmount > 0) {
                    float fundAmount = inputAmount;
                    // Enabled before the checks: checkTransferLimit and the overdraft branch below
                    // may disable it again, so this order decides the final state.
                    confirmButton.setEnabled(true);
                    checkTransferLimit(fundAmount);

                    boolean showOverDraftFundInfoTip = false;
                    /**
                     * 余额可用金额>=0 && 转入金额 > 余额可用金额，则展示超限
                     */
                    if (balanceAvailableAmount >= 0 &&
                            WealthMath.compare(WealthMath.subtract(fundAmount, getCouponAmount()),
                                    balanceAvailableAmount) > 0) {
                        showOverDraftFundInfoTip = true;
                    }
                    // Only the balance channel shows an overdraft tip. It turns red and blocks
                    // confirm only when the server supplied overLimitTip.
                    if (StringUtils.equals("BALANCE", channelType) && null != nonBankInfo && showOverDraftFundInfoTip) {
                        if (!StringUtils.isEmpty(nonBankInfo.overLimitTip)) {
                            chargeBottomTip.setTextColor(getResources().getColor(R.color.color_FF554B));
                            chargeBottomTip.setText(nonBankInfo.overLimitTip);
                            confirmButton.setEnabled(false);
                        } else {
                            chargeBottomTip.setTextColor(getResources().getColor(R.color.color_333333));
                        }
                        // The guide text is appended even without overLimitTip, but it becomes
                        // clickable only when a guide URL is also present.
                        if (!StringUtils.isEmpty(nonBankInfo.overGuideUrlTip)) {
                            chargeBottomTip.append(nonBankInfo.overGuideUrlTip);
                            if (!StringUtils.isEmpty(nonBankInfo.overGuideUrl)) {
                                chargeBottomTip.setOnClickListener(new OverGuideClickListener(this));
                            }
                        }
                    }
                    //重置优惠券
                    selectedCoupon = null;
                    updateCouponSelection(fundAmount);
                    presenter.refreshCouponState();
                    validAmount = true;
                }
            }
            // Typed amounts use 30dip text, and the blank field with its hint uses 18dip.
            transferFeeInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        } else {
            checkTransferLimit(0);
            transferFeeInput.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

        // Every rejected or non-positive input ends here: confirm is disabled, its label and the
        // coupon row are restored, and the stored amount and coupon are cleared.
        if (!validAmount) {
            confirmButton.setEnabled(false);
            confirmButton.setText(getString(R.string.btn_confim_transfer_fund_text));
            couponTextView.setTextColor(getResources().getColor(
                    R.color.color_CCCCCC));
            couponTextView.setText(couponDefaultTitle);
            inputAmountText = "";
            inputAmount = 0;
            selectedCoupon = null;
        }
    }

    /**
     * Coupon amount as a float, or 0 with no coupon. A non-numeric amount string would throw from
     * Float.valueOf.
     */
    private float getCouponAmount() {
        return null == selectedCoupon ? 0f: Float.valueOf(selectedCoupon.amount);
    }

    /**
     * Example: limit 500, amount 520 and a 30 coupon gives 490, which is within the limit, so the
     * profit tip is shown and confirm is enabled. An amount of 540 gives 510 and shows the red
     * balance or channel limit message. A limit of -1 never counts as over. A call with 0
     * re-enables confirm, which is why applyAmountInput disables it again afterwards for invalid
     * input.
     */
    private void checkTransferLimit(float inputAmount) {
        boolean overLimit = false;
        if (availableLimit >= 0 &&
                        WealthMath.compare(WealthMath.subtract(inputAmount, getCouponAmount()),availableLimit) > 0) {
            overLimit = true;
        }
        try {
            if (overLimit) {
                if (StringUtils.equals(channelType, "BALANCE")) {
                    //余额
                    String htmlColorText = "<font color='#FF554B'>"
                            + getString(R.string.fund_not_enough_amount) + "</font>";
                    chargeBottomTip.setText(Html.fromHtml(htmlColorText), TextView.BufferType.SPANNABLE);
                } else {
                    String htmlColorText = "<font color='#FF554B'>"
                            + getString(R.string.fund_transfer_in_amount_limit) + "</font>";
                    chargeBottomTip.setText(Html.fromHtml(htmlColorText), TextView.BufferType.SPANNABLE);
                }
                confirmButton.setEnabled(false);
            } else {
                setBottomTipHtml(profitDateDesc);
                confirmButton.setEnabled(true);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("fund-transfer-in", e);
        }

    }

    /**
     * The runner shows network errors and warnings itself. onRecommendResult and handleQueryError
     * take this query's result type and update the screen from it.
     */
    final void queryChannelInfo() {

        RpcRunConfig config = new RpcRunConfig();
        config.showNetError = true;
        config.showWarn = true;

        ChannelQueryCallback callback = new ChannelQueryCallback(this);

        ChannelQueryTask aTask = new ChannelQueryTask(this, this);
        new RpcRunner(config, callback, aTask).start();
    }

    /**
     * Order matters here: the coupon list and availableLimit are stored before the initial amount
     * is written and validated. channelType is only assigned afterwards, so that first validation
     * still sees the previous channel type, which is null on the first load.
     */
    @UiThread
    protected void onRecommendResult(QueryRecommendChannelInfoResult queryResult) {
        transferFormView.setVisibility(View.VISIBLE);
        bizIdentity = queryResult.bizIdentity;
        nonBankInfo = queryResult.fundNonBankInfo;
        cashierArgs = queryResult.cashierArgu;
        profitDateDesc = queryResult.profitDateDesc;
        // The profit tip is only shown when the presenter reports transfer-in as enabled.
        if (presenter.transferInEnabled) setBottomTipHtml(profitDateDesc);

        // The provider text and logo come from extraInfo. The logo is loaded only when a provider
        // text is also present.
        if (null != queryResult.extraInfo
                && !StringUtils.isEmpty(queryResult.extraInfo
                .get("instServiceDest"))) {
            instServiceDestView.setText(queryResult.extraInfo
                    .get("instServiceDest"));
            if (!StringUtils.isEmpty(queryResult.extraInfo
                    .get("instLogo"))) {
                MultimediaImageService imageService = (MultimediaImageService) findServiceByInterface(MultimediaImageService.class.getName());
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .build();
                imageService
                        .loadImage(
                                queryResult.extraInfo
                                        .get("instLogo"),
                                bankLogoView,
                                options,
                                null,
                                FundConstant.IMAGE_BUSINESS_ID);
            }
        }

        // 显示限额说明
        if (queryResult.showLimitExplain) {
            actionBar.setGenericButtonVisiable(true);
            actionBar.getGenericButton().setText(R.string.fund_transfer_in_limit_desc);
            actionBar.getGenericButton().setEnabled(true);
            actionBar.getGenericButton().setOnClickListener(new LimitExplainClickListener(this));
            actionBar.setBackButtonListener(new BackButtonListener(this));
        } else {
            actionBar.setGenericButtonVisiable(false);
        }

        if (null != queryResult) {
            if (null != queryResult.extraInfo) {
                balanceTransferTip = queryResult.extraInfo.get("balanceTransferTip");
                balanceTransferTipView.setText(balanceTransferTip);
            }

            if (null != queryResult.fundNonBankInfo) {
                // An unparseable or missing amount gives -1, which switches off the overdraft
                // check.
                balanceAvailableAmount = parseFloatOrDefault(queryResult.fundNonBankInfo.availableAmount);
            } else {
                balanceAvailableAmount = -1;
            }

            // 优惠券
            couponDefaultTitle = queryResult.couponDefaultTitle;
            couponList = queryResult.couponList;
            // 初始化优惠券栏，多张时可点击选择
            if (couponList != null && couponList.size() != 0) {
                couponLayout.setVisibility(View.VISIBLE);
                FundSpmTracker.trackExposure("a124.b1686.c7850.d13753");
                couponTextView.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                couponTextView.setText(couponDefaultTitle);
                if (couponList.size() > 1) {
                    couponArrowView.setVisibility(View.VISIBLE);
                    couponLayout.setEnabled(true);
                    couponLayout.setOnClickListener(presenter.couponClickListener);
                } else {
                    couponArrowView.setVisibility(View.GONE);
                    couponLayout.setEnabled(false);
                }
            } else {
                couponLayout.setVisibility(View.GONE);
            }
            // Auto-picks against the current inputAmount. On a first load that is 0, so nothing is
            // picked until an amount is entered.
            selectedCoupon = null;
            updateCouponSelection(inputAmount);
            RecommendChannelInfo channelInfo = queryResult.channelInfo;
            if (channelInfo != null) {
                availableLimit = parseFloatOrDefault(channelInfo.availableLimit);
            }
            if (StringUtils.isNotBlank(inputAmountText)) {
                // Example: limit 1000. An "amount" extra of 1500 clears the field and shows the
                // limit alert. 800 is written into the field, and the requested values are cleared
                // so they are applied only once.
                if (availableLimit >= 0 && WealthMath.compare(WealthMath.subtract(initialAmount, getCouponAmount()), availableLimit) > 0) {
                    transferFeeInput.getEditText().setText("");
                    // 额度错误提示
                    alert("", getString(R.string.fund_transfer_in_limit_tip), getString(R.string.ensure), null, null, null);
                } else {
                    transferFeeInput.getEditText().setText(inputAmountText);
                    // 校验通过后置空
                    inputAmountText = "";
                    initialAmount = 0;
                    // Validated explicitly after setText so the button and coupon state reflect
                    // the pre-filled amount.
                    applyAmountInput(transferFeeInput.getEditText().getText().toString());
                }
            } else {
                applyAmountInput(transferFeeInput.getEditText().getText().toString());
            }

            if (channelInfo != null) {
                assignedChannel = channelInfo.assignedChannel;
                largeLimitEnabled = channelInfo.largeLimitEnable;
                channelType = channelInfo.channelType;
                // An empty channel type, or a balance channel without a limit string, falls back
                // to the add-channel prompt. With no channel info at all, the prompt appears only
                // when the server requests a new card.
                if (StringUtils.isEmpty(channelType)) {
                    showAddChannelPrompt();
                } else if ("BALANCE".equals(channelType)) {
                    if (!StringUtils.isEmpty(channelInfo.availableLimit)) {
                        showBalanceChannel(channelInfo);
                    } else {
                        showAddChannelPrompt();
                    }
                } else {
                    showBankChannel(channelInfo);
                }
            } else {
                if (queryResult.needBindNewCard) {
                    showAddChannelPrompt();
                }
            }
        }

        // 每日转入额度信息
        if (queryResult != null && queryResult.transferInDailyLimitInfo != null) {
            presenter.showDailyLimitInfo(queryResult.transferInDailyLimitInfo);
        }
    }

    /**
     * Picks a coupon only when none is selected. It walks couponList in order and keeps the first
     * one FundCommonUtil.isCouponAvailable accepts, storing its index; if the first is rejected
     * and the second accepted, index 1 is stored. An exception while checking one coupon is logged
     * and the loop moves on to the next. An existing selection is kept and shown in red.
     */
    public final void updateCouponSelection(float amount) {
        FundTransferInPresenter presenter = this.presenter;
        List<Coupon> couponList = this.couponList;
        // Stays false when the amount is 0 or less, the list is empty, or no coupon passes, which
        // leads to the grey default title below.
        Boolean chooseFlag = false;
        if (presenter.activity.selectedCoupon == null) {
            //条件计算
            if (amount > 0 && couponList != null && couponList.size() > 0) {
                //自动选中第一张符合条件的优惠券
                for (int couponIndex = 0; couponIndex < couponList.size(); couponIndex++) {
                    Coupon couponCondition = couponList.get(couponIndex);
                    try {
                        if (FundCommonUtil.isCouponAvailable(amount, couponCondition)) {
                            presenter.activity.selectedCoupon = couponList.get(couponIndex);
                            presenter.activity.selectedCouponIndex = couponIndex;
                            chooseFlag = true;
                            presenter.activity.couponTextView.setTextColor(presenter.activity.getResources()
                                    .getColor(R.color.color_FF554B));
                            presenter.activity.couponTextView
                                    .setText(couponCondition.displayName);
                            //自动选中优惠券spm打点
                            Map<String, String> args = new HashMap<String, String>();
                            args.put("ob_id",
                                    presenter.activity.selectedCoupon.assetId);
                            args.put("ob_type", "coupon");
                            FundSpmTracker.trackWithParams(
                                    "a124.b1686.c7850.d13753",
                                    args);
                            break;
                        }
                    } catch (Exception e) {
                        FundCommonUtil.log(e.getMessage());
                    }
                }
            }
            // Nothing chosen: the row shows the default title in grey and an exposure event is
            // tracked instead of a selection.
            if (!chooseFlag) {
                presenter.activity.couponTextView.setTextColor(presenter.activity.getResources().getColor(
                        R.color.color_CCCCCC));
                presenter.activity.couponTextView.setText(presenter.activity.couponDefaultTitle);
                FundSpmTracker.trackExposure("a124.b1686.c7850.d13753");
            }
        } else {
            presenter.activity.couponTextView.setTextColor(presenter.activity.getResources()
                    .getColor(R.color.color_FF554B));
            presenter.activity.couponTextView
                    .setText(presenter.activity.selectedCoupon.displayName);

            // 选择优惠券spm打点
            Map<String, String> args = new HashMap<String, String>();
            args.put("ob_id", presenter.activity.selectedCoupon.assetId);
            args.put("ob_type", "coupon");
            FundSpmTracker
                    .trackWithParams("a124.b1686.c7850.d13753", args);
        }
        // Runs on both paths, so the presenter's coupon state always matches the selection made
        // here.
        this.presenter.refreshCouponState();
    }

    /**
     * Highlights #...# parts in red. Example: "earn from #Tuesday#" becomes "earn from " plus a
     * red "Tuesday". The match is greedy, so "#a# and #b#" becomes one red span "a# and #b". Empty
     * text leaves the current tip as it is.
     */
    private void setBottomTipHtml(String profitDateDesc) {
        if (!StringUtils.isEmpty(profitDateDesc)) {
            String htmlText = profitDateDesc.replaceAll(
                    "#(.+)#", "<font color='#FF554B'>$1</font>");
            chargeBottomTip.setText(Html.fromHtml(htmlText), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Hides the form and the title button. Code "1694" offers retry or back. Code "16203" marks
     * the account as pending and starts another app with the original extras plus two flags, and
     * onResume then closes this screen. Any other code leaves the form hidden with no alert here.
     */
    @UiThread
    protected void handleQueryError(QueryRecommendChannelInfoResult queryResult) {
        if (queryResult != null) {
            actionBar.setGenericButtonVisiable(false);
            transferFormView.setVisibility(View.GONE);
            nonBankInfo = queryResult.fundNonBankInfo;
            if ("1694".equals(queryResult.resultCode)) {
                alert("", queryResult.resultView,
                        getString(R.string.fund_retry), new RetryAlertCallback(this),
                        getString(R.string.fund_back), new BackAlertCallback(this));
            } else {
                if ("16203".equals(queryResult.resultCode)) {
                    openAccountPending = true;
                    LoggerFactory.getTraceLogger().debug("fund-transfer-in", "resultCode=16203, go to open account...");

                    Bundle bundle = new Bundle();
                    if (null != getIntent() && null != getIntent().getExtras()) {
                        bundle.putAll(getIntent().getExtras());
                    }
                    bundle.putString("isOpenedFund", "false");
                    bundle.putString("noWelcome", "true");
                    AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000032", bundle);
                }
            }
        }

    }

    /**
     * Shows a bank card as "bank (last digits)". A positive limit is shown with the period text
     * from CHANNEL_EXT_MSG. A limit of "0.00" hides the limit line but stores 0, so any positive
     * amount after the coupon counts as over the limit. An empty limit or "-1.00" hides the line
     * and stores -1, which means no limit.
     */
    private void showBankChannel(RecommendChannelInfo channelInfo) {
        balanceEntryView.setVisibility(View.GONE);
        balanceTransferTipView.setVisibility(View.GONE);
        transferFeeInput.getEditText().setEnabled(true);
        if (channelInfo != null) {
            channelTableView.setLeftText(channelInfo.bankName + "("
                    + getString(R.string.fund_last_card_no, channelInfo.cardLast4No) + ")");
            if (!"-1.00".equals(channelInfo.availableLimit) && !StringUtils.isEmpty(channelInfo.availableLimit)) {

                String periodStr = getPeriodStr(channelInfo);
                if (!StringUtils.isEmpty(periodStr)) {
                    periodStr = getString(R.string.fund_period) + periodStr;
                }
                if (!TextUtils.isEmpty(channelInfo.availableLimit) && Float.valueOf(channelInfo.availableLimit) > 0) {
                    String limitTip = getString(R.string.fund_max_transfer_in_limit, MoneyUtil.moneyWithUnit(channelInfo.availableLimit) + periodStr);
                    channelTableView.setLeftText2(limitTip);
                    channelTableView.getmLeftTextView2().setVisibility(View.VISIBLE);
                } else {
                    channelTableView.setLeftText2("");
                    channelTableView.getmLeftTextView2().setVisibility(View.GONE);
                }

                availableLimit = parseFloatOrDefault(channelInfo.availableLimit);
                LoggerFactory.getTraceLogger().debug("fund-transfer-in", "largeLimitSignable:" + channelInfo.largeLimitSignable + ",largeLimitEnable:" + largeLimitEnabled);
            } else {
                channelTableView.setLeftText2("");
                channelTableView.getmLeftTextView2().setVisibility(View.GONE);
                availableLimit = -1;
            }
            channelTableView.setOnClickListener(new ChannelClickListener(this));
            // The logo comes from the server URL when there is one. Otherwise a local asset named
            // after the institution id is tried, and only when that fails is the logo URL
            // requested by RPC.
            if (!StringUtils.isEmpty(channelInfo.bankLogUrl)) {
                loadBankLogo(channelInfo.bankLogUrl);
            } else {
                if (!StringUtils.isEmpty(channelInfo.instId)) {
                    String instId = channelInfo.instId;

                    // 本地加载
                    String imgName = "BANK_" + instId + ".png";
                    // 设置图片缩放率
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    display.getMetrics(dm);
                    options.inDensity = dm.densityDpi;
                    options.inScaled = true;

                    InputStream imgStream = null;
                    try {
                        imgStream = getResources().getAssets().open(imgName);
                        Bitmap bitmap = BitmapFactory.decodeStream(imgStream, null, options);
                        if (null != bitmap) {
                            channelTableView.setLeftImage(bitmap);
                        }
                    } catch (IOException e) {
                        LoggerFactory.getTraceLogger().error("fund-transfer-in", "loadLocalBankImg fail:", e);

                        // 请求获取银行logo
                        RpcRunner task = new RpcRunner(new BankLogoQueryTask(this, instId), new BankLogoQueryCallback(this, this));
                        task.start();
                    } finally {
                        if (imgStream != null) {
                            try {
                                imgStream.close();
                            } catch (IOException e) {
                                LoggerFactory.getTraceLogger().warn("fund-transfer-in", e);
                            }
                        }
                    }
                }
            }
        }
    }

    @UiThread
    protected void onBankLogoResult(BankLogoUrlQueryResult queryResult) {
        // An empty URL in the response leaves the current logo in place.
        if (!StringUtils.isEmpty(queryResult.bankLogoUrl)) {
            loadBankLogo(queryResult.bankLogoUrl);
        }
    }

    private void loadBankLogo(final String bankLogoUrl) {
        ImageLoaderService imageLoaderService = (ImageLoaderService) findServiceByInterface(ImageLoaderService.class.getName());
        // The loader fetches the logo at 60x60, and the callback receives this activity to apply
        // the result.
        imageLoaderService.startLoad("", "", bankLogoUrl, new BankLogoLoadCallback(this), 60, 60);
    }

    /**
     * Switches to the balance layout: the balance entry and its tip become visible, the limit
     * string is shown with its unit, and the same string becomes availableLimit, or -1 if it does
     * not parse.
     */
    private void showBalanceChannel(RecommendChannelInfo channelInfo) {
        balanceEntryView.setVisibility(View.VISIBLE);
        FundSpmTracker.trackExposure("a124.b1686.c7849.d13751");
        availableLimitText = channelInfo.availableLimit;

        balanceTransferTipView.setVisibility(View.VISIBLE);
        transferFeeInput.getEditText().setEnabled(true);
        //提示
        if (null != nonBankInfo && !StringUtils.isEmpty(nonBankInfo.guideTip)) {
            String labelHtml = "";
            if (!StringUtils.isEmpty(nonBankInfo.guideTip)) {
                labelHtml += nonBankInfo.guideTip.replaceAll(
                        "#(.+)#", "<font color='#FF554B'>$1</font>");// 处理高亮

            }
            if (!StringUtils.isEmpty(nonBankInfo.guideUrlTip)) {
                labelHtml += "<font color='#108ee9'>" + nonBankInfo.guideUrlTip + "</font>";
            }
            guideTipView.setText(Html.fromHtml(labelHtml), TextView.BufferType.SPANNABLE);

            guideTipView.setOnClickListener(new GuideUrlClickListener(this));

            guideTipView.setVisibility(View.VISIBLE);
        } else {
            guideTipView.setVisibility(View.GONE);
        }
        // 余额
        channelTableView.setLeftText(getString(R.string.fund_balance));

        String limitStr = channelInfo.availableLimit;
        channelTableView.setLeftText2(MoneyUtil.moneyWithUnit(limitStr));
        channelTableView.setLeftImage(getResources().getDrawable(R.drawable.channel_choose_account));
        channelTableView.setOnClickListener(new BalanceChannelClickListener(this));

        availableLimit = parseFloatOrDefault(channelInfo.availableLimit);
    }

    /**
     * Returns an empty string rather than null when the channel, its ext map or the
     * CHANNEL_EXT_MSG key is missing, so callers can append it directly.
     */
    private String getPeriodStr(RecommendChannelInfo channelInfo) {
        String periodStr = "";
        if (channelInfo != null) {
            Map<String, String> extInfoMap = channelInfo.extInfos;
            if (extInfoMap != null) {
                periodStr = extInfoMap.get("CHANNEL_EXT_MSG");
                periodStr = periodStr == null ? "" : periodStr;
            }
        }
        return periodStr;
    }

    /**
     * Disables both the amount field and confirm, so no transfer can start until a channel is
     * added through the row's click listener.
     */
    private void showAddChannelPrompt() {
        transferFeeInput.getEditText().setEnabled(false);
        confirmButton.setEnabled(false);
        channelTableView.setLeftText(getString(R.string.add_useful_pay_channel));
        channelTableView.setLeftText2("");
        channelTableView.getmLeftTextView2().setVisibility(View.GONE);
        channelTableView.setLeftImage(getResources().getDrawable(R.drawable.channel_choose_add_bank));
        channelTableView.setOnClickListener(new AddChannelClickListener(this));
    }

    /**
     * 调用收银台
     *
     * @param aTradeNo
     */
    @UiThread
    public void startCashier(String aTradeNo) {
        // Stores the trade number first so deleteTradeRecord and the result page can use it
        // whatever the cashier reports. The service is fetched again if the one from initViews is
        // missing.
        LoggerFactory.getTraceLogger().debug("fund-transfer-in", "createTrade-startCashier:" + System.currentTimeMillis());
        this.tradeNo = aTradeNo;
        PhoneCashierOrder order = new PhoneCashierOrder();
        order.setBizType("yeb");
        order.setOpType("front_pay");
        order.setAssignedChannel(assignedChannel);
        order.setOrderNo(aTradeNo);
        order.setShowBizResultPage(true);
        order.setBizContext(bizOrderNo);
        if (cashierService == null) {
            cashierService = (PhoneCashierServcie) mApp.getMicroApplicationContext().getExtServiceByInterface(PhoneCashierServcie.class.getName());
        }
        cashierService.boot(order, new CashierCallback(this));
    }

    @UiThread
    public void onCommonResult(CommonResult result) {
        // Confirm is re-enabled 500 ms later whatever the result. Code "1682" shows a confirm and
        // cancel alert, code "1683" a single-button alert, and any other code shows nothing.
        enableConfirm();
        if (result != null) {
            if (StringUtils.equals(result.resultCode, "1682")) {
                alert(null, result.resultView,
                        getString(R.string.ensure), new ConfirmAlertCallback(this),
                        getString(R.string.cancel), null, Boolean.FALSE);
            } else if (StringUtils.equals(result.resultCode, "1683")) {
                alert(null, result.resultView, getString(R.string.ensure), null, null, null, Boolean.FALSE);
            }
        }
    }

    /**
     * 启动收银台选择渠道
     */
    protected final void startChannelChoose() {
        // Without a logged-in user id the channel chooser is silently not opened.
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(mApp);
        if (userInfo == null || StringUtils.isEmpty(userInfo.getUserId())) {
            return;
        }

        LoggerFactory.getTraceLogger().debug("fund-transfer-in", "startPhoneCashierChannelChoose:" + System.currentTimeMillis());

        PhoneCashierOrder order = new PhoneCashierOrder();
        order.setBizType("query_limit");
        order.setBizIdentity(bizIdentity);
        order.setUserId(userInfo.getUserId());
        order.setTradeFrom("3008");
        cashierService.boot(order, new QueryLimitCallback(this));
    }

    /**
     * REUSE runs the method directly when already on the UI thread. The exits are tried in order:
     * returnUrl, then finishUri, then exit="true", and otherwise the trade activity is opened and
     * this screen closes.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void finishAndContinue() {
        LoggerFactory.getTraceLogger().info("fund-transfer-in", "已展示收银台结果页，finishAndContinue");
        final Intent intent = getIntent();
        if (intent.hasExtra("returnUrl")
                && StringUtils.isNotBlank(intent
                .getStringExtra("returnUrl"))) {
            FundCommonUtil.openUrl(intent.getStringExtra("returnUrl"));
            // 基金交易回调
            LoggerFactory.getMonitorLogger().mtBizReport("YuebaoTrade", "transferInCallback_returnUrl", null, null);
            this.mApp.destroy(null);
        } else if (intent.hasExtra("finishUri")
                && StringUtils.isNotBlank(intent.getStringExtra("finishUri"))) {
            // 基金交易回调
            LoggerFactory.getMonitorLogger().mtBizReport("YuebaoTrade", "transferInCallback_finishUri", null, null);
            FundCommonUtil.openUrl(intent.getStringExtra("finishUri"));
            this.mApp.destroy(null);
        } else if (intent.hasExtra("exit") && "true".equals(intent.getStringExtra("exit"))) {
            this.mApp.destroy(null);
        } else {
            LoggerFactory.getTraceLogger().info("fund-transfer-in", "已展示收银台结果页，gotoFundTradeActivityAndFinish");
            activityAdapter.gotoFundTradeActivity();
            this.finish();
        }
    }

    @UiThread(delay = 500)
    public void enableConfirm() {
        confirmButton.setEnabled(true);
    }

    @Background
    void deleteTradeRecord() {
        LoggerFactory.getTraceLogger().info("fund-transfer-in", "余额宝转入操作失败，开始删除创建交易");
        try {
            CloseTradeAndDelConsumeRecordReq closeTradeAndDelConsumeRecordReq = new CloseTradeAndDelConsumeRecordReq();
            closeTradeAndDelConsumeRecordReq.tradeNo = tradeNo;
            ((RpcService) findServiceByInterface(RpcService.class.getName())).getRpcProxy(FundTradeManager.class).closeTradeAndDelConsumeRecord(closeTradeAndDelConsumeRecordReq);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("fund-transfer-in", "余额宝转入操作删除创建交易异常，" + e.getLocalizedMessage());
        }
    }

    @UiThread
    protected void onPaymentResult(PhoneCashierPaymentResult paymentResult) {
        String jsonResult = paymentResult.getResult();
        if (!StringUtils.isEmpty(jsonResult)) {
            try {
                JSONObject resultJson = JSON.parseObject(jsonResult);
                if (resultJson != null) {
                    channelType = resultJson.getString("channelType");
                    String cashierAssignedChannel = resultJson.getString("assignedChannel");
                    if (!StringUtils.isEmpty(cashierAssignedChannel)) {
                        assignedChannel = cashierAssignedChannel;
                    }

                    RecommendChannelInfo channelInfo = new RecommendChannelInfo();
                    channelInfo.availableLimit = resultJson.getString("availableAmount");
                    channelInfo.channelType = resultJson.getString("channelType");
                    String largeLimitSignable = resultJson.getString("largeLimitSignable");
                    if ("1".equals(largeLimitSignable)) {
                        channelInfo.largeLimitSignable = true;
                    }

                    if ("BALANCE".equals(channelType)) {
                        showBalanceChannel(channelInfo);
                    } else {
                        String cardInfoStr = resultJson.getString("cardInfo");
                        if (!StringUtils.isEmpty(cardInfoStr)) {
                            JSONObject cardInfoJson = JSON.parseObject(cardInfoStr);
                            if (cardInfoJson != null) {
                                channelInfo.bankName = cardInfoJson.getString("bankName");
                                channelInfo.cardNo = cardInfoJson.getString("cardNo");
                                channelInfo.cardLast4No = channelInfo.cardNo;
                                channelInfo.instId = cardInfoJson.getString("instId");
                                channelInfo.signId = cardInfoJson.getString("signId");
                            }
                        }

                        String extInfosStr = resultJson.getString("extInfos");
                        if (!StringUtils.isEmpty(extInfosStr)) {
                            JSONObject extInfosJson = JSON.parseObject(extInfosStr);
                            if (extInfosJson != null) {
                                String periodStr = extInfosJson.getString("CHANNEL_EXT_MSG");
                                if (!StringUtils.isEmpty(periodStr)) {
                                    Map<String, String> extInfos = new HashMap<>();
                                    extInfos.put("CHANNEL_EXT_MSG", periodStr);
                                    channelInfo.extInfos = extInfos;
                                }
                            }
                        }
                        showBankChannel(channelInfo);
                    }
                    checkTransferLimit(inputAmount);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("fund-transfer-in", e);
            }
        }
    }

    /**
     * Null or non-numeric input gives -1, the "unknown" marker, since Float.parseFloat throws for
     * both. "-1.00" also gives -1.
     */
    private static float parseFloatOrDefault(String availableLimit1) {
        float availableLimit2;
        try {
            availableLimit2 = Float.parseFloat(availableLimit1);
        } catch (Exception e) {
            availableLimit2 = -1;
            LoggerFactory.getTraceLogger().warn("fund-transfer-in", e);
        }
        return availableLimit2;
    }

    /* 额外参数 */
    public final Map<String, String> getExtraParams() {
        Map<String, String> mapParams = new HashMap<String, String>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                Object obj = bundle.get(key);
                if (!key.equals("returnUrl") && !key.equals("fromFundMain") && obj != null) {
                    mapParams.put(key, obj.toString());
                }
            }
        }
        return mapParams;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped in try because removing the receiver must not break teardown.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("fund-transfer-in", t.getMessage());
        }
    }

    // 通过收银台切换支付渠道
    void switchChannel() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(mApp);
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getUserId())) {
            LoggerFactory.getTraceLogger().debug("fund-transfer-in", "startPhoneCashierChannelChoose:" + System.currentTimeMillis());
            Map<String, String> params = new HashMap<>();
            if (cashierArgs != null) {
                params.put("ext_infos", FundCommonUtil.buildParamString(cashierArgs, false));
            }
            params.put("biz_type", "switch_channel");
            params.put("biz_identity", bizIdentity);
            params.put("app_name", "alipay");
            params.put("trade_from", "3008");
            params.put("user_id", userInfo.getUserId());
            params.put("forbid_channel", "credit");
            params.put("assigned_channel", assignedChannel);
            params.put("amount", transferFeeInput.getEditText().getText().toString());
            String orderInfo = FundCommonUtil.buildParamString(params, true);
            cashierService.boot(orderInfo, new SwitchChannelCallback(this));
        }
    }

    // 跳转转入结果页
    void gotoTransferInResult() {
        // A non-blank "goto" extra wins and is opened as a URL. Otherwise the result activity is
        // started with the trade number and the launching intent's extras. Those extras are copied
        // last, so a same-named extra replaces tradeNo or fromFundMain.
        LoggerFactory.getTraceLogger().info("fund-transfer-in", "go transfer in result activity");
        if (getIntent().hasExtra("goto") && StringUtils.isNotBlank(getIntent().getStringExtra("goto"))) {
            FundCommonUtil.openUrl(getIntent().getStringExtra("goto"));
            LoggerFactory.getMonitorLogger().mtBizReport("YuebaoTrade", "transferInCallback_goto", getIntent().getStringExtra("goto"), null);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), FundTransferInResultActivity_.class);
            intent.putExtra("tradeNo", tradeNo);
            intent.putExtra("fromFundMain", getIntent().getBooleanExtra("fromFundMain", false));
            intent.putExtras(getIntent());
            mMicroApplicationContext.startActivity(mApp, intent);
            finish();
        }
    }
}
