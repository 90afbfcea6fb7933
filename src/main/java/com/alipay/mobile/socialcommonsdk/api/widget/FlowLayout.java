/*
 * Arranges child views left to right in rows and starts a new row when the next child, with its
 * margins and the right padding, would pass the available width. onMeasure runs the same wrap test
 * to add up row widths and heights and size the layout. onLayout then places each child using
 * those measured sizes, so it relies on a measure pass having run first. Children carry
 * MarginLayoutParams, and both passes add margins around each child. Each overridden method first
 * asks PatchProxy and returns early, or returns the proxy's value, when the result reports
 * isSupported.
 */
package com.alipay.mobile.socialcommonsdk.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * Layout that places its children one after another in rows, wrapping to a new row
 * when a child no longer fits into the remaining width.
 */
public class FlowLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FlowLayout(final Context context) {
        this(context, null);
    }

    public FlowLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false,
                "generateLayoutParams(android.util.AttributeSet)", new Class[]{AttributeSet.class},
                LayoutParams.class);
        if (result.isSupported) {
            return (LayoutParams) result.result;
        }
        // Inflated children get margin params read from their XML attributes, so layout_margin
        // attributes take effect in both passes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false for plain LayoutParams makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams) when a child is added, which keeps the
        // MarginLayoutParams casts in onLayout and onMeasure valid.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t),
                new Integer(r), new Integer(b)}, this, changeQuickRedirect, false,
                "onLayout(boolean,int,int,int,int)",
                new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }

        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        final int paddingRight = getPaddingRight();
        int childCount = getChildCount();
        View tempView;
        int tempChildWidth;
        int tempChildHeight;

        int rowLineHeight = 0;
        // The margins are only overwritten inside the null check, so a child without layout params
        // reuses the previous child's margins.
        int marginLeft = 0;
        int marginRight = 0;
        int marginTop = 0;
        int marginBottom = 0;

        for (int i = 0; i < childCount; i++) {
            tempView = this.getChildAt(i);
            tempChildWidth = tempView.getMeasuredWidth();
            tempChildHeight = tempView.getMeasuredHeight();
            LayoutParams lp = tempView.getLayoutParams();
            if (lp != null) {
                marginLeft = ((MarginLayoutParams) lp).leftMargin;
                marginRight = ((MarginLayoutParams) lp).rightMargin;
                marginTop = ((MarginLayoutParams) lp).topMargin;
                marginBottom = ((MarginLayoutParams) lp).bottomMargin;
            }

            int childLeft = x + marginLeft;
            // Because x starts at the left padding, this is the same test onMeasure uses. For
            // example, with width 300, right padding 10, x 200 and margins 5/5, an 80-wide child
            // gives 205+80+5+10 = 300 and stays on the row, while a 90-wide child wraps.
            if (childLeft + tempChildWidth + marginRight + paddingRight > width) {
                childLeft = getPaddingLeft() + marginLeft;
                // The row advances by the finished row's height, which includes margins. The new
                // row's height restarts at this child and is then widened by its margins below.
                y = y + rowLineHeight;
                rowLineHeight = tempChildHeight;
            }

            // Only the top margin shifts the child down; the bottom margin counts only toward the
            // row height.
            tempView.layout(childLeft, y + marginTop, childLeft + tempChildWidth, y + marginTop + tempChildHeight);
            // The next child starts after this child's right margin.
            x = childLeft + tempChildWidth + marginRight;
            rowLineHeight = Math.max(rowLineHeight, tempChildHeight + marginTop + marginBottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, "onMeasure(int,int)", new Class[]{int.class, int.class},
                void.class).isSupported) {
            return;
        }

        int currentLineWidth = 0; // 当前行宽度
        int elementWidth;
        int currentLineHeight = 0; // 当前行高度

        int height = 0; // 总高度
        int width = 0; // 总宽度

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        //得到View的宽度
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        //得到View的宽度Mode
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        //得到View的高度
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        //得到View的高度Mode
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //子试图的个数
        int childCount = getChildCount();
        // 不断循环遍历所有的子View，累计计算View的宽高
        for (int i = 0; i < childCount; i++) {
            //测量子试图
            View child = getChildAt(i);
            // Each child is measured against the full parent spec with nothing marked as used,
            // minus the parent padding and the child's own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            //得到子试图的宽高
            elementWidth = child.getMeasuredWidth();
            int elementHeight = child.getMeasuredHeight();

            final MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            if (lp != null) {
                // Margins are folded into the element size, so the row test matches onLayout's
                // test, and rows break at the same children when the final width equals sizeWidth.
                elementWidth += lp.leftMargin + lp.rightMargin;
                elementHeight += lp.topMargin + lp.bottomMargin;
            }

            // 若大于总的长度则需要换行
            if (paddingLeft + paddingRight + currentLineWidth + elementWidth > sizeWidth) {
                // 累计高度，新的一行从当前子View开始
                width = Math.max(width, currentLineWidth);
                // The finished row's height is added and this child opens the next row. For
                // example, with sizeWidth 300, padding 10+10, a row 250 wide and a 40-wide
                // element, 20+250+40 = 310 > 300, so width becomes at least 250 and the new row is
                // 40 wide.
                height += currentLineHeight;
                currentLineHeight = elementHeight;
                currentLineWidth = elementWidth;
            } else {
                // 不然就是累计宽度
                currentLineHeight = Math.max(currentLineHeight, elementHeight);
                currentLineWidth = currentLineWidth + elementWidth;
            }
            // 最后一个子View时累加当前行
            if (i == childCount - 1) {
                // The last row is never closed by a wrap, so it is added here. With no children
                // the loop never runs and the size is padding only.
                height += currentLineHeight;
                width = Math.max(width, currentLineWidth);
            }
        }

        // Row widths exclude padding until here. The computed sizes are used only when the
        // matching spec mode is not EXACTLY.
        width = width + getPaddingLeft() + getPaddingRight();

        // 计算出宽高度
        height = height + getPaddingTop() + getPaddingBottom();
        //如果宽高是确切值则不变，否则用计算值
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }
}
