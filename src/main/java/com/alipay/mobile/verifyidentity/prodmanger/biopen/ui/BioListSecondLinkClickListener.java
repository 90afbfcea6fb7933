/*
 * Works like the first-link handler but for secondLinkUrl: it opens the URL page under the
 * bicListUrl key only when the URL is non-empty and isDoubleClick returns false.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

final class BioListSecondLinkClickListener implements View.OnClickListener {
    final BioListActivity activity;

    BioListSecondLinkClickListener(BioListActivity bioListActivity) {
        this.activity = bioListActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.activity.secondLinkUrl) && !this.activity.isDoubleClick()) {
            Bundle bundle = new Bundle();
            bundle.putString("bicListUrl", this.activity.secondLinkUrl);
            BioListActivity.openUrlPage(this.activity, bundle);
        }
    }
}
