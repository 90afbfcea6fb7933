/*
 * Draws the line under a tab strip as a plain view whose height and color come from
 * CommonTabBottomLineData on each bind.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabBottomLineData;
import com.lorrezo.android.mist.api.TemplateModel;

public class CommonTabBottomLineDelegate extends IntlDynamicDelegate<CommonTabBottomLineData> {
    public CommonTabBottomLineDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType, CommonTabBottomLineData.class);
    }

    @Override
    protected void bindView(@NonNull View itemView, @NonNull CommonTabBottomLineData data) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // When there are no params yet, a zero-sized set is created. Its width and height are
        // overwritten right after, so the zeros never reach layout.
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Used as a raw layout-params height, in pixels.
        lp.height = data.mBottomLineHeight;
        itemView.setLayoutParams(lp);
        itemView.setBackgroundColor(data.mBottomLineColor);
    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        return new View(parent.getContext());
    }
}
