/*
 * Opens the protocol page for the detail activity, passing both productId and protoUrl as they
 * stand on the activity at click time, so later changes to those fields are picked up.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.os.Bundle;
import android.view.View;

final class BioDetailProtoClickListener implements View.OnClickListener {
    final BioDetailActivity activity;

    BioDetailProtoClickListener(BioDetailActivity bioDetailActivity) {
        this.activity = bioDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", this.activity.productId);
        bundle.putString("protoUrl", this.activity.protoUrl);
        BioDetailActivity.openProtoPage(this.activity, bundle);
    }
}
