/*
 * Front-view controller for the life-service layout. The primary field list only decides whether
 * the area is shown. The text itself comes from the base info's discountContent and useLimitDesc,
 * placed in two auto-scaling views, and each view is hidden when its text is empty.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.controller;

import android.view.View;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.ui.widget.AutoScaleTextView;
import com.alipay.mobile.common.utils.StringUtils;

public class LifeViewControl extends BasePassDetailController {

    @Override
    public final int getLayoutResId() {
        return R.layout.sub_alipass_life_frontview;
    }


    @Override
    public final void bindPrimaryFields() {
        // With no primary fields, the area is hidden even if the base info has text.
        if (ListUtils.isEmpty(passInfo.getPrimaryFields())) {
            if (primaryFieldLayout != null) {
                primaryFieldLayout.setVisibility(View.GONE);
            }
        } else {
            AutoScaleTextView labelView = (AutoScaleTextView)contentView.findViewById(R.id.life_label);
            AutoScaleTextView valueView = (AutoScaleTextView)contentView.findViewById(R.id.life_value);

            // The label shows discountContent and the value shows useLimitDesc. The primary field
            // entries themselves are never displayed.
            String label = passInfo.getPassBaseInfo().discountContent;
            String value = passInfo.getPassBaseInfo().useLimitDesc;
            if (StringUtils.isNotEmpty(label)) {
                labelView.setText(label);
            } else {
                labelView.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(value)) {
                valueView.setText(value);
            } else {
                valueView.setVisibility(View.GONE);
            }
        }
    }
}
