/*
 * Caches the child views of a reply row (container, icon, avatar, name, date, rich-text content
 * and divider), each looked up once from convertView, so an adapter can fill them without repeated
 * lookups. The constructor also logs its arguments.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.view;

import com.alipay.mobile.socialcardwidget.businesscard.common.RichTextView;
import android.content.Context;
import android.view.View;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.android.phone.wallet.socialfeedsmob.log.FeedLogUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;

public final class ReplyViewHolder {

    public View replyContainer;

    public APImageView image;

    public APRoundAngleImageView avatar;

    public APTextView nameView;

    public APTextView dateView;

    public RichTextView contentView;

    public View divider;

    public ReplyViewHolder(Context context, View convertView) {
        FeedLogUtil.log("ReplyViewHolder", "(" + context + ", " + convertView + ")");
        // replyContainer and divider are plain View, so any view type in the layout fits them.
        // findViewById returns null for an id missing from the layout.
        replyContainer = convertView.findViewById(ResourceIds.id.reply_container);
        image = (APImageView) convertView.findViewById(ResourceIds.id.feed_detail_list_subitem_r_image);
        avatar = (APRoundAngleImageView) convertView.findViewById(ResourceIds.id.feed_detail_list_subitem_r_avatar);
        nameView = (APTextView) convertView.findViewById(ResourceIds.id.feed_detail_list_subitem_r_name);
        dateView = (APTextView) convertView.findViewById(ResourceIds.id.feed_detail_list_subitem_r_date);
        // The cast requires the layout to use RichTextView for this id; any other class throws
        // ClassCastException here.
        contentView = (RichTextView) convertView.findViewById(ResourceIds.id.feed_detail_list_subitem_r_content);
        divider = convertView.findViewById(ResourceIds.id.feed_detail_list_subitem_r_divider);
    }

}
