/*
 * Installs a desktop shortcut for one card when clicked, using the card's logo as the icon. A logo
 * URL starting with http is loaded through the H5 image provider, and LogoLoadListener finishes
 * the install once a bitmap arrives. Any other value is decoded as base64 and installed at once.
 */
package com.alipay.android.phone.wallet.buscode;

import android.graphics.Bitmap;
import android.view.View;

import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;
import com.alipay.mobile.nebula.provider.H5ImageProvider;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Utils;

final class DesktopShortcutListener implements View.OnClickListener {
    final BusCodePresenter presenter;
    final VirtualCardInfo card;

    DesktopShortcutListener(BusCodePresenter presenter, VirtualCardInfo card) {
        this.presenter = presenter;
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        String logoUrl = card.styleConfig.logoUrl;
        if (logoUrl.startsWith("http") || logoUrl.startsWith("https")) {
            H5ImageProvider h5ImageProvider = (H5ImageProvider) H5Utils.getProvider(
                    H5ImageProvider.class.getName());
            // When no image provider is registered, the click does nothing.
            if (h5ImageProvider != null) {
                h5ImageProvider.loadImage(logoUrl, new LogoLoadListener(this));
            }
        } else {
            Bitmap base64ToBitmap = H5ImageUtil.base64ToBitmap(card.styleConfig.logoUrl);
            presenter.installShortcut(card.cardType, card.cardTitle,
                    base64ToBitmap);
        }
    }
}
