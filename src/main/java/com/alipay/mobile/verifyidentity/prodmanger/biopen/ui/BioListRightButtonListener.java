/*
 * Opens the activity's rightButtonUrl in the URL page under the bicListUrl key when the title
 * bar's right button is pressed. An empty or null URL makes the press do nothing, and unlike the
 * link listeners there is no double-click check.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.verifyidentity.prodmanager.TitleBarAdapter;

final class BioListRightButtonListener implements TitleBarAdapter.OnRightButtonClickListener {
    final BioListActivity activity;

    BioListRightButtonListener(BioListActivity bioListActivity) {
        this.activity = bioListActivity;
    }

    @Override
    public final void onRightButtonClick() {
        if (!TextUtils.isEmpty(this.activity.rightButtonUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("bicListUrl", this.activity.rightButtonUrl);
            BioListActivity.openUrlPage(this.activity, bundle);
        }
    }
}
