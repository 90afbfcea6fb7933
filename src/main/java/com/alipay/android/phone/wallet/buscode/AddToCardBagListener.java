/*
 * Click handler bound to one VirtualCardInfo when it is built. Each tap passes that same card to
 * the presenter's addToCardBag.
 */
package com.alipay.android.phone.wallet.buscode;

import android.view.View;

import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;

final class AddToCardBagListener implements View.OnClickListener {
    final BusCodePresenter presenter;
    final VirtualCardInfo card;

    AddToCardBagListener(BusCodePresenter presenter, VirtualCardInfo card) {
        this.presenter = presenter;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        presenter.addToCardBag(card);
    }
}
