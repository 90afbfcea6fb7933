/*
 * Builds each search list row as a container holding an optional group title, a content view
 * supplied by the subclass, and an optional footer divider. Subclasses provide createContentView
 * and bindContentView from SearchItemRenderer, and can override the background and divider hooks.
 * The three child views are created once per row and cached in a ViewHolder set as the container's
 * tag. Recycled rows are emptied and refilled on each call according to showTitle and
 * showFooterDivider. The activity set in the constructor is used for inflating and resources, and
 * dispose clears it.
 */
package com.alipay.android.phone.globalsearch.item;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.image.ImageLoader;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.mobile.common.logging.LogCatLog;

public abstract class AbstractSearchItemRenderer implements SearchItemRenderer<GlobalSearchModel>
{
    /**
     * Cached child views of one row container, stored as the container's tag so a recycled
     * convertView can find them.
     */
    private final class ViewHolder {
        ViewGroup container;
        View titleView;
        /**
         * Starts null, so the first createContentView call receives a null convertView and must
         * build a new content view.
         */
        View contentView = null;
        View footerView;

        private ViewHolder() {
        }
    }

    protected Activity activity;

    protected AbstractSearchItemRenderer(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static helper for subclasses that hands the request to the shared ImageLoader instance.
     */
    protected static void loadIcon(ImageView imageview, final String url, int[] imageSize, int defaultResId) {
        ImageLoader.getInstance().loadImage(imageview, url, imageSize, defaultResId);
    }

    /**
     * Returning 0 from an override skips setting a background in getView2.
     */
    protected int getBackgroundResId() {
        return SearchResourceIds.DrawableIds.search_item_selector;
    }

    @Override
    public View getView2(SearchListAdapter adapter, GlobalSearchModel model, int position, View convertView,
                         ViewGroup parent) {
        // This is the fallback result. If anything below throws, the exception is only logged and
        // the caller gets convertView back, or an empty placeholder view when convertView is null.
        View containerView = convertView;
        try {
            ViewHolder holder;
            // A new row inflates every part once with attachToRoot false, so each part can be
            // added to the container later in the right order.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(activity);
                holder.container = (ViewGroup) inflater.inflate(
                        SearchResourceIds.LayoutIds.result_item_layout, parent, false);
                holder.titleView = inflater.inflate(
                        SearchResourceIds.LayoutIds.item_title, holder.container, false);
                holder.contentView = createContentView(holder.contentView, holder.container);
                holder.footerView = inflater.inflate(
                        getDividerLayoutResId(), holder.container, false);
                holder.container.setTag(holder);
            } else {
                // A recycled convertView must carry the ViewHolder tag set below.
                holder = (ViewHolder) convertView.getTag();
                // Children are added again on every call. Without this, addView would fail because
                // each child would still have a parent, and the title or footer could not be
                // dropped when the flags change.
                holder.container.removeAllViews();
            }
            // Content is bound before padding is applied and before the content view is attached.
            bindContentView(holder.contentView, adapter, model, position);
            applyRootPadding(model, holder.contentView);
            if (model.showTitle) {
                // A model with showTitle set must be a SearchItemModel. Any other type throws here
                // and ends in the catch below.
                SearchItemModel searchItemModel = (SearchItemModel) model;
                View titleLayout = holder.titleView.findViewById(SearchResourceIds.ViewIds.title_layout);
                TextView groupTitle = (TextView) holder.titleView.findViewById(SearchResourceIds.ViewIds.group_title);
                View topLine = holder.titleView.findViewById(SearchResourceIds.ViewIds.top_line);
                View bottomLine = holder.titleView.findViewById(SearchResourceIds.ViewIds.title_bottom_line);
                bottomLine.setVisibility(View.GONE);
                // The first row has no line above its title. Every later title shows one.
                if (position == 0) {
                    topLine.setVisibility(View.GONE);
                } else {
                    topLine.setVisibility(View.VISIBLE);
                }
                // The title is rendered as HTML. An empty title hides the title layout, but the
                // title view is still added.
                if (!TextUtils.isEmpty(searchItemModel.title)) {
                    titleLayout.setVisibility(View.VISIBLE);
                    groupTitle.setText(Html.fromHtml(searchItemModel.title));
                } else {
                    titleLayout.setVisibility(View.GONE);
                }
                holder.container.addView(holder.titleView);
            }
            // Final order inside the container is title, then content, then footer, and the first
            // and last are optional.
            holder.container.addView(holder.contentView);
            if (model.showFooterDivider) {
                holder.container.addView(holder.footerView);
            }
            containerView = holder.container;
            if (getBackgroundResId() != 0) {
                containerView.setBackgroundResource(getBackgroundResId());
            }
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
            // Without a convertView there is nothing to fall back on, so an empty View stands in
            // for the row.
            if (containerView == null) {
                containerView = new View(parent.getContext());
            }
        }
        return containerView;
    }


    /**
     * Pads the item_root_layout inside the content view. If that view is absent, nothing changes.
     * Top padding uses the title dimension when showTitle is set and the normal one otherwise.
     * Left, right and bottom come from their own dimensions.
     */
    protected void applyRootPadding(GlobalSearchModel model, View v) {
        int pt;
        View rootView = v.findViewById(SearchResourceIds.ViewIds.item_root_layout);
        if (rootView != null) {
            Resources res = this.activity.getResources();
            int ptNormal = res.getDimensionPixelSize(SearchResourceIds.DimenIds.root_layout_pt_normal);
            if (model.showTitle) {
                pt = res.getDimensionPixelSize(SearchResourceIds.DimenIds.root_layout_pt_title);
            } else {
                pt = ptNormal;
            }
            rootView.setPadding(res.getDimensionPixelSize(SearchResourceIds.DimenIds.root_layout_pl), pt,
                    res.getDimensionPixelSize(SearchResourceIds.DimenIds.root_layout_pr),
                    res.getDimensionPixelSize(SearchResourceIds.DimenIds.root_layout_pb));
        }
    }

    /**
     * Layout inflated as the footer divider, which subclasses can override.
     */
    protected int getDividerLayoutResId() {
        return SearchResourceIds.LayoutIds.item_split_line;
    }

    @Override
    public void dispose() {
        this.activity = null;
    }


}
