/*
 * Collects an expense amount and a note for the group whose id comes in the "group_id" extra, and
 * submits them as an add-expenditure job. The two text watchers share the amountValid and
 * hintValid flags, and each one recomputes whether the confirm button is enabled, so the button
 * turns on only when both flags are true. A click rejects a zero amount, hides the keyboard, shows
 * a progress dialog and starts the async job. AddExpenditureCallback then dismisses the dialog and
 * branches on resultStatus, and it finishes with RESULT_OK only on 101.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.common.rpc.bizcenter.FundManagerRpcTaskCenter;
import com.alipay.mobile.contactsapp.common.rpc.common.IUiCallback;
import com.alipay.mobile.contactsapp.common.rpc.common.NetworkService;
import com.alipay.mobile.contactsapp.membership.model.BaseRespVO;
import com.alipay.mobile.contactsapp.utils.MoneyChecker;
import com.alipay.mobile.contactsapp.utils.Utils;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;

public class KeepAccountsActivity extends SocialBaseFragmentActivity implements View.OnClickListener{
	private TextWatcher amountWatcher;
	private APInputBox amountInput;
	private APInputBox hintInput;
	private Context context;
	APButton confirmButton;
	private String groupId;
	private AddExpenditureCallback callback;
	/**
	 * Last accepted parsed amount, never above 1,000,000; the amount watcher compares new input
	 * against it, and both watchers reset it to 0 on empty input.
	 */
	double amount;
	Boolean amountValid = false;
	Boolean hintValid = false;
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b7387", this, "SocialChat", null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b7387", this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keep_accounts_layout);
		
		amountInput = (APInputBox) findViewById(R.id.entry_group_mount);
		amountInput.setTextFormatter(new APMoneyFormatter());
		
		
		amountWatcher= new MoneyChecker(amountInput.getEtContent()) {

			public final void afterTextChanged(Editable paramEditable) {
				super.afterTextChanged(paramEditable);
				// moneyText and getMoney() are inherited from MoneyChecker; empty text disables
				// the button whatever the note holds.
				if (TextUtils.isEmpty(moneyText)) {
					amount = 0;
					amountValid = false;
				} else {
					// Text that fails to parse leaves d at 0.0, which passes the limit, so amount
					// becomes 0. Values above 1,000,000 leave amount at its previous value. Only
					// the first case makes amountValid true.
					if (amount != getMoney()) {
						double d = 0.0D;
						try {
							d = Double.valueOf(moneyText);
						} catch (Exception e) {
						}
						// Example: "1000000" gives d = 1E06, which is stored and valid;
						// "1000000.5" fails the test, so amount keeps its old value and the button
						// is disabled.
						if (d <= 1E06) // 最大为一百万
							amount = d;
						amountValid = d <= 1E06;
					} else {
						amountValid = true;
					}
				}
				if (amountValid && hintValid) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			}
		};
		amountInput.getEtContent().addTextChangedListener(amountWatcher);
		
		hintInput = (APInputBox) findViewById(R.id.entry_group_mount_hint);
		hintInput.getEtContent().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A note of only spaces counts as empty. This watcher leaves amountValid as it is,
				// so the button state still depends on the last amount check.
				if (TextUtils.isEmpty(s.toString().trim())) {
					amount = 0;
					hintValid = false;
				} else {
					hintValid = true;
				}

				if (amountValid && hintValid) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		confirmButton = (APButton) findViewById(R.id.buttom_button);
		confirmButton.setOnClickListener(this);

	
		Intent intent = getIntent();
		if (intent != null) {

			Bundle extras = intent.getExtras();
			// Without extras the screen closes at once; extras without "group_id" leave groupId
			// null, and a null intent skips both branches.
			if (extras != null) {

				groupId = extras.getString("group_id");

			} else {

				onBackPressed();
			}
		}
		// Kept for the BaseFragmentActivity casts in onClick and in the callback, which runs after
		// this method returns.
		context = this;
	}

	
	
	@Override
	public void onClick(View v) {
		// This local String shadows the double field, and the formatted text is what gets sent.
		// Text that is zero, with or without decimals, is rejected here.
		String amount = amountInput.getInputedText();
		String hint =hintInput.getUbbStr().trim();
		// Example: "0", "000" and "0.00" match and show the toast; "0.01" does not match and is
		// sent.
		if(amount != null && amount.matches("0+(\\.0*)?")){
			toast(getString(R.string.cannot_be_zero), Toast.LENGTH_LONG);
			return;
		}
		
		Utils.hideSoftInput(context, amountInput);
		Utils.hideSoftInput(context, hintInput);
		KeyBoardUtil.hideKeyBoard(KeepAccountsActivity.this, amountInput);
		
		((BaseFragmentActivity)context).showProgressDialog("发送中");
		callback = new AddExpenditureCallback();
		// The callback is kept in a field; its onPostExecute dismisses the progress dialog shown
		// above.
		NetworkService.doAsyncJob(true, FundManagerRpcTaskCenter.getInstance().getAddExpenditureJob(groupId, amount,
				hint), callback);
	
	}
	
	private final class AddExpenditureCallback implements IUiCallback{

		@Override
		public void onCancelled() {
		}

		@Override
		public void onPostExecute(Object arg0) {
			LogCatLog.e("PayBIllListFragment", "PayManagerRpcExcutedCallback result" + arg0.toString());
			((BaseFragmentActivity)context).dismissProgressDialog();
			// The job's result is cast to BaseRespVO, so it must deliver that type.
			BaseRespVO result = (BaseRespVO) arg0;
			// Success hands isSuccess = true back to the calling screen before closing.
			if (result.resultStatus == 101) {
				toast(getString(R.string.record_success), Toast.LENGTH_LONG);
				Intent intent = new Intent();
				intent.putExtra("isSuccess", true);
				setResult(RESULT_OK, intent);
				finish();
			}else if(result.resultStatus == 600111){
				toast(getString(R.string.send_fail), Toast.LENGTH_LONG);
			}else{
				switch(result.resultStatus){
				// 607 shows the memo in an alert whose button closes this screen; 608 and 609 show
				// it as a toast; any other code alerts without closing.
				case 607:
					alert(null, result.memo, null, null, getString(R.string.pay), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					});
					break;
				case 608:
				case 609:
					toast(result.memo, Toast.LENGTH_LONG);
					break;
				default:
					alert(null,result.memo,null, null, getString(R.string.pay),  null);
					break;
				}
			
			}
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onProgressUpdate(int arg0) {
		}
		
	}

}
