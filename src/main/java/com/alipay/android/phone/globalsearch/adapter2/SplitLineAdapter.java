/*
 * Renders a plain divider row. The split-line layout is inflated once and its padding cleared, and
 * the view is reused without binding any model.
 */
package com.alipay.android.phone.globalsearch.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;

/**
 * 一条一条的分割线
 */
public final class SplitLineAdapter extends ClickableSearchItemRenderer {

    public SplitLineAdapter(Activity context) {
        super(context);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    SearchResourceIds.LayoutIds.item_split_line, parent, false);
            // Padding is zeroed only on inflation; recycled views keep whatever padding they have.
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    @Override
    public final void bindContentView(View view, SearchListAdapter listAdapter, GlobalSearchModel model, int position) {
        // do nothing
    }

    @Override
    public final View getView2(SearchListAdapter listAdapter, GlobalSearchModel searchMode, int position,
                          View convertView, ViewGroup parent) {
        // Returns the view without calling bindContentView, so the line is the same for every
        // position.
        return createContentView(convertView, parent);
    }

}
