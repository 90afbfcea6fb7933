package com.alipay.mobile.safebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.mobile.safebox.model.SafeboxRecord;
import com.alipay.mobile.securitybiz.R;

import java.util.List;

/**
 * The rows of the safebox record list: each shows a record's title and its last change time.
 * MainActivity hands over its own list in records, so a row it removes there is gone here too.
 */
public class RecordAdapter extends BaseAdapter {

    public List<SafeboxRecord> records;
    private final LayoutInflater inflater;

    public RecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public SafeboxRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.safebox_main_list_item, parent, false);
        }
        SafeboxRecord record = getItem(position);
        ((TextView) convertView.findViewById(R.id.record_title)).setText(record.getTitle());
        ((TextView) convertView.findViewById(R.id.record_time)).setText(record.getGmtModified());
        return convertView;
    }
}
