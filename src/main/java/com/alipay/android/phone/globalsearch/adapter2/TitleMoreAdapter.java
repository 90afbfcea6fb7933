/*
 * Renders a group title row with an optional "more" link. createContentView caches the title and
 * more text views in a TitleMoreHolder tag. bindTitleMore, used by both getView2 and
 * bindContentView, sets the title, shows the link when the model has an action param, and sets the
 * separator lines from the position and group.
 */
package com.alipay.android.phone.globalsearch.adapter2;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;

/**
 * 带更多的分组标题
 */
public final class TitleMoreAdapter extends ClickableSearchItemRenderer {

    public TitleMoreAdapter(Activity context) {
        super(context);
    }

    @Override
    public final View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.item_title_more, parent, false);

            final TitleMoreHolder holder = new TitleMoreHolder();
            holder.titleView = (TextView) convertView.findViewById(SearchResourceIds.ViewIds.group_title);
            holder.moreView = (TextView) convertView.findViewById(SearchResourceIds.ViewIds.group_more);
            convertView.setTag(holder);
        }

        return convertView;
    }

    private void bindTitleMore(View view,
                              GlobalSearchModel searchModel, int position) {
        // The tag must be a TitleMoreHolder, so the view has to come from createContentView.
        TitleMoreHolder holder = (TitleMoreHolder) view.getTag();
        final SearchItemModel m = (SearchItemModel) searchModel;

        View titleLayout = view.findViewById(SearchResourceIds.ViewIds.title_layout);
        View titleLine = view.findViewById(SearchResourceIds.ViewIds.title_bottom_line);

        titleLine.setVisibility(View.GONE);
        // With an empty title, the whole title layout is hidden and the more link's state is left
        // untouched.
        if (TextUtils.isEmpty(m.title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(Html.fromHtml(m.title));
            // The link appears only when actionParam is not empty; its text comes from value, and
            // a tap runs the label action.
            if (!TextUtils.isEmpty(m.actionParam)) {
                holder.moreView.setVisibility(View.VISIBLE);
                holder.moreView.setText(m.value);
                // A new listener replaces the previous one on each bind, so a recycled row
                // launches the current model's label.
                holder.moreView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View v) {
                        SearchItemFactory.startAction(m.label);
                    }
                });

            } else {
                holder.moreView.setVisibility(View.GONE);
            }
        }
        View topLineView = view.findViewById(SearchResourceIds.ViewIds.top_line);
        // Row 0 hides the top line; later rows show it unless the group check below hides it
        // again.
        if (position == 0) {
            topLineView.setVisibility(View.GONE);
        } else {
            topLineView.setVisibility(View.VISIBLE);

        }
        // A cpd group hides both the top line and the padding line regardless of position; any
        // other group shows the padding line.
        if (TextUtils.equals(searchModel.group, "cpd")) {
            topLineView.setVisibility(View.GONE);
            view.findViewById(SearchResourceIds.ViewIds.padding_line).setVisibility(View.GONE);
        } else {
            view.findViewById(SearchResourceIds.ViewIds.padding_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View getView2(SearchListAdapter listAdapter, GlobalSearchModel searchMode, int position,
                          View convertView, ViewGroup parent) {
        View viewresult = createContentView(convertView, parent);
        bindTitleMore(viewresult, searchMode, position);
        return viewresult;
    }

    @Override
    public final void bindContentView(View view, SearchListAdapter listAdapter, GlobalSearchModel model, int position) {
        bindTitleMore(view, model, position);
    }

    /**
     * Caches the two text views found once at inflation.
     */
    private final class TitleMoreHolder {

        TextView titleView;
        TextView moreView;
    }
}
