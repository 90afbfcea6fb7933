/*
 * Collects a total amount and a head count for a split payment, shows the per-person share as the
 * user types, and submits a batch request. initViews reads the limits from amountLimitConfig,
 * falling back to defaults. It then reads the mode and money extras from the intent and wires both
 * inputs to the same recomputation, which updates perPersonAmount, perPersonMoney, bottomTip and
 * whether nextButton is enabled. The people field holds a bare number while focused and a
 * formatted label otherwise, so peopleCount keeps the number separately. The next button re-checks
 * limits before validateAndSubmit fills batchRequest. When no money extra is given,
 * loadGroupCollect fetches a recent-amount hint in the background and showCollectHint shows it.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.InitGroupCollectResp;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.text.DecimalFormat;

/**
 * AA收款
 */
@EActivity(resName = "social_form_aa")
public class SocilaAAAcitivity extends SocialPeeBaseActivity {
    /**
     * Injected by resource name. initViews dereferences every one of these views, so they must all
     * be bound before it runs.
     */
    @ViewById(resName = "aa_totalMoneyInput")
    protected APInputBox totalMoneyInput;
    @ViewById(resName = "aa_totalPeopleInput")
    protected APInputBox totalPeopleInput;
    @ViewById(resName = "AA_beizhuInput")
    protected APEditText memoInput;
    @ViewById(resName = "social_aaNextBtn")
    protected APButton nextButton;
    @ViewById(resName = "socila_aa_bottomTip")
    protected APTextView bottomTip;
    @ViewById(resName = "social_aa_recentMoneyLayout")
    protected APRelativeLayout recentMoneyLayout;
    @ViewById(resName = "social_aa_recentMoneyTip")
    protected APTextView recentMoneyTip;
    @ViewById(resName = "social_aa_recentMoneyButton")
    protected APButton recentMoneyButton;

    /**
     * Total divided by peopleCount, written by both text watchers and read by the next button. It
     * becomes 0 when parsing fails. Early returns in the watchers leave the previous value in
     * place.
     */
    private double perPersonAmount; // 每人需要付款金额
    /**
     * Digits only, with leading zeros stripped. It is kept apart from the field because the field
     * shows a formatted label while unfocused.
     */
    private String peopleCount = ""; // 参加AA人数，包括付款人自己
    /**
     * Two-decimal text of perPersonAmount, used in the tip and as payAmountSingle. It is only
     * rewritten on the watchers' valid branch.
     */
    private String perPersonMoney = ""; //每个人（除去收款人自己）的AA金额
    private String initialMoney = ""; // 初始金额
    /**
     * Kept as strings and parsed on each use. initViews fills in defaults when they are empty.
     */
    private String perMoneyLimit = "", peopleLimit = "";

    /**
     * Digits-only key listener, installed on the people field only while it has focus.
     */
    protected NumberKeyListener digitKeyListener = new NumberKeyListener() {

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER;
        }

        @Override
        protected char[] getAcceptedChars() {
            return new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    '0' };
        }
    };

	/**
	 * 近期收款金额提示
	 */
	@UiThread
    protected void showCollectHint(InitGroupCollectResp initGroupCollectResp) {
    	// The hint appears only when the call succeeded and both the hint and the amount are
    	// non-empty. Otherwise the layout keeps its current visibility. The amount is parked in
    	// the button tag for the recent-money click handler.
    	if (initGroupCollectResp.success && !TextUtils.isEmpty(initGroupCollectResp.closestHint)
            	&& !TextUtils.isEmpty(initGroupCollectResp.closestAmount)) {
            recentMoneyLayout.setVisibility(View.VISIBLE);
            recentMoneyTip.setText(initGroupCollectResp.closestHint);
            recentMoneyButton.setTag(initGroupCollectResp.closestAmount);
    	}
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始设置
     */
    @AfterViews
    protected final void initViews() {
    	// Either key may be missing or the config may be null. Empty results fall back to 500
    	// people and 10000 per person.
    	if (amountLimitConfig != null){
    		peopleLimit = amountLimitConfig.getString("group_aa_share_limit");
            perMoneyLimit = amountLimitConfig.getString("group_aa_per_limit");
    	}
    	peopleLimit = (TextUtils.isEmpty(peopleLimit) ? "500" : peopleLimit);
        perMoneyLimit = (TextUtils.isEmpty(perMoneyLimit) ? "10000" : perMoneyLimit);

        // 判断如果已经有数据，则初始化
        Intent intent = this.getIntent();
        // Without an intent there is no mode or preset amount to work from, so the screen closes.
        if (intent == null) {
            finish();
            return;
        }
        // A failure here is only logged. initialMoney then stays "", which later triggers the
        // recent-amount fetch.
        try {
            this.mode = intent.getStringExtra("mode");
            this.initialMoney = intent.getStringExtra("money");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("SocilaAAAcitivity", e);
        }

        // Money formatting plus a maximum input length of 8.
        totalMoneyInput.setTextFormatter(new APMoneyFormatter());
        totalMoneyInput.setLength(8);
        totalMoneyInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each money edit re-runs the full check. The total must be valid, then the head
                // count, then the per-person share. Each failing step disables the button or shows
                // an error tip and returns early.
                try {
                    String inputedText = SocilaAAAcitivity.this.totalMoneyInput.getInputedText();
                    // Empty text, a lone "." or a zero total blocks the form. Text that fails to
                    // parse throws to the outer catch, which logs it and leaves the button state
                    // unchanged.
                    if (TextUtils.isEmpty(inputedText) || inputedText.equalsIgnoreCase(".") || Double.parseDouble(inputedText) == 0
                            ) {
                        SocilaAAAcitivity.this.nextButton.setEnabled(false);
                        SocilaAAAcitivity.this.bottomTip.setText(getString(R.string.aa_default_error));
                        return;
                    }
                    // 验证总人数
                    try {
                        // With no head count yet, no share can be computed.
                        if (TextUtils.isEmpty(peopleCount)) {
                            SocilaAAAcitivity.this.bottomTip.setText(getString(R.string.aa_default_error));
                            SocilaAAAcitivity.this.nextButton.setEnabled(false);
                            return;
                        }
                        int _tpc = Integer
                                .parseInt(peopleCount);
                        // A count of 1 shows the error tip but still enables the button. The click
                        // handler then shows the minimum-people alert. A count of 0 disables the
                        // button.
                        if (_tpc <= 1) {
                            SocilaAAAcitivity.this.bottomTip.setText(getString(R.string.aa_default_error));
                            if (_tpc == 0) {
                                SocilaAAAcitivity.this.nextButton.setEnabled(false);
                                return;
                            }
                            SocilaAAAcitivity.this.nextButton.setEnabled(true);
                            return;
                        }
                        else if (_tpc > Integer.parseInt(peopleLimit)) {
                            SocilaAAAcitivity.this.showToast(String.format(
                                    getString(R.string.total_account_out_max_tip), peopleLimit));
                            SocilaAAAcitivity.this.bottomTip.setText(getString(R.string.aa_default_error));
                            return;
                        }
                        // Example: a total of 100 split among 3 people gives 33.333….
                        perPersonAmount = (Double.parseDouble(inputedText) / Double
                                .parseDouble(peopleCount));
                    } catch (Exception e) {
                        // A non-numeric count lands here. The next branch then calls parseInt on
                        // it again, which throws to the outer catch.
                        perPersonAmount = 0;
                    }

                    // A share under one cent cannot be collected. Example: 0.05 split among 10
                    // people gives 0.005, so the button is disabled. The tip counts count − 1
                    // people, which excludes the payee.
                    if (perPersonAmount < 0.01
                            && !TextUtils.isEmpty(peopleCount)) {
                        SocilaAAAcitivity.this.nextButton.setEnabled(false);
                        String perTip1 = String.format(
                                getString(R.string.aa_per_tip1),
                                Integer.parseInt(peopleCount) - 1);
                        SocilaAAAcitivity.this.bottomTip.setText(perTip1);
                    }
                    else {
                        SocilaAAAcitivity.this.nextButton.setEnabled(true);
                        // Rounds the share to two decimals, so 33.333… becomes 33.33. The trailing
                        // space in the pattern becomes a literal suffix before normalizeAmount
                        // processes the text.
                        DecimalFormat format = new DecimalFormat(
                                "###############0.00 ");
                        perPersonMoney = format.format(perPersonAmount);
                        perPersonMoney = SocialUtils.normalizeAmount(perPersonMoney);
                        String perTip2 = String.format(
                                getString(R.string.aa_per_tip2),
                                Integer.parseInt(peopleCount) - 1,
                                        perPersonMoney);
                        SpannableString sp = new SpannableString(perTip2);
                        // Colors the first occurrence of the amount text inside the tip.
                        int index = perTip2.indexOf(perPersonMoney);
                        ForegroundColorSpan span = new ForegroundColorSpan(
                                getResources().getColor(
                                        R.color.social_link_textColor));
                        sp.setSpan(span, index, index + perPersonMoney.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SocilaAAAcitivity.this.bottomTip.setText(sp);

                        // Exceeding the per-person limit only raises a toast here. The button
                        // stays enabled, and the click handler blocks submission instead.
                        if (perPersonAmount > Double.parseDouble(perMoneyLimit)) {
                            SocilaAAAcitivity.this.showToast(String.format(
                            getString(R.string.per_money_out_max_tip2), perMoneyLimit));
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("SocilaAAAcitivity", e);
                }
            }
        });

        // The watcher is already attached, so this preset runs the check at once. peopleCount is
        // still empty at that point, so the tip shows the default error.
        if (!TextUtils.isEmpty(initialMoney)) {
            totalMoneyInput.setText(initialMoney);
        }
        // Once an amount is typed and focus leaves the field, the recent-amount suggestion is
        // hidden.
        totalMoneyInput
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus
                                && !TextUtils.isEmpty(totalMoneyInput.getInputedText()
                                        .trim())) {
                            recentMoneyLayout.setVisibility(View.GONE);
                        }
                    }
                });

        totalPeopleInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            	// peopleCount is taken from the text only in number mode, that is, while the field
            	// is focused. The blur handler switches to text mode before writing its label, so
            	// the label never overwrites the count.
            	if (totalPeopleInput.getEtContent().getInputType() == InputType.TYPE_CLASS_NUMBER) {
                    // Strips leading zeros. "007" becomes "7", and "000" becomes "", which counts
                    // as no head count.
                    String trim = s.toString().toString();
                    peopleCount = trim.replaceFirst("^0*", "");
            	}
            	// From here on, the same checks as the money watcher run, so editing either field
            	// refreshes the tip and the button.
            	try {
                    String inputedText = SocilaAAAcitivity.this.totalMoneyInput.getInputedText();
                    if (TextUtils.isEmpty(inputedText) || inputedText.equalsIgnoreCase(".") || Double.parseDouble(inputedText) == 0
                            ) {
                        SocilaAAAcitivity.this.nextButton.setEnabled(false);
                        SocilaAAAcitivity.this.bottomTip.setText(getString(R.string.aa_default_error));
                        return;
                    }
                    // 验证总人数
                    try {
                        if (TextUtils.isEmpty(peopleCount)) {
                            SocilaAAAcitivity.this.bottomTip.setText(getString(R.string.aa_default_error));
                            SocilaAAAcitivity.this.nextButton.setEnabled(false);
                            return;
                        }
                        int _tpc = Integer
                                .parseInt(peopleCount);
                        if (_tpc <= 1) {
                            SocilaAAAcitivity.this.bottomTip.setText(getString(R.string.aa_default_error));
                            if (_tpc == 0) {
                                SocilaAAAcitivity.this.nextButton.setEnabled(false);
                                return;
                            }
                            SocilaAAAcitivity.this.nextButton.setEnabled(true);
                            return;
                        }
                        else if (_tpc > Integer.parseInt(peopleLimit)) {
                            SocilaAAAcitivity.this.showToast(String.format(
                                    getString(R.string.total_account_out_max_tip), peopleLimit));
                            SocilaAAAcitivity.this.bottomTip.setText(getString(R.string.aa_default_error));
                            return;
                        }
                        perPersonAmount = (Double.parseDouble(inputedText) / Double
                                .parseDouble(peopleCount));
                    } catch (Exception e) {
                        perPersonAmount = 0;
                    }

                    if (perPersonAmount < 0.01
                            && !TextUtils.isEmpty(peopleCount)) {
                        SocilaAAAcitivity.this.nextButton.setEnabled(false);
                        String perTip1 = String.format(
                                getString(R.string.aa_per_tip1),
                                Integer.parseInt(peopleCount) - 1);
                        SocilaAAAcitivity.this.bottomTip.setText(perTip1);
                    }
                    else {
                        SocilaAAAcitivity.this.nextButton.setEnabled(true);
                        DecimalFormat format = new DecimalFormat(
                                "###############0.00 ");
                        perPersonMoney = format.format(perPersonAmount);
                        perPersonMoney = SocialUtils.normalizeAmount(perPersonMoney);
                        String perTip2 = String.format(
                                getString(R.string.aa_per_tip2),
                                Integer.parseInt(peopleCount) - 1,
                                        perPersonMoney);
                        SpannableString sp = new SpannableString(perTip2);
                        int index = perTip2.indexOf(perPersonMoney);
                        ForegroundColorSpan span = new ForegroundColorSpan(
                                getResources().getColor(
                                        R.color.social_link_textColor));
                        sp.setSpan(span, index, index + perPersonMoney.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SocilaAAAcitivity.this.bottomTip.setText(sp);

                        if (perPersonAmount > Double.parseDouble(perMoneyLimit)) {
                            SocilaAAAcitivity.this.showToast(String.format(
                            getString(R.string.per_money_out_max_tip2), perMoneyLimit));
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("SocilaAAAcitivity", e);
                }
            }
        });

        totalPeopleInput
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On focus the field becomes digit-only with at most 3 characters, and the
                        // bare count is restored for editing. The people limit is enforced
                        // separately by the watchers and the button.
                        if (hasFocus) {
                            totalPeopleInput.getEtContent().setInputType(
                                    InputType.TYPE_CLASS_NUMBER);
                            totalPeopleInput.getEtContent()
                                    .setKeyListener(digitKeyListener);
                            totalPeopleInput.getEtContent().setFilters(
                                    new InputFilter[] { new InputFilter.LengthFilter(3) });
                            if (!TextUtils.isEmpty(peopleCount))
                                totalPeopleInput.setText(peopleCount);
                        }
                        else {
                            // The count must be captured before the text is replaced by the label.
                            // The filter then widens to 20 characters so the label fits. If the
                            // field is empty, it is left as typed.
                            peopleCount = totalPeopleInput.getInputedText()
                                    .replaceFirst("^0*", "");
                            totalPeopleInput.getEtContent().setInputType(
                                    InputType.TYPE_CLASS_TEXT);
                            totalPeopleInput.getEtContent().setKeyListener(null);
                            if (!TextUtils.isEmpty(peopleCount)) {
                                totalPeopleInput
                                        .getEtContent()
                                        .setFilters(
                                                new InputFilter[] { new InputFilter.LengthFilter(
                                                        20) });
                                totalPeopleInput.setText(String.format(
                                        getString(R.string.social_total_include_me), peopleCount));
                            }
                        }
                    }
                });
        
        // One particular source id gets a different button label.
        if (!TextUtils.isEmpty(sourceId) && sourceId.equalsIgnoreCase("taobao")) {
            nextButton.setText(getString(R.string.social_next));
        }
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order: at least 2 people, the per-person limit (using the
                // last computed perPersonAmount), the people limit, and only then submission.
                if(!TextUtils.isEmpty(peopleCount) && (peopleCount.equalsIgnoreCase("1") 
                		|| peopleCount.equalsIgnoreCase("0"))) {
                	alert("", getString(R.string.aa_least_amount), getResources().getString(R.string.social_button_sure), null, null, null);
                }
                else if (perPersonAmount > Double.parseDouble(perMoneyLimit)) {
                    SocilaAAAcitivity.this.showToast(String.format(
                        getString(R.string.per_money_out_max_tip2), perMoneyLimit));
                }
                else if (!TextUtils.isEmpty(peopleCount) && Integer.parseInt(peopleCount) > Integer.parseInt(peopleLimit)) {
                    SocilaAAAcitivity.this.showToast(String.format(
                    getString(R.string.total_account_out_max_tip), peopleLimit));
                }
                else {
                    validateAndSubmit();
                }
            }
        });

        // Records a click event, then copies the suggested amount from the tag into the money
        // field. That write runs the money watcher, and the hint is hidden afterwards.
        recentMoneyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	Behavor behavor = new Behavor();
        		behavor.setBehaviourPro("SocialTransfer");
        		behavor.setLoggerLevel(1);
        		behavor.setUserCaseID("UC-SOCIALPAYEE-151023-01");
        		behavor.setAppID("20000258");
        		behavor.setSeedID("aaselectItemClick");
        		LoggerFactory.getBehavorLogger().click(behavor);
        		
                SocilaAAAcitivity.this.totalMoneyInput.setText((String)SocilaAAAcitivity.this.recentMoneyButton.getTag());
                recentMoneyLayout.setVisibility(View.GONE);
            }
        });
        
    	// 防止默认弹输入法
    	totalMoneyInput.clearFocus();
    	// Moving focus off the money field keeps the soft keyboard from opening when the screen
    	// appears.
    	nextButton.requestFocus();
    	
        //近期收款
        if (TextUtils.isEmpty(initialMoney))
        	loadGroupCollect();
    }

	/**
	 * Runs off the UI thread. With no RPC client it does nothing. An exception or a null response
	 * is logged and dropped. A result is handed to showCollectHint, which updates the views on the
	 * UI thread.
	 */
	@Background
	protected void loadGroupCollect() {
		if (groupCollectRpc == null) {
			return;
		}
		
		InitGroupCollectResp initGroupCollectResp = null;
		try {
			initGroupCollectResp = groupCollectRpc.initGroupCollect();
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("SocilaAAAcitivity", e);
		}
		if (initGroupCollectResp == null) {
			LoggerFactory.getTraceLogger().error("SocilaAAAcitivity", "initGroupCollectResp==null");
			return;
		}
		showCollectHint(initGroupCollectResp);
	}
    /**
     * Fills batchRequest for an even-split collection, then submits it. The memo falls back to the
     * input's hint text when nothing was typed.
     */
    protected final void validateAndSubmit() {
        //验证表单
        batchRequest.batchType = "AA_COLLECT";
        String tmp = memoInput.getUbbStr();
        if (TextUtils.isEmpty(tmp)) {
            tmp = memoInput.getHint().toString();
        }
        batchRequest.batchMemo = tmp;
        // Only the other participants are billed. For example, 5 people give a realItemsTotal of
        // "4", while showitemsTotal keeps "5".
        batchRequest.realItemsTotal = ((Integer.parseInt(peopleCount) - 1)) + "";
        String totalMoney = totalMoneyInput.getInputedText();
        // Accepts "12", "12.5", "12.50", "0.5" and "0.05". Rejects "0", "0.00" and "012", so zero
        // totals and leading zeros never reach the request.
        String regex = "^([1-9][0-9]*(\\.[0-9]{1,2})?)|([0](\\.[0-9][1-9]))|([0](\\.[1-9][0-9]?))$";
        if (!totalMoney.matches(regex)) {
        	alert("", getString(R.string.social_payee_money_format_error), getString(R.string.social_button_sure), null, null, null);
        	return;
        }
        totalMoney = SocialUtils.normalizeAmount(totalMoneyInput.getInputedText());
        batchRequest.payAmountTotal = totalMoney;
        batchRequest.showitemsTotal = peopleCount;
        batchRequest.payAmountSingle = SocialUtils.normalizeAmount(perPersonMoney);
        // The subclass runs this on a background executor.
        submitBatch();
    }
}
