/*
 * Flex container node: parses container styles into its flex node, gives the flex nodes of its
 * non-gone children to layout, and renders its children. A container is "useless" when it sits
 * directly in a plain container or scroll node and has nothing of its own to show or handle. Such
 * a container creates no view: its children go straight into the parent's view, and
 * coordinatePoint adds up its offset inside that shared parent. Because a child reads its parent's
 * coordinatePoint in onAfterLayout, a parent must finish onAfterLayout before its children.
 */
package com.lorrezo.android.mist.flex.node.container;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AbsAttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.IContent;
import com.lorrezo.android.mist.flex.node.NodeDrawable;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.RestoreClipComponent;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;
import com.lorrezo.android.mist.flex.node.scroll.DisplayScrollNode;
import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.InlineFlexParseUtil;
import com.lorrezo.android.mist.util.ValueUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DisplayContainerNode extends DisplayNode {

    /**
     * Parsers for style keys. "wrap" and "flex-wrap" share one parser, and an unknown name gives
     * null.
     */
    protected static AttributeParserProvider sContainerNodeStyleParserProvider = new AttributeParserProvider() {
        Map<String, AttributeParser<? extends DisplayNode>> parserMap =
                new HashMap<String, AttributeParser<? extends DisplayNode>>() {{
                    put("wrap", new LayoutFlexWrapModeParser());
                    put("flex-direction", new InlineLayoutDirectionParser());
                    put("direction", new LayoutDirectionParser());
                    put("align-items", new LayoutAlignItems());
                    put("align-content", new LayoutAlignContentParser());
                    put("justify-content", new LayoutJustifyContentParser());
                    put("spacing", new LayoutSpacingParser());
                    put("line-spacing", new LayoutLineSpacingParser());
                    put("lines", new LayoutLinesParser());
                    put("items-per-line", new LayoutItemsPerLineParser());
                    put("flex-wrap", new LayoutFlexWrapModeParser());
                }};

        @Override
        public final AttributeParser getAttributeParser(String attrName) {
            return parserMap.get(attrName);
        }
    };

    /**
     * Parsers for inline-style keys. The alignment, direction and justify keys always use
     * InlineFlexParseUtil, whatever the context.
     */
    private static AttributeParserProvider sInlineStyleParserProvider = new AttributeParserProvider() {
        Map<String, AttributeParser<? extends DisplayNode>> parserMap =
                new HashMap<String, AttributeParser<? extends DisplayNode>>() {{
                    put("align-items", new InlineLayoutAlignItems());
                    put("align-content", new InlineLayoutAlignContentParser());
                    put("flex-direction", new InlineLayoutDirectionParser());
                    put("flex-wrap", new LayoutFlexWrapModeParser());
                    put("justify-content", new InlineLayoutJustifyContentParser());
                }};

        @Override
        public final AttributeParser getAttributeParser(String attrName) {
            return parserMap.get(attrName);
        }
    };

    /**
     * Offset of this container inside the nearest ancestor that has a real view. onAfterLayout
     * sets it to (0, 0) for containers that have their own view.
     */
    public PointF coordinatePoint = new PointF(0, 0);

    public DisplayContainerNode(MistContext mistContext) {
        super(mistContext, false);
    }

    @Override
    public View createView(Context context) {
        return new MistContainerView(context);
    }

    @Override
    public AttributeParserProvider getInlineStyleAttributeParserProvider() {
        return sInlineStyleParserProvider;
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sContainerNodeStyleParserProvider;
    }

    /**
     * 有用的container使用自己的view；没用的container不创建自己的view，其内容与子节点直接挂到parent上，以减少渲染的view数量
     */
    @Override
    public View getView(Context context, ViewGroup parent, View oldChild) {
        ViewGroup child;
        NodeDrawable clipSourceDrawable = null;
        // A useless container uses the parent ViewGroup as its own. Its own drawing is mounted
        // into the parent before its children only when it supports rasterizing, the parent is a
        // BaseContainer and it has something visible, so that drawing sits beneath them.
        if (isUseless()) {
            //只有支持光栅化的view，parent是BaseContainer，且有个可被看到的属性时才走这个分支
            if (RasterizeSupport.isBaseSupport(this) && parent instanceof BaseContainer && hasVisibleAttribute()) {
                //构建自己的画板
                Object content = getViewContent(context, (BaseContainer) parent);
                // Only a clipping drawable is kept, so that a matching restore can be mounted
                // after the children.
                if (content instanceof NodeDrawable && clip) {
                    clipSourceDrawable = (NodeDrawable) content;
                }
                if (parent instanceof BaseContainer) {
                    ((BaseContainer) parent).mountItem(content);
                }
            }
            child = parent;
        } else {
            child = (ViewGroup) super.getView(context, parent, oldChild);
        }
        // The third argument is true only when a new view was made. A useless container therefore
        // never cleans its parent's items, which would erase siblings already mounted there.
        updateChildren(context, child, child != parent);
        if (clipSourceDrawable != null && child instanceof BaseContainer){
            //挂载一个引用同一裁剪源的restoreClipDrawable，在子节点之后恢复裁剪状态
            NodeDrawable.RestoreClipDrawable restoreClipDrawable = (NodeDrawable.RestoreClipDrawable) ComponentPools.acquire(context, RestoreClipComponent.get());
            // If the pool has no drawable to give, a new one is made.
            if (restoreClipDrawable == null){
                restoreClipDrawable = new NodeDrawable.RestoreClipDrawable();
            }
            restoreClipDrawable.setClipSource(clipSourceDrawable);
            ((BaseContainer) child).mountItem(restoreClipDrawable);
        }
        // The weak reference lets the view reach its node without keeping the node alive.
        if (child instanceof MistContainerView) {
            ((MistContainerView) child).displayNodeRef = new WeakReference<DisplayNode>(this);
        }
        return child;
    }

    /**
     * True when the node has anything of its own to draw: clipping, a non-zero first border entry,
     * a corner radius, or a background color or drawable.
     */
    protected boolean hasVisibleAttribute() {
        return clip
                || !getFlexNode().border[0].isZero()
                || cornerRadius != null
                || backgroundColor != null
                || backgroundDrawable != null;
    }

    /**
     * The parent's class must be exactly DisplayContainerNode or DisplayScrollNode; subclasses do
     * not count. The node also needs zero elevation, no events, and either rasterize set or
     * nothing visible. Example: a bordered child of a plain container with no events is useless
     * only when rasterize is set. Its border is then drawn through getView's rasterize branch.
     */
    public boolean isUseless() {
        return getParentNode() != null
                && (getParentNode().getClass() == DisplayContainerNode.class || getParentNode().getClass() == DisplayScrollNode.class)
                && ((rasterize
                || (!clip
                && getFlexNode().border[0].isZero()
                && cornerRadius == null
                && backgroundColor == null
                && backgroundDrawable == null
        ))
                && elevation == 0)
                && eventObjects.isEmpty();
    }

    @Override
    public void onAfterLayout(ViewPortParam param) {
        // The layout result is read first because the offset below adds this node's own position.
        layoutResult = getFlexNode().getLayoutResult();
        if (isUseless() && getParentNode() instanceof DisplayContainerNode) {
            DisplayContainerNode parent = (DisplayContainerNode) getParentNode();
            // Example: a parent offset of (10, 20) plus an own position of (5, 8) gives (15, 28).
            float lastX = parent.coordinatePoint.x + layoutResult.position[0];
            float lastY = parent.coordinatePoint.y + layoutResult.position[1];
            coordinatePoint = new PointF(lastX, lastY);
        } else {
            // Otherwise the offset starts again from zero, since this node's own view, or a
            // non-container parent, is the origin.
            coordinatePoint = new PointF(0f, 0f);
        }
        super.onAfterLayout(param);
    }

    @Override
    public void onBeforeLayout(ViewPortParam param) {
        super.onBeforeLayout(param);
        // Children are attached after the base setup. Gone children never enter the flex tree, so
        // they take no space in the layout.
        if (mSubNodes != null) {
            for (DisplayNode subNode : mSubNodes) {
                if (!subNode.gone) {
                    mFlexNode.addChild(subNode.getFlexNode());
                }
            }
        }
        // This runs even when there are no sub nodes.
        mFlexNode.updateChildrenNativeNode();
    }

    /**
     * Renders each sub node into parent in order. IContent nodes under a BaseContainer return
     * content items, which are mounted. Other nodes return views, which are taken off any old
     * parent before being added. A child that returns parent itself is a useless container that
     * has already put its content there, so it is skipped. hasCleaned decides whether the
     * BaseContainer's old items are cleared first.
     */
    protected void updateChildren(Context context, ViewGroup parent, boolean hasCleaned) {
        if (hasCleaned && parent instanceof BaseContainer) {
            ((BaseContainer) parent).clean();
        }
        // Only MistContainerView parents have a reuse pool. For any other parent the final pool
        // step is skipped.
        ViewReusePool pool = parent instanceof MistContainerView ? ((MistContainerView) parent).getViewReusePool() : null;
        if (mSubNodes != null) {
            for (int i = 0; i < mSubNodes.size(); i++) {
                DisplayNode node = mSubNodes.get(i);
                Object newChild;
                if (parent instanceof BaseContainer && node instanceof IContent) {
                    newChild = node.getContent(context, (BaseContainer) parent);
                } else {
                    newChild = node.getView(context, parent, null);
                }
                if (newChild != parent) {
                    if (newChild instanceof View) {
                        View newChildView = (View) newChild;
                        if (newChildView.getParent() != null) {
                            ((ViewGroup) newChildView.getParent()).removeView(newChildView);
                        }
                        parent.addView(newChildView);
                    } else if (parent instanceof BaseContainer) {
                        ((BaseContainer) parent).mountItem(newChild);
                    }
                }
            }
        }

        // recycle runs only after every child has been mounted, and the pool step runs last of
        // all.
        if (parent instanceof BaseContainer) {
            ((BaseContainer) parent).recycle();
        }
        if (pool != null) {
            pool.setUnusedViewsInvisible();
        }
    }

    @Override
    public Object viewTypeKey() {
        return MistContainerView.class;
    }

    static class InlineLayoutDirectionParser extends AbsAttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, final Object value, DisplayContainerNode node) {
            // "flex-direction" is applied only in AppX mode, and "direction" only outside it, so
            // each mode uses just one of the two keys.
            boolean isAppX = node.getMistContext().isAppX();
            if (isAppX) {
                node.getFlexNode().direction = InlineFlexParseUtil.parseFlexDirection((String) value, 1);
            }
        }
    }

    static class InlineLayoutJustifyContentParser extends AbsAttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, final Object value, DisplayContainerNode node) {
            // The value must be a String because of the cast.
            node.getFlexNode().justifyContent = InlineFlexParseUtil.parseFlexAlign((String) value, 2);
        }
    }

    static class InlineLayoutAlignContentParser implements AttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, Object value, DisplayContainerNode node) {
            node.getFlexNode().alignContent = InlineFlexParseUtil.parseFlexAlign(String.valueOf(value), 1);
        }
    }

    static class InlineLayoutAlignItems implements AttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, Object value, DisplayContainerNode node) {
            node.getFlexNode().alignItems = InlineFlexParseUtil.parseFlexAlign(String.valueOf(value), 1);
        }
    }

    static class LayoutAlignContentParser implements AttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, Object value, DisplayContainerNode node) {
            boolean isAppX = node.getMistContext().isAppX();
            if (isAppX) {
                node.getFlexNode().alignContent = InlineFlexParseUtil.parseFlexAlign(String.valueOf(value), 1);
            } else {
                node.getFlexNode().alignContent = FlexParseUtil.parseFlexAlign(String.valueOf(value), 1);
            }
        }
    }

    static class LayoutAlignItems implements AttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, Object value, DisplayContainerNode node) {
            boolean isAppX = node.getMistContext().isAppX();
            if (isAppX) {
                node.getFlexNode().alignItems = InlineFlexParseUtil.parseFlexAlign(String.valueOf(value), 1);
            } else {
                node.getFlexNode().alignItems = FlexParseUtil.parseFlexAlign(String.valueOf(value), 1);
            }
        }
    }

    public static class LayoutSpacingParser extends AbsAttributeParser<DisplayContainerNode> {

        @Override
        public void parse(String attr, final Object value, DisplayContainerNode node) {
            // A numeric value is wrapped directly with unit code 1. Any other value is parsed as
            // text, with zero as the fallback.
            node.getFlexNode().spacing = value instanceof Number ? new FlexDimension(((Number) value).floatValue(), 1)
                    : FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), node.getMistContext().isAppX());
        }

    }

    static class LayoutLineSpacingParser extends AbsAttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, final Object value, DisplayContainerNode node) {
            node.getFlexNode().lineSpacing = value instanceof Number ? new FlexDimension(((Number) value).floatValue(), 1)
                    : FlexParseUtil.parseDimension(String.valueOf(value), FlexDimension.ZERO(), node.getMistContext().isAppX());
        }
    }

    static class LayoutLinesParser implements AttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, Object value, DisplayContainerNode node) {
            // Text that cannot be parsed as an integer gives 0, the fallback passed in. The same
            // holds for items-per-line.
            node.getFlexNode().lines = ValueUtils.parseIntValue(String.valueOf(value), 0);
        }
    }

    static class LayoutItemsPerLineParser implements AttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, Object value, DisplayContainerNode node) {
            node.getFlexNode().itemsPerLine = ValueUtils.parseIntValue(String.valueOf(value), 0);
        }
    }

    static class LayoutJustifyContentParser extends AbsAttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, final Object value, DisplayContainerNode node) {
            boolean isAppX = node.getMistContext().isAppX();
            if (isAppX) {
                node.getFlexNode().justifyContent = InlineFlexParseUtil.parseFlexAlign((String) value, 2);
            } else {
                node.getFlexNode().justifyContent = FlexParseUtil.parseFlexAlign((String) value, 2);
            }
        }
    }

    static class LayoutDirectionParser extends AbsAttributeParser<DisplayContainerNode> {
        @Override
        public void parse(String attr, final Object value, DisplayContainerNode node) {
            boolean isAppX = node.getMistContext().isAppX();
            if (!isAppX) {
                node.getFlexNode().direction = FlexParseUtil.parseFlexDirection((String) value, 0);
            }
        }
    }

    static class LayoutFlexWrapModeParser implements AttributeParser<DisplayContainerNode> {

        /**
         * The array index is the wrap mode. "true" is at index 3 only so that parse can map it to
         * 1.
         */
        static String[] KEYS = new String[]{"nowrap", "wrap", "wrap-reverse", "true"};

        @SuppressWarnings("serial")
        static Map<String, Integer> sIndexMap = new HashMap<String, Integer>() {
            {
                for (int i = 0; i < KEYS.length; i++) {
                    this.put(KEYS[i], Integer.valueOf(i));
                }
            }
        };

        @Override
        public void parse(String attr, Object value, DisplayContainerNode node) {
            // Boolean true gives 1 and false gives 0. For strings, "nowrap" gives 0, "wrap" 1,
            // "wrap-reverse" 2, and "true" (index 3) is mapped to 1. Any other value, including
            // the text "false" or a number, gives 0.
            if (value instanceof Boolean) {
                node.getFlexNode().wrap = ((Boolean) value).booleanValue() ? 1 : 0;
            } else {
                Integer index = sIndexMap.get(value);
                node.getFlexNode().wrap = index != null ? (index.intValue() < 3 ? index.intValue() : 1) : 0;
            }
        }
    }

}
