package com.alipay.android.msp.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay order page's list: the user's pay channels in the order they are used, numbered, with
 * the page's hint under them when there is one.
 */
public class SettingChannelListAdapter extends BaseAdapter {

    private final Context context;
    private List<String> list = new ArrayList<String>();
    private String hint;

    public SettingChannelListAdapter(Context context) {
        this.context = context;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setList(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : list;
    }

    private boolean hasHint() {
        return hint != null && hint.length() > 0 && !list.isEmpty();
    }

    @Override
    public int getCount() {
        return list.size() + (hasHint() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : hint;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        if (position < list.size()) {
            view.setTextColor(Color.parseColor("#FF333333"));
            view.setText((position + 1) + ". " + list.get(position));
        } else {
            view.setTextColor(Color.parseColor("#FF888888"));
            view.setText(hint);
        }
        return view;
    }
}
