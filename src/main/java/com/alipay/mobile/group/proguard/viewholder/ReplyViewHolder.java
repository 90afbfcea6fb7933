/*
 * Caches the views of one reply row in a feed detail list, looked up once from the row view passed
 * in. They are two avatar image views, the name, date and content texts, a divider, and an inner
 * container view.
 */
package com.alipay.mobile.group.proguard.viewholder;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.group.GroupResources;

public final class ReplyViewHolder {
    public APImageView avatarImage;
    public APRoundAngleImageView avatar;
    public APTextView content;
    public View container;
    public APTextView date;
    public View divider;
    public APTextView name;

    public ReplyViewHolder(Context context, View container) {
        LogCatUtil.debug("ReplyViewHolder", "(" + context + ", " + container + ")");
        // The field container holds the reply_container child, not the row view passed in under
        // the same name. The lookups below still search the passed-in row view, because the
        // parameter shadows the field.
        this.container = container.findViewById(GroupResources.IdRes2.reply_container);
        this.avatarImage = (APImageView) container
                .findViewById(GroupResources.IdRes2.feed_detail_list_subitem_r_image);
        this.avatar = (APRoundAngleImageView) container
                .findViewById(GroupResources.IdRes2.feed_detail_list_subitem_r_avatar);
        this.name = (APTextView) container.findViewById(GroupResources.IdRes2.feed_detail_list_subitem_r_name);
        this.date = (APTextView) container.findViewById(GroupResources.IdRes2.feed_detail_list_subitem_r_date);
        this.content = (APTextView) container
                .findViewById(GroupResources.IdRes2.feed_detail_list_subitem_r_content);
        this.divider = container.findViewById(GroupResources.IdRes2.feed_detail_list_subitem_r_divider);
    }
}
