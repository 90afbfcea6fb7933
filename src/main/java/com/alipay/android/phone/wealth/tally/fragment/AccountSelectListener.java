/*
 * Applies the account picked in the account dialog. It shows the account's display name, stores
 * its uuid on the flow, logs the behaviour, closes the dialog and tracks the click. The which
 * index refers to the filtered list handed over by AccountPickerClickListener, not to the cached
 * account list.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;

import java.util.List;

final class AccountSelectListener implements OnClickListener {
    final List accounts;
    final TallyInputBasicFragment fragment;

    AccountSelectListener(TallyInputBasicFragment tallyInputBasicFragment, List list) {
        this.fragment = tallyInputBasicFragment;
        this.accounts = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.accountText.setText(TallyUtil.getAccountDisplayName(this.fragment.getActivity(), (AccountInfo) this.accounts.get(which)));
        this.fragment.getActivity();
        TallyUtil.logBehaviour("UC-JZB-C18", BehaviourIdEnum.CLICKED, "channel");
        // The in and out uuids both receive the chosen account whatever the tally class, so the
        // picker's lookup finds it on either side.
        this.fragment.tallyFlow.setInAccountUuid(((AccountInfo) this.accounts.get(which)).getUuid());
        this.fragment.tallyFlow.setOutAccountUuid(((AccountInfo) this.accounts.get(which)).getUuid());
        dialogInterface.dismiss();
        SpmTracker.click(this.fragment.getActivity(), "a222.b2351.c5191.d8246", "cashbook");
    }
}
