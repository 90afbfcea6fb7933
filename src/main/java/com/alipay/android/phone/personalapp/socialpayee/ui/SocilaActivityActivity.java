/*
 * Runs a form where the user enters an amount per share, a number of shares and a remark, then
 * submits them as a collection batch. init reads the share and per-share limits from config,
 * falling back to 500 and 10000, and sets up the title bar, input watchers, the next button and
 * focus listeners. Both watchers run validateInput for its limit toasts and enable the next button
 * only when both fields hold positive numbers; submit then fills batchRequest and hands off to
 * submitBatch. Focus changes set scrollOffset, and keyboard callbacks set keyboardShown;
 * scrollToFocusedInput scrolls only when the keyboard is up.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "social_form_activity")
public class SocilaActivityActivity extends SocialPeeBaseActivity implements KeyBoardRelativeLayout.OnSoftKeyboardListener {

	@ViewById(resName = "keyBoardRelativeLayout")
	protected KeyBoardRelativeLayout keyBoardLayout;
	@ViewById(resName = "scollView")
	protected APScrollView scrollView;
	@ViewById(resName = "activity_moneyInput")
	protected APInputBox moneyInput;
	@ViewById(resName = "activity_amountInput")
	protected APInputBox amountInput;
	@ViewById(resName = "activity_beizhuInput")
	protected APEditText remarkInput;
	@ViewById(resName = "social_activityNextBtn")
	protected APButton nextButton;
		
	/**
	 * Kept as a string and parsed again on each validateInput call.
	 */
	private String shareLimit; //参与份数限制
	private String perLimit; //每份金额上限
	private String finishTitle = ""; //完成按钮标题
	/**
	 * Scroll target in pixels, set by whichever input last gained focus.
	 */
	private int scrollOffset;
	/**
	 * Set by the keyboard callbacks so that focus changes scroll only while the keyboard is
	 * visible.
	 */
	private boolean keyboardShown = false;

	@AfterViews
	protected final void init() {
		// With no config both values start as "" and the next two lines turn them into "500" and
		// "10000".
		shareLimit = amountLimitConfig != null ? amountLimitConfig.getString("group_activity_share_limit") : "";
		perLimit = amountLimitConfig != null ? amountLimitConfig.getString("group_activity_per_limit") : "";
		shareLimit = TextUtils.isEmpty(shareLimit) ? "500" : shareLimit;
		perLimit = TextUtils.isEmpty(perLimit) ? "10000" : perLimit;
		String defalutHint = placeholderConfig != null? placeholderConfig.getString("activity_limit") : "";
		Intent intent = getIntent();

		// With no intent the activity finishes, and the else branch skips all view setup.
		if (intent == null) {
			finish();
		} else {
			try { 
				// A null extra is handled below by TextUtils.isEmpty, which falls back to the skip
				// text.
				finishTitle = intent.getStringExtra("finishTitle");
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().warn(SocilaActivityActivity.class.getSimpleName(), e);
			}
			
			//处理完成按钮
			if (!TextUtils.isEmpty(mode) && "finish".equalsIgnoreCase(mode)) {
				titleBar.setGenericButtonVisiable(true);
				titleBar.hideBackButton();
				if (!TextUtils.isEmpty(finishTitle)) {
					titleBar.getGenericButton().setText(finishTitle);
				} else {
					titleBar.getGenericButton().setText(getString(R.string.social_skip));
				}
				titleBar.setTitleText(getString(R.string.social_start_activities));
				titleBar.setGenericButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle params = new Bundle();
		                params.putString("tUserId", groupId);
		                params.putString("tUserType", "2");
		                // Opens the other app with this group as target user, type "2", then
		                // destroys the current app.
		                AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000215", "20000167", params);
		                mApp.destroy(null);
					}

				});
			} 

			moneyInput.setHint(defalutHint);
			moneyInput.setLength(5); 
			moneyInput.setTextFormatter(new APMoneyFormatter());
			moneyInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The result is ignored here; it is called only for its over-limit toasts, so
					// the button state is worked out separately below.
					validateInput();
					Double inputMoneyFloat = 0.0;
					try {
						// An unparsable amount gives null and keeps the button off; "0" gives 0.0,
						// which also fails; "12.5" with a count of "3" enables it.
						inputMoneyFloat = Double.parseDouble(moneyInput.getInputedText());
					} catch (Exception e) {
						inputMoneyFloat = null;
					}
					nextButton.setEnabled(inputMoneyFloat != null && !TextUtils.isEmpty(moneyInput.getInputedText()) && inputMoneyFloat > 0 
							&& !TextUtils.isEmpty(amountInput.getInputedText()) && Integer.parseInt(amountInput.getInputedText()) > 0);
					// The inner field is hidden from accessibility, so the box's description,
					// carrying the current text, is what gets read.
					if (TextUtils.isEmpty(s.toString())) {
						ViewCompat.setImportantForAccessibility(moneyInput.getEtContent(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
						moneyInput.setContentDescription("编辑框：每份金额");
					} else {
						ViewCompat.setImportantForAccessibility(moneyInput.getEtContent(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
						moneyInput.setContentDescription("编辑框：每份金额：" + s.toString());
					}
				}
			});

			amountInput.setLength(3); //最大三位数
			amountInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Same check as the money watcher, so editing either field re-evaluates both.
					validateInput();
					Double inputMoneyFloat = 0.0;
					try {
						inputMoneyFloat = Double.parseDouble(moneyInput.getInputedText());
					} catch (Exception e) {
						inputMoneyFloat = null;
					}
					nextButton.setEnabled(inputMoneyFloat != null && !TextUtils.isEmpty(moneyInput.getInputedText()) && inputMoneyFloat > 0 
							&& !TextUtils.isEmpty(amountInput.getInputedText()) && Integer.parseInt(amountInput.getInputedText()) > 0);
					
					if (TextUtils.isEmpty(s.toString())) {
						ViewCompat.setImportantForAccessibility(amountInput.getEtContent(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
						amountInput.setContentDescription("编辑框：份数：必填");
					} else {
						ViewCompat.setImportantForAccessibility(amountInput.getEtContent(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
						amountInput.setContentDescription("编辑框：份数：" + s.toString());
					}
				}
			});
			
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The enabled state ignores the limits, so an over-limit value can still
					// enable the button; this check toasts and blocks submit.
					if (validateInput()) {
						submit();
					}
				}
			});

			//默认焦点放到下一步按钮
			moneyInput.clearFocus();
			nextButton.requestFocus();	
			amountInput.getEtContent().setHint(R.string.social_Required_input);	
			
			// Starting descriptions match the watchers' empty-field texts.
			ViewCompat.setImportantForAccessibility(moneyInput.getEtContent(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
			moneyInput.setContentDescription("编辑框：每份金额");
						
			ViewCompat.setImportantForAccessibility(amountInput.getEtContent(), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
			amountInput.setContentDescription("编辑框：份数：必填");
			
			//键盘监听
			keyBoardLayout.setOnSoftKeyboardListener(this);

			//输入框获得焦点时计算需要滚动到的位置
			moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// Each offset adds the heights of the fields above plus a margin: 14dp
						// here, 28dp plus the money box below, 42dp plus both boxes for the
						// remark.
						scrollOffset = DensityUtil.dip2px(SocilaActivityActivity.this, 14f);
						scrollToFocusedInput();
					}
				}
			});

			amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						scrollOffset = DensityUtil.dip2px(SocilaActivityActivity.this, 28f) + moneyInput.getMeasuredHeight();
						scrollToFocusedInput();
					}
				}
			});

			remarkInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						scrollOffset = DensityUtil.dip2px(SocilaActivityActivity.this, 42f) + moneyInput.getMeasuredHeight()
								+ amountInput.getMeasuredHeight();
						scrollToFocusedInput();
					}
				}
			});
		}
	}

	protected final void submit() {
		// Fixed batch type for every submit from this form.
		batchRequest.batchType = "GENERAL_COLLECT";

		String tempStr = remarkInput.getUbbStr();
		// An empty remark falls back to the hint text, so batchMemo is not left empty.
		if (TextUtils.isEmpty(tempStr)) {
			tempStr = remarkInput.getHint().toString();
		}
		batchRequest.batchMemo = tempStr;

		// 参与金额
		tempStr = moneyInput.getInputedText();
		// Accepts a positive number with no leading zero and up to two decimals, or a value below
		// one: "12.5" and "0.05" pass, "012", "0" and "0.0" fail.
		if (!tempStr.matches("^([1-9][0-9]*(\\.[0-9]{1,2})?)|([0](\\.[0-9][1-9]))|([0](\\.[1-9][0-9]?))$")) {
			alert("", getString(R.string.social_payee_money_format_error), getString(R.string.social_button_sure), null, null, null);
			return;
		}
		batchRequest.payAmountSingle = SocialUtils.formatAmount(tempStr);
		
		// 总金额
		tempStr = String.valueOf(Double.parseDouble(moneyInput.getInputedText()) * Integer.parseInt(amountInput.getInputedText()));
		batchRequest.payAmountTotal = SocialUtils.formatAmount(tempStr);

		// 参与人数
		tempStr = amountInput.getInputedText();
		// Displayed and real item totals both take the entered share count.
		batchRequest.showitemsTotal = tempStr;
		batchRequest.realItemsTotal = tempStr;

		// 提交订单
		submitBatch();
	}

	//校验输入
	private boolean validateInput() {
		// An empty or unparsable amount stays 0 and passes the per-share check.
		double moneyInputFloat = 0f;
		if (!TextUtils.isEmpty(moneyInput.getInputedText())) {
			try {
				moneyInputFloat = Double.parseDouble(moneyInput.getInputedText());
			} catch (Exception e) {
			}
		}
		// Strictly greater: with a limit of "10000", 10000 passes and 10001 shows the toast.
		if (moneyInputFloat > Double.parseDouble(perLimit)) {
			showToast(String.format(getString(R.string.per_money_out_max_tip), perLimit));
			return false;
		}
		
		String amountStr = amountInput.getInputedText();
		// An empty count fails with no toast.
		if (TextUtils.isEmpty(amountStr)) {
			return false;
		}
		int amountIn = Integer.parseInt(amountStr);
		// With the default "500", 501 fails and 500 passes.
		if (amountIn > Integer.parseInt(shareLimit)) {
			showToast(String.format(getString(R.string.total_account_out_max_tip), shareLimit));
			return false;
		}
		return true;
	}

	//键盘弹出时滚动到当前输入框
	private void scrollToFocusedInput() {
		// If focus changes before the keyboard shows, onKeyBoardShown calls this again with the
		// same offset.
		if (!keyboardShown) {
			return;
		}
		// Posting runs the scroll later on the UI thread, and it reads scrollOffset at that time.
		scrollView.post(new Runnable() {
			
			@Override
			public void run() {
				scrollView.smoothScrollTo(0, scrollOffset);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back does nothing in finish mode, so the generic button is the only way out.
			if (!TextUtils.isEmpty(mode)&&"finish".equalsIgnoreCase(mode)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onKeyBoardShown(int keyboardHeight) {
		keyboardShown = true;
		scrollToFocusedInput();
	}

	@Override
	public void onKeyBoardHidden() {
		// Focus changes made after this will not scroll until the keyboard shows again.
		keyboardShown = false;
	}

}
