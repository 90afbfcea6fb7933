/*
 * Runs a credit-card scheduled repayment screen: it reads card, config and charge data from the
 * launching intent, fills a form with an amount and a deduct day, and submits the request in
 * stages. initView checks the intent data and calls bindConfig, which wires the bill view, amount
 * input, date picker, agreement and help links and the confirm button. bindConfig runs again when
 * a CARD_INFO_CHANGED event carries a different card. Confirming runs a pre-check RPC, then
 * VerifyFlow, then the setup RPC, whose success opens the result screen, finishes this one and
 * posts a completion event. The submitting flag, deductDate and bizId are shared across these
 * callbacks.
 */
package com.alipay.ccrapp.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.action.BillQueryActions;
import com.alipay.ccrapp.data.CardListPersister;
import com.alipay.ccrapp.service.VerifyFlow;
import com.alipay.ccrapp.constants.MonitorContants;
import com.alipay.ccrapp.misc.EditTextBinder;
import com.alipay.ccrapp.misc.ScanResultsClosure;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrapp.util.JsonLogUtils;
import com.alipay.ccrapp.util.MonitorReporter;
import com.alipay.ccrapp.util.ProgressResultCallback;
import com.alipay.ccrapp.util.ResourceTextHelper;
import com.alipay.ccrapp.ui.view.BillInfoView;
import com.alipay.ccrprod.biz.rpc.rpc.CreditCardSrvRpc;
import com.alipay.ccrprod.biz.rpc.vo.request.ApplyAppointDeductCheckReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SetupAppointDeductReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.ApplyAppointDeductCheckRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.SetupAppointDeductRespVO;
import com.alipay.ccrprod.biz.shared.vo.AppointDeductInfo;
import com.alipay.ccrprod.biz.shared.vo.ChargeInfo;
import com.alipay.ccrprod.biz.shared.vo.ConfigInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.Subscribe;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 信用卡-预约还款
 */
@EActivity(resName = "appoint_repay")
public class AppointRepayActivity extends CcrBaseActivity implements View.OnLayoutChangeListener {
    
    /**
     * 设置预约的RPC
     */
    private static final class SetupAppointDeductRunnable implements RpcRunnable {

        /** {@inheritDoc} */
        @SuppressWarnings("unchecked")
        @Override
        public Object execute(Object[] arg0) {
            // RpcRunner hands the request given as the last argument of RpcRunner.run in as
            // arg0[0]; the response goes through BankCardUtils.normalizeRespVO before it is
            // returned to the subscriber's onSuccess or onFail.
            CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 预约还款RPC " + arg0[0]);
            CreditCardSrvRpc rpcProxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
            SetupAppointDeductRespVO respVO = rpcProxy.setupAppointDeduct((SetupAppointDeductReqVO) arg0[0]);
            BankCardUtils.normalizeRespVO(respVO);
            return respVO;
        }

    }

    /**
     * 预约还款预检查RPC
     */
    private static final class ApplyAppointDeductCheckRunnable implements RpcRunnable {

        /** {@inheritDoc} */
        @SuppressWarnings("unchecked")
        @Override
        public Object execute(Object[] arg0) {
            // Same shape as the setup runnable: arg0[0] is the ApplyAppointDeductCheckReqVO built
            // in startApplyAppointDeductCheck, and the normalized response is what the pre-check
            // subscriber receives.
            CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 预约还款预检查RPC ");
            CreditCardSrvRpc rpcProxy = RpcUtil.getRpcProxy(CreditCardSrvRpc.class);
            ApplyAppointDeductCheckRespVO respVO = rpcProxy.applyAppointDeductCheck((ApplyAppointDeductCheckReqVO) arg0[0]);
            BankCardUtils.normalizeRespVO(respVO);
            return respVO;
        }

    }

    @ViewById(resName = "title_name")
    protected APTitleBar           titleBar;

    @ViewById(resName = "repayment_money")
    protected APButtonInputBox     repaymentMoneyInput;
    @ViewById(resName = "ccr_repayment_link")
    protected View                 repayLinkView;
    @ViewById(resName = "agree_checkbox")
    protected APCheckBox           agreeCheckbox;
    @ViewById(resName = "repayment_link_tv")
    protected TextView             repayLinkText;
    @ViewById(resName = "repayment_new_link_tv")
    protected TextView             newRepayLinkText;
    @ViewById(resName = "main_box")
    protected APLinearLayout       mainBox;
    @ViewById(resName = "btn_confirm")
    protected Button               confirmButton;
        
    @ViewById(resName = "ccr_bill_info_view")
    protected BillInfoView         billInfoView;              // 账单信息区域

    @ViewById(resName = "repay_date")
    protected APTableView          repayDateView;             // 预约还款日
    @ViewById(resName = "help_rule_tv")
    protected View                 helpRuleView;              // 预约帮助规则
    @ViewById(resName = "bank_notice")
    protected TextView             bankNoticeText;
    @ViewById(resName = "ccr_old_repayment_scroll_view")
    protected APScrollView         scrollView;
    @ViewById(resName = "repayment_form")
    protected APLinearLayout       repaymentForm;
    
    /**
     * The container, icon and text of the fee tip are shown only when chargeInfo has
     * chargeOpenFlag set and an agreement URL exists; otherwise the container is hidden.
     */
    @ViewById(resName = "free_amount_tip_container")
    protected LinearLayout freeAmountTipContainer;
    @ViewById(resName = "free_amount_tip_icon")
    protected AUIconView   freeAmountTipIcon;
    @ViewById(resName = "free_amount_tip")
    protected TextView     freeAmountTipText;

    static final String     TAG              = AppointRepayActivity.class.getSimpleName();

    /**
     * Set from the intent in initView and replaced by onCardInfoChangedEvent; bindConfig and the
     * confirm handlers read it each time they run, so they see the latest card.
     */
    CreditCardInfo          creditCardInfo;
    ConfigInfo              configInfo;
    /**
     * May stay null when the intent has no ChargeInfo extra; every use treats null the same as
     * chargeOpenFlag being false.
     */
    ChargeInfo				chargeInfo;
    /**
     * Holds either the server's recommended deduct date or the "MM-dd" string built by the date
     * picker; while it is empty the confirm button stays disabled.
     */
    String                  deductDate; // 预约还款日
    /**
     * Starts empty and is filled from appointDeductInfo.acauthUUID on the first successful
     * pre-check; a setup response, failed or successful, overwrites it with the server's bizId,
     * and the next attempt reuses that value.
     */
    String bizId;
    /**
     * Guards against double submission: set to true just before the pre-check RPC and set back to
     * false in onFinishEnd of both RPC subscribers; volatile because it is written from those
     * callbacks.
     */
    volatile boolean submitting;
    /**
     * Looked up once in bindConfig and then reused; the EditTextBinder callback checks it for null
     * because that callback may fire before bindConfig has set it.
     */
    ViewGroup amountPopup;
    /**
     * Full display height, read once in initView, used by onLayoutChange as the baseline for
     * detecting the soft keyboard.
     */
    private int screenHeight;

    /**
     * Counts '-' characters so the date picker can tell a "MM-dd" value (one dash) from a full
     * "yyyy-MM-dd" value (two dashes).
     */
    private static int countDashes(String input) {
        int dash = 0;
        for (int i = 0; i < input.length(); ++i) {
            if (input.charAt(i) == '-') {
                dash++;
            }
        }
        return dash;
    }

    /**
     * Left-pads single digits only: 7 gives "07" and 12 gives "12"; negative values would also get
     * a leading zero, but the picker never produces them.
     */
    private static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    /**
     * Binds every card-dependent part of the screen and can run more than once, once from initView
     * and again for each card change, so it resets the amount input and deductDate each time. The
     * config parameter is used for the title-bar button and the bill view, while the link sections
     * read the configInfo field.
     */
    private void bindConfig(final ConfigInfo config) {

        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillQueryActions.openCardManager(creditCardInfo, config);
            }
        });
        // The reminder alert appears only when BankCardUtils.isSameAmount does not match the
        // card's persisted key against this text; the text is then saved for the card, so the same
        // text is not shown again for the same card.
        if (creditCardInfo.userCardInfo != null) {
            if (!TextUtils.isEmpty(creditCardInfo.userCardInfo.deductSignRemindDesc)) {
                final String rulePromptDesc = creditCardInfo.userCardInfo.deductSignRemindDesc;
                if (!BankCardUtils.isSameAmount(CardListPersister.keyOf(creditCardInfo.userCardInfo.selfCard), rulePromptDesc)) {
                    BankCardUtils.showAlertWithLink(AppointRepayActivity.this, rulePromptDesc,
                        creditCardInfo.bankInfo.costControlRuleLink, null);
                    CardListPersister.saveRemindDesc(rulePromptDesc, creditCardInfo.userCardInfo.selfCard);
                }
              }
        }
       
        // The braces are only a scope block; these options show the repay notice and allow bill
        // query but turn off the foreign-currency and installment parts of the bill view.
        BillInfoView.DisplayOptions displayOptions = new BillInfoView.DisplayOptions();
        {
            displayOptions.showRepayNotice = true;
            displayOptions.allowBillQuery = true;
            displayOptions.allowForeign = false;
            displayOptions.allowInstallment = false;
        }

        billInfoView.refreshView(creditCardInfo, config, displayOptions, this);
        
        BankCardUtils.bindQuotaHint(repaymentMoneyInput, creditCardInfo);
        // Clears any amount left over from a previous card when bindConfig runs again after a card
        // change.
        repaymentMoneyInput.setText("");
        // Each edit re-checks whether confirm can be enabled; once some amount is typed, the input
        // reminder popup is hidden with GONE.
        repaymentMoneyInput.getEtContent().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
                if (!TextUtils.isEmpty(repaymentMoneyInput.getInputedText())) {
                    amountPopup.setVisibility(View.GONE);
                }
            }
        });
        
        // Resolved only on the first bindConfig call; later calls reuse the same view for
        // showInputReminder.
        if (amountPopup == null) {
            amountPopup = (ViewGroup)findViewById(ResourceIds.ViewIds.repay_amount_popup);
        }
        BankCardUtils.showInputReminder(this, amountPopup, repaymentMoneyInput, creditCardInfo, null, null);
        
        //初始化预约还款日
        final AppointDeductInfo appointInfo = creditCardInfo.userCardInfo.appointDeductInfo;
        // With no appointDeductInfo, deductDate becomes empty, which keeps confirm disabled until
        // the user picks a day.
        deductDate = appointInfo != null ? appointInfo.recommendedAppointDeductDate : "";
        String recommendedAppointDeductDateDesc = "";
        if (appointInfo != null && !TextUtils.isEmpty(appointInfo.recommendedAppointDeductDateDesc)) {
            recommendedAppointDeductDateDesc = appointInfo.recommendedAppointDeductDateDesc;
        }
        if (!TextUtils.isEmpty(recommendedAppointDeductDateDesc)) {
            repayDateView.setRightText(recommendedAppointDeductDateDesc);
        } else {
            repayDateView.setRightText("");
        }
        repayDateView.setArrowImageVisibility(View.VISIBLE);
        repayDateView.setOnClickListener(new View.OnClickListener() {
        	
            @Override
            public void onClick(View v) {
            	Calendar cal = Calendar.getInstance();
                // The picker opens on today unless deductDate holds a value; the same listener
                // also serves values picked earlier in this session.
                if (!TextUtils.isEmpty(deductDate)) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String incomingDate = deductDate;
                        // Values with at most one dash are taken as month-day only, so the current
                        // year is put in front before parsing with yyyy-MM-dd; a full yyyy-MM-dd
                        // value is parsed unchanged.
                        if (!TextUtils.isEmpty(incomingDate) && countDashes(incomingDate) <= 1) {
                            incomingDate = Calendar.getInstance().get(Calendar.YEAR) + "-" + incomingDate;
                        }
                        cal.setTime(sdf.parse(incomingDate));
                    } catch (Exception e) {
                        // A parse failure is only logged; cal keeps today's date, so the picker
                        // still opens.
                        ErrorLogger.logException(e);
                    }
                }
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);
                
                final ScanResultsClosure datePickerDialog = new ScanResultsClosure(AppointRepayActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based: month index 2 with day 5 becomes month
                        // 3 and is padded to "03" and "05", giving the two-part month-day string
                        // joined by a dash. The year is dropped, so later parses add the current
                        // year back.
                        monthOfYear += 1;
                        String monthStr = padTwoDigits(monthOfYear);
                        String dayStr = padTwoDigits(dayOfMonth);
                        String currentDate = monthStr + "-" + dayStr;
                        repayDateView.setRightText(currentDate);
                        // Sets the value sent as deductDay in the pre-check request, then
                        // re-evaluates the confirm button because the date may have been empty
                        // before.
                        deductDate = monthStr + "-" + dayStr;
                        updateConfirmButton();
                    }
                }, year, month, day);
                
                // The title is stored in the dialog's title field and applied only after show,
                // followed by refresh.
                datePickerDialog.show();
                datePickerDialog.title = getString(ResourceIds.StringIds.select_deduct_date);
                datePickerDialog.setTitle(datePickerDialog.title);
                datePickerDialog.refresh();

            }
            
        });
        BankCardUtils.bindBulletin(bankNoticeText, creditCardInfo, this);
        // With no agreement URL the whole link row is hidden, and the confirm handler skips the
        // agreement checkbox check because that check runs only when this row is visible.
        if(configInfo == null || TextUtils.isEmpty(configInfo.appointRepayAgreementURL)) {
            repayLinkView.setVisibility(View.GONE);
        } else {
            String url = configInfo.appointRepayAgreementURL;
            repayLinkText.setVisibility(View.VISIBLE);
            repayLinkText.setClickable(true);
            repayLinkText.setFocusable(true);
            repayLinkText.setOnClickListener(new ProgressResultCallback(url));
            // Fee information is shown only with a non-null chargeInfo whose chargeOpenFlag is
            // set; the same flag is sent as setupVO.chargeOpenFlag in the setup request.
            if(chargeInfo != null && chargeInfo.chargeOpenFlag) {
            	LoggerFactory.getTraceLogger().info(TAG, "预约还款页 展示收费信息: " + chargeInfo);
            	BankCardUtils.makeClickable(newRepayLinkText);
            	freeAmountTipContainer.setVisibility(View.VISIBLE);
            	freeAmountTipIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						BankCardUtils.openWebApp("https://csmobile.alipay.com/detailSolution.htm?knowledgeType=1&questionId=201602351634&stag=app_my_gg", null);
					}
				});
            	freeAmountTipText.setText(configInfo.appointmentChargeDesc);
            } else {
            	LoggerFactory.getTraceLogger().info(TAG, "预约还款页 不展示收费信息: " + chargeInfo);
            	newRepayLinkText.setVisibility(View.GONE);
            	freeAmountTipContainer.setVisibility(View.GONE);
            }
            repayLinkView.setVisibility(View.VISIBLE);
        }
        
        // The help-rule entry is shown only when the config has a rule URL, and a tap opens it
        // through JumpUtil.processSchema.
        if (configInfo != null && !TextUtils.isEmpty(configInfo.appointRepayRuleURL)) {
            helpRuleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  JumpUtil.processSchema(configInfo.appointRepayRuleURL);
                }
            });
            helpRuleView.setVisibility(View.VISIBLE);
        } else {
            helpRuleView.setVisibility(View.GONE);
        }
        
        SpmTracker.expose(this, "a91.b2730.c16613.d29527", "bankcard");
        // Confirm checks run in order: an in-flight submission, then the agreement checkbox, then
        // whether the amount differs from the unpaid bill; only the last of these lets the user
        // continue, through its dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {//预约还款
            	SpmTracker.click(AppointRepayActivity.this, "a91.b2730.c16613.d29527", "bankcard");
                CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 点击确定预约还款 ");
                // A second tap while an RPC chain is running is logged and ignored.
                if (submitting) {
                    ErrorLogger.logWarning("正在提交处理中, 重复提交被阻止");
                    return;
                }
                
                // The dialog only dismisses itself; the user must tick the checkbox and tap
                // confirm again.
                if (repayLinkView.getVisibility() == View.VISIBLE && !agreeCheckbox.isChecked()) {
                    alert("", ResourceTextHelper.getString(ResourceIds.StringIds.read_and_agree),
                        ResourceTextHelper.getString(ResourceIds.StringIds.read_and_agree_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "", null);
                    return;
                }

                if (creditCardInfo.billInfo != null && !TextUtils.isEmpty(creditCardInfo.billInfo.unpaid)) {
                	final String deductAmount = repaymentMoneyInput.getInputedText();
                    String unpaidAmount = creditCardInfo.billInfo.unpaid;
                    
                    // If the entered amount differs from the bill's unpaid amount, a warning
                    // dialog is shown and the pre-check starts only from its continue button;
                    // equal amounts, a missing bill or an unpaid value that cannot be parsed go
                    // straight to the pre-check.
                    if (isAmountChanged(deductAmount, unpaidAmount)) {
                        alert("", getString(ResourceIds.StringIds.appoint_money_warn), getString(ResourceIds.StringIds.continue_tip),
                            new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startApplyAppointDeductCheck();
                            }
                        }, getString(ResourceIds.StringIds.ccr_cancel), null);
                        return;
                    }
                }
                startApplyAppointDeductCheck();
            }

            // Reads the amount again at call time, so a tap on the warning dialog's continue
            // button submits whatever the input holds at that moment; this request object is later
            // reused for the setup call.
            private void startApplyAppointDeductCheck() {

                final String deductAmount = repaymentMoneyInput.getInputedText();

                final ApplyAppointDeductCheckReqVO vo = new ApplyAppointDeductCheckReqVO();
                vo.cardId = creditCardInfo.userCardInfo.cardId;
                vo.deductAmount = deductAmount;
                vo.deductDay = deductDate;
                
                // Set before the RPC starts so that taps arriving during the pre-check are
                // blocked.
                submitting = true;
                /**
                 * 预检查通过后校验密码, 然后调用预约还款RPC
                 */
                RpcRunner.run(new RpcRunConfig(), new ApplyAppointDeductCheckRunnable(), new RpcSubscriber(AppointRepayActivity.this) {

                    @Override
                    protected void onFail(Object result) {
                        final ApplyAppointDeductCheckRespVO vo = (ApplyAppointDeductCheckRespVO) result;
                        CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 预约还款预检查失败 " + JsonLogUtils.toJson(vo));
	    	        	MonitorReporter.report(MonitorContants.seekIdOf(MonitorContants.SEEKID.APPOINT_REPAY), "预约还款预检查失败 " + JsonLogUtils.toJson(vo));
                        // Result status 1254 is passed to BankCardUtils.showRealNameAlert with the
                        // response's resultView instead of the default failure handling.
                        if(vo != null && vo.resultStatus == 1254) {
                            BankCardUtils.showRealNameAlert((ActivityResponsable) AppointRepayActivity.this, vo.resultView);
                        } else if (BankCardUtils.isSpecialResult(vo)) {
                            BankCardUtils.showAlertWithLink(AppointRepayActivity.this, vo.memo, vo.ruleLink,
                                () -> BankCardUtils.bindInputBox(repaymentMoneyInput, vo.availableQuota, null, null));
                        } else {
                            super.onFail(vo);
                        }
                    }

                    @Override
                    protected void onFinishEnd() {
                        // Clears the guard when the pre-check finishes; the setup subscriber
                        // clears it again after its own RPC.
                        submitting = false;
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 预约还款预检查成功 ");
                        // bizId is filled from acauthUUID only while empty, so a bizId returned by
                        // an earlier setup response takes precedence.
                        if (TextUtils.isEmpty(bizId)) {
                            bizId = creditCardInfo.userCardInfo.appointDeductInfo.acauthUUID;
                        }
                        
                        // Captured before verification starts so the setup request carries the
                        // bizId used for this verification, even if the field changes while the
                        // flow is open.
                        final String currentBizId = bizId;
                        
                        try {
                            VerifyFlow.startVerify("ccrprod_appointDeduct_setup_mobileClient", bizId, new VerifyFlow.VerifyCallback() {
                                @Override
                                public void onVerified(final String verifyId) {
                                    // Amount and day come from the pre-check request vo and are
                                    // not read again from the form, so the setup call uses the
                                    // values that passed the pre-check together with the verifyId
                                    // from VerifyFlow.
                                    final SetupAppointDeductReqVO setupVO = new SetupAppointDeductReqVO();
                                    setupVO.cardId = creditCardInfo.userCardInfo.cardId;
                                    setupVO.deductAmount = vo.deductAmount;
                                    setupVO.deductDay = vo.deductDay;
                                    setupVO.verifyId = verifyId;
                                    setupVO.bizId = currentBizId;
                                    setupVO.chargeOpenFlag = (chargeInfo != null && chargeInfo.chargeOpenFlag);
                                    setupVO.accordWithChargeVersionFlag = true;
                                    
                                    RpcRunner.run(new RpcRunConfig(),
                                        new SetupAppointDeductRunnable(), new RpcSubscriber(AppointRepayActivity.this) {

                                            /** {@inheritDoc} */
                                            @Override
                                            protected void onFail(Object result) {
                                                final SetupAppointDeductRespVO vo = (SetupAppointDeductRespVO) result;
                                                CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 预约还款预约失败 " + JsonLogUtils.toJson(vo));
            	        	        	        MonitorReporter.report(MonitorContants.seekIdOf(MonitorContants.SEEKID.APPOINT_REPAY), "预约还款预约失败 " + JsonLogUtils.toJson(vo));
                                                if(vo != null) {
                                                    // A failed setup still updates bizId from the
                                                    // response, and a later confirm reuses it instead of
                                                    // acauthUUID.
                                                    bizId = vo.bizId;
                                                }
                                                // Handled like the pre-check: status 1254 goes to
                                                // the real-name alert and every other failure goes
                                                // to the default handler.
                                                if(vo != null && vo.resultStatus == 1254) {
                                                    BankCardUtils.showRealNameAlert((ActivityResponsable) AppointRepayActivity.this, vo.resultView);
                                                } else {
                                                    super.onFail(vo);
                                                }
                                            }

                                            /** {@inheritDoc} */
                                            @Override
                                            protected void onFinishEnd() {
                                                submitting = false;
                                            }

                                            /** {@inheritDoc} */
                                            @Override
                                            protected void onSuccess(Object result) {
                                                final SetupAppointDeductRespVO vo = (SetupAppointDeductRespVO) result;
                                                CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 预约还款预约成功 "
                                                	+ JsonLogUtils.toJson(vo));
                                                // On success the response, card id and rule URL are
                                                // bundled for AppointResultActivity_; ruleUrl is
                                                // null when configInfo is null.
                                                bizId = vo.bizId;
                                                Bundle data = new Bundle();
                                                data.putSerializable("result", vo);
                                                data.putString("cardId", BankCardUtils.getCardId(creditCardInfo));
                                                data.putString("ruleUrl", configInfo != null ? configInfo.appointRepayRuleURL : null);
                                                JumpUtil.startActivity(data, AppointResultActivity_.class);
                                                // This screen closes once the result screen is
                                                // started, and the finish event is posted
                                                // afterwards, keyed by the same card id.
                                                finish();
                                                
                                                // 完成后, 发一个事件
                                                String cardId = BankCardUtils.getCardId(creditCardInfo);
                                                EventBusManager.getInstance().post(cardId, "CARD_APPOINT_REPAY_FINISHED");
                                            }

                                        }, setupVO);
                                    CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 密码校验成功 ");
                                }

                                @Override
                                public void onCancel() {
                              	    // Cancelling verification only logs; no setup RPC is sent.
                              	    CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 密码校验失败 ");
                                }
                            });
                        } catch (Exception e) {
                            // An exception thrown while starting the verify flow is only logged;
                            // the user sees no error here.
                            ErrorLogger.logException(e);
                        }
                    }

                }, vo);

            }

        });

        updateConfirmButton();
    }

    /**
     * 判断是否可以确定执行预约还款
     */
    final boolean updateConfirmButton() {
        // Confirm is enabled only when both an amount and a deduct date exist; this runs after
        // text edits, after a date is picked and at the end of bindConfig.
        boolean allowed = !TextUtils.isEmpty(repaymentMoneyInput.getInputedText()) && !TextUtils.isEmpty(deductDate);
        confirmButton.setEnabled(allowed);
        return allowed;
    }

    static boolean isAmountChanged(String amount, String anotherAmount) {
        try {
            // BigDecimal.compareTo ignores scale, so "100.00" and "100" count as equal and give
            // false, while "99.5" against "100" gives true; an empty or unparseable value throws,
            // is logged and gives false, so no warning dialog appears.
            return new BigDecimal(amount).compareTo(new BigDecimal(anotherAmount)) != 0;
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return false;
        }
    }

    @Override
    protected boolean isRegisterToEventBus() {
        // Registers the activity on the event bus so the CARD_INFO_CHANGED subscriber below
        // receives events.
        return true;
    }

    @Subscribe(name = "CARD_INFO_CHANGED")
    public void onCardInfoChangedEvent(final CreditCardInfo cardInfo) {
        // Events with no card, no userCardInfo or the same card as the current one are ignored; a
        // different card is swapped in and the screen is rebound through getRunnableUpdater,
        // keeping the existing configInfo.
        if (cardInfo != null && cardInfo.userCardInfo != null && !BankCardUtils.isSameCard(this.creditCardInfo, cardInfo)) {
            getRunnableUpdater().post(new Runnable() {
                @Override
                public void run() {
                    AppointRepayActivity.this.creditCardInfo = cardInfo;
                    bindConfig(configInfo);
                }
            });
        }
    }
    
    @AfterViews
    protected void initView() {
        Intent activityIntent = getIntent();
        try {
            // Each extra is taken only when it has the expected type; a missing or mismatched
            // extra leaves its field null, and only an exception while reading closes the screen.
            Serializable rawCardInfo = activityIntent.getSerializableExtra("cardInfo");
            if (rawCardInfo instanceof CreditCardInfo) {
                this.creditCardInfo = (CreditCardInfo) rawCardInfo;
            }
            Serializable rawConfigInfo = activityIntent.getSerializableExtra("configInfo");
            if (rawConfigInfo instanceof ConfigInfo) {
                this.configInfo = (ConfigInfo) rawConfigInfo;
            }
            Serializable rawChargeInfo = activityIntent.getSerializableExtra("chargeInfo");
            if (rawChargeInfo instanceof ChargeInfo) {
            	this.chargeInfo = (ChargeInfo) rawChargeInfo;
            }
        } catch (Exception e) {
            finish();
            ErrorLogger.logError(e.getMessage());
            return;
        }

        // The screen is usable only when the card has appointDeductInfo with a non-empty
        // acauthUUID, which is the first bizId sent to VerifyFlow; any other input logs the card
        // and closes the activity.
        if ((creditCardInfo != null) && (creditCardInfo.userCardInfo != null) && (creditCardInfo.userCardInfo.appointDeductInfo != null)
            && !TextUtils.isEmpty(creditCardInfo.userCardInfo.appointDeductInfo.acauthUUID)) {
            BankCardUtils.bindNameInput(repaymentMoneyInput, getResources().getString(ResourceIds.StringIds.ccr_repayment_money_edittext));
            // APMoneyFormatter formats the typed amount, and getInputedText is what the pre-check
            // and the amount comparison read.
            repaymentMoneyInput.setTextFormatter(new APMoneyFormatter());
            
            View parentView = (View) repaymentMoneyInput.getParent();
            parentView.setFocusable(true);
            parentView.setFocusableInTouchMode(true);
            
            // The EditTextBinder callback shows the reminder popup while the amount is empty and
            // makes it INVISIBLE otherwise.
            new EditTextBinder().bindEditText(repaymentMoneyInput.getEtContent(), new Runnable() {
                @Override
                public void run() {
                    if (amountPopup != null) {
                        if (TextUtils.isEmpty(repaymentMoneyInput.getInputedText())) {
                            amountPopup.setVisibility(View.VISIBLE);
                        } else {
                            amountPopup.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            
            bindConfig(configInfo);

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            // Read once from the default display; onLayoutChange compares the visible window frame
            // against this height.
            screenHeight = wm.getDefaultDisplay().getHeight();
            // Registered only on the valid-input path, after bindConfig, so layout changes never
            // run before the views are bound.
            mainBox.addOnLayoutChangeListener(this);
            
            CcrLogger.info(TAG, "[CCR_APPOINT_REPAY]", "信用卡预约还款页 界面初始化完成 ");
        } else {
            ErrorLogger.logError("cardInfo输入数据无效: " + (creditCardInfo == null ? "null" : creditCardInfo.toString()));
            finish();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Returns early when repaymentForm or handler2 is null.
        if (repaymentForm == null)
            return;
        if (handler2 == null) 
            return;
        
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as shown when more than a third of the screen is hidden: a
        // screenHeight of 1920 with a visible frame of 1100 leaves 820 hidden, which is above 640.
        boolean keyboardShown = screenHeight - (rect.bottom - rect.top) > screenHeight / 3 ? true : false;
        if (keyboardShown) {
            // Scrolls so that the bottom of the repayment form, plus a 10dp margin, is brought
            // into view above the keyboard.
            scrollView.smoothScrollTo(repaymentForm.getLeft(), repaymentForm.getBottom() + DensityUtil.dip2px(this, 10));
        }
    }

}
