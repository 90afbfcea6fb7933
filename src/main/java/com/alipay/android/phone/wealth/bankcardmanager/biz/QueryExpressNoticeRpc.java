package com.alipay.android.phone.wealth.bankcardmanager.biz;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.mobile.commonui.widget.APTitleBar;

/**
 * The notice banner of step one for a business (bizId) and source. No notice facade is known from
 * the tree, so there is never a notice to show: the banner stays hidden.
 */
public class QueryExpressNoticeRpc {
    final Activity activity;
    final APTitleBar titleBar;
    final FrameLayout container;
    final TextView text;
    final ImageView image;

    public QueryExpressNoticeRpc(Activity activity, APTitleBar titleBar, FrameLayout container, TextView text,
                                 ImageView image) {
        this.activity = activity;
        this.titleBar = titleBar;
        this.container = container;
        this.text = text;
        this.image = image;
    }

    public void start(String bizId, String source) {
        BankCardLog.logDebug("no notice for bizId=" + bizId + ", source=" + source);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
