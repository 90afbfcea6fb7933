/*
 * Turns a tap in the change-card list into a card-selection callback by reading the tapped row
 * from the adapter's cardItems by position.
 */
package com.alipay.android.phone.wallet.buscode.changecard;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.wallet.buscode.BusCodeActivity;

public final class ChangeCardItemClickListener implements AdapterView.OnItemClickListener {
    final ChangeCardListAdapter adapter;
    final BusCodeActivity.CardSelectListener listener;

    public ChangeCardItemClickListener(ChangeCardListAdapter adapter, BusCodeActivity.CardSelectListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChangeCardListAdapter.ChangeCardItem changeCardItem = this.adapter.cardItems.get(position);
        // The all-cards row (state 3) and rows without a card report a null card with only the
        // last flag true; other rows pass their card, selected flag and whether their state is 2.
        if (changeCardItem.state == 3 || changeCardItem.card == null) {
            this.listener.onCardSelected(null, false, false, true);
        } else {
            this.listener.onCardSelected(changeCardItem.card, changeCardItem.selected, changeCardItem.state == 2, false);
        }
    }
}
