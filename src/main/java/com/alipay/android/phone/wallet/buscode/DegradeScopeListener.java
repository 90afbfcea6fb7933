/*
 * Click handler that passes the name degradeScopeUrl to the presenter's openDegradePage. It holds
 * no state besides the presenter.
 */
package com.alipay.android.phone.wallet.buscode;

import android.view.View;

final class DegradeScopeListener implements View.OnClickListener {
    final BusCodePresenter presenter;

    DegradeScopeListener(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        presenter.openDegradePage("degradeScopeUrl");
    }
}
