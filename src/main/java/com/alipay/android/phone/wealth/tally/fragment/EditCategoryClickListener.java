/*
 * Removes the long-pressed category when this dialog button is pressed. It clears the selected
 * category view, then looks the category up by the tag of fragment.longClickedView. If the
 * category is found, it sends a DELETE operation for it and removes it from the fragment's cache;
 * the which argument is not used.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.alipay.android.phone.wealth.tally.activitys.TallyInputActivity;
import com.alipay.android.phone.wealth.tally.app.TallyConst.Operation;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;

final class EditCategoryClickListener implements OnClickListener {
    final TallyInputBasicFragment fragment;

    EditCategoryClickListener(TallyInputBasicFragment tallyInputBasicFragment) {
        this.fragment = tallyInputBasicFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TallyInputBasicFragment.clearSelectedCategoryView(this.fragment);
        // This relies on longClickedView having been set by ViewLongClickListener before the
        // dialog opened; its tag string is the cache key.
        TallyCategory category = TallyMemoryCacheSingleton.getInstance().getCategory(this.fragment.longClickedView.getTag().toString());
        if (category != null) {
            UserCategory userCategoryTallyCategory = UserCategory.getUserCategoryTallyCategory(category);
            this.fragment.getActivity();
            // The DELETE operation is sent before the local entry is removed by uuid.
            TallyInputActivity.sendCategoryOperation(userCategoryTallyCategory, Operation.DELETE);
            this.fragment.removeCachedCategory(userCategoryTallyCategory.getUuid());
        }
    }
}
