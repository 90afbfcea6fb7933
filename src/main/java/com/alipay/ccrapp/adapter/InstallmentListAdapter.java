package com.alipay.ccrapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.ccrapp.ResourceIds;

import java.util.List;

/**
 * Rows of amounts the user can repay with one tap (total due, minimum due): a title, the formula
 * it comes from and the amount.
 */
public class InstallmentListAdapter extends BaseAdapter {

    /** One amount row. */
    public static class InstallmentItem {
        public String title;
        public String subtitle;
        public String amount;
    }

    private final Activity activity;
    private final List<InstallmentItem> items;

    public InstallmentListAdapter(Activity activity, List<InstallmentItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.repay_amount_popup_item, parent, false);
        }
        InstallmentItem item = items.get(position);
        setText(view, ResourceIds.ViewIds.left_tv, item.title);
        setText(view, ResourceIds.ViewIds.sub_desc_tv, item.subtitle);
        setText(view, ResourceIds.ViewIds.right_tv, item.amount);
        return view;
    }

    private static void setText(View row, int id, String text) {
        TextView textView = (TextView) row.findViewById(id);
        if (textView != null) {
            textView.setText(text);
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
