/*
 * Opens the list page's first link in the URL page under the bicListUrl key. It does this only
 * when firstLinkUrl is non-empty and the activity's isDoubleClick check returns false.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

final class BioListFirstLinkClickListener implements View.OnClickListener {
    final BioListActivity activity;

    BioListFirstLinkClickListener(BioListActivity bioListActivity) {
        this.activity = bioListActivity;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.activity.firstLinkUrl) && !this.activity.isDoubleClick()) {
            Bundle bundle = new Bundle();
            bundle.putString("bicListUrl", this.activity.firstLinkUrl);
            BioListActivity.openUrlPage(this.activity, bundle);
        }
    }
}
