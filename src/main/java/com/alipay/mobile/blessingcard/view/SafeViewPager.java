/*
 * A support ViewPager whose child drawing-order lookup falls back to plain index order when the
 * base class throws, after reporting and logging the exception. resetLayers is an independent call
 * that removes the layer type from every current child.
 */
package com.alipay.mobile.blessingcard.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;

public class SafeViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SafeViewPager(Context context) {
        this(context, null);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(childCount), new Integer(i)}, this, changeQuickRedirect, false, "getChildDrawingOrder(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        try {
            return super.getChildDrawingOrder(childCount, i);
        } catch (Exception e) {
            CommonUtil.blessEvent("SAFE_VIEWPAGER", "getChildDrawingOrderException", e.getMessage());
            LogCatUtil.warn("BlessingCard", e);
        }
        // Returning i draws child i in position i, which is always a valid ordering of
        // 0..childCount-1.
        return i;
    }

    public void resetLayers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "resetLayers()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogCatUtil.info("BlessingCard", "viewPager resetLayers");
        try {
            // The child count is read once. Every non-null child is set to LAYER_TYPE_NONE. An
            // exception ends the loop with a warning, so the remaining children keep their layers.
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        } catch (Exception e) {
            LogCatUtil.warn("BlessingCard", e);
        }

    }
}
