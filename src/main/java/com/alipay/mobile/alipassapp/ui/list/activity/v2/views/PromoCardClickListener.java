/*
 * Click handler for a promoted pass item: it runs the item's jump url and then reports a fixed-spm
 * click against the "CardHolder" tracking key.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.GroupPassItem;

public final class PromoCardClickListener implements View.OnClickListener {

    final PromoCardSectionView sectionView;

    final GroupPassItem passItem;

    public PromoCardClickListener(PromoCardSectionView sectionView, GroupPassItem passItem) {
        this.sectionView = sectionView;
        this.passItem = passItem;
    }

    @Override
    public final void onClick(View v) {
        AlipayUtils.executeUrl(passItem.jumpUrl);

        SpmTracker.click(this, "a144.b1358.c18683.d35767", "CardHolder");
    }

}
