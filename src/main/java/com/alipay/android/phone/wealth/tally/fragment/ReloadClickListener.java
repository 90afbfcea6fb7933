/*
 * Click handler that calls the input fragment's refresh, whatever view it is attached to.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final TallyInputBasicFragment_ fragment;

    ReloadClickListener(TallyInputBasicFragment_ tallyInputBasicFragment_) {
        this.fragment = tallyInputBasicFragment_;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.refresh();
    }
}
