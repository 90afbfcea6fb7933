package com.alipay.android.mapassist.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.mapassist.ui.MapAssistActivity;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.map.R;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The places near the map's centre, a row each (name and address). A tapped place is checked,
 * becomes the page's selected place and the map moves onto it.
 */
public class MapAssistAdapter extends BaseAdapter {
    public final List<PoiItem> items = new ArrayList<PoiItem>();
    final MapAssistActivity activity;
    private int selected = -1;

    public MapAssistAdapter(MapAssistActivity activity) {
        this.activity = activity;
    }

    public void clearSelection() {
        selected = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.item_poi, parent, false);
        APMultiTextTableView item = (APMultiTextTableView) row.findViewById(R.id.item_poi);
        final PoiItem poi = items.get(position);
        item.setLeftText(poi.getTitle());
        item.setLeftText2(poi.getSnippet());
        item.getRightImageView().setImageResource(R.drawable.checkmark);
        item.getRightImageView().setVisibility(position == selected ? View.VISIBLE : View.GONE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(position, poi);
            }
        });
        return row;
    }

    void pick(int position, PoiItem poi) {
        selected = position;
        notifyDataSetChanged();
        activity.selectedPoi = poi;
        activity.moveToPoi(poi);
    }
}
