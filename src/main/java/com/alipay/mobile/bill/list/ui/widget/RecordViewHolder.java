package com.alipay.mobile.bill.list.ui.widget;

import android.widget.TextView;

/**
 * The views of a record row: title, time, state and signed fee.
 */
public class RecordViewHolder {
    public TextView titleView;
    public TextView timeView;
    public TextView stateView;
    public TextView feeView;
}
