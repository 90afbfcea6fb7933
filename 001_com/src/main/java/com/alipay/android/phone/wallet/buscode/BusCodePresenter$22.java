package com.alipay.android.phone.wallet.buscode;

import android.view.View;

final class BusCodePresenter$22 implements View.OnClickListener {
    final BusCodePresenter presenter;

    BusCodePresenter$22(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        // Opens the degrade page for degradeRecordUrl when clicked.
        presenter.openDegradePage("degradeRecordUrl");
    }
}
