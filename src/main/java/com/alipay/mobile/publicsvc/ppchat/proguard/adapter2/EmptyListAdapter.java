package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommendations of the empty followed-accounts list (pplist_empty_list_item rows): each
 * entry's title and memo.
 */
public class EmptyListAdapter extends BaseAdapter {

    public final List<ListEntry> items = new ArrayList<ListEntry>();

    private final Context context;

    public EmptyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(ResourceIds.Layout2.pplist_empty_list_item, parent, false);
        }
        ListEntry entry = items.get(position);
        TextView title = (TextView) row.findViewById(ResourceIds.Id.item_name);
        if (title != null) {
            title.setText(entry.title);
        }
        TextView memo = (TextView) row.findViewById(ResourceIds.Id.item_desc);
        if (memo != null) {
            memo.setText(entry.memo);
        }
        return row;
    }
}
