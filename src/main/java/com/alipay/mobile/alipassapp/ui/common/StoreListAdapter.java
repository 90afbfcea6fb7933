package com.alipay.mobile.alipassapp.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.store.model.ShopItem;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * The rows of a pass's usable shops, loaded page by page: each row shows the shop's name, address
 * and distance; a tap on the row asks for the shop's page, a tap on the map mark for its map.
 */
public class StoreListAdapter extends MoreListAdapter {

    /** Told of the taps on a row, with the row's position in the shop list. */
    public interface OnListMoreListener {
        void onClickAddress(int position);

        void onClickMap(int position);
    }

    public OnListMoreListener listener;
    /** Whether another page may follow: the footer stays while it is true. */
    public boolean hasNextPage;

    public StoreListAdapter(Context context, ListView listView, ArrayList<ShopItem> items,
                            LoadMoreListener loadMoreListener) {
        super(context, listView, items, loadMoreListener);
    }

    @Override
    protected boolean hasMore() {
        return hasNextPage;
    }

    @Override
    public void getMoreFinish(boolean success) {
        moreAvailable = hasNextPage;
        super.getMoreFinish(success);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.kb_store_info_item, parent, false);
        }
        ShopItem item = (ShopItem) getItem(position);
        ((TextView) view.findViewById(R.id.store_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.store_address)).setText(item.address);
        TextView distance = (TextView) view.findViewById(R.id.store_distance);
        distance.setText(item.distance);
        distance.setVisibility(StringUtils.isEmpty(item.distance) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.shop_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAddress(position);
                }
            }
        });
        view.findViewById(R.id.store_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickMap(position);
                }
            }
        });
        return view;
    }
}
