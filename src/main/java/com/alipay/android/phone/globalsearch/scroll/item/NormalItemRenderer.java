/*
 * Renders a generic icon-and-name result in the horizontal scroll. It is also a base that
 * subclasses tune through two hooks: getLayoutId picks the inflated layout and initIconSize fills
 * the icon pixel size. createContentView inflates the layout and caches the icon and name views in
 * a tag holder. bindContentView loads the ext "icon" image, with icon_normal as fallback, and sets
 * the name from the HTML field.
 */
package com.alipay.android.phone.globalsearch.scroll.item;

import android.app.Activity;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.SearchItemClickHandler;
import com.alipay.android.phone.globalsearch.item.SearchItemDivider;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;

/**
 * @Description: normal item generate
 */
public class NormalItemRenderer extends SearchItemClickHandler {
    private int[] iconSize = new int[2];

    public NormalItemRenderer(Activity activity) {
        super(activity);
        // Called from the constructor, so an overriding initIconSize runs before the subclass's
        // own fields are initialized. It may rely only on state set by the superclass constructor,
        // such as activity.
        initIconSize(iconSize);
    }

    @Override
    public final View createContentView(View cell, ViewGroup parent) {
        if (cell == null) {
            // The layout comes from the overridable hook, but the lookups below expect the ids
            // icon and name in whichever layout it returns.
            int layoutId = getLayoutId();
            cell = LayoutInflater.from(activity).inflate(layoutId, parent, false);
            NormalViewHolder holder = new NormalViewHolder(cell);
            cell.setTag(holder);
            holder.icon = (ImageView) cell.findViewById(SearchResourceIds.ViewIds.icon);
            holder.name = (TextView) cell.findViewById(SearchResourceIds.ViewIds.name);
        }
        return cell;
    }

    @Override
    public final void bindContentView(View itemView, SearchListAdapter sp, GlobalSearchModel item, int position) {
        GlobalSearchModel rawModel = item;
        NormalViewHolder holder = (NormalViewHolder) itemView.getTag();
        String icon = getExtValue(rawModel, "icon");
        Spanned title = getHtmlField(rawModel, "name");
        loadIcon(holder.icon, icon, iconSize, SearchResourceIds.DrawableIds.icon_normal);
        holder.name.setText(title);
    }


    /**
     * Fills the given array in place: index 0 is the width and index 1 the height, both in pixels.
     */
    protected void initIconSize(int[] iconSize) {
        iconSize[0] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.hybird_icon_width);
        iconSize[1] = activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.hybird_icon_height);
    }

    protected int getLayoutId() {
        return SearchResourceIds.LayoutIds.hybird_scroll_normal;
    }

    private final class NormalViewHolder extends SearchItemDivider {
        ImageView icon;
        TextView name;

        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }
}
