/*
 * Click handler that passes the name degradeRecordUrl to the presenter's openDegradePage. It holds
 * no state besides the presenter.
 */
package com.alipay.android.phone.wallet.buscode;

import android.view.View;

final class DegradeRecordListener implements View.OnClickListener {
    final BusCodePresenter presenter;

    DegradeRecordListener(BusCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View v) {
        presenter.openDegradePage("degradeRecordUrl");
    }
}
