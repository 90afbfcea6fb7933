/*
 * A variant of the two-cell recommendation card that wraps both cells in a shadow background. It
 * replaces only inflateLayout, which inflates its own layout and sets outer padding around the
 * shadowed area. Because the parent's inflateLayout is never called, it also builds all six
 * holders itself. Binding, index assignment and refresh come unchanged from NewUserCategory.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.model.component.data.RecommendationComponentData;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.RecommendationLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.component.RecommendationComponent;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;

/**
 * 带阴影背景的左右两个推荐组件卡片
 */
public class NewUserCategory2 extends NewUserCategory {
    public NewUserCategory2(Context context) {
        super(context);
    }

    public NewUserCategory2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context) {

        // Horizontal padding is the card's small padding minus the shadow's side size, clamped at
        // zero. For example, 12 px minus 4 px gives 8 px, while 3 px minus 4 px becomes 0 rather
        // than a negative inset.
        int leftRightPadding = CommonUtil.antuiGetDimen(context, R.dimen.card_padding_small2) - CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_left_right_size);
        int bottomPadding = CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_bottom_padding);
        // Converts 14 dp to pixels for the current density.
        int topPadding = CommonUtil.antuiDip2px(context, 14f);
        if (leftRightPadding < 0) {
            leftRightPadding = 0;
        }

        setPadding(leftRightPadding, topPadding, leftRightPadding, bottomPadding);

        inflate(context, R.layout.card_new_user2, this);
        // The shadow drawable goes on the inner layout rather than on this view, so it is drawn
        // inside this view's padding.
        findViewById(R.id.category_new_user_layout).setBackgroundResource(R.drawable.shadow_bg);
        leftComponent = (RecommendationComponent) findViewById(R.id.category_new_user_component_left);
        rightComponent = (RecommendationComponent) findViewById(R.id.category_new_user_component_right);

        leftData = new RecommendationComponentData();
        rightData = new RecommendationComponentData();

        leftLayout = new RecommendationLayoutData();
        rightLayout = new RecommendationLayoutData();

        // Here the cells get only horizontal inner padding; top and bottom are zero, and the right
        // cell copies the left cell's values.
        leftLayout.mWholePaddingLeftByPx = CommonUtil.antuiGetDimen(context, R.dimen.recommendation2_horizontal_padding);
        leftLayout.mWholePaddingTopByPx = 0;
        leftLayout.mWholePaddingRightByPx = CommonUtil.antuiGetDimen(context, R.dimen.recommendation2_horizontal_padding);
        leftLayout.mWholePaddingBottomByPx = 0;
        rightLayout.mWholePaddingLeftByPx = leftLayout.mWholePaddingLeftByPx;
        rightLayout.mWholePaddingTopByPx = leftLayout.mWholePaddingTopByPx;
        rightLayout.mWholePaddingRightByPx = leftLayout.mWholePaddingRightByPx;
        rightLayout.mWholePaddingBottomByPx = leftLayout.mWholePaddingBottomByPx;
    }
}
