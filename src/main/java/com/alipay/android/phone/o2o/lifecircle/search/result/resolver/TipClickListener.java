/*
 * Opens the public question-publishing flow when the recommendation tip's publish area is tapped.
 * It looks up the life-circle service at click time and passes it the hosting Activity.
 */
package com.alipay.android.phone.o2o.lifecircle.search.result.resolver;

import android.app.Activity;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

class TipClickListener implements View.OnClickListener {
    final RecommendTipResolver.TipHolder holder;

    TipClickListener(RecommendTipResolver.TipHolder testHolder) {
        this.holder = testHolder;
    }


    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored. The view's context must be an Activity, because the
        // service needs one to start its flow.
        if (!CommonUtils.isFastClick() && v.getContext() instanceof Activity) {
            O2oLifeCircleService lifeCircleService = (O2oLifeCircleService) AlipayUtils.getExtServiceByInterface(O2oLifeCircleService.class);
            // If the service cannot be found, the tap does nothing. The false flag is passed
            // through unchanged.
            if (lifeCircleService != null) {
                lifeCircleService.gotoPublicQuestion((Activity) v.getContext(), false);
            }
        }
    }
}
