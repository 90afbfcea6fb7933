/*
 * Opens the account detail screen for one account row and logs a tracking click that carries the
 * row's position; each row gets its own listener holding its account and index.
 */
package com.alipay.android.phone.wealth.tally.activitys;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.mobile.framework.AlipayApplication;

final class AccountItemClickListener
    implements View.OnClickListener
{

    final TallyAccountActivity activity;
    final AccountInfo info;
    final int position;

    AccountItemClickListener(TallyAccountActivity activity, AccountInfo info, int position) {
        this.activity = activity;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClassName(activity, TallyAccountDetailActivity_.class.getName());
        // The account travels as a fastjson string under the key accountInfo, so the detail screen
        // must parse that JSON back.
        intent.putExtra("accountInfo", JSON.toJSONString(info));
        // The start goes through the framework's micro-application context with the activity's
        // mApp, not through the activity's own startActivity.
        AlipayApplication.getInstance().getMicroApplicationContext().startActivity(activity.mApp, intent);
        // The position is appended to the tracking code, e.g. row 3 gives a code ending in
        // c5195.3.
        SpmTracker.click(activity, "a222.b2352.c5195." + String.valueOf(position), "cashbook");
    }
}
