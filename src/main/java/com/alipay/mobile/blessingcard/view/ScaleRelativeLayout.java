/*
 * A rounded-corner RelativeLayout that scales its direct children by a factor set from outside.
 * After inflation it records each child's original size, margins and text size. Every onMeasure
 * then rewrites the children's layout params and plain TextView text sizes from those originals
 * times the current factor, before the normal RelativeLayout measure runs. Because the values come
 * from the originals, measuring repeatedly with the same factor yields the same params.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.commonui.widget.APAutoResizeTextView;

import java.util.HashMap;
import java.util.Map;

public class ScaleRelativeLayout extends RoundAngleRelativeLayout implements IScalableLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This factor is applied on each measure. 1.0 leaves children at their original values, and 0
     * or below skips scaling entirely.
     */
    private float scaleFactor = 1.0f;

    /**
     * Holds baselines keyed by child view. It is null until afterInflate runs.
     */
    private Map<View, ScaleSizeWrap> originLayoutParamsMap;

    /**
     * onMeasure scales only while this flag and a positive factor both hold.
     */
    private boolean enableScale = true;

    public ScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleRelativeLayout);
            typedArray.recycle();
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // This runs once the XML children exist, so their inflated params become the baselines.
        afterInflate();
    }

    public void setViewScaleSizeWrapMarginTop(View child, int marginTop) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(marginTop)}, this, changeQuickRedirect, false, "setViewScaleSizeWrapMarginTop(android.view.View,int)", new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Changes the stored baseline, so the next measure scales this top margin instead of the
        // inflated one. Children without a baseline are ignored.
        ScaleSizeWrap sizeWrap = originLayoutParamsMap.get(child);
        if (sizeWrap != null) {
            sizeWrap.topMargin = marginTop;
        }
    }

    public void afterInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterInflate()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A fresh map replaces any earlier one. Calling this again therefore captures the current,
        // possibly already scaled, params as the new baselines.
        originLayoutParamsMap = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            originLayoutParamsMap.put(child, ScaleLayoutHelper.createScaleSizeWrapFromView(child));
        }
    }

    private void updateChildTextViewSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateChildTextViewSize()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // APAutoResizeTextView is left alone. For others, a 14px baseline with factor 2
            // becomes 28px, set in pixel units so screen density is not applied a second time.
            if (child instanceof TextView && !(child instanceof APAutoResizeTextView)) {
                ScaleSizeWrap scaleSizeWrap = ScaleLayoutHelper.getOrCreateScaleSizeWrap(child, originLayoutParamsMap);
                TextView textView = (TextView) child;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSizeWrap.textSize * scaleFactor);
            }
        }
    }

    private void updateChildViewSize() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateChildViewSize()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            scaleViewLayoutParams(child, scaleFactor);
        }
    }

    private void scaleViewLayoutParams(View child, float scaleFactor) {
        if (PatchProxy.proxy(new Object[]{child, new Float(scaleFactor)}, this, changeQuickRedirect, false, "scaleViewLayoutParams(android.view.View,float)", new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ScaleLayoutHelper.scaleViewLayoutParams(child, scaleFactor, ScaleLayoutHelper.getOrCreateScaleSizeWrap(child, originLayoutParamsMap));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "onMeasure(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (scaleFactor > 0 && enableScale) {
            // Both updates run before super.onMeasure, so RelativeLayout measures with the scaled
            // params.
            updateChildTextViewSize();

            updateChildViewSize();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setScaleFactor(float scaleFactor) {
        if (PatchProxy.proxy(new Object[]{new Float(scaleFactor)}, this, changeQuickRedirect, false, "setScaleFactor(float)", new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.scaleFactor = scaleFactor;
        // Only a redraw is requested; the new factor takes effect at the next measure pass.
        invalidate();
    }
}
