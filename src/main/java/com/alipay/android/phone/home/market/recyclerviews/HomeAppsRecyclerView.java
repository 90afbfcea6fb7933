package com.alipay.android.phone.home.market.recyclerviews;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.alipay.android.phone.home.market.adapters.HomeAppsAdapter;
import com.alipay.android.phone.home.market.adapters.ViewItems;
import com.alipay.android.phone.home.market.itemdata.BaseItemInfo;
import com.alipay.android.phone.home.market.util.MarketAppDataHelper;
import com.alipay.android.phone.home.market.util.SimpleItemTouchHelperCallback;

/**
 * The home apps being edited in the app center: a grid whose apps (view type 1) take one cell and
 * whose title takes the whole width; an app is moved by dragging it.
 */
public class HomeAppsRecyclerView extends RecyclerView {
    public static final int SPAN_COUNT = 4;
    private final HomeAppsAdapter adapter;

    public HomeAppsRecyclerView(Context context) {
        this(context, null);
    }

    public HomeAppsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new HomeAppsAdapter(context);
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
        new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter)).attachToRecyclerView(this);
    }

    public void setMarketAppDataHelper(MarketAppDataHelper dataHelper) {
        adapter.dataHelper = dataHelper;
    }

    public void setItemInfos(ViewItems items) {
        adapter.items = items;
        adapter.modifyIndex();
        adapter.notifyDataSetChanged();
    }
}
