/*
 * Caches the icon, name layout and divider of a like row, looked up once from convertView, and
 * sets the icon to the small like drawable.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.view;

import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;

public final class LikeViewHolder {

    public ImageView image;

    public AutoLineEllipseFeedLayout fixedFeedLayout;

    public View divider;

    public LikeViewHolder(View convertView) {
        image = (ImageView) convertView.findViewById(ResourceIds.id.feed_detail_list_subitem_rp_image);
        // Uses the same view ids as RewardViewHolder; only this drawable tells the two rows apart.
        image.setImageResource(ResourceIds.drawable.option_like_small);
        fixedFeedLayout = (AutoLineEllipseFeedLayout) convertView.findViewById(ResourceIds.id.feed_detail_list_subitem_rp_container);
        divider = convertView.findViewById(ResourceIds.id.feed_detail_list_subitem_rp_divider);
    }
}
