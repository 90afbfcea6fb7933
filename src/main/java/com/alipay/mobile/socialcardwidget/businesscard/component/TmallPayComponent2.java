/*
 * Concrete TmallPayComponent that inflates its own layout, clears padding, looks up the title,
 * subtitle and image views the parent fills, and sets the image size. Binding, refresh and tap
 * routing come from the parent.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;

public class TmallPayComponent2 extends TmallPayComponent {
    public TmallPayComponent2(Context context) {
        super(context);
    }

    public TmallPayComponent2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onInflate(Context context) {
        inflate(context, R.layout.tmall_pay_component2, this);
        setPadding(0, 0, 0, 0);
        this.topImage = (ImageView) findViewById(R.id.top_img);
        this.mainTitle = (TextView) findViewById(R.id.main_title);
        this.subTitle = (TextView) findViewById(R.id.sub_title);
        // The recommendation image width is used for both sides, so the image is requested square
        // at that width.
        int antuiGetDimen = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_img_width_default);
        this.imageHeight = antuiGetDimen;
        this.imageWidth = antuiGetDimen;
    }
}
