/*
 * Variant of RecommendationComponent that inflates a second layout, loads the main image square
 * and pads all four sides. Binding, refresh and tap handling all come from the parent. onInflate
 * replaces the parent's version rather than extending it, so only this layout is inflated, and it
 * must contain the same view ids.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;

public class RecommendationComponent2 extends RecommendationComponent {
    public RecommendationComponent2(Context context) {
        super(context);
    }

    public RecommendationComponent2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected final void applyPadding() {
        if (this.layoutData != null) {
            setPadding(this.layoutData.mWholePaddingLeftByPx, this.layoutData.mWholePaddingTopByPx, this.layoutData.mWholePaddingRightByPx, this.layoutData.mWholePaddingBottomByPx);
        }
    }

    @Override
    public void onInflate(Context context) {
        inflate(context, R.layout.layout_recommendation_component2, this);
        this.topContentView = (TextView) findViewById(R.id.recommendation_top_content);
        this.subTitleView = (TextView) findViewById(R.id.recommendation_sub_title);
        this.subTitleLogoView = (ImageView) findViewById(R.id.recommendation_sub_title_logo);
        this.thirdTitleView = (TextView) findViewById(R.id.recommendation_third_title);
        this.imageView = (ImageView) findViewById(R.id.recommendation_image);
        // Both sides come from one resource, so the main image is requested square. The logo sizes
        // match the parent's.
        this.imageWidth = CommonUtil.antuiGetDimen(context, R.dimen.recommendation2_img_size_default);
        this.imageHeight = CommonUtil.antuiGetDimen(context, R.dimen.recommendation2_img_size_default);
        this.subTitleLogoHeight = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_sub_title_logo_height);
        this.subTitleLogoMaxWidth = CommonUtil.antuiGetDimen(context, R.dimen.recommendation_sub_title_logo_max_width);
    }
}
