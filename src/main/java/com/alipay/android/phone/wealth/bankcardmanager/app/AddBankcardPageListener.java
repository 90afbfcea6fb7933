/*
 * Listener for the H5 add-card page whose only effect is releasing the JS bridge when that page is
 * destroyed; the other callbacks do nothing.
 */
package com.alipay.android.phone.wealth.bankcardmanager.app;

import com.alipay.android.phone.wealth.bankcardmanager.biz.jsapi.AddBankcardJsBridge;
import com.alipay.mobile.h5container.api.H5Listener;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;

final class AddBankcardPageListener implements H5Listener {

    final AddBankCardApp app;
    final AddBankcardJsBridge bridge;

    AddBankcardPageListener(AddBankCardApp app, AddBankcardJsBridge bridge) {
        this.app = app;
        this.bridge = bridge;
    }

    @Override
    public final void onSessionCreated(H5Session session) {
    }

    @Override
    public final void onPageCreated(H5Page page) {
    }

    @Override
    public final void onPageDestroyed(H5Page page) {
        // Ties the bridge's lifetime to the page that AddBankCardApp opened with it.
        bridge.release();
    }

    @Override
    public final void onSessionDestroyed(H5Session h5Session) {
    }
}
