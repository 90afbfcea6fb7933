/*
 * Binds no views; the constructor only logs its context and convertView under the tag
 * LoadingViewHodler.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.view;

import android.content.Context;
import android.view.View;

import com.alipay.android.phone.wallet.socialfeedsmob.log.FeedLogUtil;

public final class LoadingViewHolder {

    public LoadingViewHolder(Context context, View convertView) {
        FeedLogUtil.log("LoadingViewHodler", "(" + context + ", " + convertView + ")");
    }
}
