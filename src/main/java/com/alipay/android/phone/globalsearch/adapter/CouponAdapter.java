/*
 * Builds and fills list rows for coupon search results: icon, name, optional description, and an
 * optional discount split into a number and a one-character unit. createContentView inflates the
 * coupon layout for new rows and saves their child views in a CouponHolder kept in the view's tag.
 * bindContentView reads that holder back to show one GlobalSearchModel. Text fields are parsed as
 * HTML with the raw string as fallback. An empty description or discount hides the related views,
 * so recycled rows drop stale values.
 */
package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.DrawableIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 搜索卡券
 * 
 */
public final class CouponAdapter extends SearchItemClickHandler {
    /**
     * Holds the five child views looked up once per inflated row.
     */
    public final class CouponHolder extends SearchItemDivider {
        APImageView icon;
        APTextView  name;
        APTextView  desc;
        APTextView  discount;
        APTextView  unit;
        
        public CouponHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Square icon size in pixels for loadIcon, with both entries taken from Icon_Height.
     */
    private int[] iconSize = new int[2];

    public CouponAdapter(Activity activity) {
        super(activity);
        iconSize[0] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
        iconSize[1] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        CouponHolder holder = null;
        // Only new rows are inflated; a recycled convertView keeps its holder and is returned
        // unchanged.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                .inflate(LayoutIds.item_coupon, parent, false);
            holder = new CouponHolder(convertView);
            convertView.setTag(holder);
            holder.icon = (APImageView) convertView.findViewById(ViewIds.icon);
            holder.name = (APTextView) convertView.findViewById(ViewIds.name);
            holder.desc = (APTextView) convertView.findViewById(ViewIds.desc);
            holder.discount = (APTextView) convertView.findViewById(ViewIds.discount);
            holder.unit = (APTextView) convertView.findViewById(ViewIds.unit);
        }
        return convertView;
    }


    @Override
    public final void bindContentView(View view, SearchListAdapter adapter, GlobalSearchModel obj, int pos) {

        GlobalSearchModel msg = obj;
        CouponHolder holder = (CouponHolder) view.getTag();

        holder.updateDivider(msg);
        Spanned nameSpanned = null;
        try {
            nameSpanned = Html.fromHtml(msg.name);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        if (nameSpanned != null) {
            holder.name.setText(nameSpanned);
        } else {
            holder.name.setText(msg.name);
            // Debug log written only when the name could not be parsed as HTML.
            LogCatLog.d("dev_user", "name = " + msg.name);
        }
        if(TextUtils.isEmpty(msg.desc)) {
            holder.desc.setVisibility(View.GONE);
        } else {
            Spanned descSpanned = null;
            try {
                descSpanned = Html.fromHtml(msg.desc);
            } catch (Exception e) {
                LogCatLog.printStackTraceAndMore(e);
            }
            if (descSpanned != null) {
                holder.desc.setText(descSpanned);
            } else {
                holder.desc.setText(msg.desc);
            }
            holder.desc.setVisibility(View.VISIBLE);
        }
        
        // isEmpty rules out null and zero length, so the substring calls below always have at
        // least one character. Example: "8.5%" shows discount "8.5" and unit "%"; a one-character
        // value such as "%" leaves the discount text empty.
        if(!TextUtils.isEmpty(msg.discount)) {
            // the last character of the discount is shown as its unit
            String discountTxt = msg.discount.substring(0,msg.discount.length()-1);
            String unitTxt = msg.discount.substring(msg.discount.length() - 1,msg.discount.length());
            holder.discount.setText(discountTxt);
            holder.discount.setVisibility(View.VISIBLE);
            holder.unit.setText(unitTxt);
            holder.unit.setVisibility(View.VISIBLE);
        } else {
            // Both halves are hidden together so neither keeps text from a previous coupon.
            holder.discount.setVisibility(View.GONE);
            holder.unit.setVisibility(View.GONE);
        }
        // The icon is loaded last, with default_icon passed to loadIcon as the placeholder.
        loadIcon(holder.icon, msg.icon, iconSize,DrawableIds.default_icon);
    }


}
