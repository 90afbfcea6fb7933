/*
 * Shows or hides the statistics line for word search results. Failures and exceptions only hide
 * the view, and neither of them calls the superclass handler.
 */
package com.alipay.mobile.bill.list.ui;

import android.view.View;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.bill.list.utils.BillListItemUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobilebill.common.service.model.resp.BillListStatisRes;

final class WordSearchStatisSubscriber extends RpcSubscriber<BillListStatisRes> {
    final BillWordSearchActivity activity;

    WordSearchStatisSubscriber(BillWordSearchActivity activityVar, ActivityResponsable activityResponsable) {
        super(activityResponsable);
        this.activity = activityVar;
    }

    @Override
    protected final void onFail(BillListStatisRes res) {
        this.activity.statisticView.setVisibility(View.GONE);
    }

    @Override
    protected final void onSuccess(BillListStatisRes res) {
        // searchTip is stored even when it is not shown, so the activity keeps the latest
        // statistics text.
        this.activity.searchTip = res.statisText;
        // The line appears only when the text is non-empty and the adapter already has rows. With
        // zero rows it stays hidden even when the text is non-empty.
        if (StringUtils.isNotEmpty(this.activity.searchTip) && this.activity.adapter.getCount() > 0) {
            BillListItemUtils.setTextOrHide(this.activity.statisticView, this.activity.searchTip);
            this.activity.adapter.setStatisText(this.activity.searchTip);
            return;
        }
        this.activity.statisticView.setVisibility(View.GONE);
    }

    @Override
    protected final void onException(Exception exception, RpcTask task) {
        this.activity.statisticView.setVisibility(View.GONE);
    }
}
