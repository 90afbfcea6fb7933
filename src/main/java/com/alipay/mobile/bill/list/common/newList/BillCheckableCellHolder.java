/*
 * Trade-row holder with a checkbox. It uses the checkable layout and refreshes the box after each
 * base bind. The box reflects the item's tagStatus, while BillListEditableAdapter attaches the row
 * click listener.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;

import com.alipay.mobile.antui.common.AUCheckIcon;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * Desc : 带Checker的ViewHolder
 */
public class BillCheckableCellHolder extends BillBaseCellHolder {

    public AUCheckIcon  checkBox;

    public BillCheckableCellHolder(Context context) {
        super(context);
        checkBox = (AUCheckIcon) itemView.findViewById(R.id.check_box);
        // The box is not clickable, so taps go to the row view, which the adapter makes the click
        // target.
        checkBox.setClickable(false);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.bill_list_trade_item_checkable;
    }

    @Override
    public final void bindData(Context context, BillListItemModel mItem, boolean isLast) {
        super.bindData(context, mItem, isLast);
        updateCheckStatus(mItem);
    }

    /**
     * tagStatus maps to box state as follows: null or 0 is enabled and unchecked, 1 is disabled
     * and unchecked, 2 is disabled and checked, and 101 is enabled and checked. Any other value is
     * logged and shown like 0.
     */
    public final void updateCheckStatus(BillListItemModel mItem) {
        if (mItem.tagStatus == null || mItem.tagStatus.intValue() == 0) {
            checkBox.setEnabled(true);
            checkBox.setChecked(false);
        } else if (mItem.tagStatus.intValue() == 2) {
            checkBox.setEnabled(false);
            checkBox.setChecked(true);
        } else if (mItem.tagStatus.intValue() == 1) {
            checkBox.setEnabled(false);
            checkBox.setChecked(false);
        } else if (mItem.tagStatus.intValue() == 101) {
            checkBox.setEnabled(true);
            checkBox.setChecked(true);
        } else {
            LogCatUtil.error("billapp", "updateCheckStatus status error");
            checkBox.setEnabled(true);
            checkBox.setChecked(false);
        }
    }
}
