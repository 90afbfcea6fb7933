/*
 * Title-bar click handler that records a click for the button's spm id through the activity's spm
 * handler. It then opens the shop collect list through its scheme url.
 */
package com.alipay.android.phone.wallet.o2ointl.activity;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.TitleButtonInfo;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.android.phone.wallet.o2ointl.base.util.IntlUtils;

class OpenCollectListClickListener implements View.OnClickListener {
    final ShopDetailDynamicActivity activity;
    final TitleButtonInfo info;

    OpenCollectListClickListener(ShopDetailDynamicActivity shopDetailDynamicActivity, TitleButtonInfo titleButtonInfo) {
        this.activity = shopDetailDynamicActivity;
        this.info = titleButtonInfo;
    }

    @Override
    public void onClick(View view) {
        // Tracking runs before navigation and uses the spm id that was set on the button info when
        // the listener was built.
        IntlSpmTracker.newInstance(this.activity.getSpmHandler(), this.info.spmId).click(view.getContext());
        AlipayUtils.executeUrl(IntlUtils.getShopCollectListScheme());
    }
}
