/*
 * Front-view controller for the boarding pass layout. It binds at most the first two primary
 * fields into left and right label/value slots, and each value gets a type icon and a click
 * action. All other behaviour comes from BasePassDetailController.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.controller;

import android.view.View;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.EinfoFields;
import com.alipay.mobile.alipassapp.ui.common.AlipassInfoFieldLayout;
import com.alipay.mobile.alipassapp.ui.common.PassFieldActionHandler;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public class BoardingPassViewControl extends BasePassDetailController {

    @Override
    public final int getLayoutResId() {
        return R.layout.sub_alipass_boardingpass_frontview;
    }

    /**
     * A null field leaves the views untouched. An empty label or value hides only its own view. A
     * non-empty value gets an icon and a click action chosen by the field type.
     */
    private void bindField(EinfoFields field, AUTextView labelView, AUTextView valueView) {
        if (field == null) {
            return;
        }

        String label = field.getLabel();
        String value = field.getValue();

        if (StringUtils.isNotEmpty(label)) {
            labelView.setText(label);
        } else {
            labelView.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(value)) {
            valueView.setText(value);
            AlipassInfoFieldLayout.setFieldIcon(valueView,  field.getType());
            valueView.setOnClickListener(new PassFieldActionHandler(context, field.getType(), value, microApplication));
        } else {
            valueView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bindPrimaryFields() {

        // With no primary fields, the whole primary area is hidden.
        if (ListUtils.isEmpty(passInfo.getPrimaryFields())) {
            if (primaryFieldLayout != null) {
                primaryFieldLayout.setVisibility(View.GONE);
            }
        } else {
            List<EinfoFields> fields = passInfo.getPrimaryFields();
            AUTextView leftLabel = (AUTextView) primaryFieldLayout.findViewById(R.id.left_label);
            AUTextView leftValue = (AUTextView) primaryFieldLayout.findViewById(R.id.left_value);
            AUTextView rightLabel = (AUTextView) primaryFieldLayout.findViewById(R.id.right_label);
            AUTextView rightValue = (AUTextView) primaryFieldLayout.findViewById(R.id.right_value);

            if (!fields.isEmpty()) {
                bindField(fields.get(0), leftLabel, leftValue);
            }
            // When the second entry is missing or null, the right views are left as inflated
            // rather than hidden. Entries after the second are ignored.
            if (fields.size() > 1) {
                if (fields.get(1) != null) {
                    bindField(fields.get(1), rightLabel, rightValue);
                }
            }
        }
    }
}
