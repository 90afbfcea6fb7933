package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The label list page's rows: each label's name with its member count, and the summary of its
 * members' names (bizMemo) below. The page's header row is added by the page itself, so
 * position 0 here is the first label.
 */
public class LabelListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    private final List<SocialLabelInfo> labels = new ArrayList<SocialLabelInfo>();

    public LabelListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given labels in place of the ones shown before (the page passes its whole list
     * after each load). The list is copied, so later changes to it show only on the next call.
     */
    public void AddObject(List<SocialLabelInfo> list) {
        labels.clear();
        if (list != null) {
            labels.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.label_list_item, parent, false);
        }
        SocialLabelInfo label = labels.get(position);
        ((TextView) view.findViewById(R.id.label_name)).setText(label.labelName + "(" + label.memberSize + ")");
        ((TextView) view.findViewById(R.id.label_memo)).setText(label.bizMemo);
        return view;
    }
}
