package com.alipay.android.phone.wallet.buscode;

import android.view.View;

final class BusCodePresenter$24 implements View.OnClickListener {
    final BusCodePresenter presenter;

    BusCodePresenter$24(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        // Opens the degrade page for degradeScopeUrl when clicked.
        presenter.openDegradePage("degradeScopeUrl");
    }
}
