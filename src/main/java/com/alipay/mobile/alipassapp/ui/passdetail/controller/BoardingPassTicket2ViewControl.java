/*
 * Front-view controller for a ticket-style pass layout built on BasePassDetailController. In
 * findViews it swaps in its own operation area. It binds up to two primary fields into left and
 * right label/value slots and lays the pass's use-limit keywords out as tags. While the pass
 * status is "can_use", it raises screen brightness to full on bind and on resume, saves the
 * earlier brightness only the first time, and restores it on pause.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.controller;

import android.view.View;

import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.BrightnessUtil;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.EinfoFields;
import com.alipay.mobile.alipassapp.ui.common.AlipassInfoFieldLayout;
import com.alipay.mobile.alipassapp.ui.common.PassFieldActionHandler;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public class BoardingPassTicket2ViewControl extends BasePassDetailController {

    private View operationLayout;
    /**
     * -10000 marks "not yet saved". The < -9999 test lets only the first bind or resume save the
     * real brightness, so later calls made at full brightness do not overwrite it with 1.0. For
     * example, the first bind saves 0.4 and sets 1.0, a resume keeps 0.4, and a pause restores
     * 0.4.
     */
    private float savedBrightness = -10000;

    @Override
    public final int getLayoutResId() {
        return R.layout.sub_alipass_ticket2_frontview;
    }

    /**
     * A null field leaves both views untouched. An empty label or value hides only its own view. A
     * non-empty value gets an icon and a click action, both chosen by the field type.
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
            valueView.setOnClickListener(new PassFieldActionHandler(context,
                    field.getType(), value, microApplication));
        } else {
            valueView.setVisibility(View.GONE);
        }
    }

    /**
     * Either view may be null. Only the non-null views are hidden.
     */
    private static void hideFieldViews(AUTextView labelView, AUTextView valueView) {
        if (labelView != null) {
            labelView.setVisibility(View.GONE);
        }
        if (valueView != null) {
            valueView.setVisibility(View.GONE);
        }
    }

    /**
     * Brightness is handled before the keyword check, so it applies even when there are no tags. A
     * null or empty keyword list hides the tag layout and ends the bind.
     */
    @Override
    public final void bind(AlipassInfo info) {
        super.bind(info);
        bindActionViews();

        List<String> keywords = passInfo.getUseLimitDesc();
        O2OFlowLayout tagLayout = (O2OFlowLayout)contentView.findViewById(R.id.tag_flow_layout);

        if(keywords == null || keywords.size() == 0){
            tagLayout.setVisibility(View.GONE);
            return;
        }

        // Cleared first so that binding again does not duplicate the tags.
        tagLayout.removeAllViews();
        for(String word : keywords){
            View view = inflater.inflate(R.layout.kb_alipass_tag_item, null);
            AUTextView textView = (AUTextView) view.findViewById(R.id.tag_item_text);
            textView.setAutoSplitText(word);
            tagLayout.addView(view);
        }
    }

    private void bindActionViews(){
        if (bindExtendFields()) {
            if (savedBrightness < -9999) {
                savedBrightness = BrightnessUtil.getBrightness(context);
            }
            BrightnessUtil.setBrightness(context,1.0f);
        }
    }

    /**
     * True only when base info and status are present and the status equals "can_use", ignoring
     * case. Both the brightness increase and the restore on pause depend on it.
     */
    private boolean bindExtendFields() {
        return passInfo.getPassBaseInfo() != null &&
                passInfo.getPassBaseInfo().getStatus() != null &&
                passInfo.getPassBaseInfo().getStatus().equalsIgnoreCase("can_use");
    }

    @Override
    public final void findViews() {
        super.findViews();

        // The base operation layout is hidden first. The field is then reused for the ticket2
        // layout, and the inherited operationStub and actionButton fields are pointed at the
        // ticket2 views.
        operationLayout = rootView.findViewById(R.id.layout_operation);
        operationLayout.setVisibility(View.GONE);
        operationLayout = rootView.findViewById(R.id.ticket2_layout_operation);
        operationLayout.setVisibility(View.VISIBLE);
        operationStub = (AURelativeLayout)rootView.findViewById(R.id.ticket2_operation_stub);
        actionButton = (AUTextView)rootView.findViewById(R.id.ticket2_btn_action);
    }


    @Override
    public final void bindPrimaryFields() {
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
            }else{
                hideFieldViews(leftLabel, leftValue);
            }

            // The right slot is hidden when there is no second field or the second entry is null.
            // Entries after the second are ignored.
            if (fields.size() > 1 && fields.get(1) != null) {
                bindField(fields.get(1), rightLabel, rightValue);
            } else {
                hideFieldViews(rightLabel,rightValue);
            }
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Brightness is raised again on each resume, because onPause restores the saved value.
        bindActionViews();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Restores the value saved by the first bindActionViews. It is skipped when the status is
        // not "can_use", which matches when the brightness was raised.
        if (bindExtendFields()) {
            BrightnessUtil.setBrightness(context,savedBrightness);
        }
    }
}
