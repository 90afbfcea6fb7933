/*
 * Click handler for the shop name that records a tracking event carrying the shop id, then opens
 * the shop detail page through the activity.
 */
package com.alipay.android.phone.o2o.comment.publish.activity;

import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;

import java.util.HashMap;
import java.util.Map;

class ShopNameClickListener implements View.OnClickListener {
    final SubmitCommentActivity activity;

    ShopNameClickListener(SubmitCommentActivity submitCommentActivity) {
        this.activity = submitCommentActivity;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> hashMap = new HashMap<>();
        // shopId is read at click time. HashMap accepts a null value, so a missing id is still
        // passed under the "shopid" key.
        hashMap.put("shopid", this.activity.shopId);
        SpmMonitorWrap.behaviorClick(this.activity, "a13.b45.c111.d184", hashMap);
        // Navigation runs after the tracking call, so the click is recorded before gotoShopDetail
        // is invoked.
        this.activity.gotoShopDetail();
    }
}
