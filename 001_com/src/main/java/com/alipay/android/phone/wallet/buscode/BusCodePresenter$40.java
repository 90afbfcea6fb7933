package com.alipay.android.phone.wallet.buscode;

import com.alipay.android.phone.wallet.buscode.network.CompletionGate;

import java.util.List;

/**
 * Passes both card lists to showCardList. primary and secondary are filled only by successful card
 * list queries.
 */
final class BusCodePresenter$40 implements CompletionGate.CompletionListener {
    final BusCodePresenter presenter;
    final CompletionGate gate;

    BusCodePresenter$40(BusCodePresenter presenter, CompletionGate gate) {
        this.presenter = presenter;
        this.gate = gate;
    }

    @Override
    public final void onComplete() {
        BusCodePresenter.showCardList(presenter, (List) gate.primary, (List) gate.secondary);
    }
}
