package com.lorrezo.android.mist.flex.node.scroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayFlexNode;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.LayoutResult;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

/**
 * A container whose content may be longer than itself and scrolls: along the row for a row
 * direction, else down the column. The sub nodes keep their own size on that axis (they do not
 * shrink to fit); the view is a scroll view holding one MistContainerView as large as the
 * content, into which the sub nodes are mounted as a container mounts them.
 */
public class DisplayScrollNode extends DisplayContainerNode {

    public DisplayScrollNode(MistContext mistContext) {
        super(mistContext);
    }

    boolean isHorizontal() {
        int direction = getFlexNode().direction;
        return direction == DisplayFlexNode.DIRECTION_HORIZONTAL || direction == DisplayFlexNode.DIRECTION_HORIZONTAL_REVERSE;
    }

    @Override
    public boolean isUseless() {
        return false;
    }

    @Override
    public void onBeforeLayout(ViewPortParam param) {
        super.onBeforeLayout(param);
        if (mSubNodes != null) {
            for (DisplayNode subNode : mSubNodes) {
                subNode.getFlexNode().flexShrink = 0;
            }
        }
    }

    @Override
    public View createView(Context context) {
        FrameLayout scrollView = isHorizontal() ? new HorizontalScrollView(context) : new ScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.addView(new MistContainerView(context));
        return scrollView;
    }

    @Override
    public Object viewTypeKey() {
        return isHorizontal() ? HorizontalScrollView.class : ScrollView.class;
    }

    @Override
    protected void updateChildren(Context context, ViewGroup parent, boolean hasCleaned) {
        if (!(parent instanceof HorizontalScrollView || parent instanceof ScrollView)) {
            super.updateChildren(context, parent, hasCleaned);
            return;
        }
        MistContainerView content;
        if (parent.getChildCount() > 0 && parent.getChildAt(0) instanceof MistContainerView) {
            content = (MistContainerView) parent.getChildAt(0);
        } else {
            parent.removeAllViews();
            content = new MistContainerView(context);
            parent.addView(content);
        }
        int[] size = contentSize();
        content.setLayoutParams(new FrameLayout.LayoutParams(size[0], size[1]));
        super.updateChildren(context, content, true);
    }

    /**
     * Width and height in pixels that hold every sub node with its margins and this node's end
     * padding, at least this node's own size.
     */
    int[] contentSize() {
        float right = 0;
        float bottom = 0;
        if (layoutResult != null) {
            right = layoutResult.size[0];
            bottom = layoutResult.size[1];
        }
        if (mSubNodes != null) {
            for (DisplayNode subNode : mSubNodes) {
                LayoutResult result = subNode.getFlexNode().getLayoutResult();
                if (result == null || subNode.gone) {
                    continue;
                }
                DisplayFlexNode flexNode = subNode.getFlexNode();
                float endMargin = flexNode.margin != null ? flexNode.margin[2].getDip(density) : 0;
                float bottomMargin = flexNode.margin != null ? flexNode.margin[3].getDip(density) : 0;
                float endPadding = getFlexNode().padding != null ? getFlexNode().padding[2].getDip(density) : 0;
                float bottomPadding = getFlexNode().padding != null ? getFlexNode().padding[3].getDip(density) : 0;
                right = Math.max(right, result.position[0] + result.size[0] + endMargin + endPadding);
                bottom = Math.max(bottom, result.position[1] + result.size[1] + bottomMargin + bottomPadding);
            }
        }
        return new int[]{Math.round(right * density), Math.round(bottom * density)};
    }
}
