/*
 * Lists unsubscribed services as single-title rows, each with a resubscribe button that reports
 * its record and position to a RecordClickListener. The records list starts empty and is public,
 * and nothing in this adapter adds to it. getView reuses row views, rebinds label, button and
 * corner style by position, and queues an exposure record for each row it binds.
 */
package com.alipay.messagebox.birdview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxstatic.api.model.UnSubscribeRecord;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 退订服务列表的适配器
 */
public final class UnSubscribeListAdapter extends BaseAdapter {

    private Context context;

    public List<UnSubscribeRecord> records;

    private RecordClickListener listener;

    public UnSubscribeListAdapter(Context context, RecordClickListener listener) {
        this.records = new ArrayList<UnSubscribeRecord>();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns null for any index at or past the size.
     */
    private UnSubscribeRecord getRecord(int i) {
        return this.records.size() > i ? this.records.get(i) : null;
    }

    @Override
    public final int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        AUSingleTitleListItem item;
        if (convertView == null) {
            item = new AUSingleTitleListItem(context);
            convertView = item;
        } else {
            // Every view this adapter creates is an AUSingleTitleListItem, so a recycled view can
            // be cast directly.
            item = (AUSingleTitleListItem) convertView;
        }

        convertView.setBackgroundResource(R.color.bg_item);

        UnSubscribeRecord record = getRecord(position);

        // With no record at this position, a recycled row keeps whatever it showed before.
        if (record != null) {
            item.setLeftText(record.bizName);
            item.setArrowVisibility(false);
            item.setRightButtonText(context.getString(R.string.subscribe_again));
            item.setClickable(false);
            // The record is stored on the button so the click handler reads the record bound
            // there; a new listener replaces the old one on every bind.
            item.getProcessButton().setTag(record);
            item.getProcessButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    UnSubscribeRecord record = (UnSubscribeRecord) view.getTag();
                    UnSubscribeListAdapter.this.listener.onRecordClick(record, position);
                }
            });

            // The style is chosen by position: a single row takes 16, the first 17, the last 18
            // and the rest 19. With three records, positions 0, 1 and 2 get 17, 19 and 18.
            if (getCount() == 1) {
                item.setItemPositionStyle(16);
            } else if (position == 0) {
                item.setItemPositionStyle(17);
            } else if (position == getCount() - 1) {
                item.setItemPositionStyle(18);
            } else {
                item.setItemPositionStyle(19);
            }

            //曝光
            MessageTracker.addPendingExpose(new MessageTracker.ExposeRecord(position,record.serviceCode,record.bizName));
        }

        return convertView;
    }
}
