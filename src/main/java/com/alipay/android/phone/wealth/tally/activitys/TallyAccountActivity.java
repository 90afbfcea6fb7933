/*
 * Shows the tally book's account management page. The page has a switch that turns the account
 * feature on or off, a list of accounts with a total of their balances, and an entry for adding a
 * new account. The on/off choice is stored as the string "true" or "false" under
 * TallyConst.accountOnOffKey. Any stored value other than "false" (in any case) counts as on,
 * including no value at all. During page setup, accounts are read from the local DAO in the
 * background and drawn on the UI thread, while a scene update is requested from
 * TallyCommandService. That update's end or failure callback closes the progress dialog, and
 * data-change callbacks reload the list from the DAO.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyConst.ACCOUNTSWITCH;
import com.alipay.android.phone.wealth.tally.app.TallyConst.ACCOUNTTYPE;
import com.alipay.android.phone.wealth.tally.app.TallyConst.ChangeType;
import com.alipay.android.phone.wealth.tally.app.TallyConst.SCENECODE;
import com.alipay.android.phone.wealth.tally.app.TallyConst.STATUS;
import com.alipay.android.phone.wealth.tally.app.TallyConst.SUBSCENECODE;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.command.Command.CommandEnum;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.uiwight.BankCardListItemView;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.asset.common.util.ShareStoreForAsset;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.misc.MoneyUtil;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.card.ExpressCardService;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

/**
 * 账户管理页
 */
@EActivity(resName = "tally_account_layout")
public class TallyAccountActivity extends TallyBaseActivity {
    /** 账户列表 */
    @ViewById(resName = "AccountLayout")
    protected LinearLayout        accountLayout;
    /**
     * Container the account rows are inflated into; showAccounts clears it before each rebuild, so
     * repeated reloads do not duplicate rows.
     */
    @ViewById(resName = "AccountLayout_Content")
    protected LinearLayout        accountContentLayout;
    @ViewById(resName = "titleBar")
    protected APTitleBar          titleBar;
    /** 开启／关闭账本功能 */
    @ViewById(resName = "account_on_off")
    protected APRadioTableView      accountOnOffView;
    /** 添加账户 */
    @ViewById(resName = "tallyAddAccount")
    protected View                addAccountView;
    /**
     * Despite its view id, this shows the summed total of the balances of switched-on accounts.
     */
    @ViewById(resName = "AccountHint")
    protected TextView            totalAmountText;
    @ViewById(resName = "tally_account_hint")
    protected TextView            accountHintText;

    /**
     * 更新页面的显示状态
     * 
     * @param assetOn
     *            是否开启
     * @param isByClick
     *            是否是用户点击的
     */
    // The on/off switch's listener sets the state as the user's click.
    static void callOnDisplayChecked(TallyAccountActivity activity, boolean isChecked) {
        // Passes isByClick as true, so the open or close behaviour event is logged; the setup path
        // in initPage passes false instead.
        activity.updateAssetState(isChecked, true);
    }

    /**
     * Applies one state to the whole page: the hint shows only when the feature is off, and the
     * account list and add entry show only when it is on. The toggle is set to match, and the
     * state is stored as "true" or "false" so that later page loads and loadAccounts' dialog check
     * read it back.
     */
    private void updateAssetState(final boolean assetOn, final boolean isByClick) {
        if (assetOn) {
            if (isByClick) {
                TallyUtil.logBehaviourEvent(
                        "UC-JZB-C24", BehaviourIdEnum.CLICKED.getDes(), "openAsset");
            }
            // 账户开启状态
            accountHintText.setVisibility(View.GONE);
            accountLayout.setVisibility(View.VISIBLE);
            addAccountView.setVisibility(View.VISIBLE);
            accountOnOffView.getmToggleButton().setChecked(assetOn);
            ShareStoreForAsset.putString(this, TallyConst.accountOnOffKey,
                    Boolean.TRUE.toString());
        } else {
            if (isByClick) {
                TallyUtil.logBehaviourEvent(
                        "UC-JZB-C25", BehaviourIdEnum.CLICKED.getDes(), "closeAsset");
            }
            // 账户关闭状态
            accountHintText.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.GONE);
            addAccountView.setVisibility(View.GONE);
            accountOnOffView.getmToggleButton().setChecked(assetOn);
            ShareStoreForAsset.putString(this, TallyConst.accountOnOffKey,
                    Boolean.FALSE.toString());
        }
    }

    /**
     * 查询账户
     * 
     * @param beginTimstamp
     */
    final void loadAccounts(long beginTimstamp) {
        // 是否开启账本
        if (!"false".equalsIgnoreCase(ShareStoreForAsset.getString(this, TallyConst.accountOnOffKey))) {
            //如果账本是开启的，就显示进度框
            showProgressDialog("");
        }
        // Asks for an update of the account-list scene from the given timestamp; the result comes
        // back through onDateRequestEnd or onDataHandleException, and both close the dialog shown
        // above.
        TallyCommandService.getInstance().updateScene(TallyConst.SCENECODE.ACCOUNT_MANAGE,
                TallyConst.SUBSCENECODE.ACCOUNT_LIST, beginTimstamp);
    }

    /**
     * 初始化页面
     */
    @AfterViews
    protected final void initPage() {
        // The order is: log the page view, start the local load, commit the scene, then request an
        // update, so locally stored accounts can appear before the update request ends.
        TallyUtil.logBehaviourEvent("UC-JZB-C28",
                BehaviourIdEnum.OPENPAGE.getDes(), "20000168AssetManageView", null);
        // 加载本地数据
        loadAccountsInBackground();
        // 提交场景
        TallyCommandService.getInstance().commitScene(TallyConst.SCENECODE.ACCOUNT_MANAGE,
                TallyConst.SUBSCENECODE.ACCOUNT_LIST);
        loadAccounts(System.currentTimeMillis());

        titleBar.setTitleText(getString(R.string.tally_title_account));
        // The row itself is disabled and its arrow hidden, so only the toggle button reacts; the
        // toggle starts checked and is then set from the stored state below.
        accountOnOffView.setEnabled(false);
        accountOnOffView.setArrowImageVisibility(View.GONE);
        accountOnOffView.getmToggleButton().setChecked(true);
        accountOnOffView.setLeftText(getString(R.string.tally_title_onoff));
        accountOnOffView.getmToggleButton().setVisibility(View.VISIBLE);
        // Restores the stored state with isByClick false, so no click event is logged.
        if ("false".equalsIgnoreCase(ShareStoreForAsset.getString(this, TallyConst.accountOnOffKey))) {
            updateAssetState(false, false);
        } else {
            updateAssetState(true, false);
        }
        // The listener is attached last, so the setChecked calls made during setup cannot reach it
        // as if they were a user click.
        accountOnOffView.getmToggleButton().setOnCheckedChangeListener(new AccountCheckedListener(this));
    }

    @Override
    public final void onDataHandleException(CommandEnum command, String reason) {
        super.onDataHandleException(command, reason);
        // Only a failed UPDATE command closes the dialog, which matches the update started in
        // loadAccounts.
        if (command == CommandEnum.UPDATE) {
            dismissProgressDialog();
        }
    }

    @Override
    public final void onDateRequestEnd(CommandEnum command, String sceneCode, String subscenecode) {
        super.onDateRequestEnd(command, sceneCode, subscenecode);
        // Closes the dialog only for the account-list scene update; the end of any other scene or
        // command leaves the dialog as it is.
        if ((command == CommandEnum.UPDATE)
                && SCENECODE.ACCOUNT_MANAGE.equals(sceneCode)
                && SUBSCENECODE.ACCOUNT_LIST.equals(subscenecode)) {
            dismissProgressDialog();
        }
    }

    @Override
    public final void onDataChange(String type, String target, String jsonObj) {
        super.onDataChange(type, target, jsonObj);
        // An account modification or a general refresh both reload from the DAO. The reload is
        // queued off the UI thread, so the dialog closes before the new rows appear.
        if (ChangeType.MODIFY.equalsIgnoreCase(type) && ChangeType.Target.ACCOUNT.equalsIgnoreCase(target)) {
            loadAccountsInBackground();
            dismissProgressDialog();
            return;
        }
        if (ChangeType.REFRESH.equalsIgnoreCase(type)) {
            loadAccountsInBackground();
            dismissProgressDialog();
            return;
        }
    }

    /**
     * 显示账户列表
     * 
     * @param accounts
     */
    @UiThread
    protected void showAccounts(List<AccountInfo> accounts) {
        // A null or empty list leaves the current rows and total unchanged rather than clearing
        // them.
        if (accounts != null && !accounts.isEmpty()) {
            accountContentLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            // Running total of the shown balances; after the loop it is rounded to 2 places with
            // ROUND_UP, which rounds away from zero, so 9.801 shows as 9.81 and -1.001 as -1.01.
            BigDecimal totalAmount = BigDecimal.valueOf(0);
            for (int i = 0; i < accounts.size(); i++) {
                final AccountInfo account = accounts.get(i);
                // 不可用状态的账户不显示；CASH 类型账户仅当外部标识同为该类型时显示
                if (account.getStatus().equals(STATUS.INVALID)
                        || (TallyConst.ACCOUNTTYPE.CASH.equalsIgnoreCase(account
                                .getAccountType()) && !TallyConst.ACCOUNTTYPE.CASH
                                    .equalsIgnoreCase(account.getAccountOutKey()))) {
                    continue;
                }
                BankCardListItemView itemView = (BankCardListItemView) inflater.inflate(
                        R.layout.bankcardlist_itemview, null);
                itemView.setClickable(true);
                // The balance is shown and added to the total only when the account's switch is
                // ON; an account whose switch is off still gets a row, but without an amount. For
                // example, ON balances "12.30" and "-2.5" give a total of 9.80.
                if (ACCOUNTSWITCH.ON.equals(account.getAccountSwitch())) {
                    itemView.setRightTopText(MoneyUtil.formatMoney(TallyUtil
                            .formatAmount(account.getBalance())));
                    // 加入总额
                    if (!TallyUtil.isEmptyString(account.getBalance())) {
                        totalAmount = totalAmount.add(new BigDecimal(account.getBalance()));
                    }
                }
                itemView.setLeftText(account.getName());
                if (!TallyUtil.isEmptyString(account.getSubName())) {
                    // The row's second line is filled only when the account has a sub-name, and
                    // its text comes from TallyUtil.getAccountSubName rather than from the raw
                    // sub-name.
                    final String subName = TallyUtil.getAccountSubName(this, account);
                    itemView.setLeftText2(subName);
                }
                itemView.setLeftImage(account.getIconUrl(),
                        TallyUtil.getAccountDrawable(this, account.getIconId()));

                // 负数显示红色文字
                BigDecimal balance = BigDecimal.valueOf(0);
                if (!TallyUtil.isEmptyString(account.getBalance())) {
                    balance = new BigDecimal(account.getBalance());
                }
                // A negative balance turns red except on BANK_SET accounts; this check runs even
                // when the amount is hidden because the switch is off.
                if (balance.compareTo(BigDecimal.valueOf(0)) < 0) {
                    if (!TallyConst.ACCOUNTTYPE.BANK_SET.equals(account.getAccountType())) {
                        itemView.setRightTopTextColor(Color.RED);
                    }
                }
                accountContentLayout.addView(itemView);
                itemView.setBackgroundColor(Color.WHITE);
                // i counts positions in the input list, not shown rows: the entry at index 0 gets
                // a 1-pixel top divider, and the last index shows its bottom divider.
                if (i == 0) {
                    itemView.findViewById(R.id.item_divider_up).setLayoutParams(
                            new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                }
                if (i == accounts.size() - 1) {
                    itemView.findViewById(R.id.item_divider_down).setVisibility(View.VISIBLE);
                }
                // Each row's click handler receives the account and its index in the input list.
                itemView.setOnClickListener(new AccountItemClickListener(this, account, i));
            }
            // 显示账户总额
            totalAmountText.setText(getString(R.string.tally_total_assert)
                    + MoneyUtil.formatMoney(totalAmount.setScale(2, BigDecimal.ROUND_UP).toString()));
        }
    }

    @Background
    protected void loadAccountsInBackground() {
        // Builds one list in a fixed order: CASH, then FUND, then BANK, then BANK_SET, each
        // queried with VALID status. The merged list is the CASH query's own list, and the other
        // three are emptied once their entries have been added to it.
        final TallyDao dao = TallyDaoImpl.create2();
        try {
            List<AccountInfo> byTypeCash = dao.getAccountsByType(ACCOUNTTYPE.CASH, STATUS.VALID);
            List<AccountInfo> byTypeFund = dao.getAccountsByType(ACCOUNTTYPE.FUND, STATUS.VALID);
            List<AccountInfo> byTypeBank = dao.getAccountsByType(ACCOUNTTYPE.BANK, STATUS.VALID);
            List<AccountInfo> byBankSet = dao.getAccountsByType(ACCOUNTTYPE.BANK_SET, STATUS.VALID);

            byTypeCash.addAll(byTypeFund);
            byTypeCash.addAll(byTypeBank);
            byTypeCash.addAll(byBankSet);
            if (null != byTypeFund) {
                byTypeFund.clear();
            }
            if (null != byTypeBank) {
                byTypeBank.clear();
            }
            if (null != byBankSet) {
                byBankSet.clear();
            }
            showAccounts(byTypeCash);
        } catch (IllegalStateException e) {
            // Database and state errors are only logged; the page keeps whatever rows it was
            // already showing.
            TallyLog.logException(e);
        } catch (SQLException e) {
            TallyLog.logException(e);
        }
    }

    /** 跳转添加账户页 */
    @Click
    protected final void onAddAccountClicked() {
        // Logs the add event, then opens the express card service's new-card flow with an empty
        // Bundle; its result comes back through AccountNewCardCallback.
        TallyUtil.logBehaviourEvent(
                "UC-JZB-C27", BehaviourIdEnum.CLICKED.getDes(), "addChannel");
        // 添加账户页面
        ExpressCardService service = (ExpressCardService) getExtServiceByInterface(ExpressCardService.class.getName());
        Bundle args = new Bundle();
        service.newExpressCard("20000168", new AccountNewCardCallback(this), args);
        SpmTracker.click(this, "a222.b2352.c5196.d8251", "cashbook");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle hook reports to SpmTracker after the superclass call, using the same page
        // id at create, resume and pause.
        SpmTracker.onPageCreate(this, "a222.b2352");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a222.b2352");

    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a222.b2352", "cashbook", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }
}
