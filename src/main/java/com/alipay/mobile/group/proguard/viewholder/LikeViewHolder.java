/*
 * Looks up the views of a like row in a feed detail list once and keeps them in public fields. The
 * row has an icon set to the small like drawable, a wrapping layout of avatar cells, and a
 * divider.
 */
package com.alipay.mobile.group.proguard.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.group.GroupResources;
import com.alipay.mobile.group.view.widget.AutoLineEllipseFeedLayout;

public final class LikeViewHolder {
    public View divider;
    public AutoLineEllipseFeedLayout feedLayout;
    public ImageView likeImage;

    public LikeViewHolder(Context context, View container) {
        // findViewById returns null when the container lacks this id, and the next line would then
        // throw a NullPointerException.
        this.likeImage = (ImageView) container
                .findViewById(GroupResources.IdRes2.feed_detail_list_subitem_rp_image);
        this.likeImage.setImageResource(GroupResources.DrawableRes2.option_like_small);
        this.feedLayout = (AutoLineEllipseFeedLayout) container
                .findViewById(GroupResources.IdRes2.feed_detail_list_subitem_rp_container);
        // Cells are square: height and width both come from the avatar-height dimension, truncated
        // to whole pixels by the int cast.
        this.feedLayout.setCellViewHeight((int) context.getResources().getDimension(
                GroupResources.DimenRes.feed_item_avatar_height));
        this.feedLayout.setCellViewWidth((int) context.getResources().getDimension(
                GroupResources.DimenRes.feed_item_avatar_height));
        this.divider = container.findViewById(GroupResources.IdRes2.feed_detail_list_subitem_rp_divider);
    }
}
