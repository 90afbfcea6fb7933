/*
 * Looks up the views of a reward row using the same layout ids as the like row, so one row layout
 * can serve both. The icon is set to the small reward drawable, and the wrapping avatar layout and
 * divider are kept in public fields.
 */
package com.alipay.mobile.group.proguard.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.view.widget.AutoLineEllipseFeedLayout;

public final class RewardViewHolder {
    public View divider;
    public AutoLineEllipseFeedLayout feedLayout;
    public ImageView rewardImage;

    public RewardViewHolder(Context context, View container) {
        LogCatUtil.debug("RewardViewHolder", "RewardViewHolder(" + context + ", " + container + ")");
        this.rewardImage = (ImageView) container
                .findViewById(GroupResources.IdRes2.feed_detail_list_subitem_rp_image);
        this.rewardImage.setImageResource(GroupResources.DrawableRes2.option_reward_small);
        this.feedLayout = (AutoLineEllipseFeedLayout) container
                .findViewById(GroupResources.IdRes2.feed_detail_list_subitem_rp_container);
        this.divider = container.findViewById(GroupResources.IdRes2.feed_detail_list_subitem_rp_divider);
        // Square cells sized from the avatar-height dimension, cast to int, matching the like
        // row's cells.
        this.feedLayout.setCellViewHeight((int) context.getResources().getDimension(
                GroupResources.DimenRes.feed_item_avatar_height));
        this.feedLayout.setCellViewWidth((int) context.getResources().getDimension(
                GroupResources.DimenRes.feed_item_avatar_height));
    }
}
