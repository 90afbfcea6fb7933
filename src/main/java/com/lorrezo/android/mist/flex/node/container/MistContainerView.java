package com.lorrezo.android.mist.flex.node.container;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;

import java.lang.ref.WeakReference;

/**
 * The view of a container node: it places each child at the bounds the flex layout worked out
 * (carried in the child's LayoutParams) and keeps its children for reuse by the next render.
 */
public class MistContainerView extends BaseContainer {

    /** The node this view was last rendered from. */
    public WeakReference<DisplayNode> displayNodeRef;

    private final ViewReusePool viewReusePool = new ViewReusePool();

    public MistContainerView(Context context) {
        super(context);
    }

    public ViewReusePool getViewReusePool() {
        return viewReusePool;
    }

    public void resetViewReusePoolPointer() {
        viewReusePool.resetPointer();
    }

    /** A render into this container starts here: its children are taken again from the first. */
    @Override
    public void clean() {
        super.clean();
        resetViewReusePoolPointer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams own = getLayoutParams();
        int width = own != null && own.width >= 0 ? own.width : MeasureSpec.getSize(widthMeasureSpec);
        int height = own != null && own.height >= 0 ? own.height : MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int w = lp != null && lp.width >= 0 ? lp.width : width;
            int h = lp != null && lp.height >= 0 ? lp.height : height;
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams) {
                LayoutParams p = (LayoutParams) lp;
                child.layout(p.left, p.top, p.left + child.getMeasuredWidth(), p.top + child.getMeasuredHeight());
            } else {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** A child's bounds in this container, in pixels. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public LayoutParams(int width, int height) {
            super(width, height);
            right = width;
            bottom = height;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams p = (LayoutParams) source;
                left = p.left;
                top = p.top;
                right = p.right;
                bottom = p.bottom;
            } else {
                right = Math.max(width, 0);
                bottom = Math.max(height, 0);
            }
        }

        /** From a layout result in dp, at the density. */
        public LayoutParams(LayoutResult result, float density) {
            this(Math.round(result.size[0] * density), Math.round(result.size[1] * density));
            left = Math.round(result.position[0] * density);
            top = Math.round(result.position[1] * density);
            right = left + width;
            bottom = top + height;
        }

        /** The bounds of a layout result in dp, at the density (as the constructor). */
        public void fillLayoutResult(LayoutResult result, DisplayNode parent, float density) {
            left = Math.round(result.position[0] * density);
            top = Math.round(result.position[1] * density);
            width = Math.round(result.size[0] * density);
            height = Math.round(result.size[1] * density);
            right = left + width;
            bottom = top + height;
        }

        /** The width the child takes from the container's left edge: its left offset and its width. */
        public int getOutlineWidth() {
            return right;
        }

        /** The height the child takes from the container's top edge: its top offset and its height. */
        public int getOutlineHeight() {
            return bottom;
        }

        public void fillLayoutResult(Rect bounds) {
            left = bounds.left;
            top = bounds.top;
            right = bounds.right;
            bottom = bounds.bottom;
            width = bounds.width();
            height = bounds.height();
        }
    }
}
