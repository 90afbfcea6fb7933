/*
 * Adapter that shows each VirtualCardInfo as a CardView with its title, logo and background image.
 * Taps are reported through the event bus: an SPM tracking map first, then the card itself under
 * CARD_CLICKED.
 */
package com.alipay.android.phone.wallet.buscode.qrcode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;
import com.alipay.android.phone.wallet.buscode.ui.CardView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;

import java.util.HashMap;
import java.util.Map;

public final class VirtualCardAdapter extends ArrayAdapter<VirtualCardInfo> {

    public VirtualCardAdapter(Context context) {
        // The resource id is 0 because getView builds CardView instances in code instead of
        // inflating a layout.
        super(context, 0);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final CardView cardView;
        // A recycled view is reused only when it is a CardView; anything else, including null,
        // gets a new one.
        if (!(convertView instanceof CardView)) {
            cardView = new CardView(getContext());
        } else {
            cardView = (CardView) convertView;
        }

        final VirtualCardInfo card = getItem(position);
        cardView.setCardTitle(card.cardTitle);
        // styleConfig must be non-null for every item, because both the logo and the background
        // are read from it.
        cardView.setCardLogo(card.styleConfig.logoUrl);

        cardView.setBgUrl(card.styleConfig.imageUrl);
        // A fresh listener is set on every bind, so a recycled view reports its current position
        // and card rather than stale ones.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Map<String, String> args = new HashMap<String, String>();
                // The position is appended to the tracking id, so the card at position 2 posts
                // a56.b9077.c21732.d39874_2.
                args.put("spmId", "a56.b9077.c21732.d39874_" + position);
                EventBusManager.getInstance().post(args, "SPM");
                EventBusManager.getInstance().post(card, "CARD_CLICKED");
            }
        });
        return cardView;
    }
}
