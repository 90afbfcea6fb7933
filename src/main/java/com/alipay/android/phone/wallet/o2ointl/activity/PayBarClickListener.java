package com.alipay.android.phone.wallet.o2ointl.activity;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;

/**
 * Handles clicks on the pay bar's button: logs the click and opens the pay link of the response
 * shown (repeated fast taps open it once).
 */
class PayBarClickListener implements View.OnClickListener {
    final ShopDetailDynamicActivity activity;

    PayBarClickListener(ShopDetailDynamicActivity shopDetailDynamicActivity) {
        this.activity = shopDetailDynamicActivity;
    }

    @Override
    public void onClick(View view) {
        if (CommonUtils.isFastClick() || this.activity.pageResponse == null || this.activity.pageResponse.payInfo == null) {
            return;
        }
        IntlSpmTracker.newInstance(this.activity.getSpmHandler(), "a108.b1606.c2922.d4145").click(view.getContext());
        AlipayUtils.executeUrl(this.activity.pageResponse.payInfo.payUrl);
    }
}
