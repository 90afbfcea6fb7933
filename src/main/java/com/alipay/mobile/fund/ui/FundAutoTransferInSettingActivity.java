/*
 * Form for creating or editing an automatic transfer-in rule: amount, day of month, memo, bank
 * card and protocol agreement. Each onResume reloads the rule set over RPC; fillRuleSet stores the
 * result, fills the fields from an existing rule and passes the card list with a preselected index
 * to bankcardBiz. Choosing a card, typing an amount and picking a date all lead to validateInput,
 * which shows quota hints and enables the confirm button only for a positive amount within the
 * card's daily limit with a day chosen. The static selectedCardNo keeps the chosen card across
 * recreation; onCreate clears it unless the activity is restoring from saved state.
 */
package com.alipay.mobile.fund.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wealth.fund.R;
import com.alipay.asset.common.util.ToolUtil;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.fund.biz.FundAutoTransferSelectBankcardBiz;
import com.alipay.mobile.fund.biz.FundTransferOutHost;
import com.alipay.mobile.fund.component.MonthPickerDialog;
import com.alipay.mobile.fund.manager.FundSelectBankCardManager;
import com.alipay.mobile.fund.util.FundLogAgent;
import com.alipay.mobile.fund.util.FundSignUtil;
import com.alipay.mobile.fund.util.FundSpmTracker;
import com.alipay.mobile.fund.util.ResourcesUtil;
import com.alipay.mobilewealth.biz.service.gw.model.mfund.TransferRuleForUpdate;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInApplyResult;
import com.alipay.mobilewealth.biz.service.gw.result.mfund.FundAutoTransferInRuleSetResult;
import com.alipay.mobilewealth.core.model.models.bank.BaseBankCard;
import com.alipay.mobilewealth.core.model.models.mfund.BankCardForFixedPurchase;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 添加或者编辑自动转入
 *
 *
 */
@EActivity(resName = "fund_auto_transfer_in_setting")
public class FundAutoTransferInSettingActivity extends FundBaseActivity implements FundTransferOutHost {
    /**
     * Static, so it outlives the activity instance and is shared by all instances; onCreate resets
     * it on a fresh launch.
     */
    static String selectedCardNo = null;

    @ViewById
    APInputBox              editTransferDate;
    @ViewById
    APInputBox              editTransferInMemo;
    @ViewById
    APTitleBar              titleBar;
    @ViewById
    APInputBox              editTransferAmount;
    @ViewById
    Button                  btnConfirm;
    @ViewById
    TextView                checkBoxTextview;
    @ViewById
    APMultiTextTableView    fundTransferInCardChoose;
    @ViewById
    TextView                transferInCardLimitTip;
    @ViewById
    LinearLayout            autoTransferToCard;
    @ViewById
    View                    mainContainer;
    @ViewById
    TextView                canTransferInServiceTip;
    @ViewById
    FrameLayout             fragmentContainer;

    /**
     * Null until a card is chosen; isAmountOverDaily relies on it being non-null.
     */
    BankCardForFixedPurchase selectedCard;
    FundTransferOutNoCardFragment noCardFragment;
    /**
     * -1 means no day chosen yet; validateInput treats any value up to 0 as invalid.
     */
    int                 arrivingDay = -1;
    /**
     * Comes from the "ruleId" extra or from a loaded rule; a non-blank value is also required
     * before showOverQuotaAlert shows anything.
     */
    String              ruleId;
    FundAutoTransferInApplyResult applyResult;

    private MonthPickerDialog               datePicker;
    private FundAutoTransferSelectBankcardBiz bankcardBiz;

    /**
     * The daily limit counts only when it is 0 or more, so a negative amountDaily means no limit.
     * Example: amount 6000 with amountDaily 5000 shows the over-quota alert. A null card leaves
     * selectedCardNo and the limit tip unchanged, but the input is still revalidated.
     */
    final void onBankCardSelected(BaseBankCard card) {
        selectedCard = (BankCardForFixedPurchase) card;
        Double value = ToolUtil.getDoubleFromString(editTransferAmount.getInputedText());
        if (selectedCard != null) {
            selectedCardNo = card.cardNo;
            Double limit = Double.valueOf(selectedCard.amountDaily);
            if (value != null && value > limit && limit >= 0.0d) {
                showOverQuotaAlert();
            }
            if (StringUtils.isBlank(selectedCard.bankCardQuotaView)) {
                transferInCardLimitTip.setVisibility(View.GONE);
            } else {
                transferInCardLimitTip.setVisibility(View.VISIBLE);
                transferInCardLimitTip.setText(selectedCard.bankCardQuotaView);
            }
        }
        validateInput(false);
    }

    /**
     * Runs on every onResume and onHostRefresh with a default RpcRunConfig, so the form data is
     * fetched again each time.
     */
    private void loadRuleSet(){

        RpcRunConfig  config       = new RpcRunConfig();
        AutoTransferInSettingQueryRunnable    queryRunnable = new AutoTransferInSettingQueryRunnable(this);
        AutoTransferInApplySubscriber subscriber = new AutoTransferInApplySubscriber(this, (FundTransferOutHost) this);
        new RpcRunner(config, queryRunnable, subscriber).start();
    }

    /**
     * The subclass runs this body 1000 ms after the call.
     */
    @UiThread(delay = 1000)
    void enableConfirm() {
        btnConfirm.setEnabled(true);
    }

    /**
     * The subclass runs this body 2000 ms after the call.
     */
    @UiThread(delay = 2000)
    void enableDateInput() {
        editTransferDate.getEtContent().setEnabled(true);
    }

    @UiThread
    void fillRuleSet(final FundAutoTransferInApplyResult fundAutoTransferInApplyResult) {
        // Stored first because validateInput and showOverQuotaAlert read extInfo from it.
        this.applyResult = fundAutoTransferInApplyResult;
        mainContainer.setVisibility(View.VISIBLE);
        showMainContent();
        TransferRuleForUpdate rule = fundAutoTransferInApplyResult.fundAutoTransferRuleSetResult != null
                ? fundAutoTransferInApplyResult.fundAutoTransferRuleSetResult.transferRuleForUpdate : null;
        if (rule != null) {
            this.ruleId = rule.ruleId;
            // If arrivingDay isn't a number, the error is logged and the previous day and date
            // text stay as they were.
            try {
                arrivingDay = Integer.parseInt(rule.arrivingDay);
                editTransferDate.setText(MonthPickerDialog.formatDayOfMonth(arrivingDay));
            } catch (NumberFormatException e) {
                LoggerFactory.getTraceLogger().info("fund-auto-transfer-in", e.getMessage());
            }
            editTransferAmount.setText(rule.transferOutAmount);
            editTransferInMemo.setText(rule.memo);
        }

        final FundAutoTransferInRuleSetResult ruleSetResult = fundAutoTransferInApplyResult.fundAutoTransferRuleSetResult;
        if (null != ruleSetResult
                && null != ruleSetResult.protocolBizItems
                && ruleSetResult.protocolBizItems.size() > 0) {
            ProtocolSignCallback ruleSetSignCallback = new ProtocolSignCallback(this);
            FundSignUtil.showProtocolItems(checkBoxTextview, this, ruleSetResult.protocolBizItems, ruleSetSignCallback);
        }


        if (ruleSetResult != null) {
            List<BankCardForFixedPurchase> cards = ruleSetResult.bankCardListModel.cardForFixed;
            if (cards != null && !cards.isEmpty()) {
                int selectedIndex = 0;
                for (int i = 0; i < cards.size(); i++) {
                    BankCardForFixedPurchase card = cards.get(i);
                    // Cards without a cardNo use their bankcardId, so each card has a key to match
                    // against selectedCardNo.
                    if (card.cardNo == null) {
                        card.cardNo = card.bankcardId;
                    }
                    // The last matching card wins, and index 0 is used when nothing matches.
                    // Example: if selectedCardNo equals the third card's number, index 2 is passed
                    // on.
                    if (StringUtils.equals(selectedCardNo, card.cardNo)) {
                        selectedIndex = i;
                    }
                }
                bankcardBiz.updateCards(cards, ruleSetResult.bankCardListModel.supportBankView, selectedIndex);
            }
        }
    }
    /**
     * Does nothing once the activity is finishing. commitAllowingStateLoss lets the fragment
     * removal commit even after the state has been saved, where a plain commit would throw.
     */
    private void showMainContent(){
        if (!isFinishing()) {
            fragmentContainer.setVisibility(View.GONE);
            autoTransferToCard.setVisibility(View.VISIBLE);
            if (noCardFragment != null) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.remove(noCardFragment);
                trans.commitAllowingStateLoss();
            }
        }
    }
    @Override
    public final void onHostRefresh() {
        loadRuleSet();
        showMainContent();
    }
    /**
     * Requires a selected card. Example: "5000.01" against a daily limit of 5000 gives true, while
     * a negative limit always gives false.
     */
    final boolean isAmountOverDaily(String amount) {
        Double value = ToolUtil.getDoubleFromString(amount);
        Double limit = Double.valueOf(selectedCard.amountDaily);
        return value != null && limit >= 0.0d && value > limit;
    }
    /**
     * The pattern accepts whole strings such as "100", "12.5" and "0.05", and rejects "0", "012"
     * and ".5". Example with amountPer 2000 and amountDaily 5000: 3000 shows the
     * FIXED_REDEEM_DEVIDE hint and is valid once a day is set; 6000 shows PURCHASE_OVER_QUOTA and
     * is invalid. The confirm button is set to the result on every call, including when the format
     * is wrong.
     */
    final boolean validateInput(boolean showOverQuotaAlert) {
        String amount = editTransferAmount.getInputedText();
        boolean amountIsValid = amount.matches("(([1-9]+[0-9]*\\.{1}[0-9]+)|([0]\\.{1}[1-9]+[0-9]*)|([1-9][0-9]*)|([0][\\.][0-9]+[1-9]*))");
        boolean valid = false;
        if (amountIsValid) {
            Double value = ToolUtil.getDoubleFromString(amount);
            if (selectedCard != null && value != null && value > 0.0d) {
                Double limit2 = Double.valueOf(selectedCard.amountDaily);
                Double limit1 = Double.valueOf(selectedCard.amountPer);
                if (limit1 >= 0.0d && value > limit1 && limit2 >= 0.0d && value <= limit2) {
                    Map<String, String> extInfo = applyResult.extInfo;
                    final String HintKey = extInfo != null ? extInfo.get("FIXED_REDEEM_DEVIDE") : "";
                    canTransferInServiceTip.setText(HintKey);
                    canTransferInServiceTip.setVisibility(View.VISIBLE);
                } else if (limit2 >= 0.0d && value > limit2) {
                    Map<String, String> extInfo = applyResult.extInfo;
                    final String HintKey = extInfo != null ? extInfo.get("PURCHASE_OVER_QUOTA") : "";
                    canTransferInServiceTip.setText(HintKey);
                    canTransferInServiceTip.setVisibility(View.VISIBLE);
                    if (showOverQuotaAlert) {
                        showOverQuotaAlert();
                    }
                } else {
                    canTransferInServiceTip.setVisibility(View.GONE);
                }
                // Valid needs both a chosen day and an amount within the daily limit; going over
                // the per-transaction limit alone only shows a hint.
                if (arrivingDay > 0 && !isAmountOverDaily(amount)) {
                    valid = true;
                }
            }
        }
        btnConfirm.setEnabled(valid);
        return valid;
    }
    /**
     * The alert needs both a non-blank message and a ruleId, so it appears only when editing an
     * existing rule.
     */
    final void showOverQuotaAlert() {
        Map<String, String> extInfo = applyResult.extInfo;
        final String message = extInfo != null ? extInfo.get("FIXED_PURCHASE_OVER_QUOTA") : "";
        if (StringUtils.isNotBlank(message) && StringUtils.isNotBlank(ruleId)) {
            alert(null, message, ResourcesUtil.getString(R.string.ensure), null, null, null);
        }
    }

    @AfterViews
    final void initViews() {
        titleBar.setBackButtonListener(new SettingBackClickListener(this));
        // The picker opens on today's day of month; selectDateOk later moves it to the chosen day.
        datePicker = new MonthPickerDialog(getString(R.string.fund_transfer_in_date), this,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH), new DateSelectCallback(this));
        editTransferAmount.getInputName().setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        editTransferAmount.setInputName(getString(R.string.transfer_fee_text));
        FundSelectBankCardManager bankCardDisplayManager = new FundSelectBankCardManager(mApp);
        bankcardBiz = new FundAutoTransferSelectBankcardBiz(fundTransferInCardChoose, bankCardDisplayManager,
                new AutoTransferInBankcardListener(this));
        editTransferAmount.addTextChangedListener(new AutoTransferInAmountWatcher(this));
        editTransferAmount.setTextFormatter(new APMoneyFormatter());
        // The date field can't take focus, so no keyboard appears; a tap opens the picker instead.
        editTransferDate.getEtContent().setFocusable(false);
        editTransferDate.getEtContent().setFocusableInTouchMode(false);
        editTransferDate.getEtContent().setOnClickListener(new DatePickClickListener(this));
        editTransferInMemo.setOnFocusChangeListener(new MemoFocusChangeListener(this));
        // A missing intent or extra is ignored and leaves ruleId null; a rule loaded later by
        // fillRuleSet may set it.
        try {
            Intent intent = getIntent();
            ruleId = intent.getStringExtra("ruleId");
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        FundLogAgent.clickTransferInSettingBack();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The marker key is written only by onSaveInstanceState, so its absence means a fresh
        // launch and the remembered card is dropped.
        if (savedInstanceState == null // 1st page
                || !savedInstanceState.containsKey("hasOnSaveInstanceState")) {
            // not onSaveInstanceState, means not switched to background.
            selectedCardNo = null;
        }
        if (savedInstanceState != null) {
            // Clearing the bundle before super.onCreate means the platform restores no saved view
            // or fragment state.
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        // 页面埋点
        FundSpmTracker.onPageCreate("a124.b3591");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面埋点
        FundSpmTracker.onPagePause("a124.b3591");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // normal loading
        loadRuleSet();
        // 页面埋点
        FundSpmTracker.onPageResume("a124.b3591");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marker that onCreate checks to tell a restore apart from a fresh launch.
        outState.putString("hasOnSaveInstanceState", "true");
    }

    /**
     * The picker opens on the chosen day, or on today if none has been chosen yet.
     */
    public void selectDateOk(View v) {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int day = arrivingDay > 0 ? arrivingDay : today;
        datePicker.setSelectedDay(day);
        datePicker.show();
    }
}
