/*
 * Draws a section header tile with a title and, depending on flags in the model's ext map, a clear
 * button or a refresh button. createContentView inflates the layout and caches its views in a
 * TileHolder tag. bindContentView updates visibility and text and sets click listeners again on
 * each bind, because a recycled view may now show another model. Each button sends a one-element
 * JSON array of data actions to the adapter's result callback. The refresh button also starts an
 * animation on the refresh icon.
 */
package com.alipay.android.phone.globalsearch.pileup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.item.ClickableSearchItemRenderer;
import com.alipay.android.phone.globalsearch.item.SearchListAdapter;

public final class HomeTileRenderer extends ClickableSearchItemRenderer {

    @Override
    protected void applyRootPadding(GlobalSearchModel model, View rootView) {
        // No padding for tile.
    }

    public HomeTileRenderer(Activity activity) {
        super(activity);
    }

    final class TileHolder {

        TextView title;
        /**
         * Created lazily on the first refresh click and kept with the view, so each recycled tile
         * reuses one animation object.
         */
        Animation refreshAnimation;

        View clearButton;
        View refreshButton;
        View refreshIcon;
        View paddingLine;
    }

    @Override
    public View createContentView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    SearchResourceIds.LayoutIds.hybird_home_list_tile, parent, false);
            TileHolder holder = new TileHolder();

            holder.title = (TextView) convertView.findViewById(SearchResourceIds.ViewIds.title);
            holder.clearButton = convertView.findViewById(SearchResourceIds.ViewIds.clear);
            holder.refreshButton = convertView.findViewById(SearchResourceIds.ViewIds.refresh);
            holder.refreshIcon = convertView.findViewById(SearchResourceIds.ViewIds.refresh_icon);
            holder.paddingLine = convertView.findViewById(SearchResourceIds.ViewIds.padding_line);

            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public void bindContentView(View convertView, final SearchListAdapter adapter, GlobalSearchModel obj, int position) {
        final GlobalSearchModel model = obj;

        // The header and footer are not shown for tile items.
        model.showTitle = false;
        model.showFooterDivider = false;

        final TileHolder tag = (TileHolder) convertView.getTag();
        // An empty or null name hides the title; setText below still runs with that value.
        if (TextUtils.isEmpty(model.name)) {
            tag.title.setVisibility(View.GONE);
        } else {
            tag.title.setVisibility(View.VISIBLE);
        }

        // The first tile in the list hides its padding line; every later position shows it.
        if (position == 0) {
            tag.paddingLine.setVisibility(View.GONE);
        } else {
            tag.paddingLine.setVisibility(View.VISIBLE);
        }

        tag.title.setText(model.name);

        // A recycled view may still be running the animation from an earlier refresh, so it is
        // stopped before rebinding.
        if (tag.refreshAnimation != null) {
            tag.refreshAnimation.cancel();
        }

        // needClear wins when both flags are "true"; the comparison ignores case, so "TRUE" also
        // counts.
        if (model.ext.containsKey("needClear") && model.ext.get("needClear").equalsIgnoreCase("true")) {
            // The tile's buttons are chosen by flags in the ext field.
            tag.clearButton.setVisibility(View.VISIBLE);
            tag.refreshButton.setVisibility(View.GONE);
            // Clicking posts a data action to the result callback.
            tag.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, groupId "g1" produces
                    // [{"dataAction":"clearGroup","groupId":"g1"}].
                    JSONObject action = new JSONObject();
                    action.put("dataAction", "clearGroup");
                    action.put("groupId", model.groupId);

                    JSONArray driver = new JSONArray();
                    driver.add(action);
                    // The callback is called without a null check, so the adapter must supply one
                    // when the tile is clicked.
                    adapter.getResultCallback().applyDataActions(driver);
                }
            });
        } else if (model.ext.containsKey("needRefresh") && model.ext.get("needRefresh").equalsIgnoreCase("true")) {
            tag.clearButton.setVisibility(View.GONE);
            tag.refreshButton.setVisibility(View.VISIBLE);
            // Clicking posts a data action to the result callback.
            tag.refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject action = new JSONObject();
                    action.put("dataAction", "refresh");
                    action.put("groupId", model.groupId);

                    JSONArray driver = new JSONArray();
                    driver.add(action);
                    adapter.getResultCallback().applyDataActions(driver);

                    if (tag.refreshAnimation == null) {
                        tag.refreshAnimation = AnimationUtils.loadAnimation(
                                tag.title.getContext(), SearchResourceIds.AnimIds.icon_refresh_anim);
                        // A linear interpolator runs the animation at constant speed instead of
                        // easing in and out.
                        LinearInterpolator lin = new LinearInterpolator();
                        tag.refreshAnimation.setInterpolator(lin);
                    }
                    // The animation starts after the refresh action is sent and is cancelled only
                    // when the tile is bound again.
                    tag.refreshIcon.startAnimation(tag.refreshAnimation);
                }
            });
        } else {
            // With neither flag set both buttons are hidden; listeners set by earlier binds stay
            // on the hidden views.
            tag.clearButton.setVisibility(View.GONE);
            tag.refreshButton.setVisibility(View.GONE);
        }
    }
}
