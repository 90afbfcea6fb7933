package com.alipay.mobile.commonui.widget.hgridview.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.common.share.ShareItem;

import java.util.ArrayList;

/** A page of share items (each with its own name and icon), a marked item with its badge. */
public class ShareListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList items;

    public ShareListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items == null ? new ArrayList() : items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        ShareItem item = (ShareItem) items.get(position);
        ShareTypeAdapter.ItemView view = convertView instanceof ShareTypeAdapter.ItemView
                ? (ShareTypeAdapter.ItemView) convertView : new ShareTypeAdapter.ItemView(context);
        view.bind(item.getResId(), item.getName(), item.isAlert());
        return view;
    }
}
