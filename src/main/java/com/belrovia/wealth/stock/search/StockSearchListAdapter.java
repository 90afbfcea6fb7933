/*
 * ListView adapter used for both search results and history. It draws each StockSearchItem as a
 * name, a symbol, an HK or US market badge, and an add button whose image follows the item's
 * marked flag. Each row stores its position as a tag on the name view, and access$7800 reads that
 * tag back. access$8600 turns a position into opening stock detail with a background history
 * write, and access$8700 turns one into a portfolio add request. The item of the latest add
 * request is kept as pendingItem, so refreshAddedState can flip it to marked once the portfolio
 * contains it.
 */
package com.belrovia.wealth.stock.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mstockprod.biz.service.gw.model.stockcode.StockCodeInfo;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.portfolio.server.PortfolioServer;
import com.belrovia.wealth.stock.search.manager.StockSearchHistoryManager;
import com.belrovia.wealth.stock.search.manager.AddHistoryRunnable;
import com.belrovia.wealth.stock.search.model.StockSearchItem;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.stock.stocktrade.helper.ThreadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An adapter for search list
 *
 */
public class StockSearchListAdapter extends BaseAdapter {

    /**
     * The owner's list itself, not a copy; the owner mutates it and then notifies this adapter.
     */
    private final ArrayList<StockSearchItem> items;
    final Context context;
    private final ListView listView;
    private final int layoutId;

    /**
     * Current item which is pending action.
     * May be adding to portfolio or other types of actions
     */
    StockSearchItem pendingItem;

    public StockSearchListAdapter(Context context, ArrayList<StockSearchItem> items,
                           ListView listView) {
        this.context = context;
        this.items = items;
        this.listView = listView;
        this.layoutId = R.layout.stock_search_item;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Reads the position stored on a row's name view; a row without a holder or tag yields 0, the
     * first item.
     */
    static int access$7800(View view) {
        StockSearchListAdapter.ViewHolder holder = (StockSearchListAdapter.ViewHolder) view.getTag();
        if (holder != null) {
            Object position = holder.nameView.getTag();
            if (position != null) {
                return (Integer) position;
            }
        }
        return 0;
    }

    /**
     * Opens stock detail for the item at position; an out-of-range position or a missing
     * stockCodeInfo does nothing. stockCode is built as symbol.market.
     */
    static void access$8600(StockSearchListAdapter adapter, int position) {
        StockSearchItem item = adapter.getItemAt(position);
        if (item != null && item.stockCodeInfo != null) {
            StockCodeInfo stockInfo = item.stockCodeInfo;
            Intent intent = new Intent(adapter.context, StockDetailActivity.class);
            StockDetailsDataBase base = new StockDetailsDataBase();
            intent.putExtra("name", stockInfo.name);
            base.stockName = stockInfo.name;
            base.stockId = stockInfo.stockId;
            base.stockCode = stockInfo.symbol + "." + stockInfo.market;
            base.stockMarket = stockInfo.market;
            base.stockType = stockInfo.type;
            intent.putExtra("stock_detail_data", base);
            adapter.context.startActivity(intent);
            StockSearchHistoryManager manager = StockSearchHistoryManager.getInstance();
            // The history entry is saved off the UI thread after the detail page is started.
            ThreadHelper.runInBackground(new AddHistoryRunnable(manager, item));
            new Behavor.Builder("UC-STOCK-24").setSeedID("seeStock").setParam1(stockInfo.stockId).click();
        }
    }

    static void access$8700(StockSearchListAdapter adapter, int position) {
        try {
            // pendingItem is set before the request so that refreshAddedState can later mark it.
            // An out-of-range position gives a null item, and the dereference below is then caught
            // and logged.
            adapter.pendingItem = adapter.getItemAt(position);
            StockSearchItem item = adapter.pendingItem;
            Map<String, String> stockIds = new HashMap<>();
            stockIds.put(item.stockCodeInfo.stockId, "STOCK");
            // The request carries one stockId mapped to the type "STOCK".
            PortfolioServer.getInstance().addPortfolioList(stockIds, "0", new AddStockCallback(adapter.context));
            new Behavor.Builder("UC-STOCK-19").setSeedID("addStock").setParam1(adapter.pendingItem.stockCodeInfo.stockId).click();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("stock", e);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    final StockSearchItem getItemAt(int position) {
        // Bounds-checked: with 5 items, positions -1 and 5 both return null.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        StockSearchListAdapter.ViewHolder holder;
        // A recycled row reuses its ViewHolder from the tag; only a new row inflates its layout
        // and looks up views.
        if (v == null) {
            v = LayoutInflater
                    .from(this.context)
                    .inflate(this.layoutId, listView, false);
            holder = new StockSearchListAdapter.ViewHolder();
            holder.nameView = (TextView)v.findViewById(R.id.stock_name);
            holder.codeView = (TextView)v.findViewById(R.id.stock_show_code);
            holder.addButton = (ImageView)v.findViewById(R.id.stock_add);
            holder.marketView = (TextView) v.findViewById(R.id.stock_market_logo);
            v.setTag(holder);
        } else {
            holder = (StockSearchListAdapter.ViewHolder)v.getTag();
        }
        StockSearchItem item = getItemAt(position);
        if (item != null) {
            StockCodeInfo stockInfo = item.stockCodeInfo;
            if (stockInfo != null) {
                holder.nameView.setText(stockInfo.name);
                holder.codeView.setText(stockInfo.symbol);
                // HK gets the HK badge, O, N or A get the US badge, and any other market hides it.
                // Each branch sets visibility because recycled rows keep their last state.
                if (StringUtils.equals("HK", stockInfo.market)) {
                    holder.marketView.setText("HK");
                    holder.marketView.setBackgroundResource(R.drawable.market_hk_bg);
                    holder.marketView.setVisibility(View.VISIBLE);
                } else if (StockUtil.isUsMarket(stockInfo.market)) {
                    holder.marketView.setText("US");
                    holder.marketView.setBackgroundResource(R.drawable.market_us_bg);
                    holder.marketView.setVisibility(View.VISIBLE);
                } else {
                    holder.marketView.setVisibility(View.GONE);
                }
            }
            // Position tag read back by access$7800.
            holder.nameView.setTag(Integer.valueOf(position));
            v.setOnClickListener(new SearchItemClickListener(this));

            // Unmarked rows get an add listener; marked rows clear it, so a recycled row cannot
            // keep the add action.
            if (! item.marked) {
                holder.addButton.setImageResource(R.drawable.add);
                holder.addButton.setOnClickListener(new AddStockClickListener(this, stockInfo));
            } else {
                holder.addButton.setImageResource(R.drawable.added);
                holder.addButton.setOnClickListener(null);
            }
        }
        return v;
    }

    public final void refreshAddedState() {
        // Only promotes the pending item to marked once PortfolioServer reports its stockId in the
        // portfolio; it never unmarks.
        if (pendingItem != null) {
            if (PortfolioServer.getInstance().isPortfolio(pendingItem.stockCodeInfo.stockId)) {
                pendingItem.marked = true;
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row views cached in each row's tag by getView.
     */
    public static class ViewHolder {
        TextView nameView;
        TextView codeView;
        ImageView addButton;
        TextView marketView;

        public ViewHolder() {
            if (Boolean.FALSE) {
                ClassVerifier.class.toString();
            }
        }
    }
}
