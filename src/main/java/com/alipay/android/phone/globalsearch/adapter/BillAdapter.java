/*
 * Builds and fills list rows for bill search results. createContentView inflates the bill layout
 * for each new row and stores a BillHolder in the view's tag, also saving the status view's
 * original text colors. bindContentView reads that holder back to show one GlobalSearchModel. The
 * name comes from the model's name field, while creation time, fee, status and status color are
 * read by key from the JSON object returned by msg.toJson(). Each field whose key is absent is
 * hidden, and every branch sets visibility explicitly so values from an earlier bill do not stay
 * on a recycled row.
 */
package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.DrawableIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 搜索账单 adapter
 * 
 */
public final class BillAdapter extends SearchItemClickHandler {
    public final class BillHolder extends SearchItemDivider {
        ImageView  icon;
        APTextView name;
        APTextView createTime;
        APTextView consumeFee;
        APTextView status;
        /**
         * Colors the status view had as inflated; bindContentView restores them before applying a
         * per-item color, since a recycled row would otherwise keep the last bill's color.
         */
        ColorStateList defaultStatusColors;
        
        
        public BillHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Pixel size passed to loadIcon; both entries use Icon_Height, giving a square icon.
     */
    private int[] iconSize     = new int[2];

    public BillAdapter(Activity activity) {
        super(activity);
        iconSize[0] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
        iconSize[1] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        BillHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                .inflate(LayoutIds.item_bill, parent, false);
            holder = new BillHolder(convertView);
            convertView.setTag(holder);
            holder.icon = (ImageView) convertView.findViewById(ViewIds.icon);
            holder.name = (APTextView) convertView.findViewById(ViewIds.bill_name);
            holder.status = (APTextView) convertView.findViewById(ViewIds.status);
            // Captured here, before any bind changes the color, so it holds the layout's own
            // colors.
            holder.defaultStatusColors = holder.status.getTextColors();
            holder.createTime = (APTextView) convertView.findViewById(ViewIds.create_time);
            holder.consumeFee = (APTextView) convertView.findViewById(ViewIds.consume_fee);
        }
        return convertView;
    }


    @Override
    public final void bindContentView(View view, SearchListAdapter listView, GlobalSearchModel obj, int pos) {

        GlobalSearchModel msg = obj;
        BillHolder holder = (BillHolder) view.getTag();

        holder.updateDivider(msg);
        Spanned spannable = null;
        // The icon is requested before any text work and outside a try, so a failure here ends the
        // bind before the name is set.
        loadIcon(holder.icon, msg.icon, iconSize, DrawableIds.default_icon);

        try {
            spannable = Html.fromHtml(msg.name);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        // When HTML parsing throws, spannable stays null and the raw name is shown instead.
        if (spannable != null) {
            holder.name.setText(spannable);
        } else {
            holder.name.setText(msg.name);
        }
        // Without a JSON object none of the three optional fields is touched, so on a recycled row
        // they keep whatever the previous bind set.
        if(msg.toJson() != null) {
            if(msg.toJson().containsKey("createTime")) {
                holder.createTime.setText(msg.toJson().getString("createTime"));
                holder.createTime.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the time's space in the layout, unlike the GONE used for status
                // below.
                holder.createTime.setVisibility(View.INVISIBLE);
            }
            
            if(msg.toJson().containsKey("consumeFee")) {
                String txt = msg.toJson().getString("consumeFee");
                // Reset so that, if parsing the fee throws, the name parsed above is not reused as
                // the fee.
                spannable = null;
                try {
                    spannable = Html.fromHtml(txt);
                } catch (Exception e) {
                    LogCatLog.printStackTraceAndMore(e);
                }
                if (spannable != null) {
                    holder.consumeFee.setText(spannable);
                } else {
                    holder.consumeFee.setText(txt);
                }
                holder.consumeFee.setVisibility(View.VISIBLE);
            } else {
                holder.consumeFee.setVisibility(View.INVISIBLE);
            }
            
            if(msg.toJson().containsKey("status")) {
                String statusText = msg.toJson().getString("status");
                holder.status.setText(statusText);
                // statusColor must be a string Color.parseColor accepts, such as "#FF0000". If
                // parsing fails, the error is logged and the text keeps the default color.
                holder.status.setTextColor(holder.defaultStatusColors);
                if(msg.toJson().containsKey("statusColor")) {
                    try {
                        int color = Color.parseColor(msg.toJson().getString("statusColor"));
                        holder.status.setTextColor(color);
                    } catch (Exception e) {
                        LogCatLog.printStackTraceAndMore(e);
                    }
                }
                holder.status.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the status entirely, so the row reflows when a bill has no status.
                holder.status.setVisibility(View.GONE);
            }
        }
    }


}
