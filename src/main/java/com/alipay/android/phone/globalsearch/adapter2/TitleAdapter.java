/*
 * Renders a group title row from a SearchItemModel. createContentView caches the title text view
 * as the row's tag. bindTitle, called from both getView2 and bindContentView, sets the text and
 * the visibility of the title layout and three separator lines from the model and the row
 * position.
 */
package com.alipay.android.phone.globalsearch.adapter2;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.mobile.commonui.widget.APTextView;

/**
 * 分组标题
 */
public final class TitleAdapter extends ClickableSearchItemRenderer {

    public TitleAdapter(Activity context) {
        super(context);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(
                    SearchResourceIds.LayoutIds.item_title, parent, false);
            convertView.setTag((APTextView) convertView.findViewById(SearchResourceIds.ViewIds.group_title));
        }

        return convertView;
    }

    private static void bindTitle(View view,
            GlobalSearchModel searchMode, int position) {
        // Requires a view from createContentView and a SearchItemModel.
        APTextView titleView = (APTextView) view.getTag();
        SearchItemModel m = (SearchItemModel) searchMode;

        View titleLayout = view.findViewById(SearchResourceIds.ViewIds.title_layout);
        View titleLine = view.findViewById(SearchResourceIds.ViewIds.title_bottom_line);

        // Each visibility is set on every bind, so a recycled row never keeps a previous row's
        // state; the bottom line is always hidden.
        titleLine.setVisibility(View.GONE);
        // An empty title hides the whole title layout and leaves the old text in place.
        if (TextUtils.isEmpty(m.title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(m.title));
        }
        View topLineView = view.findViewById(SearchResourceIds.ViewIds.top_line);
        // Row 0 hides the top line; later rows show it.
        if (position == 0) {
            topLineView.setVisibility(View.GONE);
        } else {
            topLineView.setVisibility(View.VISIBLE);

        }
        // The cpd group check comes after the position check, so it overrides it: a cpd title
        // hides the top line and the padding line even at position 5.
        if (TextUtils.equals(searchMode.group, "cpd")) {
            topLineView.setVisibility(View.GONE);
            view.findViewById(SearchResourceIds.ViewIds.padding_line).setVisibility(View.GONE);
        } else {
            view.findViewById(SearchResourceIds.ViewIds.padding_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View getView2(SearchListAdapter listAdapter, GlobalSearchModel searchMode, int position,
            View convertView, ViewGroup parent) {
        View view = createContentView(convertView, parent);
        bindTitle(view, searchMode, position);
        return view;
    }

    @Override
    public final void bindContentView(View view, SearchListAdapter listAdapter, GlobalSearchModel model, int position) {
        bindTitle(view, model, position);
    }
}
