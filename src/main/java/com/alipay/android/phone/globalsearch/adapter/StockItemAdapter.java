/*
 * Renders stock search results as list rows. createContentView inflates the stock row layout once
 * and caches its six labels in a holder stored as the view's tag. bindContentView reads that tag
 * back and fills the row from the model's name and the fields of its JSON form. Optional keys
 * switch labels between visible and gone, and color keys tint each label's background through
 * applyColor. bindContentView casts the tag without a check, so each view it receives must first
 * have passed through createContentView.
 */
package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTextView;

public final class StockItemAdapter extends SearchItemClickHandler {
    public StockItemAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Keeps the labels found once at inflation, so binding a recycled row needs no further
     * findViewById lookups; divider handling comes from the superclass through updateDivider.
     */
    public final class StockViewHolder extends SearchItemDivider {
        APTextView nameView;
        APTextView marketView;
        APTextView symbolView;
        APTextView priceView;
        APTextView priceChangeRatioView;
        APTextView stateView;

        public StockViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final View createContentView(View contentView, ViewGroup parent) {
        // A non-null contentView is a recycled row whose tag already holds a StockViewHolder, so
        // it is returned unchanged.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.item_stock, parent, false);
            StockViewHolder holder = new StockViewHolder(contentView);
            contentView.setTag(holder);

            holder.nameView = (APTextView) contentView.findViewById(SearchResourceIds.ViewIds.name);
            holder.marketView = (APTextView) contentView.findViewById(SearchResourceIds.ViewIds.market);
            holder.symbolView = (APTextView) contentView.findViewById(SearchResourceIds.ViewIds.symbol);
            holder.priceView = (APTextView) contentView.findViewById(SearchResourceIds.ViewIds.price);
            holder.priceChangeRatioView = (APTextView) contentView.findViewById(SearchResourceIds.ViewIds.price_change_ratio);
            holder.stateView = (APTextView) contentView.findViewById(SearchResourceIds.ViewIds.state);
        }
        return contentView;
    }

    @Override
    public final void bindContentView(View itemView, SearchListAdapter adapter, GlobalSearchModel item, int index) {
        GlobalSearchModel model = item;
        StockViewHolder holder = (StockViewHolder) itemView.getTag();
        holder.updateDivider(model);

        // The name may carry HTML markup; if parsing throws, html stays null and the raw string is
        // shown instead.
        Spanned html = null;
        try {
            html = Html.fromHtml(model.name);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        if (html != null) {
            holder.nameView.setText(html);
        } else {
            holder.nameView.setText(model.name);
        }

        JSONObject json = model.toJson();
        // When toJson returns null, only the name is updated, so a recycled row keeps the previous
        // item's market, price, symbol, ratio and state.
        if (json != null) {
            if (json.containsKey("market")) {
                holder.marketView.setText(json.getString("market"));
                holder.marketView.setVisibility(View.VISIBLE);
                if (json.containsKey("marketColor")) {
                    applyColor(holder.marketView, json, "marketColor");
                }
            } else {
                holder.marketView.setVisibility(View.GONE);
            }
            // A missing price shows the placeholder "--" instead of hiding the label.
            if(json.containsKey("price"))
                holder.priceView.setText(json.getString("price"));
            else
                holder.priceView.setText("--");
            if (json.containsKey("symbol")) {
                String symbol = json.getString("symbol");
                Spanned symbolSpanned = null;
                try {
                    symbolSpanned = Html.fromHtml(symbol);
                } catch (Exception e) {
                    LogCatLog.printStackTraceAndMore(e);
                }
                // TextUtils.isEmpty treats a null and a zero-length parse result alike, so a
                // failed or empty parse falls back to the raw symbol string.
                if (TextUtils.isEmpty(symbolSpanned)) {
                    holder.symbolView.setText(symbol);
                } else {
                    holder.symbolView.setText(symbolSpanned);
                }
            } else {
                holder.symbolView.setText("");
            }
            if (json.containsKey("priceChangeRatio")) {
                holder.priceChangeRatioView.setText(json.getString("priceChangeRatio"));
                holder.priceChangeRatioView.setVisibility(View.VISIBLE);
                if (json.containsKey("priceChangeColor")) {
                    applyColor(holder.priceChangeRatioView, json, "priceChangeColor");
                }
            } else {
                holder.priceChangeRatioView.setVisibility(View.GONE);
            }
            // The state label depends on two keys: with "state" it shows that text; with neither
            // "state" nor "priceChangeRatio" it shows "--" on gray; with only the ratio present,
            // for example {"priceChangeRatio":"+1.2%"}, the ratio is shown and the state label is
            // hidden.
            if (json.containsKey("state")) {
                holder.stateView.setText(json.getString("state"));
                holder.stateView.setVisibility(View.VISIBLE);
                if (json.containsKey("stateColor")) {
                    applyColor(holder.stateView, json, "stateColor");
                }
            } else if (!json.containsKey("priceChangeRatio")) {
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setText("--");
                applyColor(holder.stateView, "#A5A5A5");
            } else {
                holder.stateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses the color string stored at key and sets it as the fill of the view's background; a
     * background that is not a GradientDrawable, or a string Color.parseColor rejects, throws, is
     * only logged, and leaves the previous color in place.
     */
    private static void applyColor(View view, JSONObject json, String key) {
        try {
            Drawable drawable = view.getBackground();
            ((GradientDrawable) drawable).setColor(Color.parseColor(json.getString(key)));
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    /**
     * Same as the JSON variant but takes a literal color string; it is used for the fixed gray
     * placeholder state.
     */
    private static void applyColor(View view, String colorStr) {
        try {
            Drawable drawable = view.getBackground();
            ((GradientDrawable) drawable).setColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }
}
