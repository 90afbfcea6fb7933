/*
 * Builds and fills text-only list rows for help search results, each with a title, an optional
 * description and no icon. createContentView inflates the help layout for new rows and stores
 * their two text views in a HelpHolder kept as the view's tag. bindContentView retrieves it and
 * writes one GlobalSearchModel. Both texts are parsed as HTML and fall back to the raw string when
 * parsing throws.
 */
package com.alipay.android.phone.globalsearch.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 搜索帮助 adapter
 * 
 */
public final class HelpAdapter extends SearchItemClickHandler {
    /**
     * Cache of the two text views, created once per inflated row.
     */
    public final class HelpHolder extends SearchItemDivider {
        APTextView name;
        APTextView desc;
        
        
        public HelpHolder(View itemView) {
            super(itemView);
        }
    }
    
    /**
     * No icon size is computed, since help rows have no image.
     */
    public HelpAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        HelpHolder holder = null;
        // A recycled convertView already has its holder and is returned unchanged.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(LayoutIds.item_help, parent, false);
            holder = new HelpHolder(convertView);
            convertView.setTag(holder);
            holder.name = (APTextView) convertView.findViewById(ViewIds.name);
            holder.desc = (APTextView) convertView.findViewById(ViewIds.desc);
        }
        return convertView;
    }

    @Override
    public final void bindContentView(View view, SearchListAdapter listView, GlobalSearchModel obj, int pos) {
        GlobalSearchModel msg = obj;
        // Requires a view from createContentView, so the tag is a HelpHolder.
        HelpHolder holder = (HelpHolder) view.getTag();

        holder.updateDivider(msg);
        Spanned spannable = null;

        try {
            spannable = Html.fromHtml(msg.name);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        if (spannable != null) {
            holder.name.setText(spannable);
        } else {
            holder.name.setText(msg.name);
        }

        // An empty or null desc hides the view with GONE, so a reused row does not keep the
        // previous description.
        if (TextUtils.isEmpty(msg.desc)) {
            holder.desc.setVisibility(View.GONE);
        } else {
            Spanned descSpannable = null;
            try {
                descSpannable = Html.fromHtml(msg.desc);
            } catch (Exception e) {
                LogCatLog.printStackTraceAndMore(e);
            }
            if (descSpannable != null) {
                holder.desc.setText(descSpannable);
            } else {
                holder.desc.setText(msg.desc);
            }
            holder.desc.setVisibility(View.VISIBLE);
        }
    }


}
