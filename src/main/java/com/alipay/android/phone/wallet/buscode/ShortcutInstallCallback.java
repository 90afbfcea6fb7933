/*
 * Shortcut service callback that ignores the install result. onShortcutResult is empty, and the
 * stored presenter is not used here.
 */
package com.alipay.android.phone.wallet.buscode;

import com.alipay.mobile.framework.service.ext.ShortCutService;

final class ShortcutInstallCallback implements ShortCutService.SCCallback {
    final BusCodePresenter presenter;

    ShortcutInstallCallback(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onShortcutResult(ShortCutService.SCResult result) {
    }
}
