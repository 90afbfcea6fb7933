/*
 * Renders the blank padding row at the bottom of the search list. A view is inflated from the
 * bottom-padding layout on first use and then reused as is, because no model data is ever bound to
 * it.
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
 * 底部空白
 */
public final class BottomPaddingAdapter extends ClickableSearchItemRenderer {

    public BottomPaddingAdapter(Activity context) {
        super(context);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        // A recycled view is returned unchanged. Only a null convertView triggers inflation, with
        // attachToRoot false, so the parent supplies layout params without the view being added to
        // it.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    SearchResourceIds.LayoutIds.item_list_bottom_padding, parent, false);
        }

        return convertView;
    }

    @Override
    public final View getView2(SearchListAdapter listAdapter, GlobalSearchModel searchMode, int position,
                          View convertView, ViewGroup parent) {
        // Skips binding entirely, so the row looks the same for every model and position.
        return createContentView(convertView, parent);
    }

    @Override
    public final void bindContentView(View view, SearchListAdapter listAdapter, GlobalSearchModel model, int position) {
        // do nothing
    }
}
