package com.alipay.mobile.group.proguard.viewholder;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * The holder of the feed detail list's loading row: the row shows only its layout's loading view,
 * so it binds no views and only logs its arguments, like EmptyViewHolder2.
 */
public final class LoadingViewHolder {
    public LoadingViewHolder(Context context, View rootView) {
        LogCatUtil.debug("LoadingViewHolder", "(" + context + ", " + rootView + ")");
    }
}
