/*
 * Front-view controller for the coupon layout. Every primary field becomes one label/value item,
 * and the items are stacked in a vertical wrapper that is added to primaryFieldLayout. A value is
 * forced onto one line when its measured width plus side padding fits within the screen width.
 * Otherwise the item keeps the line count set by its layout.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.controller;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.EinfoFields;
import com.alipay.mobile.alipassapp.ui.common.AlipassInfoFieldLayout;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.List;

public class CouponViewControl extends BasePassDetailController {

    /**
     * A scratch Paint reused across items. It copies each value view's paint and text size before
     * measuring, so the measurement matches the font actually drawn.
     */
    private Paint paint = new Paint();
    /**
     * The screen width is read once, when the controller is constructed.
     */
    private float availableWidth;

    public CouponViewControl(){
        availableWidth = DensityUtil2.getScreenWidth();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.sub_alipass_coupon_frontview;
    }

    @Override
    public final void bindPrimaryFields() {
        if (ListUtils.isEmpty(passInfo.getPrimaryFields())) {
            if (primaryFieldLayout != null) {
                primaryFieldLayout.setVisibility(View.GONE);
            }
        } else {
            List<EinfoFields> fields = passInfo.getPrimaryFields();
            LayoutInflater inflater = LayoutInflater.from(context);

            int count = fields.size();

            // A new wrapper is built on each call and appended at the end. Nothing already in
            // primaryFieldLayout is removed.
            AULinearLayout layout = new AULinearLayout(context);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layout.setLayoutParams(linearLayoutParams);
            layout.setOrientation(AULinearLayout.VERTICAL);

            for (int i=0; i<count; i++) {
                EinfoFields field = fields.get(i);

                View item = inflater.inflate(R.layout.coupon_field_item, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                item.setLayoutParams(params);
                item.setId(i+1);

                AUTextView labelView = (AUTextView)item.findViewById(R.id.label_text);
                AUTextView valueView = (AUTextView)item.findViewById(R.id.value_text);

                labelView.setText(field.getLabel());
                valueView.setText(field.getValue());

                String value = field.getValue();
                if (!StringUtils.isEmpty(value)) {
                    // The measurement is skipped for empty values, which then keep the layout's
                    // line setting.
                    paint.set(valueView.getPaint());
                    paint.setTextSize(valueView.getTextSize());

                    // The padding is 13.33dp on each side. On a 1080px-wide screen at density 3,
                    // that is about 40px each side, or 80px in total. A value measuring 900px
                    // gives 980 < 1080 and becomes one line. One measuring 1050px gives 1130, so
                    // it is left as it is.
                    float hPadding = DensityUtil2.dpToPx(AlipassHelper.getApplication(), 13.33f) * 2;
                    float textWidth = paint.measureText(value);
                    if ((textWidth + hPadding) < availableWidth) {
                        valueView.setLines(1);
                    }
                }

                // Only the type icon is set here. Unlike the boarding pass controllers, coupon
                // values get no click action.
                AlipassInfoFieldLayout.setFieldIcon(valueView,  field.getType());
                layout.addView(item);
            }

            primaryFieldLayout.addView(layout);
        }
    }
}
