/*
 * On click, opens a fixed feedback URL as an H5 page started under the activity's mApp, then logs
 * the click.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;

final class LorrezoFeedbackUrlClickListener implements View.OnClickListener {
    final LorrezoPaySuccessActivity activity;

    final String url;

    LorrezoFeedbackUrlClickListener(LorrezoPaySuccessActivity activity,
                               String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        LoggerFactory.getTraceLogger().debug(LorrezoPaySuccessActivity.TAG,
                "feed back onclick, goto" + this.url);
        H5Service h5Service = ServiceLocator.getH5Service();
        H5Bundle bundle = new H5Bundle();
        // The URL reaches the H5 service only through this params Bundle, under the key "u".
        Bundle params = new Bundle();
        params.putString("u", this.url);
        bundle.setParams(params);
        h5Service.startPage(activity.mApp, bundle);
        // The click is logged only after startPage returns, so an exception while starting the
        // page leaves the click unlogged.
        BehaviorLogUtil.logClickForView(activity,
            "a19.b66.c582.d887", "UC-KB");
    }
}
