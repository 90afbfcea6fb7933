/*
 * Handles the confirm button. It hides the keyboard and rejects amounts below 0.01 with a toast.
 * Otherwise it shows a progress dialog, which RechargeCallback.onPostExecute dismisses, and sends
 * the amount.
 */
package com.alipay.mobile.contactsapp.ui;

import android.view.View;

import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.utils.Utils;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;

final class SubmitClickListener implements View.OnClickListener {
    private final ChargeFundActivity activity;

    SubmitClickListener(ChargeFundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        KeyBoardUtil.hideKeyBoard(activity.context, activity.amountInput);
        if (activity.amount < 0.01) {
            activity.toast(activity.getString(R.string.cannot_be_zero), 0);
            return;
        }
        activity.showProgressDialog("");
        // "" + amount uses Double's string form, so 12.5 becomes "12.5" before Utils.formatAmount
        // formats it.
        ChargeFundActivity.requestCollectFund(activity, Utils.formatAmount("" + activity.amount));
    }
}
