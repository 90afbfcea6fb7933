/*
 * Builds and shows a single-choice dialog of accounts when the account field is tapped. The
 * current account uuid comes from the flow: the out account for the OUT class, the in account
 * otherwise, and the cached default account when that is empty. The cached account list is then
 * filtered and the matching row is marked as checked. Choosing a row hands off to
 * AccountSelectListener with the same filtered list, so dialog positions and list indexes line up.
 * Cancelling, including a tap outside, goes to AccountDialogCancelListener.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.adapter.AccountListAdapter;
import com.alipay.android.phone.wealth.tally.app.TallyConst.STATUS;
import com.alipay.android.phone.wealth.tally.app.TallyConst.TALLYCLASS;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;

import java.util.ArrayList;
import java.util.List;

final class AccountPickerClickListener implements View.OnClickListener {
    final TallyInputBasicFragment_ fragment;

    AccountPickerClickListener(TallyInputBasicFragment_ tallyInputBasicFragment_) {
        this.fragment = tallyInputBasicFragment_;
    }

    @Override
    public final void onClick(View view) {
        TallyInputBasicFragment tallyInputBasicFragment = this.fragment;
        // i stays -1 when no kept account matches the uuid, so the dialog opens with no row
        // checked.
        int i = -1;
        // index counts only kept accounts, so it is a position in the filtered list, not in the
        // cache. For example, cache [deleted A, B, C] with uuid C gives i = 1.
        int index = 0;
        List arrayList = new ArrayList();
        String inAccountUuid = TALLYCLASS.OUT.equalsIgnoreCase(tallyInputBasicFragment.tallyFlow.getTallyClass()) ? tallyInputBasicFragment.tallyFlow.getOutAccountUuid() : tallyInputBasicFragment.tallyFlow.getInAccountUuid();
        if (TallyUtil.isEmptyString(inAccountUuid)) {
            TallyMemoryCacheSingleton.getInstance();
            inAccountUuid = TallyMemoryCacheSingleton.getDefaultAccountUuid();
        }
        // If neither the flow nor the cache supplies a uuid, no dialog is shown and nothing is
        // tracked.
        if (!TallyUtil.isEmptyString(inAccountUuid)) {
            for (AccountInfo accountInfo : TallyMemoryCacheSingleton.getInstance().accountList) {
                // Deleted accounts and accounts that TallyUtil.isAlipayAccount accepts are left
                // out of the list.
                if (!STATUS.DELETED.equalsIgnoreCase(accountInfo.getStatus()) && !TallyUtil.isAlipayAccount(accountInfo)) {
                    arrayList.add(accountInfo);
                    if (inAccountUuid.equals(accountInfo.getUuid())) {
                        i = index;
                    }
                    index++;
                }
            }
            AccountListAdapter accountListAdapter = new AccountListAdapter(tallyInputBasicFragment.getActivity());
            accountListAdapter.accounts.clear();
            // The adapter's list is replaced by the filtered list, the same instance passed to
            // AccountSelectListener, so rows and click positions refer to the same accounts.
            accountListAdapter.accounts = arrayList;
            accountListAdapter.selectedIndex = i;
            AlertDialog.Builder builder = new AlertDialog.Builder(tallyInputBasicFragment.getActivity());
            builder.setTitle(tallyInputBasicFragment.loadString(R.string.tally_select_account)).setSingleChoiceItems(accountListAdapter, i, new AccountSelectListener(tallyInputBasicFragment, arrayList));
            AlertDialog create = builder.create();
            create.setOnCancelListener(new AccountDialogCancelListener(tallyInputBasicFragment));
            create.setCanceledOnTouchOutside(true);
            create.show();
            SpmTracker.expose(tallyInputBasicFragment.getActivity(), "a222.b2351.c5191", "cashbook");
            SpmTracker.click(tallyInputBasicFragment.getActivity(), "a222.b2351.c5189.d8242", "cashbook");
        }
    }
}
