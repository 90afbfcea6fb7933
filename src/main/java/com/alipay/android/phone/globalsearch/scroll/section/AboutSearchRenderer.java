/*
 * Renders the "about search" entry. createContentView inflates its layout and keeps the title and
 * icon views in a tag holder. Binding sets the title-bar search icon and the model's value as HTML
 * text. Binding also turns off the model's footer divider, so drawing the entry changes the model.
 */
package com.alipay.android.phone.globalsearch.scroll.section;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;
import com.alipay.android.phone.globalsearch.adapter2.MoreItemAdapter;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.mobile.ui.R;

/**
 * @Description: about search item
 */
public final class AboutSearchRenderer extends MoreItemAdapter {

    public AboutSearchRenderer(Activity ctx) {
        super(ctx);
    }

    @Override
    public final View createContentView(View cell, ViewGroup parent) {
        if (cell == null) {
            // A plain object rather than a view holder, reached only through the cell's tag.
            AboutViewHolder holder = new AboutViewHolder();
            cell = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.hybird_about_search, parent, false);
            holder.title = (TextView) cell.findViewById(SearchResourceIds.ViewIds.title);
            holder.icon = (ImageView) cell.findViewById(SearchResourceIds.ViewIds.about_icon);
            cell.setTag(holder);
        }
        return cell;
    }

    @Override
    public final void bindContentView(View cell, SearchListAdapter sp, GlobalSearchModel item, int position) {
        bindModel(cell, item);
    }

    @Override
    public final void bindModel(View itemView, GlobalSearchModel rawModel) {
        // Written on every bind, so the divider is off for this model whatever the flag held
        // before.
        rawModel.showFooterDivider = false;

        SearchItemModel nitem = (SearchItemModel) rawModel;
        AboutViewHolder holder = (AboutViewHolder) itemView.getTag();
        holder.icon.setImageResource(R.drawable.titlebar_search_icon);
        // An empty or null value keeps whatever title the reused cell showed before.
        if (!TextUtils.isEmpty(nitem.value)) {
            holder.title.setText(Html.fromHtml(nitem.value));
        }
    }

    public final class AboutViewHolder {
        ImageView icon;
        TextView title;
    }
}
