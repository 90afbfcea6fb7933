/*
 * Static helpers that scale a child view's size, margins and, for text views, text size by one
 * factor. A baseline of the child's layout values is captured into a ScaleSizeWrap and cached per
 * view in a map the caller owns. Each later scaling is computed from that baseline rather than
 * from the already scaled params, so repeated calls do not compound. calculateScaleFactor picks
 * the factor that fits a fixed-size child inside the parent's measured size, and children
 * implementing IScalableLayout receive the same factor through setScaleFactor.
 */
package com.alipay.mobile.blessingcard.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.Map;

public class ScaleLayoutHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Measures a child the way ViewGroup.getChildMeasureSpec-based margin measuring does, but with
     * the child's layout width and height multiplied by the factor derived from its parent. The
     * body runs only when PatchProxy does not report isSupported. The child's parent must be a
     * View and its params must be MarginLayoutParams, or the casts throw.
     */
    public static void scaleMeasureChildWithMargins(
            View child,
            int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        if (!PatchProxy.proxy(new Object[]{child, new Integer(parentWidthMeasureSpec), new Integer(widthUsed), new Integer(parentHeightMeasureSpec), new Integer(heightUsed)}, null, changeQuickRedirect, true, "scaleMeasureChildWithMargins(android.view.View,int,int,int,int)", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            final View parent = (View) child.getParent();
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();

            // The parent must already have a measured size, because calculateScaleFactor divides
            // the parent's measured width and height by the child's sizes.
            float scale = calculateScaleFactor(parent, lp.width, lp.height);
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) always come with a factor of 1.0, so
            // multiplying keeps them unchanged and getChildMeasureSpec still treats them as
            // special values.
            final int myWidthSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight() +
                            lp.leftMargin + lp.rightMargin + widthUsed, (int) (lp.width * scale));
            final int myHeightSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom() +
                            lp.topMargin + lp.bottomMargin + heightUsed, (int) (lp.height * scale));

            // The factor is set before measure, so a scalable child already has it in its own
            // onMeasure.
            if (child instanceof IScalableLayout) {
                IScalableLayout scalableLayout = (IScalableLayout) child;
                scalableLayout.setScaleFactor(scale);
            }

            child.measure(myWidthSpec, myHeightSpec);
        }
    }

    public static ScaleSizeWrap createScaleSizeWrapFromView(View child) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{child}, null, changeQuickRedirect, true, "createScaleSizeWrapFromView(android.view.View)", new Class[]{View.class}, ScaleSizeWrap.class);
        if (proxyResult.isSupported) {
            return (ScaleSizeWrap) proxyResult.result;
        }
        // Takes a snapshot of the current params. A TextView also records its text size in pixels;
        // other views keep textSize at 0.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        ScaleSizeWrap scaleSizeWrap = new ScaleSizeWrap();
        scaleSizeWrap.width = layoutParams.width;
        scaleSizeWrap.height = layoutParams.height;
        scaleSizeWrap.leftMargin = layoutParams.leftMargin;
        scaleSizeWrap.rightMargin = layoutParams.rightMargin;
        scaleSizeWrap.bottomMargin = layoutParams.bottomMargin;
        scaleSizeWrap.topMargin = layoutParams.topMargin;
        if (child instanceof TextView) {
            scaleSizeWrap.textSize = ((TextView) child).getTextSize();
        }
        return scaleSizeWrap;
    }

    public static ScaleSizeWrap getOrCreateScaleSizeWrap(View child, Map<View, ScaleSizeWrap> scaleSizeWrapMap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{child, scaleSizeWrapMap}, null, changeQuickRedirect, true, "getOrCreateScaleSizeWrap(android.view.View,java.util.Map)", new Class[]{View.class, Map.class}, ScaleSizeWrap.class);
        if (proxyResult.isSupported) {
            return (ScaleSizeWrap) proxyResult.result;
        }
        // Adds a baseline on first sight, for example for a child added after the map was filled.
        // The map itself must not be null.
        ScaleSizeWrap scaleSizeWrap = scaleSizeWrapMap.get(child);
        if (scaleSizeWrap == null) {
            scaleSizeWrap = createScaleSizeWrapFromView(child);
            scaleSizeWrapMap.put(child, scaleSizeWrap);
        }
        return scaleSizeWrap;
    }

    public static void scaleViewLayoutParams(View view, float scaleFactor, ScaleSizeWrap sizeWrap) {
        if (PatchProxy.proxy(new Object[]{view, new Float(scaleFactor), sizeWrap}, null, changeQuickRedirect, true, "scaleViewLayoutParams(android.view.View,float,com.alipay.mobile.blessingcard.view.ScaleSizeWrap)", new Class[]{View.class, Float.TYPE, ScaleSizeWrap.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Only fixed sizes are scaled. The check and the new value both come from the baseline;
        // negative MATCH_PARENT/WRAP_CONTENT and 0 are left as they are.
        if (sizeWrap.width > 0) {
            // For example, a baseline width of 200 with factor 1.5 gives 300. The cast truncates,
            // so 201 × 0.5 gives 100.
            layoutParams.width = (int) (sizeWrap.width * scaleFactor);
        }
        if (sizeWrap.height > 0) {
            layoutParams.height = (int) (sizeWrap.height * scaleFactor);
        }
        // Margins are scaled whatever their sign, unlike width and height.
        layoutParams.leftMargin = (int) (sizeWrap.leftMargin * scaleFactor);
        layoutParams.rightMargin = (int) (sizeWrap.rightMargin * scaleFactor);
        layoutParams.topMargin = (int) (sizeWrap.topMargin * scaleFactor);
        layoutParams.bottomMargin = (int) (sizeWrap.bottomMargin * scaleFactor);

        if (view instanceof IScalableLayout) {
            IScalableLayout scalableLayout = (IScalableLayout) view;
            scalableLayout.setScaleFactor(scaleFactor);
        }

        // Setting the params back makes the view use them and request a new layout.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns the smaller of the parent-to-child ratios for width and height, so the child fits
     * both ways while keeping its aspect ratio. For example, parent 1080x1920 with child 360x720
     * gives scaleW 3.0 and scaleH 2.667, so the result is 2.667. If either child size is not
     * positive, the result is 1.0. A parent not yet measured gives 0.
     */
    public static float calculateScaleFactor(View parentView, int childLayoutWidth, int childLayoutHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parentView, new Integer(childLayoutWidth), new Integer(childLayoutHeight)}, null, changeQuickRedirect, true, "calculateScaleFactor(android.view.View,int,int)", new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
        float scale = 1.0f;
        if (childLayoutWidth > 0 && childLayoutHeight > 0) {
            float scaleW = parentView.getMeasuredWidth() * 1.0f / childLayoutWidth;
            float scaleH = parentView.getMeasuredHeight() * 1.0f / childLayoutHeight;
            scale = scaleW;
            if (scale > scaleH) {
                scale = scaleH;
            }
        }

        return scale;
    }
}
