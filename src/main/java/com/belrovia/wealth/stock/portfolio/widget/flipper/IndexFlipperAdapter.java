/*
 * Binds a list of portfolio index quotes into flipper items. onCreateViewHolder inflates an item
 * and ties a click listener to the entry at the viewType index. onBindViewHolder fills in name,
 * price, change and change percent, and paints the three numeric fields in one quotation color.
 * onItemViewed sends an exposure event at most once per symbol for the adapter's lifetime. setData
 * keeps the caller's list itself, so clearData also empties that caller's list.
 */
package com.belrovia.wealth.stock.portfolio.widget.flipper;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.portfolio.util.QuotationColorUtil;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.util.PortfolioFormat;
import com.belrovia.wealth.stock.stockdetail.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 自选股指数翻牌Adapter
 */
public class IndexFlipperAdapter extends BaseStockFlipperAdapter{
    private List<PortfolioDataInfo> dataList;
    /**
     * Keyed by symbol alone, so two entries with the same symbol in different markets share one
     * exposure record.
     */
    private Map<String, Boolean> exposedIds;//曝光埋点
    Context                        context;

    public IndexFlipperAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
        exposedIds = new ArrayMap<>();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public final void setData(List<PortfolioDataInfo> list){
        if (list != null) {
            // A null list is ignored and the previous list stays in use.
            this.dataList = list;
        }
    }

    public final void clearData(){
        dataList.clear();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.index_flipper_item,
            new FrameLayout(context), false);
        // viewType is used as a list index; the listener captures that entry when the view is
        // created, and onBindViewHolder does not rebind it.
        final PortfolioDataInfo info = dataList.get(viewType);
        itemView.setOnClickListener(new IndexItemClickListener(this, info));
        return new IndexViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        PortfolioDataInfo info = dataList.get(position);
        IndexViewHolder viewHolder = (IndexViewHolder)holder;
        // A null or empty name shows as "--".
        String idx = TextUtils.isEmpty(info.name) ? "--" : info.name;
        viewHolder.nameView.setText(idx);
        viewHolder.priceView.setText(info.price);
        String symbol = PortfolioFormat.formatChange(info);
        viewHolder.changeView.setText(symbol);
        String percent = PortfolioFormat.formatChangePercent(info);
        viewHolder.changePercentView.setText(percent);
        int color = QuotationColorUtil.getQuotationColor(context, info.priceChange);
        viewHolder.priceView.setTextColor(color);
        viewHolder.changeView.setTextColor(color);
        viewHolder.changePercentView.setTextColor(color);
    }

    @Override
    public final int getItemCount() {
        return dataList.size();
    }


    @Override
    public final void onItemViewed(int position) {
        super.onItemViewed(position);
        // 曝光埋点
        if (position < dataList.size()) {
            PortfolioDataInfo info = dataList.get(position);
            // Only a symbol not yet recorded as exposed is reported, and its ob_id takes the form
            // symbol.market.
            if (!(exposedIds.containsKey(info.symbol) && exposedIds.get(info.symbol))) {
                Map<String, String> args = new HashMap<>();
                args.put("ob_type", "index");
                args.put("ob_id", info.symbol + "." + info.market);
                SpmTracker.expose(this, "SJS64.b1896.c8090.d14168", Constants.BIZ_CODE, args);
                exposedIds.put(info.symbol, true);
            }
        }
    }


}
