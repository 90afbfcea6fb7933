/*
 * Builds the layout node for a dot page indicator, which stays fixed inside a pager and is drawn
 * by PagingControlView. Dot size and margin start as density-scaled pixels. setPageSize scales
 * them and records the page count, and setSize falls back to a size derived from that count, so
 * setPageSize must be called first. getView pushes the dot settings and colours into the view,
 * selects page 0 and attaches layout params built from the layout result.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Constructor;

public class DisplayPagingControlNode extends DisplayNode {

    protected int pageControlColor = Integer.MAX_VALUE;
    protected int pageControlSelectedColor = -1;
    protected float pageControlScale;
    protected float mDotSize;
    protected float mDotMargin;
    private int pageSize;

    public DisplayPagingControlNode(MistContext mistContext) {
        super(mistContext, false);
        // 7 and 9 density-independent units are converted to pixels; at density 2.0 the dot is 14
        // px and the margin 18 px.
        mDotSize = 7 * mistContext.displayMetrics.density;
        mDotMargin = 9 * mistContext.displayMetrics.density;
        mFlexNode.setFixed(true);
    }

    @Override
    protected View createView(Context context) {
        return new PagingControlView(context);
    }

    public void setAttributes(int pageControlColor, int pageControlSelectedColor) {
        this.pageControlColor = pageControlColor;
        this.pageControlSelectedColor = pageControlSelectedColor;
    }

    /**
     * Loads the named class by reflection and requires that it is a View with a public Context
     * constructor. Both fields are assigned only after the lookup succeeds. On any failure the
     * error is logged and the inherited constructor and viewClass fields stay as they were.
     */
    public void setBackingClazz(String clazz) {
        try {
            Class<? extends View> viewClass = Class.forName(clazz).asSubclass(View.class);
            Constructor<? extends View> constructor = viewClass.getConstructor(Context.class);
            this.constructor = constructor;
            this.viewClass = viewClass;
        } catch (Throwable e) {
            KbdLog.e("error occur while find class '" + clazz + "'", e);
        }
    }

    public void setPageSize(int pageSize, float scale) {
        this.mDotSize = mDotSize * scale;
        this.mDotMargin = mDotMargin * scale;
        this.pageSize = pageSize;
        this.pageControlScale = scale;
    }

    /**
     * A null sizes array means no explicit size was given, so one is computed from the stored page
     * count and scale.
     */
    public void setSize(FlexDimension[] sizes) {
        if (sizes == null) {
            sizes = PagingControlView.sizeForPageSize(this.pageSize, pageControlScale);
        }
        mFlexNode.setSize(sizes);
    }

    @Override
    public View getView(Context context, ViewGroup parentView, View convertView) {
        PagingControlView _innerView = (PagingControlView) super.getView(context, parentView, convertView);
        _innerView.setPageSize(pageSize)
                  .setDotSize(mDotSize)
                  .setDotMargin(mDotMargin)
                  .setSelectColor(pageControlSelectedColor)
                  .setUnSelectColor(pageControlColor);
        _innerView.setSelected(0);
        MistContainerView.LayoutParams lp = new MistContainerView.LayoutParams(layoutResult, density);
        lp.fillLayoutResult(layoutResult, getParentNode(), density);
        _innerView.setLayoutParams(lp);
        return _innerView;
    }
}
