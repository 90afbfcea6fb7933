/*
 * A vertical container inflated from horizon_combined_view. It holds two HorizontalItemView tiles,
 * a middle divider between them and a bottom divider. It passes data, colours and the hide-secret
 * flag to both tiles in the same way. It also lets callers reach each tile and control the
 * visibility, colour and height of the dividers. Only a code constructor is provided, so the view
 * is built in code and not from XML.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AULinearLayout;

/**
 * view 排列一行两列的自定义view
 * <p>
 * 左右均为HorizontalItemView
 */
public class HorizontalCombinedView extends AULinearLayout {
    /**
     * item之间的分割线
     */
    private View middleDivider;
    /**
     * 底部的分割线
     */
    private View bottomDivider;
    /**
     * 左侧缩略图
     */
    private HorizontalItemView leftItem;
    /**
     * 右侧缩略图
     */
    private HorizontalItemView rightItem;

    /**
     * 初始化view
     * @param context
     */
    public HorizontalCombinedView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Because attachToRoot is true, the layout's views become children of this container, and
        // findViewById can locate the tiles and dividers right after.
        LayoutInflater.from(context).inflate(R.layout.horizon_combined_view, this, true);
        leftItem = (HorizontalItemView) findViewById(R.id.left_item);
        rightItem = (HorizontalItemView) findViewById(R.id.right_item);
        middleDivider = findViewById(R.id.middle_divider);
        bottomDivider = findViewById(R.id.bottom_divider);
        // Turning off child clipping lets the tiles' contents draw past their own bounds.
        setClipChildren(false);
        // The top-level children of the inflated layout are stacked vertically.
        setOrientation(VERTICAL);
    }

    /**
     * 返回左侧view
     * @return
     */
    public HorizontalItemView getLeftLayout() {
        return leftItem;
    }

    /**
     * 返回右侧view
     * @return
     */
    public HorizontalItemView getRightLayout() {
        return rightItem;
    }

    /**
     * 设置底部分割线显示与否
     * @param visible
     */
    public void setBottomDividerVisibility(boolean visible) {
        if (visible) {
            // GONE also frees the space the divider took up, so the row height shrinks.
            bottomDivider.setVisibility(VISIBLE);
        } else {
            bottomDivider.setVisibility(GONE);
        }
    }

    /**
     * 设置默认样式
     * @param titleColor 标题
     * @param contentColor 内容
     */
    public void setDefaultColor(@ColorInt final int titleColor, @ColorInt final int contentColor,
                                final boolean isTextSemiBold) {
        // Both tiles always get the same title colour, content colour and weight.
        leftItem.setDefaultColor(titleColor, contentColor, isTextSemiBold);
        rightItem.setDefaultColor(titleColor, contentColor, isTextSemiBold);
    }

    /**
     * 设置分割线颜色
     * @param color
     */
    public void setDividerColor(@ColorInt int color) {
        // Both dividers share a single colour.
        middleDivider.setBackgroundColor(color);
        bottomDivider.setBackgroundColor(color);
    }

    /**
     * 设置中间分割线高度
     * @param pHeight
     */
    public void setMiddleDividerHeight(int pHeight) {
        // The height is in pixels. It replaces the height from the inflated layout params and
        // keeps the other params.
        ViewGroup.LayoutParams layoutParams = middleDivider.getLayoutParams();
        layoutParams.height = pHeight;
        middleDivider.setLayoutParams(layoutParams);
    }

    /**
     * 设置中间分割线显示与否
     * @param visible
     */
    public void setMiddleDividerVisibility(boolean visible) {
        if (visible) {
            middleDivider.setVisibility(VISIBLE);
        } else {
            // Hiding the middle divider with GONE also removes the gap it took up between the two
            // tiles.
            middleDivider.setVisibility(GONE);
        }
    }

    /**
     * 显示模块并打点
     * @param pLeftAssetsModel 左侧资产模块
     * @param pRightAssetsModel 右侧资产模块
     */
    public void setWidgetModules(AssetProfilesModel pLeftAssetsModel, AssetProfilesModel pRightAssetsModel,
                                 boolean isHideSecret) {
        // The same hide-secret flag is applied to both tiles, so they always show or hide their
        // amounts together.
        leftItem.setData(pLeftAssetsModel, isHideSecret);
        rightItem.setData(pRightAssetsModel, isHideSecret);
    }
}
