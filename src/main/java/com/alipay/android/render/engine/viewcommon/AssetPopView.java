/*
 * A white-text pop label. Unlike AssetBubbleView, its constructors apply no style, so initView
 * must be called to get its rounded, caller-coloured background and 14dip text. When attached, it
 * turns off clipping on each ancestor ViewGroup up to the one tagged with R.id.id_clip_root, so it
 * can draw past its parent's bounds.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;

/**
 * 资产气泡view
 */
public class AssetPopView extends AUTextView {
    public AssetPopView(final Context context) {
        super(context);
    }

    public AssetPopView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AssetPopView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化样式
     * @param pColor 背景色
     */
    public void initView(int pColor) {
        // Each call builds a fresh drawable, so calling again with another colour replaces the
        // background instead of tinting the old one.
        GradientDrawable mDrawable = new GradientDrawable();
        mDrawable.setColor(pColor);
        mDrawable.setShape(GradientDrawable.RECTANGLE);
        // The 2dp corner radius is converted to pixels for the current screen density.
        mDrawable.setCornerRadius(DensityUtil.dip2px(getContext(), 2));
        setBackground(mDrawable);
        // The size is given in dip rather than sp, so the system font-scale setting does not
        // enlarge this text.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.f);
        setTextColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // The ancestor walk is the same as in AssetBubbleView. It stops, leaving the tagged
        // ancestor unchanged, or it ends at the first parent that is not a ViewGroup.
        while (parent instanceof ViewGroup && ((ViewGroup)parent).getTag(R.id.id_clip_root) == null) {
            ((ViewGroup)parent).setClipChildren(false);
            ((ViewGroup)parent).setClipToPadding(false);
            parent = parent.getParent();
            LoggerUtils.info("onAttachedToWindow","parse parent..." + hashCode());
        }
    }
}
