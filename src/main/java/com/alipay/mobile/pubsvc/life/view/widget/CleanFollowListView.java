package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts the clean-follow dialog offers to unfollow, one checkable row each, all checked at
 * first; every change of the selection reports the number of checked accounts.
 */
public class CleanFollowListView extends ListView {

    public interface OnNumUpdateListener {
        void onNumUpdate(int num);
    }

    private final List<FollowAccountShowModel> accounts = new ArrayList<FollowAccountShowModel>();
    private final List<FollowAccountShowModel> selected = new ArrayList<FollowAccountShowModel>();
    private OnNumUpdateListener numUpdateListener;

    public CleanFollowListView(Context context, List<FollowAccountShowModel> list) {
        super(context);
        if (list != null) {
            accounts.addAll(list);
            selected.addAll(list);
        }
        setAdapter(new SelectionAdapter());
    }

    public void setOnNumUpdateListener(OnNumUpdateListener listener) {
        this.numUpdateListener = listener;
        if (listener != null) {
            listener.onNumUpdate(selected.size());
        }
    }

    public List<FollowAccountShowModel> getSelectedItems() {
        return new ArrayList<FollowAccountShowModel>(selected);
    }

    public List<String> getSelectedPublicIds() {
        List<String> ids = new ArrayList<String>();
        for (FollowAccountShowModel model : selected) {
            ids.add(model.followObjectId);
        }
        return ids;
    }

    private final class SelectionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(getContext());
            final FollowAccountShowModel model = accounts.get(position);
            row.setOnCheckedChangeListener(null);
            row.setText(model.name);
            row.setChecked(selected.contains(model));
            row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        if (!selected.contains(model)) {
                            selected.add(model);
                        }
                    } else {
                        selected.remove(model);
                    }
                    if (numUpdateListener != null) {
                        numUpdateListener.onNumUpdate(selected.size());
                    }
                }
            });
            return row;
        }
    }
}
