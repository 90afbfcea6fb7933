/*
 * Renders a movie result inside the horizontal scroll. createContentView inflates the movie layout
 * and caches its poster, name and remark views in a tag holder, and bindContentView fills them
 * from the model. The poster comes from the ext value "poster" and is loaded at 1.2 times the
 * configured movie icon size, with default_movie as fallback. The remark is shown as given, unless
 * it does not parse as a number or parses to zero or below; then the movie_no_remark string is
 * shown instead.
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
 * @Description: movie item
 */
public final class MovieItemRenderer extends SearchItemClickHandler {
    /**
     * Width and height in pixels, computed once in the constructor and passed to loadIcon on every
     * bind.
     */
    private int[] iconSize = new int[2];

    public MovieItemRenderer(Activity activity) {
        super(activity);
        // The cast truncates: a 100 px width becomes 120, and a 101 px width becomes 121 (121.2
        // truncated).
        iconSize[0] = (int)(activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.hybird_icon_movie_width) * 1.2);
        iconSize[1] = (int)(activity.getResources().getDimensionPixelSize(SearchResourceIds.DimenIds.hybird_icon_movie_height) * 1.2);
    }

    @Override
    public final View createContentView(View cell, ViewGroup parent) {
        if (cell == null) {
            cell = LayoutInflater.from(activity).inflate(SearchResourceIds.LayoutIds.hybird_scroll_movie, parent, false);
            MovieViewHolder holder = new MovieViewHolder(cell);
            // bindContentView reads this holder back from the tag. A non-null cell passed in is
            // returned untouched, so it must already carry this holder.
            cell.setTag(holder);
            holder.icon = (ImageView) cell.findViewById(SearchResourceIds.ViewIds.icon);
            holder.name = (TextView) cell.findViewById(SearchResourceIds.ViewIds.name);
            holder.ext = (TextView) cell.findViewById(SearchResourceIds.ViewIds.ext);
        }
        return cell;
    }

    @Override
    public final void bindContentView(View itemView, SearchListAdapter sp, GlobalSearchModel item, int position) {
        GlobalSearchModel rawModel = item;
        MovieViewHolder holder = (MovieViewHolder) itemView.getTag();
        String icon = getExtValue(rawModel, "poster");
        Spanned title = getHtmlField(rawModel, "name");
        String scroll = getExtValue(rawModel, "remark");
        loadIcon(holder.icon, icon, iconSize, SearchResourceIds.DrawableIds.default_movie);
        holder.name.setText(title);
        try{
            // Examples: "8.5" is shown as is; "0" or "-1" become the no-remark text; null or "abc"
            // throw and reach the catch with the same result.
            float remark = Float.valueOf(scroll);
            // Negative scores are clamped to 0 so the next check also treats them as having no
            // remark.
            if(remark < 0 ){
                remark = 0;
            }
            if(remark == 0){
                scroll = activity.getString(SearchResourceIds.StringIds.movie_no_remark);
            }
        } catch (Exception e){
            scroll = activity.getString(SearchResourceIds.StringIds.movie_no_remark);
        }
        holder.ext.setText(scroll);
    }

    private final class MovieViewHolder extends SearchItemDivider {
        ImageView icon;
        TextView name;
        TextView ext;

        public MovieViewHolder(View itemView) {
            super(itemView);
        }
    }
}
