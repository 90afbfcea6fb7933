/*
 * Opens the feedback URL given at construction in a new H5 page when clicked, and logs the click.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

/**
 * 反馈按钮点击处理，跳转反馈地址
 *
 */
final class FeedbackUrlClickListener  implements View.OnClickListener {
    final PaySuccessActivity activity;
    final String url;

    FeedbackUrlClickListener(PaySuccessActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public final void onClick(View view) {
        LoggerFactory.getTraceLogger().debug(PaySuccessActivity.TAG, "feed back onclick, goto" + this.url);
        H5Service h5Service = ServiceLocator.getH5Service();
        H5Bundle h5Bundle = new H5Bundle();
        // The URL travels under the key "u" in a params Bundle that the H5Bundle wraps, and
        // startPage runs it in the activity's mApp.
        Bundle params = new Bundle();
        params.putString("u", this.url);
        h5Bundle.setParams(params);
        h5Service.startPage(this.activity.mApp, h5Bundle);
        // The behavior log is written only after startPage returns, so it follows the page launch
        // request.
        BehaviorLogUtil.logClickForView(this.activity, "a19.b66.c582.d887", "UC-KB");
    }
}
