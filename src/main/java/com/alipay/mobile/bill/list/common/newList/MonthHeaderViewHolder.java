/*
 * Holds the views of one month header row in a month-grouped bill list. The constructor inflates
 * the header layout, finds the month and amount views and stores itself as the root view's tag,
 * and bind fills those views from a BillListMonthModel.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.antui.amount.AUAmountTextView;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.utils.BillListItemUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 按月分组显示的ListView，Header ViewHolder
 */
public class MonthHeaderViewHolder {
    /**
     * 月份文字
     */
    public APTextView monthText;
    /**
     * 收支统计
     */
    public AUAmountTextView statisticText;

    /**
     * 根容器
     */
    public View rootView;

    public MonthHeaderViewHolder(Context context) {
        View convertView = LayoutInflater.from(context).inflate(
                R.layout.list_header_item, null);
        monthText = (APTextView) convertView.findViewById(R.id.top_calendar_icon);
        statisticText = (AUAmountTextView) convertView.findViewById(R.id.bill_list_statistic);
        // Lets code that holds only the root view get this holder back through getTag().
        convertView.setTag(this);
        rootView = convertView;
    }

    /**
     * Empty statistics hide the amount view. Otherwise setTextOrHide decides whether it is shown.
     */
    public final void bind(BillListMonthModel rowData) {
        // 月份
        monthText.setText(rowData.headerItem.month);
        // 月收支
        if (StringUtils.isEmpty(rowData.headerItem.statistics)) {
            statisticText.setVisibility(View.GONE);
        } else {
            BillListItemUtils.setTextOrHide(statisticText, rowData.headerItem.statistics);
        }
    }

}
