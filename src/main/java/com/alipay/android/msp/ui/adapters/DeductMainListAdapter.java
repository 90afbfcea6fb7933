package com.alipay.android.msp.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.msp.settings.base.ListItem;

import java.util.ArrayList;
import java.util.List;

/** The deduct page's list: each row its title, subtitle and status. */
public class DeductMainListAdapter extends BaseAdapter {

    private final Context context;
    private List<ListItem> data = new ArrayList<ListItem>();

    public DeductMainListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ListItem> data) {
        this.data = data == null ? new ArrayList<ListItem>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView title;
        TextView subtitle;
        TextView status;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == 3) {
            row = (LinearLayout) convertView;
            title = (TextView) row.getChildAt(0);
            subtitle = (TextView) row.getChildAt(1);
            status = (TextView) row.getChildAt(2);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            title = new TextView(context);
            title.setTextColor(Color.parseColor("#FF333333"));
            subtitle = new TextView(context);
            subtitle.setTextColor(Color.parseColor("#FF888888"));
            status = new TextView(context);
            status.setTextColor(Color.parseColor("#FF1B82D2"));
            row.addView(title);
            row.addView(subtitle);
            row.addView(status);
        }
        ListItem item = data.get(position);
        title.setText(item.getTitle());
        subtitle.setText(item.getSubtitle());
        subtitle.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
        status.setText(item.getStatus());
        status.setVisibility(TextUtils.isEmpty(item.getStatus()) ? View.GONE : View.VISIBLE);
        return row;
    }
}
