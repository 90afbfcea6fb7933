/*
 * Shows one tally account, passed in as JSON through the launching intent, and lets the user edit
 * its balance and, for credit cards, its limit. After the views are bound, loadAccountDetail
 * parses the account, fills the header card and picks which balance rows to show by account type.
 * Group accounts instead read their member accounts in loadAccountsFromDb and list them through
 * showAccountList. The two save buttons switch between edit and save mode by their own label text.
 * Saving writes into the shared accountInfo and goes through saveBalances, which redraws the
 * derived rows and sends an update command.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.command.Command;
import com.alipay.android.phone.wealth.tally.command.CommandBuilder;
import com.alipay.android.phone.wealth.tally.command.LocalOperatorCommand;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.uiwight.BankCardListItemView;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

@EActivity(resName = "tally_account_detail_layout")
public class TallyAccountDetailActivity extends BaseActivity {

	@ViewById(resName = "action_bar")
	protected APTitleBar titleBar;
	@ViewById(resName = "accountInfo_Layout")
	protected LinearLayout accountInfoLayout;

	@ViewById(resName = "card_list_item")
	protected BankCardListItemView cardListItem;
	@ViewById(resName = "balanceEditText_1")
	protected APInputBox balanceInput1;
	@ViewById(resName = "tv_modify_save_1")
	protected TextView saveButton1;
	@ViewById(resName = "row_1")
	protected View row1;

	@ViewById(resName = "balanceEditText_2")
	protected APInputBox balanceInput2;
	@ViewById(resName = "tv_modify_save_2")
	protected TextView saveButton2;
	@ViewById(resName = "row_2")
	protected View row2;

	@ViewById(resName = "balanceEditText_3")
	protected APInputBox balanceInput3;
	@ViewById(resName = "row_3")
	protected View row3;
	@ViewById(resName = "tallyBannaceHint")
	protected TextView balanceHint;

	@ViewById(resName = "divider1")
	protected View divider;

	/**
	 * The account on screen, set in loadAccountDetail. The click handlers change it in place, and
	 * saveBalances sends this same object as the update command's payload.
	 */
	private AccountInfo accountInfo;

	/**
	 * Fills the three balance rows from a cash balance and a credit balance, with empty strings
	 * treated as "0.00". Any other value must parse as a BigDecimal, or the arithmetic at the end
	 * throws NumberFormatException.
	 */
	private void updateBalanceViews(String cashBalance, String creditBalance) {
		if (TallyUtil.isEmptyString(cashBalance)) {
			cashBalance = "0.00";
		}
		if (TallyUtil.isEmptyString(creditBalance)) {
			creditBalance = "0.00";
		}
		// For credit cards, row 1 shows the credit figure, and rows 2 and 3 appear only while the
		// account switch is on. With the switch off, row 1 is cleared so its "unset" hint shows.
		// Other types show the cash figure in row 1 and leave row visibility alone.
		if (TallyConst.ACCOUNTTYPE.CREDIT_CARD.equals(accountInfo.getAccountType())) {
			if (TallyConst.ACCOUNTSWITCH.ON.equalsIgnoreCase(accountInfo.getAccountSwitch())) {
				balanceInput1.setText(TallyUtil.formatAmount(creditBalance));
				row2.setVisibility(View.VISIBLE);
				row3.setVisibility(View.VISIBLE);
			} else {
				balanceInput1.setText("");
				balanceInput1.setHint(getString(R.string.tally_tip_unset));
				row2.setVisibility(View.GONE);
				row3.setVisibility(View.GONE);
			}
		} else {
			if (TallyConst.ACCOUNTSWITCH.ON.equalsIgnoreCase(accountInfo.getAccountSwitch())) {
				balanceInput1.setText(TallyUtil.formatAmount(cashBalance));
			} else {
				balanceInput1.setText("");
				balanceInput1.setHint(getString(R.string.tally_tip_unset));
			}
		}
		// Row 3 is the cash balance negated; for example, cash "-1500.00" shows "1500.00".
		balanceInput3.setText(BigDecimal.valueOf(0).subtract(new BigDecimal(cashBalance)).toString());
		// Row 2 is credit plus cash; for example, credit "5000" and cash "-1500.00" give
		// "3500.00". Rows 2 and 3 are written for every account type, even while hidden.
		balanceInput2.setText(new BigDecimal(creditBalance).add(new BigDecimal(cashBalance)).toString());
	}

	/**
	 * Copies only the non-empty values into accountInfo, so an empty argument keeps the stored
	 * value. It then redraws the rows from the arguments as given, with an empty one drawn as
	 * "0.00", and sends the whole account as a local UPDATE command.
	 */
	private void saveBalances(String sCashBalance, String sCreditBalance) {
		if (!TallyUtil.isEmptyString(sCashBalance)) {
			accountInfo.setBalance(sCashBalance);
		}
		if (!TallyUtil.isEmptyString(sCreditBalance)) {
			accountInfo.setOtherBalance(sCreditBalance);
		}
		updateBalanceViews(sCashBalance, sCreditBalance);
		TallyCommandService service = TallyCommandService.getInstance();
		Command command = CommandBuilder.build(Command.CommandEnum.ACCOUNTOPERATOR);
		// The account object itself becomes the payload. The cast on the next line relies on the
		// builder returning a LocalOperatorCommand for ACCOUNTOPERATOR, and otherwise throws
		// ClassCastException.
		command.payload = accountInfo;
		((LocalOperatorCommand) command).changeType = TallyConst.Operation.UPDATE;
		service.executeCommand(command, 
				AlipayApplication.getInstance().getApplicationContext());
	}

	/**
	 * Runs once the view fields are bound; in the subclass it is called from onViewChanged after
	 * every field lookup.
	 */
	@AfterViews
	protected final void loadAccountDetail() {
        TallyUtil.logBehaviour("UC-JZB-C32", BehaviourIdEnum.OPENPAGE, null);

		titleBar.setTitleText(getString(R.string.tally_title_account_detail));

		try {
			// getExtras returns null when the intent carries no extras. The resulting
			// NullPointerException is caught below, and the method returns before any balance row
			// is set up.
			Bundle bundle = getIntent().getExtras();
			// Starts from an empty AccountInfo, so a missing or unparsable "accountInfo" extra
			// still leaves an account object to work with.
			AccountInfo info = new AccountInfo();
			String sSaveList = bundle.getString("accountInfo");
			if (!TallyUtil.isEmptyString(sSaveList)) {
				try {
					info = JSON.parseObject(sSaveList, AccountInfo.class);
				} catch (JSONException je) {
					TallyLog.logException(je);
				}
			}
			if (info != null) {
				accountInfo = info;
				String sIconUrl = info.getIconUrl();
				Drawable defaultDrawable = TallyUtil.getAccountDrawable(this, info.getIconId());
				cardListItem.setLeftImage(sIconUrl, defaultDrawable);
				cardListItem.setLeftText(info.getName());
				// For credit and deposit accounts, the sub-name gets the matching card label
				// appended. The lower divider is shown for credit, deposit and basic accounts.
				// Other types get the plain sub-name with no divider change.
				if (!TallyUtil.isEmptyString(info.getSubName())) {
					if (TallyConst.ACCOUNTTYPE.CREDIT_CARD.equals(info.getAccountType())) {
						cardListItem.setLeftText2(info.getSubName() + getString(R.string.tally_credit_card));
						cardListItem.findViewById(R.id.item_divider_down).setVisibility(View.VISIBLE);
					} else if (TallyConst.ACCOUNTTYPE.DEPOSIT_CARD.equals(info.getAccountType())) {
						cardListItem.setLeftText2(info.getSubName() + getString(R.string.tally_deposit_card));
						cardListItem.findViewById(R.id.item_divider_down).setVisibility(View.VISIBLE);
					} else {
						if (TallyConst.ACCOUNTTYPE.BASIC.equals(info.getAccountType()))
							cardListItem.findViewById(R.id.item_divider_down).setVisibility(View.VISIBLE);
						cardListItem.setLeftText2(info.getSubName());
					}
				}
				cardListItem.setVisibility(View.VISIBLE);
				cardListItem.setBackgroundColor(Color.WHITE);
				// Pre-fills row 1 with the raw stored balance. For basic, deposit and credit
				// accounts, updateBalanceViews replaces it further down.
				if (!TallyUtil.isEmptyString(info.getBalance())) {
					balanceInput1.setText(info.getBalance());
				}
			}
		} catch (Exception e) {
			// Any failure while reading the extras or filling the header skips everything below,
			// leaving labels, formatters and row visibility as the layout set them.
			return;
		}


		// Stays empty for group accounts and unknown types, so row 1 gets a blank label for them.
		String sCashTitle = "";
		// Group accounts hide every balance row and the hint, and accountInfoLayout is filled
		// later with their member accounts.
		if (TallyConst.ACCOUNTTYPE.GROUP.equals(accountInfo.getAccountType())) {
			loadAccountsFromDb();
			divider.setVisibility(View.GONE);
			balanceHint.setVisibility(View.GONE);
			row1.setVisibility(View.GONE);
			row2.setVisibility(View.GONE);
			row3.setVisibility(View.GONE);
		} else if (TallyConst.ACCOUNTTYPE.BASIC.equals(accountInfo.getAccountType()) || TallyConst.ACCOUNTTYPE.DEPOSIT_CARD.equals(accountInfo.getAccountType())) {
			sCashTitle = getString(R.string.balance);
			balanceInput1.setItemPositionStyle(19);
			row2.setVisibility(View.GONE);
			row3.setVisibility(View.GONE);
			updateBalanceViews(accountInfo.getBalance(), accountInfo.getOtherBalance());
		} else if (TallyConst.ACCOUNTTYPE.CREDIT_CARD.equals(accountInfo.getAccountType())) {
			sCashTitle = getString(R.string.tally_credit_banlance);
			balanceHint.setVisibility(View.GONE);
			balanceInput2.setInputName(getString(R.string.tally_left_banlance));
			balanceInput3.setInputName(getString(R.string.tally_used_banlance));
			updateBalanceViews(accountInfo.getBalance(), accountInfo.getOtherBalance());
		} else {
			TallyLog.logWarn("illegal account type~~!!");
			finish();
		}
		balanceInput1.setInputName(sCashTitle);
		APTextView contentName = (APTextView) balanceInput1.findViewById(com.alipay.mobile.ui.R.id.contentName);
		// Limits the row-1 label to 7 characters.
		contentName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
		contentName.setText(sCashTitle);

        balanceInput1.setLength(10);
        balanceInput2.setLength(10);
		// All three inputs start read-only. Only the edit branch of a click handler makes row 1 or
		// row 2 focusable again, and row 3 stays read-only.
		balanceInput1.getEtContent().setFocusable(false);
		balanceInput2.getEtContent().setFocusable(false);
		balanceInput3.getEtContent().setFocusable(false);

        balanceInput1.setTextFormatter( new APMoneyFormatter() );
        balanceInput2.setTextFormatter( new APMoneyFormatter() );
        balanceInput3.setTextFormatter(new APMoneyFormatter());

        balanceInput1.setBackgroundDrawable(null);
        balanceInput2.setBackgroundDrawable(null);
        balanceInput3.setBackgroundDrawable(null);
	}

	/**
	 * Appends one read-only row per member account to accountInfoLayout, adding to whatever rows
	 * it already holds. A null list adds nothing.
	 */
	@UiThread
	protected void showAccountList(List<AccountInfo> listAccounts) {
		if (listAccounts != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < listAccounts.size(); i++) {
				AccountInfo info = listAccounts.get(i);
				// Skips any entry whose type and out key both equal the group constant, ignoring
				// case, so the group record itself is not listed.
				if (TallyConst.ACCOUNTTYPE.GROUP.equalsIgnoreCase(info.getAccountType())
						&& TallyConst.ACCOUNTTYPE.GROUP.equalsIgnoreCase(info.getAccountOutKey()))
					continue;
				ViewGroup subLayout = (ViewGroup) inflater.inflate(R.layout.tally_account_detail_item, null);
				APInputBox subAccountView = (APInputBox) subLayout.findViewById(R.id.balanceEditText);
				subAccountView.setBackgroundDrawable(null);
				subAccountView.getEtContent().setFocusable(false);
				subAccountView.setInputName(info.getName());
				subAccountView.setText(info.getBalance());
				// An empty balance shows the account hint text in place of an amount.
				if (TallyUtil.isEmptyString(info.getBalance())) {
					subAccountView.setText(getString(R.string.tally_account_hint));
				}
				accountInfoLayout.addView(subLayout);
				subLayout.setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * Reads normal-status group accounts and hands them to showAccountList. In the subclass, this
	 * body runs on a background executor and the list is posted to the UI thread.
	 * IllegalStateException and SQLException are only logged, and then no rows are added.
	 */
	@Background
	protected void loadAccountsFromDb() {
		TallyDao tallyDao = TallyDaoImpl.create2();
		try {
			if (false) {
				throw (SQLException) null;
			}
			List<AccountInfo> listAccounts = tallyDao.getAccountsByType(TallyConst.ACCOUNTTYPE.GROUP,
					TallyConst.STATUS.NORMAL);
			showAccountList(listAccounts);
		} catch (IllegalStateException e) {
			TallyLog.logException(e);
		} catch (SQLException e) {
			TallyLog.logException(e);
		}
	}

	/**
	 * Handles row 1's button, whose label holds the mode. When it reads "save", the input is
	 * committed and the label becomes "modify"; otherwise row 1 opens for editing. The soft
	 * keyboard is toggled in both cases.
	 */
	@Click
	protected final void onSaveBalanceClick() {
		String sbalance = balanceInput1.getInputedText().toString();
		if (getString(R.string.tally_save).equalsIgnoreCase(saveButton1.getText().toString())) {
			balanceInput1.setEnabled(false);
			balanceInput1.getEtContent().setFocusable(false);
			// Saving an empty balance turns the account switch off and zeroes both stored
			// balances. Any other input turns the switch on.
			if (TallyUtil.isEmptyString(sbalance)) {
				sbalance = "0";
				accountInfo.setAccountSwitch(TallyConst.ACCOUNTSWITCH.OFF);
				accountInfo.setBalance("0");
				accountInfo.setOtherBalance("0");
			} else {
				accountInfo.setAccountSwitch(TallyConst.ACCOUNTSWITCH.ON);
			}
			balanceInput1.setText(TallyUtil.formatAmount(sbalance));
            // For credit cards, row 1 holds the credit figure, so the input is stored as
            // otherBalance and the cash balance is kept. Other types store it as the balance and
            // keep otherBalance.
            if(TallyConst.ACCOUNTTYPE.CREDIT_CARD.equalsIgnoreCase(accountInfo.getAccountType())) {
            	saveBalances(accountInfo.getBalance(), TallyUtil.formatAmount(sbalance));
            } else {
            	saveBalances(TallyUtil.formatAmount(sbalance), accountInfo.getOtherBalance());
            }
            saveButton1.setText(getString(R.string.tally_modify));
			if (TallyConst.ACCOUNTTYPE.DEPOSIT_CARD.equalsIgnoreCase(accountInfo.getAccountType()))
            	TallyUtil.logBehaviour("UC-JZB-C29", BehaviourIdEnum.CLICKED, "modifyAmount");
			else if(TallyConst.ACCOUNTTYPE.CREDIT_CARD.equalsIgnoreCase(accountInfo.getAccountType())) 
				TallyUtil.logBehaviour("UC-JZB-C31", BehaviourIdEnum.CLICKED, "modifyUsedLimit");
				
		} else {
			balanceInput1.setEnabled(true);
			balanceInput1.getEtContent().setFocusableInTouchMode(true);
			balanceInput1.getEtContent().setFocusable(true);
			balanceInput1.getEtContent().requestFocus();
            saveButton1.setText(getString(R.string.tally_save));
            if(TallyConst.ACCOUNTTYPE.CREDIT_CARD.equalsIgnoreCase(accountInfo.getAccountType())) 
            	balanceInput1.setHint(getString(R.string.tally_tip_close_edu));
            else 
            	balanceInput1.setHint(getString(R.string.tally_tip_close_yue));
            
            // spm tracking
            HashMap<String, String> spm = new HashMap<String, String>();
            // Entering edit mode reports a click with the current row-1 text and the account's
            // uuid and name. If no account is loaded, empty strings are sent instead.
            spm.put("AccountBal", balanceInput1.getInputedText());
            String configId = "";
            String accountName = "";
            if(accountInfo != null) {
            	configId = accountInfo.getUuid();
            	accountName = accountInfo.getName();
            }
            spm.put("ConfigID", configId);
        	spm.put("AccountName", accountName);
        	SpmTracker.click(this, "a222.b2353.c5197.d8254", "cashbook", spm);
		}

        // toggleSoftInput flips the keyboard's current state rather than forcing it shown or
        // hidden.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Handles row 2's button with the same label-as-mode scheme, and an empty input is saved as
	 * "0".
	 */
	@Click
	protected final void onSaveCreditLimitClick() {
		String sCreditBalance = balanceInput2.getInputedText().toString();

		if (getString(R.string.tally_save).equalsIgnoreCase(saveButton2.getText().toString())) {
			if (TallyUtil.isEmptyString(sCreditBalance)) {
				sCreditBalance = "0";
			}
			balanceInput2.setText(TallyUtil.formatAmount(sCreditBalance));

            // Only credit cards recompute and send a balance. For other types, the formatted input
            // is shown, but nothing is stored or sent.
            if(TallyConst.ACCOUNTTYPE.CREDIT_CARD.equalsIgnoreCase(accountInfo.getAccountType())) {
				if(TallyUtil.isEmptyString(accountInfo.getOtherBalance())) {
					accountInfo.setOtherBalance("0");
				}
				// 另外的资金
				BigDecimal fundTransfer = new BigDecimal(accountInfo.getOtherBalance());
				// The new cash balance is 0 − (otherBalance − input), which is input −
				// otherBalance, rounded half-up to two places. For example, otherBalance 1500 and
				// input 5000 give 3500.00. This becomes the stored balance, so row 2 then redraws
				// as 1500 + 3500.00.
				BigDecimal sCashBalance = BigDecimal.valueOf(0).subtract(fundTransfer.subtract(new BigDecimal(sCreditBalance))).setScale(2, BigDecimal.ROUND_HALF_UP);
    			saveBalances(sCashBalance.toString(), accountInfo.getOtherBalance());
			}
			balanceInput2.setEnabled(false);
			balanceInput2.getEtContent().setFocusable(false);
			saveButton2.setText(getString(R.string.tally_modify));

			if(TallyConst.ACCOUNTTYPE.CREDIT_CARD.equalsIgnoreCase(accountInfo.getAccountType())) 
				TallyUtil.logBehaviour("UC-JZB-C30", BehaviourIdEnum.CLICKED, "modifyCreditLimit");
		} else {
			balanceInput2.setEnabled(true);
			balanceInput2.getEtContent().setFocusableInTouchMode(true);
			balanceInput2.getEtContent().setFocusable(true);
			balanceInput2.getEtContent().requestFocus();
			saveButton2.setText(getString(R.string.tally_save));
		}

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

    /**
     * The lifecycle overrides report this page to SpmTracker under one page id on create, resume
     * and pause, and end tracking on destroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpmTracker.onPageCreate(this, "a222.b2353");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a222.b2353", "cashbook", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a222.b2353");
    }

}
