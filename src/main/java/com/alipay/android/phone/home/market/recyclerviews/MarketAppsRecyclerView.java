package com.alipay.android.phone.home.market.recyclerviews;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.alipay.android.phone.home.market.adapters.MarketAppsAdapter;
import com.alipay.android.phone.home.market.adapters.ViewItems;
import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;

/**
 * The app center's list: a grid of SPAN_COUNT columns where an app (view type 1) takes one cell
 * and every other row (titles, segments, recommendations ...) the whole width.
 */
public class MarketAppsRecyclerView extends RecyclerView {
    public static final int SPAN_COUNT = 4;
    private final MarketAppsAdapter adapter;

    public MarketAppsRecyclerView(Context context) {
        this(context, null);
    }

    public MarketAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new MarketAppsAdapter(context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                ViewItems items = adapter.items;
                BaseItemInfo item = items != null && position < items.size() ? items.get(position) : null;
                return item != null && item.viewType == 1 ? 1 : SPAN_COUNT;
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    public MarketAppsAdapter getMarketAppsAdapter() {
        return adapter;
    }

    public void setMarketAppDataHelper(MarketAppDataHelper dataHelper) {
        adapter.dataHelper = dataHelper;
    }

    public void setItemInfos(ViewItems items) {
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }
}
