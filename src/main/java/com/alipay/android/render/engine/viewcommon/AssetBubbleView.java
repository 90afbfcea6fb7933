/*
 * A bubble label with white text and a fixed background drawable. Once it is attached, it turns
 * off child and padding clipping on each ancestor ViewGroup so that it can draw outside its
 * parent's bounds. The walk stops at the first ancestor tagged with R.id.id_clip_root, and that
 * ancestor keeps its clipping.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUTextView;

/**
 * AssetBubbleView
 */
public class AssetBubbleView extends AUTextView {

    /**
     * 构造
     * @param context
     */
    public AssetBubbleView(Context context) {
        super(context);
        initStyle();
    }

    public AssetBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public AssetBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    /**
     * Every constructor calls this, so a bubble built in code looks the same as one inflated from
     * XML.
     */
    private void initStyle() {
        setBackgroundResource(R.drawable.bubble_background);
        setTextColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // The walk also ends when the parent chain reaches a non-ViewGroup such as the view root.
        // With no tagged ancestor, every ViewGroup above this view loses its clipping.
        while (parent instanceof ViewGroup && ((ViewGroup)parent).getTag(R.id.id_clip_root) == null) {
            ((ViewGroup)parent).setClipChildren(false);
            ((ViewGroup)parent).setClipToPadding(false);
            parent = parent.getParent();
            LoggerUtils.info("onAttachedToWindow","parse parent..." + hashCode());
        }
    }
}
