/*
 * Holds no views; its constructor only writes the context and root view it was given to the debug
 * log.
 */
package com.alipay.mobile.group.proguard.viewholder;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.common.utils.LogCatUtil;

public final class EmptyViewHolder2 {
    public EmptyViewHolder2(Context context, View rootView) {
        LogCatUtil.debug("EmptyViewHolder", "(" + context + ", " + rootView + ")");
    }
}
