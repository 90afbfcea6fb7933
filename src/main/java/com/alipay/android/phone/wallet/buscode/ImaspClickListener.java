/*
 * Opens a promotion item's action URL through the activity's presenter when the attached view is
 * tapped, after logging a click with the item's imaspCode and card type; showTopPromotion attaches
 * a new one to the top promotion bar on each call.
 */
package com.alipay.android.phone.wallet.buscode;

import android.view.View;

import com.alipay.android.phone.wallet.buscode.model.CardItemModel;
import com.alipay.android.phone.wallet.buscode.util.SpmUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * Imasp条目的点击监听
 */
final class ImaspClickListener implements View.OnClickListener {
    final BusCodeActivity activity;
    final CardItemModel item;

    public ImaspClickListener(BusCodeActivity activity, CardItemModel item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Map<String, String> trackParams = new HashMap<String, String>();
        trackParams.put("imaspCode", item.imaspCode);
        trackParams.put("Cardtype", item.cardType);
        SpmUtil2.trackClickWithParams(activity, "a56.b5664.c12422.d22755", trackParams);
        activity.presenter.openUrl(item.actionUrl, false, 3);
    }

}
