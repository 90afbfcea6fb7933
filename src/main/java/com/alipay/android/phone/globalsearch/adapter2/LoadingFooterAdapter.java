/*
 * Renders the loading-more footer row. The footer layout is inflated once and reused, and binding
 * only logs that loading is shown.
 */
package com.alipay.android.phone.globalsearch.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.mobile.common.logging.LogCatLog;

/**
 * 加载更多
 */
public final class LoadingFooterAdapter extends ClickableSearchItemRenderer {

    public LoadingFooterAdapter(Activity context) {
        super(context);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Returns the new view directly; a recycled view skips inflation and is returned as
            // is.
            return LayoutInflater.from(this.activity).inflate(
                    SearchResourceIds.LayoutIds.item_loading_footer, parent, false);
        }

        return convertView;
    }

    @Override
    public final void bindContentView(View view, SearchListAdapter listAdapter, GlobalSearchModel model, int position) {
        // No model data is bound; each bind just writes an info log line under the search tag.
        LogCatLog.i("search", "show loading");
    }
}
