/*
 * Handles a tap in ApplyVirtualCardView's city list by updating that view's shared state, then
 * passes the tap on to its optional outer listener.
 */
package com.alipay.mobile.citycard.widget;

import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.util.digest.AmountFormatter;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyVirtualCardView owner;

    CityItemClickListener(ApplyVirtualCardView view) {
        this.owner = view;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(this.owner.cityInfoList != null) {
            int size = this.owner.cityInfoList.size();

            int counter;
            // Only the city at position ends up selected, and its charge amount fills the amount
            // text. A position past the end of the list deselects every city and leaves the text
            // as it is.
            for(counter = 0; counter < size; ++counter) {
                if(position == counter) {
                    this.owner.cityInfoList.get(counter).setSelected(true);
                    this.owner.chargeAmountTextView.setText(this.owner.context.getResources().
                            getString(CityCardResources.apply_charge_amount, AmountFormatter.formatAmount(this.owner.cityInfoList.get(counter).
                            getChargeAmount(), true)));
                }
                else {
                    this.owner.cityInfoList.get(counter).setSelected(false);
                }

            }

            // Hands the same list to the adapter and notifies it so the selection marks redraw.
            this.owner.citiesAdapter.cityInfoList = this.owner.cityInfoList;
            this.owner.citiesAdapter.notifyDataSetChanged();
        }

        // The tap is forwarded even when the city list is null.
        if(this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
