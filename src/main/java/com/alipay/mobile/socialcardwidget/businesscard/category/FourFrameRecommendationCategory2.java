/*
 * Variant of the four-tile recommendation card that wraps its pair layout in a shadow container
 * and builds RecommendationComponent2 tiles. It keeps the parent's bind and refresh flow. It
 * overrides only how the container is built, which tile class is created, the per-tile padding and
 * the pair layout style, and marks each of these final.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.category.CategoryPairLayout2;
import com.alipay.mobile.socialcardwidget.base.model.component.layout.RecommendationLayoutData;
import com.alipay.mobile.socialcardwidget.businesscard.component.RecommendationComponent2;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;

import java.util.ArrayList;

public class FourFrameRecommendationCategory2 extends FourFrameRecommendationCategory
{

    public FourFrameRecommendationCategory2(Context context)
    {
        super(context);
    }

    public FourFrameRecommendationCategory2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected final void applyLayoutPadding()
    {
        for (int i = 0; i < componentCount; i++)
        {
            if (isValidIndex(i, layoutDataList))
            {
                RecommendationLayoutData layoutData = layoutDataList.get(i);
                // preset2No3 tiles get both horizontal and vertical padding; every other template
                // gets horizontal padding only, with zero top and bottom.
                if (TextUtils.equals(templateId, "preset2No3"))
                {
                    layoutData.mWholePaddingLeftByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation2_horizontal_padding);
                    layoutData.mWholePaddingTopByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation2_vertical_padding2);
                    layoutData.mWholePaddingRightByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation2_horizontal_padding);
                    layoutData.mWholePaddingBottomByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation2_vertical_padding2);
                }
                else
                {
                    layoutData.mWholePaddingLeftByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation2_horizontal_padding);
                    layoutData.mWholePaddingTopByPx = 0;
                    layoutData.mWholePaddingRightByPx = CommonUtil.antuiGetDimen(getContext(), R.dimen.recommendation2_horizontal_padding);
                    layoutData.mWholePaddingBottomByPx = 0;
                }


                // Same numbering as the parent: counting starts at 1, or at 2 when a header is
                // present.
                layoutData.mLayoutIndex = i + (hasHeader ? 2 : 1);
            }
        }
    }

    @Override
    protected final void initPairLayout(Context context)
    {
        int padding = 0;
        // Side padding is the small card padding minus the shadow's side size, clamped at zero
        // when the shadow is wider.
        int paddingHorizontal = CommonUtil.antuiGetDimen(context, R.dimen.card_padding_small2) - CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_left_right_size);
        padding = CommonUtil.antuiGetDimen(context, R.dimen.category_shadow_bottom_padding);
        if (paddingHorizontal < 0)
        {
            paddingHorizontal = 0;
        }
        setPadding(paddingHorizontal, 0, paddingHorizontal, padding);
        // The shadow container is inflated into this view, and the pair layout is placed inside it
        // rather than added directly.
        inflate(context, R.layout.card_shadow_container, this);
        LinearLayout pairLayoutContainer = (LinearLayout)findViewById(R.id.card_shadow_container);
        pairLayout = new CategoryPairLayout2(context);
        pairLayout.setFrameColor(getResources().getColor(R.color.category_divider_color));
        // Runs after pairLayout is assigned because addComponents adds each new tile to it.
        addComponents(context, 2);
        pairLayoutContainer.addView(pairLayout);
    }

    @Override
    protected final void addComponents(Context context, int componentCount)
    {
        // Same growth rules as the parent version; only the tile class differs.
        updateComponentCount(componentCount);
        componentCount = Math.min(componentCount, 4);
        int current = 0;
        if (components == null)
        {
            components = new ArrayList<>();
        }
        else
        {
            current = components.size();
            if (componentCount <= current)
            {
                return;
            }
            componentCount -= current;
        }
        for (int i = 0; i < componentCount; i++)
        {
            RecommendationComponent2 component = new RecommendationComponent2(context);
            components.add(component);
            pairLayout.addView(component);
        }
    }

    @Override
    protected final void applyPairLayoutStyle()
    {
        // Frame color is set again on every refresh and padding is always zero, so header and
        // footer do not change this variant's pair layout.
        pairLayout.setFrameColor(getResources().getColor(R.color.category_divider_color));
        pairLayout.setDividerWidth(1);
        pairLayout.setPadding(0, 0, 0, 0);
    }

}
