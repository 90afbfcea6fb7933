/*
 * Builds and fills list rows for app search results. createContentView inflates the app item
 * layout once per new row and caches its icon, name and description views in an AppHolder stored
 * as the view's tag. bindContentView later reads that tag to show one GlobalSearchModel. Name and
 * description are rendered as HTML when parsing succeeds and fall back to the raw string
 * otherwise. The icon goes to the inherited loadIcon with the pixel size computed in the
 * constructor.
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
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 搜索APP adapter
 * 
 */
public final class AppAdapter extends SearchItemClickHandler {
    /**
     * Per-row cache of child views, filled once in createContentView; as an inner class, each
     * holder also keeps a reference to its enclosing adapter.
     */
    public final class AppHolder extends SearchItemDivider {
        APImageView icon;
        APTextView  name;
        APTextView  desc;
        
        public AppHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Target icon size in pixels passed to loadIcon; both entries are read from the Icon_Height
     * dimension, so the requested icon is square.
     */
    private int[] iconSize = new int[2];

    public AppAdapter(Activity activity) {
        super(activity);
        iconSize[0] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
        iconSize[1] = activity.getResources().getDimensionPixelSize(
            SearchResourceIds.DimenIds.Icon_Height);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        AppHolder holder = null;
        // A non-null convertView is a recycled row whose tag already holds its AppHolder, so it is
        // returned as is and only bindContentView refreshes its content.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.item_app, parent, false);
            holder = new AppHolder(convertView);
            convertView.setTag(holder);
            holder.icon = (APImageView) convertView.findViewById(SearchResourceIds.ViewIds.icon);
            holder.name = (APTextView) convertView.findViewById(SearchResourceIds.ViewIds.name);
            holder.desc = (APTextView) convertView.findViewById(SearchResourceIds.ViewIds.desc);
        }
        return convertView;
    }


    @Override
    public final void bindContentView(View view, SearchListAdapter adapter, GlobalSearchModel obj, int pos) {

        GlobalSearchModel msg = obj;
        // Assumes the view came from createContentView; any other view makes this cast or the
        // field access below fail.
        AppHolder holder = (AppHolder) view.getTag();

        holder.updateDivider(msg);
        Spanned nameSpanned = null;
        // The outer try logs any failure from setText or loadIcon, leaving the row partly bound
        // instead of throwing out of the list.
        try {
            Spanned descSpanned = null;
            try {
                nameSpanned = Html.fromHtml(msg.name);
            } catch (Exception e) {
                LogCatLog.printStackTraceAndMore(e);
            }
            if (nameSpanned != null) {
                holder.name.setText(nameSpanned);
            } else {
                holder.name.setText(msg.name);
            }
            // An empty or null desc collapses the description with GONE, so a recycled row never
            // shows the previous item's text.
            if (TextUtils.isEmpty(msg.desc)) {
                holder.desc.setVisibility(View.GONE);
            } else {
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
            
            loadIcon(holder.icon, msg.icon, iconSize, SearchResourceIds.DrawableIds.default_icon);
        } catch (Exception excep) {
            LogCatLog.printStackTraceAndMore(excep);
        }

    }
}
