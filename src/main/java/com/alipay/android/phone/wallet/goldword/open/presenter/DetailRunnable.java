/*
 * Runs on the UI thread when goDetail is called. If the presenter's activity is present and not
 * finishing, it builds an Intent from the presenter's current params with target "detail", starts
 * DetailActivity and finishes the current activity. Otherwise it only logs an error.
 */
package com.alipay.android.phone.wallet.goldword.open.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alipay.android.phone.wallet.goldword.detail.view.DetailActivity;
import com.alipay.android.phone.wallet.goldword.util.Misc;

final class DetailRunnable implements Runnable {

    final OpenEnvelopePresenter presenter;
    final boolean skipRpc;

    DetailRunnable(final OpenEnvelopePresenter presenter, final boolean skipRpc) {
        this.presenter = presenter;
        this.skipRpc = skipRpc;
    }

    @Override
    public final void run() {
        Activity activity = presenter.view.getActivity();

        if (activity != null && !activity.isFinishing()) {
            Intent attentionIntent = new Intent();
            attentionIntent.putExtras(presenter.params);
            attentionIntent.putExtra("target", "detail");
            // 传递已获取的ReceiveResponse对象
            if (presenter.mDetailInfo != null) {
                attentionIntent.putExtra("dataSource", presenter.mDetailInfo);
                attentionIntent.putExtra("skipRpc", skipRpc);
            }
            OpenEnvelopePresenter.logger.notice("goDetail() - 将打开详情页，参数: " + attentionIntent.getExtras());
            Misc.startActivityOnTopApp(DetailActivity.class, attentionIntent);
            // The open page is closed once the detail page has been launched.
            activity.finish();
        } else {
            OpenEnvelopePresenter.logger.error10("activity为空或者已经关闭，无法跳转详情页");
        }
    }
}
