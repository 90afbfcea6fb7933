package com.alipay.android.msp.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.msp.utils.BlockEditModeUtil;

/**
 * The small amounts without password page's grid: a cell for each app that pays without
 * password (the icons the server sent, kept in the edit state). The icon's image is not fetched:
 * each cell is a plain placeholder named by its icon's address.
 */
public class NoPwdAppGridAdapter extends BaseAdapter {

    private final Context context;
    private final JSONArray icons;

    public NoPwdAppGridAdapter(Context context) {
        this.context = context;
        JSONArray data = BlockEditModeUtil.getInstance().getNoPwdDetailData();
        this.icons = data == null ? new JSONArray() : data;
    }

    @Override
    public int getCount() {
        return icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, context.getResources().getDisplayMetrics());
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setBackgroundColor(Color.parseColor("#FFDDE8F3"));
        view.setContentDescription(String.valueOf(icons.get(position)));
        return view;
    }
}
