/*
 * Renders a recently used item as a grid cell with an icon, a name and a group title. By default
 * the icon and name come from the model and the title from the ext entry "recent_group_title". An
 * "appType" ext entry replaces the title; otherwise, a taobao_shop group takes its icon and name
 * from the ext shop logo and shop name. HTML in the name and title is reduced to plain text before
 * display.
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
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;

/**
 * @Description: recent grid item
 */
public final class RecentGridRenderer extends SearchItemClickHandler {
    /**
     * Square icon: both entries use the same grid icon dimension.
     */
    private int[] iconSize = new int[2];

    public RecentGridRenderer(Activity activity) {
        super(activity);
        iconSize[0] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.hybird_grid_app_icon_size);
        iconSize[1] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.hybird_grid_app_icon_size);
    }

    @Override
    public final View createContentView(View cell, ViewGroup parent) {
        if (cell == null) {
            RecentViewHolder holder = new RecentViewHolder();
            cell = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.hybird_grid_recent_item, parent, false);
            cell.setTag(holder);
            holder.icon = (ImageView)cell.findViewById(SearchResourceIds.ViewIds.recent_icon);
            holder.name = (TextView)cell.findViewById(SearchResourceIds.ViewIds.recent_name);
            holder.title = (TextView)cell.findViewById(SearchResourceIds.ViewIds.recent_title);
        }
        return cell;
    }

    @Override
    public final void bindContentView(View itemView, SearchListAdapter sp, GlobalSearchModel item, int position) {
        GlobalSearchModel model = item;
        // Binding clears the model's title and footer divider flags, so after drawing, these
        // models carry both flags off.
        model.showTitle = false;
        model.showFooterDivider = false;
        RecentViewHolder holder = (RecentViewHolder) itemView.getTag();
        String icon = model.icon;
        String name = model.name;
        // ext must not be null here. get returns null for a missing key, which the empty checks
        // below handle.
        String title = model.ext.get("recent_group_title");
        // appType takes precedence over the shop branch: an app entry in a taobao_shop group keeps
        // the model's own icon and name.
        if(model.ext.containsKey("appType")){
        	title = model.ext.get("appType");
        }else if("taobao_shop".equalsIgnoreCase(model.groupId)){
        	icon = model.ext.get("shopLogoUrl");
        	name = model.ext.get("shopName");
        }
        loadIcon(holder.icon, icon ,iconSize, SearchResourceIds.DrawableIds.default_icon);
        // Html.fromHtml(...).toString() drops the markup, so "<b>Tea</b>" shows as Tea. Null or
        // empty text is set directly, clearing the field.
        if(!TextUtils.isEmpty(name)){
            holder.name.setText(Html.fromHtml(name).toString());
        }else{
            holder.name.setText(name);
        }

        if(!TextUtils.isEmpty(title)){
            holder.title.setText(Html.fromHtml(title).toString());
        }else{
            holder.title.setText(title);
        }
    }

    private final class RecentViewHolder {
        ImageView icon;
        TextView name;
        TextView title;
    }
}
