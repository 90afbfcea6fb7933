/*
 * Closes the list page by finishing the activity when the title bar's left button is pressed;
 * unlike the detail page's back handler, it sends no cancel notification.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import com.alipay.mobile.verifyidentity.prodmanager.TitleBarAdapter;

final class BioListBackClickListener implements TitleBarAdapter.OnLeftButtonClickListener {
    final BioListActivity activity;

    BioListBackClickListener(BioListActivity bioListActivity) {
        this.activity = bioListActivity;
    }

    @Override
    public final void onLeftButtonClick() {
        this.activity.finish();
    }
}
