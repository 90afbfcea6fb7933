/*
 * Caches the empty-state message TextView of a list row, looked up once from the given
 * convertView; the constructor also logs its context and view under the tag EmptyViewHolder.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;
import com.alipay.android.phone.wallet.socialfeedsmob.log.FeedLogUtil;

public final class EmptyViewHolder2 {

    public TextView emptyMsg;

    public EmptyViewHolder2(Context context, View convertView) {
        FeedLogUtil.log("EmptyViewHolder", "(" + context + ", " + convertView + ")");
        emptyMsg = (TextView) convertView.findViewById(ResourceIds.id.empty_msg);
    }
}
