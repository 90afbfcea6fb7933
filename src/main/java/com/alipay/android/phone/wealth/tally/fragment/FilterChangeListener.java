/*
 * Reacts to the title bar filter that switches the tally class. On a real change it stores the new
 * class and resets the category uuid to that class's type code. It also points the matching in or
 * out account at the cached default account, tracks the choice and refreshes the fragment. Tapping
 * the title text only records tracking events.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyConst.TALLYCLASS;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.mobile.wealth.common.component.filter.FilterItem;
import com.alipay.mobile.wealth.common.component.filter.FilterTitleBarController.ActionListener;

final class FilterChangeListener extends ActionListener {
    final TallyInputBasicFragment fragment;

    FilterChangeListener(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void onFilterChange(int i, FilterItem filterItem) {
        String filterType = filterItem.getFilterType();
        // Picking the class that is already set is ignored, so nothing is reset or refreshed.
        if (!filterType.equalsIgnoreCase(this.fragment.tallyFlow.getTallyClass())) {
            this.fragment.tallyFlow.setTallyClass(filterType);
            this.fragment.tallyFlow.setCategoryUuid(TallyConst.getTallyClassTypeCode(filterType));
            TallyMemoryCacheSingleton.getInstance();
            String defaultAccountUuid = TallyMemoryCacheSingleton.getDefaultAccountUuid();
            // Only the account side for the new class is reset. A type that is neither IN nor OUT
            // changes no account and sends no click, but still triggers the refresh.
            if (TALLYCLASS.IN.equalsIgnoreCase(filterType)) {
                this.fragment.tallyFlow.setInAccountUuid(defaultAccountUuid);
                SpmTracker.click(this.fragment.getActivity(), "a222.b2347.c5176.d8223", "cashbook");
            } else if (TALLYCLASS.OUT.equalsIgnoreCase(filterType)) {
                this.fragment.tallyFlow.setOutAccountUuid(defaultAccountUuid);
                SpmTracker.click(this.fragment.getActivity(), "a222.b2351.c5187.d8238", "cashbook");
            }
            this.fragment.refresh();
        }
    }

    @Override
    public final void onTitleTextClick() {
        SpmTracker.click(this.fragment.getActivity(), "a222.b2351.c5186.d8237", "cashbook");
        SpmTracker.expose(this.fragment.getActivity(), "a222.b2351.c5187", "cashbook");
    }
}
