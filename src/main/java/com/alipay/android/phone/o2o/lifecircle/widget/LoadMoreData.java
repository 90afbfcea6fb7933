/*
 * Builds a list footer for a loading-more state: a freshly inflated loading layout on a gray
 * background with a fixed 60 dp height. Each call returns a new view.
 */
package com.alipay.android.phone.o2o.lifecircle.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

public class LoadMoreData {
    public View inflateView(Context context) {
        View foot = LayoutInflater.from(context).inflate(R.layout.lc_refresh_loading, null);
        // AbsListView params are used so the view can be added as a list footer; the height is
        // then replaced with 60 dp.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = CommonUtils.dp2Px(60);
        foot.setLayoutParams(layoutParams);
        foot.setBackgroundColor(context.getResources().getColor(R.color.refresh_gray));
        return foot;
    }

}
