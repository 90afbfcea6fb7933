package com.alipay.android.msp.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The no-password amount page's list: the amounts the user may choose, the chosen one marked. */
public class SettingNoPwdAdapter extends BaseAdapter {

    private final Context context;
    private String[] noPwdValues = new String[0];
    private String selectedValue;

    public SettingNoPwdAdapter(Context context) {
        this.context = context;
    }

    public void setNoPwdValues(String[] noPwdValues) {
        this.noPwdValues = noPwdValues == null ? new String[0] : noPwdValues;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return noPwdValues.length;
    }

    @Override
    public Object getItem(int position) {
        return noPwdValues[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        String value = noPwdValues[position];
        boolean selected = TextUtils.equals(value, selectedValue);
        view.setText(selected ? value + "  \u2713" : value);
        view.setTextColor(Color.parseColor(selected ? "#FF1B82D2" : "#FF333333"));
        return view;
    }
}
