package com.alipay.mobile.pubsvc.life.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.publiccore.client.message.CcMsgInfo;

import java.util.List;

/**
 * The rows of a life account's comment and reply messages (CcMsgListActivity): one row
 * (item_cc_msg) a message, its text in the row's remind content. The list is the page's own, which
 * the page fills and clears before notifying.
 */
public class CcMsgAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<CcMsgInfo> messages;

    public CcMsgAdapter(Context context, List<CcMsgInfo> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public CcMsgInfo getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).messageId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(ResourceIds.layout.item_cc_msg, parent, false);
        }
        TextView content = (TextView) view.findViewById(ResourceIds.Ids.message_remind_content);
        if (content != null) {
            content.setText(getItem(position).content);
        }
        return view;
    }
}
