/*
 * Plain trade-row holder that adds the trailing more icon; setMoreAction either shows it with the
 * given click listener or hides it.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.bill.list.R;

/**
 * Desc : 普通条目ViewHolder
 */
public class BillCellHolder extends BillBaseCellHolder {
    public AUIconView   moreIconView;//列表主界面更多

    public BillCellHolder(Context context) {
        super(context);
        moreIconView = (AUIconView) itemView.findViewById(R.id.more_icon);
    }

    /**
     * Hiding does not remove a listener set earlier; it only keeps the icon from being seen or
     * tapped.
     */
    public final void setMoreAction(boolean isFillAction, View.OnClickListener moreClickListener) {
        if (isFillAction) {
            moreIconView.setOnClickListener(moreClickListener);
            moreIconView.setVisibility(View.VISIBLE);
        } else {
            moreIconView.setVisibility(View.GONE);
        }
    }

}
