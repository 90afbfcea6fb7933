/*
 * Form for creating or editing one automatic transfer-out rule: amount, bank card, monthly arrival
 * day and memo. initViews sets up the day picker, input watchers and card chooser, reads ruleId
 * from the intent and starts a rule-set query. showApplyResult then fills the form, card list,
 * protocol text and hints from the answer. checkInput enables the confirm button only for a valid
 * positive amount, a chosen card, a day above zero and an amount within the card's quota.
 * refreshArrivingDate asks the server for the arrival date once those hold, and submit builds the
 * update request and hands it to password authentication. The static selectedCardNo is cleared on
 * each fresh start but kept across state restores.
 */
package com.alipay.mobile.fund.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.asset.common.util.PhoneCashierAuthUtil;
import com.alipay.asset.common.util.ToolUtil;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.fund.biz.FundAutoTransferSelectBankcardBiz;
import com.alipay.mobile.fund.biz.FundTransferOutHost;
import com.alipay.mobile.fund.component.MonthPickerDialog;
import com.alipay.mobile.fund.manager.FundSelectBankCardManager;
import com.alipay.mobile.fund.manager.rpc.CommonRpcSubscriber;
import com.alipay.mobile.fund.manager.rpc.transferout.FundAutoTransferOutCalcDateRpcRunnable;
import com.alipay.mobile.fund.util.FundLogAgent;
import com.alipay.mobile.fund.util.FundSignUtil;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobile.fund.util.ResourcesUtil;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.TransferRuleForUpdate;
import com.alipay.mobilewealth.biz.service.gw.request.mfund.FundAutoTransferOutUpdateReq;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutApplyResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferOutRuleSetResult;
import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;
import com.alipay.mobilewealth.core.model.models.mfund.BankCardForFixedRedeem;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

@EActivity(resName = "fund_auto_transfer_out_setting")
public class FundAutoTransferOutSettingActivity extends FundBaseActivity implements FundTransferOutHost {

	/**
	 * Static, so it outlives the activity instance. showApplyResult preselects the card whose
	 * number equals it.
	 */
	private static String selectedCardNo;

	@ViewById
	APInputBox amountInput;

	@ViewById
	APInputBox memoInput;

	@ViewById
	APInputBox dateInput;

	@ViewById
	TextView dateText;

	@ViewById
	TextView protocolText; // 协议文本描述

	@ViewById
	ProgressBar loadingBar;

	@ViewById
	Button confirmButton;

	@ViewById
	APTitleBar titleBar; // 按钮

	@ViewById
	APMultiTextTableView cardTableView;

	@ViewById
	FrameLayout fragmentContainer;

    @ViewById
	LinearLayout contentLayout;

    @ViewById
	View mainView;

	BankCardForFixedRedeem selectedCard;

	FundTransferOutNoCardFragment noCardFragment; // 无卡提示Fragment

	FundAutoTransferOutApplyResult applyResult;

	/**
	 * Stays -1 until a day is loaded or picked. checkInput and refreshArrivingDate both require it
	 * to be above zero.
	 */
	int arrivingDay = -1;

	String ruleId; // 规则ID，标识编辑or新增的凭据

	private MonthPickerDialog datePicker;
	private FundAutoTransferSelectBankcardBiz bankcardBiz; // 卡列表

	private String overQuotaMessage; // 金额超额后提示信息

	@Override
	public final void onHostRefresh() { // 重新加载查询列表
		// Reloads the rule set and hides the no-card fragment so the form is shown again.
		loadRuleSet();
        showContent();
	}

	private void loadRuleSet() {
		RpcRunConfig config = new RpcRunConfig();
		new RpcRunner(config, new RuleSetRunnable(this), new TransferOutSettingApplySubscriber(this, this)).start();
	}

    private void showContent() {
        // Skips all view and fragment changes once the activity is finishing.
        if(isFinishing()) {
            return;
        }
        fragmentContainer.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (noCardFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(noCardFragment);
            // commitAllowingStateLoss lets the removal go through even if it happens after state
            // was saved.
            ft.commitAllowingStateLoss();
        }
    }

    final void showApplyResult(FundAutoTransferOutApplyResult applyResult) {
		this.applyResult = applyResult;
        this.mainView.setVisibility(View.VISIBLE);
		showContent();

		// Either nesting level may be null. In that case transferRule is null and the form keeps
		// its current values.
		TransferRuleForUpdate transferRule = applyResult.fundAutoTransferRuleSetResult != null
				? applyResult.fundAutoTransferRuleSetResult.transferRuleForUpdate : null;

		if(transferRule != null) {
			ruleId = transferRule.ruleId;

			// Only a non-blank ruleId fills the form. arrivingDay must then be a decimal integer
			// string, or parseInt throws.
			if (StringUtils.isNotBlank(transferRule.ruleId)) {
				arrivingDay = Integer.parseInt(transferRule.arrivingDay);
				amountInput.setText(transferRule.transferOutAmount);
				memoInput.setText(transferRule.memo);
				dateInput.setText(MonthPickerDialog.formatDayOfMonth(arrivingDay));
			}
		}

		if (applyResult.fundAutoTransferRuleSetResult != null &&
				applyResult.fundAutoTransferRuleSetResult.protocolBizItems != null &&
						applyResult.fundAutoTransferRuleSetResult.protocolBizItems.size() > 0) {
			FundSignUtil.showProtocol(protocolText, this,
					applyResult.fundAutoTransferRuleSetResult.protocolBizItems, new ProtocolCallback(this));
		}

		FundAutoTransferOutRuleSetResult ruleSetResult = applyResult.fundAutoTransferRuleSetResult;
		if (null != ruleSetResult) {
				// Stays 0 when no card number matches, so the first card is chosen. If several
				// cards match, the last one wins.
				int foundCardIndex = 0;
				List<BankCardForFixedRedeem> cardForFixed = ruleSetResult.bankCardListModel.cardForFixed;
				if (cardForFixed != null && !cardForFixed.isEmpty()) {

					for (int i = 0; i < cardForFixed.size(); i++) {
						BankCardForFixedRedeem card = cardForFixed.get(i);
						// Cards without a cardNo fall back to bankcardId so they can still match
						// selectedCardNo.
						if (card.cardNo == null) {
							card.cardNo = card.bankcardId;
						}
						if (StringUtils.equals(selectedCardNo, card.cardNo)) {
							foundCardIndex = i;
						}
					}

					bankcardBiz.updateCards(cardForFixed, ruleSetResult.bankCardListModel.supportBankView,
							foundCardIndex);

				}
		}

		// 展示到账日期提示
		Map<String, String> extInfo = applyResult.extInfo;
		if (extInfo != null) {
			// The over-quota message is kept so that checkInput can show it later and recognise it
			// in dateText.
			showArrivingDateHint(extInfo.get("FIXED_REDEEM_DATE_REMINDING"));
			overQuotaMessage = extInfo.get("REDEEM_OVER_QUOTA"); // 超过额度的提示信息
		}
		
	}
    @UiThread
	protected void showArrivingDateHint(String s) {
		dateText.setText(s);
		loadingBar.setVisibility(View.GONE);
	}


	@AfterViews
	final void initViews() {
		// 月份选择框
		Calendar calendar = Calendar.getInstance();
		// The picker starts on today's day of the month.
		datePicker = new MonthPickerDialog(getString(R.string.fund_transfer_out_arrive_date), this,
				calendar.get(Calendar.DAY_OF_MONTH), new TransferOutMonthSelectListener(this));

		// 最大长度处理
		amountInput.getInputName().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		amountInput.setInputName(getString(R.string.fund_transfer_out_amount));

		// 卡显示初始化
		FundSelectBankCardManager bankCardManager = new FundSelectBankCardManager(mApp);
		bankcardBiz = new FundAutoTransferSelectBankcardBiz(cardTableView, bankCardManager,
				new TransferOutBankcardListener(this));

		// 金额输入监听与格式化
		amountInput.addTextChangedListener(new TransferOutSettingTextWatcher(this));
		amountInput.setTextFormatter(new APMoneyFormatter());
		amountInput.getEtContent().setOnFocusChangeListener(new TransferOutSettingFocusListener(this));

		// 日期输入框不可编辑，点击弹出选择框
		dateInput.getEtContent().setFocusable(false);
		dateInput.getEtContent().setFocusableInTouchMode(false);
		dateInput.getEtContent().setOnClickListener(new ArrivingDateClickListener(this));

		// 备注的滚动
		memoInput.setOnFocusChangeListener(new DateFocusListener(this));

		boolean intentRead = false;
		// getStringExtra gives null when no ruleId was passed, which marks a new rule, and the
		// rule set still loads. Only an exception skips the load.
		try {
		  ruleId = getIntent().getStringExtra("ruleId");
		  intentRead = true;
		} catch (Exception e) {
		  // 读取失败时不加载
		}
		if (intentRead) {
			loadRuleSet();
		}

		// 头部
		titleBar.setBackButtonListener(new SettingBackButtonListener(this));

	}

	boolean checkInput(boolean showAlert) {
		String amountStr = amountInput.getInputedText();
		// The whole string must be a plain decimal: "12", "12.5" and "0.05" pass, while "012",
		// "12." and ".5" fail. "0.00" also passes the pattern but is then rejected by the amount >
		// 0 test.
		if (amountStr.matches("(([1-9]+[0-9]*\\.{1}[0-9]+)|([0]\\.{1}[1-9]+[0-9]*)|([1-9][0-9]*)|([0][\\.][0-9]+[1-9]*))")) {
			Double amount = ToolUtil.getDoubleFromString(amountStr);
            if (arrivingDay > 0 && selectedCard != null && amount != null && amount > 0 && !isAmountOverQuota(amountStr)) {
                confirmButton.setEnabled(true);
                // If the hint still shows the over-quota message from an earlier amount, a fresh
                // arrival date replaces it.
                if (StringUtils.equals(this.overQuotaMessage, dateText.getText().toString())) {
                    refreshArrivingDate();
                }
				return true;

			} else if (selectedCard != null && amount != null && amount > 0 && isAmountOverQuota(amountStr)) {
				showArrivingDateHint(overQuotaMessage);
				if (showAlert) {
					showOverQuotaAlert();
				}
			}

		}
		confirmButton.setEnabled(false);
		return false;
	}

	static boolean runCheckInput(FundAutoTransferOutSettingActivity activity, boolean showAlert) {
		return activity.checkInput(showAlert);
	}

	// 选卡后校验额度并刷新到账日期
	static void onCardSelected(FundAutoTransferOutSettingActivity activity, BaseBankCard card) {
		// The cast requires each card passed here to be a BankCardForFixedRedeem or null.
		activity.selectedCard = (BankCardForFixedRedeem) card;
		if (activity.selectedCard != null) {
			// avaliableAmount is parsed with Double.valueOf, so it must be numeric. A value of -1
			// means no limit in isOverQuota.
			if (isOverQuota(ToolUtil.getDoubleFromString(activity.amountInput.getInputedText()),
					Double.valueOf(activity.selectedCard.avaliableAmount))) {
				activity.showOverQuotaAlert();
			}
			activity.refreshArrivingDate();
		}
		// Runs even for a null card, so the confirm button is disabled again.
		activity.checkInput(false);
	}

	/**
	 * Double值是否大于最大值
	 *
	 * 1、amount为空时返回false；larger为-1时不限额，返回false
	 * 2、慎用，存在精度问题 (amount > larger)
	 *
	 * @return true 是（超过最大限额）, false 否
     */
	static boolean isOverQuota(Double amount, Double larger) {
		// Example: amount 500 against 300 gives true, and against -1 gives false because -1 means
		// unlimited. A null amount gives false.
		return amount != null && amount > larger && larger.compareTo((double) -1) != 0;
	}

	private boolean isAmountOverQuota(String amountStr) {
		// A blank amount with a card selected never counts as over quota.
		if(selectedCard != null && StringUtils.isBlank(amountStr)) {
			return false;
		}
		return isOverQuota(ToolUtil.getDoubleFromString(amountStr),
				ToolUtil.getDoubleFromString(selectedCard.avaliableAmount));
	}

	final void refreshArrivingDate() { // 计算到账时间，需要已选卡、到账日期且金额未超额
		String amountStr = amountInput.getInputedText();
		// Without a day above zero, a chosen card and an amount within quota, nothing is requested
		// and the loading bar stays as it is.
		if (arrivingDay > 0 && selectedCard != null && !isAmountOverQuota(amountStr)) {
			String bankId = selectedCard.instId;
			String cardType = selectedCard.cardType;
			FundAutoTransferOutCalcDateRpcRunnable calcRunnable = new FundAutoTransferOutCalcDateRpcRunnable(bankId,
					cardType, "" + arrivingDay);
			CommonRpcSubscriber subscriber = new CommonRpcSubscriber(mApp, this,
					new CalcDateSubscriber(this, bankId, cardType, arrivingDay));
			RpcRunConfig config = new RpcRunConfig();
			config.showNetError = false; // 输入操作，网络有异常返回，统一不提示
			config.showWarn = false;
			config.loadingMode = LoadingMode.SILENT; // 不加动画，静默请求
			new RpcRunner(config, calcRunnable, subscriber).start();
			// Stays visible until showArrivingDateHint sets the new text.
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	final void showOverQuotaAlert() {
		String msg = applyResult.extInfo != null ? applyResult.extInfo.get("FIXED_REDEEM_OVER_QUOTA") : null;
		// Only alerts when editing an existing rule (non-blank ruleId) and the server supplied a
		// message.
		if (StringUtils.isNotBlank(msg) && StringUtils.isNotBlank(ruleId)) {// 修改状态下才提示
			alert(null, msg, ResourcesUtil.getString(R.string.ensure), null, null, null);
		}
	}

	@Click
	final void submit(){
		FundLogAgent.logAutoTransferOutSubmit();
		if (checkInput(false)) {
			String amountStr = amountInput.getInputedText();
			if (isAmountOverQuota(amountStr)) {
				showOverQuotaAlert();
			} else {// 全部正常,去提交到后台
				final FundAutoTransferOutUpdateReq req = new FundAutoTransferOutUpdateReq();// 请求对象
				req.arrivingDay = String.valueOf(arrivingDay);
				req.bankCardId = selectedCard.bankcardId;
				req.memo = memoInput.getEtContent().getText().toString();
				req.ruleId = ruleId;
				// Normalizes the amount through Double, so "100" is sent as "100.0" and "12.50" as
				// "12.5".
				req.transferOutAmount = String.valueOf(Double.parseDouble(amountStr));

				// The request goes to the auth callback together with the password token from the
				// loaded result.
				PhoneCashierAuthUtil.auth(applyResult.passwordTokenCreator, new TransferOutSettingAuthCallback(this, req));

                // Disabled right after authentication starts so a second tap can't start another.
                // enableConfirmButton turns it back on one second after it is called.
                confirmButton.setEnabled(false); // 失效，防重复点击
			}
		}
        // The click is tracked whether or not the input passed.
        FundSpmTracker.trackClick("a124.b3593.c8303.d14617");
    }

    // 延迟恢复确认按钮
    @UiThread(delay = 1000)
    void enableConfirmButton() {
        confirmButton.setEnabled(true);
    }
    @UiThread(delay = 2000)
    void enableDateInput() {
        // Runs on the UI thread two seconds after being called.
        dateInput.getEtContent().setEnabled(true);
    }

	@Override
	public void onBackPressed() {
		FundLogAgent.logAutoTransferOutSettingBack();
		super.onBackPressed();
	}

    @Override
    protected void onCreate(Bundle bundle) {
        // On a fresh start, without the marker saved by onSaveInstanceState, the static card
        // number left by an earlier instance is cleared.
        if(bundle == null || !bundle.containsKey("hasOnSaveInstanceState")) {
            selectedCardNo = null;
        }
        if(bundle != null) {
            // super.onCreate receives the emptied bundle, so saved views and fragments are not
            // restored.
            bundle.clear();
        }

        super.onCreate(bundle);

        FundSpmTracker.trackCreate("a124.b3593");
    }

    @Override
    protected void onPause() {
        super.onPause();
        FundSpmTracker.trackPause("a124.b3593");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FundSpmTracker.trackResume("a124.b3593");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Marks the bundle so onCreate can tell a restore from a fresh start.
        bundle.putString("hasOnSaveInstanceState", "true");
    }

    public void selectDateOk(View v) {
        Calendar calendar = Calendar.getInstance();

        int day = calendar.get(Calendar.DATE);
        // The picker opens on the chosen day if there is one, else on today's day of the month.
        if (arrivingDay > 0) {
            day = arrivingDay;
        }

        datePicker.setSelectedDay(day);
        datePicker.show();
    }

}
