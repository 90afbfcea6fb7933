/*
 * Handles taps on a category cell. The cell with view id 1000 opens an empty edit-category dialog,
 * and any other cell becomes the focused category. Every tap is then tracked with the category
 * name as the title and an area id built from the group and item positions.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;

import java.util.HashMap;
import java.util.Map;

final class CategoryClickListener implements View.OnClickListener {
    final TallyCategory category;
    final TallyInputBasicFragment fragment;
    final int groupIndex;
    final int itemIndex;

    CategoryClickListener(TallyInputBasicFragment tallyInputBasicFragment, TallyCategory tallyCategory, int groupIndex, int itemIndex) {
        this.fragment = tallyInputBasicFragment;
        this.category = tallyCategory;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == 1000) {
            this.fragment.showEditCategoryDialog("", "");
        } else {
            this.fragment.setCategoryFocused(view);
        }
        Map hashMap = new HashMap();
        hashMap.put("title", this.category.getName());
        // For example, groupIndex 2 and itemIndex 3 give the suffix "_2.3" after the fixed prefix.
        SpmTracker.click(this.fragment.getActivity(), "a222.b2351.c5188_" + String.valueOf(this.groupIndex) + "." + String.valueOf(this.itemIndex), "cashbook", hashMap);
    }
}
