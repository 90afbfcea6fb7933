package com.alipay.mobile.transferapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.transfer.model.BankSelectItem;

import java.util.ArrayList;
import java.util.List;

/** The bank picker's search results (items, filled by the page). An item's id is its place in the server's list. */
public class BankSearchAdapter extends BaseAdapter {
    private final Context context;
    public final List<BankSelectItem> items = new ArrayList<BankSelectItem>();

    public BankSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BankSelectItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : BankSelectAdapter.newRow(context);
        view.setText(items.get(position).bankName);
        return view;
    }
}
