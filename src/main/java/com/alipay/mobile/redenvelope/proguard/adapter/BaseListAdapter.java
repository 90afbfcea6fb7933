package com.alipay.mobile.redenvelope.proguard.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of rows (mListDatas) for one list view; subclasses draw the rows.
 * addAllData appends rows and redraws.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected final Context mContext;

    protected final ListView mListView;

    protected List<Object> mListDatas = new ArrayList<Object>();

    public BaseListAdapter(Context context, ListView listView) {
        this.mContext = context;
        this.mListView = listView;
    }

    public void addAllData(List<Object> dataList) {
        if (dataList != null) {
            mListDatas.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mListDatas == null ? 0 : mListDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
