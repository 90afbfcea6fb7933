package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util;

import android.content.Context;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData;

/**
 * The "pull to see new content" tip of the home page's tabbed shop area: shown only when the
 * area's template asks for it.
 */
public class HeadLineTipUtils {

    public static boolean canShowTip(PageTabsTitleData titleData) {
        return titleData != null && titleData.showRefreshTip;
    }

    public static String getTipText(Context context) {
        return context.getString(R.string.kb_headline_tip_text);
    }
}
