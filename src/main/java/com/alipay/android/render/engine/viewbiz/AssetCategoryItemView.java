/*
 * A grid cell that shows an asset category's title and icon, plus either a dot badge or a bubble
 * chosen by MarkUtils from the model's mark. setData binds a model, writes its log fields and sets
 * a click handler that runs the model's follow action. The grid then calls show() with the cell's
 * index, or hide(). The bubble is taken out of this layout at construction. show() re-attaches it
 * either inside this cell, for the last column, or directly in the grid, and sets its margins from
 * the row and column.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.render.engine.helper.MarkUtils;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.android.render.engine.utils.ConstantUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.badge.bubble.AUBubbleView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

public class AssetCategoryItemView extends FrameLayout {

    private AUTextView title;
    private AUImageView icon;
    private BadgeView badge;
    private AUBubbleView bubble;
    /**
     * The last bound model; the click handler reads this field at click time rather than a
     * captured copy.
     */
    private AssetProfilesModel data;
    /**
     * Row height, used as the vertical step when the bubble is placed in the grid.
     */
    private int itemHeight;
    private int bubbleTopMargin;
    private int bubbleLeftMargin;

    public AssetCategoryItemView(Context context) {
        this(context, null);
    }

    public AssetCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssetCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.fortune_home_view_asset_category_item, this);
        // With child clipping off, the badge and bubble, which are positioned by margins, can draw
        // past their own bounds.
        setClipChildren(false);
        title = findViewById(R.id.title);
        icon = findViewById(R.id.icon);
        badge = findViewById(R.id.fh_badge);
        bubble = findViewById(R.id.bubble_view);
        // Point style with count 1 draws a plain dot; whether it is visible is decided later in
        // setData.
        badge.setStyleAndMsgCount(BadgeStyle.POINT, 1);
        // The bubble stays detached until show() gives it a parent, either this cell or the grid.
        removeView(bubble);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.fh_fin_category_item_h);
        bubbleTopMargin = getResources().getDimensionPixelSize(R.dimen.fh_fin_category_bubble_top_margin_offset);
        bubbleLeftMargin = getResources().getDimensionPixelSize(R.dimen.fh_fin_category_bubble_left_margin_offset);
    }

    public AssetProfilesModel getData() {
        return data;
    }

    /**
     * Either indicator counts as a red point.
     */
    public boolean hasRedPoint() {
        return bubble.getVisibility() == View.VISIBLE || badge.getVisibility() == View.VISIBLE;
    }

    public void hide(AssetCategoryGridView grid) {
        setVisibility(GONE);
        // If show() placed the bubble in the grid, hiding this cell alone would leave the bubble
        // drawn there, so it is removed too.
        if (bubble.getParent() == grid) {
            grid.removeView(bubble);
        }
    }

    public void setData(AssetProfilesModel model) {
        if (model != null) {
            // Title fallback order: model.title, then the string resource mapped from assetType,
            // then the raw assetType.
            if (!TextUtils.isEmpty(model.title)) {
                title.setText(model.title);
            } else if (ConstantUtils.ASSET_TITLE_MAP.get(model.assetType) != null) {
                String trans = getResources().getString(ConstantUtils.ASSET_TITLE_MAP.get(model.assetType));
                title.setText(trans);
            } else {
                title.setText(model.assetType);
            }

            // Icon fallback order: remote iconUrl with a placeholder, local iconRes, the icon
            // mapped from appId, then the placeholder itself.
            if (!TextUtils.isEmpty(model.iconUrl)) {
                ImageLoadUtils.loadImageWithPlaceholder(icon, model.iconUrl , R.drawable.ic_place_holder, R.dimen.fh_fin_category_logo_icon_w_h);
            } else if (model.iconRes != 0) {
                icon.setImageResource(model.iconRes);
            } else {
                Integer iconId = ConstantUtils.APP_ICON_MAP.get(model.appId);
                if (iconId != null && iconId != 0) {
                    icon.setImageResource(iconId);
                } else {
                    icon.setImageResource(R.drawable.ic_place_holder);
                }
            }

            // Both indicators are reset first so a reused cell drops the previous model's
            // indicator; a bubble is tried only when no red point is shown.
            badge.setVisibility(GONE);
            bubble.setVisibility(GONE);
            String redPoint = "0";
            String bubbleId = "0";
            if (MarkUtils.showRedPoint(model.mark, badge)) {
                redPoint = "1";
            } else if (MarkUtils.showBubble(model.mark, bubble)) {
                bubbleId = "1";
            }

            //调整下badge位置
            if (badge.getVisibility() == VISIBLE && getLayoutParams() != null) {
                int itemWidth = getLayoutParams().width;
                int leftMargin = itemWidth / 2 + getResources().getDimensionPixelSize(R.dimen.fh_fin_category_badge_left_margin_offset);
                ((LayoutParams) badge.getLayoutParams()).leftMargin = leftMargin;
            }

            // These entries are written into the model's own map, and the click listener below
            // logs that same map.
            model.extraLogParams.put("red_point", redPoint);
            model.extraLogParams.put("bubble_id", bubbleId);
            String obId = "";
            if (model.logExt != null) {
                JSONObject jsonObject = model.logExt;
                obId = jsonObject.getString("ob_id");
                model.extraLogParams.put("ob_type", jsonObject.getString("ob_type"));
            }
            // ob_id comes from logExt when present and non-empty, otherwise from assetType;
            // ob_type is copied only when logExt exists.
            model.extraLogParams.put("ob_id", TextUtils.isEmpty(obId) ? model.assetType : obId);

            // Stored before the listener is created so onValidClick finds the current model.
            this.data = model;
            setOnClickListener(new OnClickListenerWithLog(this, model.spmId, model.extraLogParams) {
                @Override
                public void onValidClick(View v) {
                    AssetProfilesModel data = AssetCategoryItemView.this.data;
                    if (data == null) {
                        LoggerUtils.warn("AssetCategoryItemView" ,"data is null");
                        return;
                    }

                    FollowActionHelper.startAction(AssetCategoryItemView.this.getContext(), data.followAction);
                    MarkUtils.reportMarkClick(data.mark, bubble, badge);
                }
            });
        }
    }

    public void show(AssetCategoryGridView grid, int itemWidth, int position, int spanCount) {
        setVisibility(VISIBLE);
        // True for the last column, e.g. with spanCount 4 the positions 3 and 7 qualify.
        final boolean lastOnLine = (position + 1) % spanCount == 0;
        if (bubble.getVisibility() == VISIBLE) {
            // A View can have only one parent, so the bubble is detached before addView, which
            // would otherwise throw.
            if (bubble.getParent() != null) {
                ((ViewGroup) bubble.getParent()).removeView(bubble);
            }
            if (lastOnLine) {
                addView(bubble);
            } else {
                grid.addView(bubble);
            }
        }
        if (bubble.getVisibility() == VISIBLE && getLayoutParams() != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bubble.getLayoutParams();
            // 1-based row: position 5 with spanCount 4 gives ceil(6/4) = 2, so the top margin is
            // bubbleTopMargin plus one itemHeight.
            int line = (int) Math.ceil((position + 1) / (double) spanCount);
            lp.topMargin = bubbleTopMargin + (line - 1) * itemHeight;
            if (!lastOnLine) {
                // Grid coordinates: the column is position % spanCount, e.g. itemWidth 180 at
                // position 5 (column 1) gives bubbleLeftMargin + 90 + 180.
                lp.leftMargin = bubbleLeftMargin + itemWidth / 2 + itemWidth * (position % spanCount);
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                bubble.setBubblePosition(1);
            } else {
                // Here the bubble sits inside this cell, so the margins are relative to the cell:
                // no row offset, centred horizontally, and a different bubble position value than
                // in the grid case.
                lp.leftMargin = 0;
                lp.topMargin = bubbleTopMargin;
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                bubble.setBubblePosition(2);
            }
        }
    }
}
