/*
 * Runs when the gate completes. It passes the primary list, filled by OpenedCardListCallback, and
 * the secondary list, filled by AvailableCardListCallback, to processCityCards. Either list may be
 * unset if its query did not succeed.
 */
package com.alipay.android.phone.wallet.buscode;

import com.alipay.android.phone.wallet.buscode.network.CompletionGate;

import java.util.List;

final class CardListGateListener implements CompletionGate.CompletionListener {
    final BusCodePresenter presenter;
    final CompletionGate gate;

    CardListGateListener(BusCodePresenter presenter, CompletionGate gate) {
        this.presenter = presenter;
        this.gate = gate;
    }

    @Override
    public final void onComplete() {
        presenter.processCityCards((List) gate.primary, (List) gate.secondary);
    }
}
