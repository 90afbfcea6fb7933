/*
 * Receives the statistics RPC result for the list screen. A non-empty statistic text is shown in
 * the statistic label and copied into the adapter's fake month header. An empty result, a failure
 * or an exception hides the label.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;

final class StatisSubscriber extends RpcSubscriber {
    final BillListActivity activity;

    StatisSubscriber(BillListActivity aActivity, ActivityResponsable aTarget) {
        super(aTarget);
        this.activity = aActivity;
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
    protected final void onException(Exception exception, RpcTask task) {
        // Exceptions and failures hide the label without touching pendingText or the adapter
        // header.
        this.activity.statisticText.setVisibility(View.GONE);
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
    protected final void onFail(Object result) {
        this.activity.statisticText.setVisibility(View.GONE);
    }

    @Override // com.alipay.mobile.beehive.rpc.RpcSubscriber
    protected final void onSuccess(Object res) {
        BillListStatisRes queryRes = (BillListStatisRes) res;
        // pendingText is overwritten on every success, so an empty response also replaces any
        // earlier text, and the label is then hidden.
        this.activity.pendingText = queryRes.statisText;
        if (StringUtils.isNotEmpty(this.activity.pendingText)) {
            this.activity.statisticText.setText(queryRes.statisText);
            this.activity.statisticText.setVisibility(View.VISIBLE);
            this.activity.adapter.fillFakeHeaderMonth(queryRes.statisText);
            return;
        }
        this.activity.statisticText.setVisibility(View.GONE);
    }
}
