/*
 * Click handler for one card that opens the apply-service page. It builds the relative path
 * /www/apply_service.html with the card's type and title and the presenter's source as query
 * parameters.
 */
package com.alipay.android.phone.wallet.buscode;

import android.net.Uri;
import android.view.View;

import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;

final class ServiceSettingsListener implements View.OnClickListener {
    final BusCodePresenter presenter;
    final VirtualCardInfo card;

    ServiceSettingsListener(BusCodePresenter presenter, VirtualCardInfo card) {
        this.presenter = presenter;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        // Uri.Builder percent-encodes each value, so titles with spaces or non-ASCII text still
        // give a valid URL.
        String deeplink = BusCodePresenter.uriToString(Uri.parse("/www/apply_service.html")
                .buildUpon()
                .appendQueryParameter("cardType", card.cardType)
                .appendQueryParameter("cardTitle", card.cardTitle)
                .appendQueryParameter("source", presenter.source).build());
        presenter.openUrl(deeplink, false, 3);
    }
}
