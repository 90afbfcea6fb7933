/*
 * Opens the protocol page with only the activity's productId in the bundle; unlike the
 * protocol-link listener it adds no protoUrl, so the opened page receives no protoUrl key.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.os.Bundle;
import android.view.View;

final class BioDetailProductClickListener implements View.OnClickListener {
    final BioDetailActivity activity;

    BioDetailProductClickListener(BioDetailActivity bioDetailActivity) {
        this.activity = bioDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("productId", this.activity.productId);
        BioDetailActivity.openProtoPage(this.activity, bundle);
    }
}
