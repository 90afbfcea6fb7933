package com.alipay.mobile.citycard.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.citycard.ColorRes2;
import com.alipay.mobile.citycard.model.RecordInfoModel;
import com.alipay.mobile.citycard.util.DimensionUtils;
import com.alipay.mobile.citycard.util.digest.AmountFormatter;

import java.util.List;

/**
 * The rows of a card's transactions: title and time on the left, the amount on the right (a
 * top-up with "+", in blue; a purchase with "-").
 */
public final class RecordsListAdapter extends BaseAdapter {
    private final Context context;
    public List<RecordInfoModel> recordList;

    public RecordsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = convertView != null ? (Row) convertView.getTag() : new Row(context);
        RecordInfoModel record = recordList.get(position);
        row.title.setText(record.getRecordTitle());
        String time = record.getRecordTime();
        String place = record.getRecordPlace();
        row.detail.setText(place == null || place.length() == 0 ? time : time + "  " + place);
        row.amount.setText((record.isRecharge() ? "+" : "-")
                + AmountFormatter.formatAmount(record.getRecordAmount(), true));
        row.amount.setTextColor(context.getResources().getColor(
                record.isRecharge() ? ColorRes2.default_blue : ColorRes2.black));
        return row.root;
    }

    private static final class Row {
        final LinearLayout root;
        final TextView title;
        final TextView detail;
        final TextView amount;

        Row(Context context) {
            int padding = DimensionUtils.dipToPx(context, 12);
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            LinearLayout left = new LinearLayout(context);
            left.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            title.setTextColor(context.getResources().getColor(ColorRes2.black));
            detail = new TextView(context);
            detail.setTextColor(context.getResources().getColor(ColorRes2.gray_text_color));
            left.addView(title);
            left.addView(detail);
            root.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            amount = new TextView(context);
            root.addView(amount);
            root.setTag(this);
        }
    }
}
