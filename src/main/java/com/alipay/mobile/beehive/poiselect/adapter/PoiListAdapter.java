package com.alipay.mobile.beehive.poiselect.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the place picker's lists: a place's name (the searched keyword in it marked) and
 * address; a place with a phone number gets the call icon (the dialer), one with a point the
 * navigate icon (the map action dialog).
 */
public class PoiListAdapter extends BaseAdapter {
    private static final int KEYWORD_COLOR = 0xff1677ff;

    final Context context;
    private final List<PoiItem> items = new ArrayList<PoiItem>();
    private String keyword;

    public PoiListAdapter(Context context) {
        this.context = context;
    }

    /** The keyword marked in the names; null: none. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /** Shows the places: in place of the rows shown (replace), or after them. */
    public void updateData(List<PoiItem> data, boolean replace) {
        if (replace) {
            items.clear();
        }
        if (data != null) {
            items.addAll(data);
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poi_list, parent, false);
            holder = new PoiItemViewHolder((APTextView) convertView.findViewById(R.id.poi_title),
                    (APTextView) convertView.findViewById(R.id.poi_address),
                    (APImageView) convertView.findViewById(R.id.poi_location_icon),
                    (APTextView) convertView.findViewById(R.id.poi_distance),
                    (APImageView) convertView.findViewById(R.id.poi_navigate),
                    (APImageView) convertView.findViewById(R.id.poi_phone));
            convertView.setTag(holder);
        } else {
            holder = (PoiItemViewHolder) convertView.getTag();
        }
        PoiItem item = getItem(position);
        holder.titleView.setText(markKeyword(item.getTitle()));
        holder.addressView.setText(item.getSnippet());
        holder.addressView.setVisibility(TextUtils.isEmpty(item.getSnippet()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.getTel())) {
            holder.phoneIcon.setVisibility(View.GONE);
            holder.phoneIcon.setOnClickListener(null);
        } else {
            holder.phoneIcon.setVisibility(View.VISIBLE);
            holder.phoneIcon.setOnClickListener(new PoiCallClickListener(this, item));
        }
        if (item.getLatLonPoint() == null) {
            holder.navigateIcon.setVisibility(View.GONE);
            holder.navigateIcon.setOnClickListener(null);
        } else {
            holder.navigateIcon.setVisibility(View.VISIBLE);
            holder.navigateIcon.setOnClickListener(new PoiPopupClickListener(this, item));
        }
        return convertView;
    }

    private CharSequence markKeyword(String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(keyword)) {
            return title;
        }
        int start = title.indexOf(keyword);
        if (start < 0) {
            return title;
        }
        SpannableString marked = new SpannableString(title);
        marked.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return marked;
    }
}
