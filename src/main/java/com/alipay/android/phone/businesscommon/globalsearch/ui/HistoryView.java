/*
 * Shows the user's recent search keywords as rows inside container, and a click on any row starts
 * a new search for that keyword. refresh hands the work to LoadHistoryTask, which reads up to
 * maxCount entries and posts a ShowHistoryRunnable. That runnable fills items and calls
 * getHistoryItemView once per position to bind or inflate each row. items is shared: the runnable
 * writes it, and onClick reads it to map a row's stored position back to its keyword. The
 * constructor does not set container, titleView or moreView, so they must be assigned before the
 * first refresh or dispose.
 */
package com.alipay.android.phone.businesscommon.globalsearch.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.LayoutIds;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds.ViewIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchPageBase;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史搜索区域
 */
public final class HistoryView implements View.OnClickListener, IDisposable {

    /**
     * Appended after the last history row each time the list is rebuilt.
     */
    public View moreView;

    public View titleView;

    public View rootView;

    /**
     * Holds one child per history keyword, followed by moreView.
     */
    public ViewGroup container;

    public SearchContext searchContext;

    /**
     * Keywords in display order; each row's ViewHolder.position indexes into this list.
     */
    List<String> items;

    /**
     * Upper bound on entries read from the history store; a constructor max of zero or less keeps
     * this default of 10.
     */
    int maxCount = 10;

    private Activity activity;

    /**
     * 构造函数
     */
    public HistoryView(View root, SearchContext searchContext, int max) {
        // The root's context must be an Activity or this cast throws ClassCastException; it is
        // used to inflate rows.
        this.activity    = (Activity) root.getContext();
        this.rootView      = root;
        this.searchContext = searchContext;
        this.items = new ArrayList<String>();

        if (max > 0)
            this.maxCount = max;
    }

    /**
     * 获取某一项历史Item View
     */
    final View getHistoryItemView(int position, View convertView, ViewGroup parent) {
        // A null convertView inflates a fresh row and caches its child views in a ViewHolder tag,
        // so rebinding later skips findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(LayoutIds.item_history, parent, false);
            holder = new ViewHolder();

            holder.icon     = convertView.findViewById(ViewIds.history_icon);
            holder.itemLayout       = (LinearLayout) convertView.findViewById(ViewIds.history_item);
            holder.textView = (TextView) convertView.findViewById(ViewIds.history_txt);
            holder.divider  = convertView.findViewById(ViewIds.item_line);
            convertView.setTag(holder);
        }
        else {
            // If the tag is not a ViewHolder the cast throws, and the row is rebuilt from scratch
            // instead of reused.
            try {
                holder = (ViewHolder)convertView.getTag();
            } catch (Exception e) {
                convertView = LayoutInflater.from(this.activity).inflate(LayoutIds.item_history, parent, false);
                holder = new ViewHolder();

                holder.icon     = convertView.findViewById(ViewIds.history_icon);
                holder.itemLayout       = (LinearLayout) convertView.findViewById(ViewIds.history_item);
                holder.textView = (TextView) convertView.findViewById(ViewIds.history_txt);
                holder.divider  = convertView.findViewById(ViewIds.item_line);
                convertView.setTag(holder);
            }
        }

        // The divider shows under every row but the last: with 3 items, positions 0 and 1 show it
        // and position 2 hides it; a single item hides it.
        if ((position == 0 && items.size() > 1) || position != items.size() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        holder.textView.setText(items.get(position));
        holder.position = position;
        // All rows share this listener; onClick finds the keyword through the row's tag.
        convertView.setOnClickListener(this);

        return convertView;
    }

    /** Reads the history again (on the calling thread) and shows it on the UI thread. */
    public final void refresh() {
        new LoadHistoryTask(this).run();
    }

    @Override
    public final void dispose() {
        items.clear();
        this.container.removeAllViews();

        this.activity      = null;
        this.searchContext = null;
        this.searchContext = null;
        this.container     = null;
        this.moreView      = null;
    }

    @Override
    public final void onClick(final View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        String keyword = null;
        // The list may have been cleared or shortened since the row was bound, in which case the
        // click is ignored.
        if (items.size() > holder.position)
            keyword = items.get(holder.position);
        else
            return;

        SearchContext context = searchContext;
        context.getSearchBar().beforeSearch();
        final int source      = context.getSource();
        final String traceId   = context.getTraceId();

        SearchRequest2 sr     = new SearchRequest2(keyword);
        // Both fields mark the request as coming from a history click.
        sr.requestType        = "history";
        sr.buttonText         = "history";

        boolean handled       = context.getSearchHandler().doSearch(source, traceId, sr);
        // Clicks are logged only when the search handler accepted the search.
        if (!handled)
            return;

        SearchPageBase.recordHistoryClick(traceId, keyword);
        SearchPageBase.recordSearch(traceId, keyword, keyword);
    }

    /**
     * Per-row cache of child views, plus the index of the keyword currently bound to the row.
     */
    private final class ViewHolder {
        View icon;
        LinearLayout itemLayout;
        TextView  textView;
        View divider;
        int position;
    }
}
