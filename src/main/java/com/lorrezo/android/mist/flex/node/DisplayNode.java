/*
 * Base node of the display tree: it holds parsed style and event state, runs flex layout through
 * its DisplayFlexNode, and turns the layout result into either an Android View (getView) or a
 * pooled NodeDrawable (getViewContent). Layout runs top-down: onBeforeLayout clears each
 * layoutResult and rebuilds event keys, the flex node lays out, then onAfterLayout copies each
 * node's result back. Content creation reads bounds from layoutResult, so it must follow a
 * completed layout; without one, bounds fall back to an empty rect with a warning. Attributes are
 * dispatched by name to parsers, with subclass parsers consulted before the shared static table.
 */
package com.lorrezo.android.mist.flex.node;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.border.BorderStyle;
import com.lorrezo.android.mist.flex.border.IBorderProvider;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.event.TemplateEventObject;
import com.lorrezo.android.mist.flex.node.component.DisplayComponentNode;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.pool.ComponentPools;
import com.lorrezo.android.mist.flex.node.pool.ViewComponent;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.BackgroundUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ValueUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base node of the display tree.
 */
public class DisplayNode implements AttributeParserProvider, IContent, ViewReusePool.InstanceCreator {

    protected static final boolean DEBUG_LAYOUT = false;

    /**
     * Cache of the reflective generateLayoutParams method, keyed by parent ViewGroup class and
     * shared by every node, so each parent class is looked up by reflection once.
     */
    static final HashMap<Class, Method> sMethodMapForGenerateLayoutParams = new HashMap<>();

    /**
     * Returned by createRadius when no radius is set; the same array instance is handed out every
     * time, so callers share it.
     */
    static final float[] NULL_RADIUS = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};

    public static final AttributeParser<DisplayNode> sNodeStyleParser = new NodeStyleParser<>();

    public static final AttributeParser<DisplayNode> sInlineStyleParser = new NodeInlineStyleParser<>();

    /**
     * Sentinel repeat index; updateNodeEventKey adds a "[n]" repeat suffix only when repeatIndex
     * >= 0, so -1 yields a plain child-index key.
     */
    public static final int NOT_REPEAT = -1;

    /**
     * Fallback table used by getAttributeParser after getExtendsAttributeParser returns null.
     * Every event name in NodeEventParser.KEYS is registered twice, plain and with a "-once"
     * suffix, so both "on-tap" and "on-tap-once" map to a NodeEventParser.
     */
    private static Map<String, AttributeParser> attributeParsers = new HashMap<String, AttributeParser>() {{
        put("a:if", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("a:elif", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("a:else", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("type", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("children", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("repeat", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("vars", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("class", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("tag-name", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("id", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("style", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("inline-style", AttributeParser.SKIPPED_ATTRIBUTE_PARSER);
        put("key", new KeyParser());
        put("dataset", new DatasetParser());
        put("view-class", new ViewClassParser());
        put("backing-view", new ViewClassParser());
        put("rasterize", new RasterizationParser());
        put("gone", new AttributeParser.SkippedAttributeParser());
        for (String key : NodeEventParser.KEYS) {
            put(key, new NodeEventParser());
        }

        for (String key : NodeEventParser.KEYS) {
            put(key +"-once", new NodeEventParser());
        }
    }};

    public boolean gone = false;

    /**
     * Set together with viewClass by ViewClassParser; create() only uses it when both are
     * non-null.
     */
    protected Constructor<? extends View> constructor;

    public volatile long _token_ = 0;

    /**
     * Copied from the context's display metrics at construction and used to convert layout units
     * to pixels for bounds, borders and radii.
     */
    public final float density;

    public Integer backgroundColor = null;

    public Drawable backgroundDrawable = null;

    public int[] borderColor = new int[]{0, 0, 0, 0};

    public BorderStyle borderStyle;

    /**
     * Null means no rounding; createRadius turns the entries into a pixel array sized from the
     * view's current width and height.
     */
    public FlexDimension[] cornerRadius;

    /**
     * Four entries read by updateFlexNode for fixed AppX nodes, where they become margins.
     */
    public FlexDimension[] position = new FlexDimension[4];

    public boolean clip;

    public float alpha = 1f;

    public Boolean isAccessibilityElement = null;

    public String accessibilityLabel = null;

    public Boolean userInteractionEnabled;

    public String styleClass;

    public String nodeKey = null;

    public boolean rasterize = true;

    /**
     * Collects every raw attribute passed to filterRawProperty; when non-empty it is handed to the
     * bind listener in updateUserInteractions.
     */
    protected final TemplateObject templateNode = new TemplateObject();

    protected boolean isRoot = false;

    /**
     * Null from onBeforeLayout until onAfterLayout stores the flex result; readNodeBoundsF treats
     * null as an empty rect.
     */
    protected volatile LayoutResult layoutResult;

    protected final DisplayFlexNode mFlexNode;

    protected List<DisplayNode> mSubNodes;

    private final MistContext mistContext;

    protected TemplateObject dataset = new TemplateObject();

    /**
     * Keyed by the attribute name as written, including "-once" variants, which is how the event
     * methods look up handlers.
     */
    public final Map<String, TemplateEventObject> eventObjects = new HashMap<>();

    protected float elevation = 0.0f;

    public long expComputeCost = 0;

    public long textMeasureCost = 0;

    public String id;

    public String type;

    String tagName;

    public Class viewClass;

    protected DisplayNode rootNode;

    private DisplayNode parentNode;

    public FlexDimension[] enlargeSize;

    public List<BackgroundUtil.StateInfo> stateInfoList;

    /**
     * Held weakly, so getViewReference can return null once the view is no longer referenced
     * elsewhere.
     */
    private WeakReference<View> viewReference;

    private int childIndex;

    private int repeatIndex;

    private String nodeEventKey;

    /**
     * Pixel bounds saved by applyLayoutParams; stays null until the first getView, so both scroll
     * triggers return false before then.
     */
    protected Rect layoutRect;

    public DisplayNode(MistContext mistContext) {
        this(mistContext, false);
    }

    /**
     * The flex node is created in measure or normal mode as requested, and density is captured
     * once for all later pixel conversions.
     */
    protected DisplayNode(MistContext mistContext, boolean isMeasure) {
        mFlexNode = new DisplayFlexNode(isMeasure);
        this.mistContext = mistContext;
        this.density = mistContext.displayMetrics.density;
        if (mistContext.isAppX()) {
            mFlexNode.direction = 1;
        }
    }

    public MistContext getMistContext() {
        return this.mistContext;
    }

    public static void init() {
        if (DisplayFlexNode.JNI_OK) {
            DisplayFlexNode.nativeFreeFlexNode(0);
        }
    }

    /**
     * The cached key is cleared and rebuilt from the parent's current key, so the parent's own key
     * must already be up to date.
     */
    public void setNodeIndex(int index, int rIndex) {
        this.childIndex = index;
        this.repeatIndex = rIndex;
        this.nodeEventKey = null;
        updateNodeEventKey();
    }

    /**
     * The root is copied from the parent at this moment, and a null parent makes this node a root.
     * A later change to the parent's root is not propagated here.
     */
    public void setParentNode(DisplayNode parentNode) {
        this.parentNode = parentNode;
        setRootNode(parentNode != null ? parentNode.getRootNode() : null);
    }

    public DisplayNode getParentNode() {
        return parentNode;
    }

    /**
     * A null argument marks this node as root but leaves any earlier rootNode value in place;
     * getRootNode ignores it while isRoot is true.
     */
    public void setRootNode(DisplayNode rootNode) {
        if (rootNode == null) {
            this.isRoot = true;
        } else {
            this.isRoot = false;
            this.rootNode = rootNode;
        }
    }

    public DisplayNode getRootNode() {
        return isRoot ? this : rootNode;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * Provide explicitly specified subnodes.
     */
    public List<DisplayNode> getSubNodes() {
        return mSubNodes;
    }

    /**
     * The list is created lazily on first add; this does not set the child's parent node.
     */
    public void addSubNode(DisplayNode node) {
        if (mSubNodes == null) {
            mSubNodes = new ArrayList<>();
        }
        getSubNodes().add(node);
    }

    /**
     * Returns null when no children were ever added; an out-of-range index still throws from the
     * list.
     */
    public DisplayNode getSubNode(int index) {
        return (mSubNodes != null) ? getSubNodes().get(index) : null;
    }

    /**
     * Recurses depth-first into children; the base class releases nothing of its own.
     */
    public void destroy() {
        if (mSubNodes != null && !mSubNodes.isEmpty()) {
            for (DisplayNode node : getSubNodes()) {
                node.destroy();
            }
        }
    }

    public void appendExpressionComputeCost(long duration) {
        this.expComputeCost += duration;
    }

    public void appendTextMeasureCost(long duration) {
        this.textMeasureCost += duration;
    }

    /**
     * A root always reports "(root)", whatever nodeEventKey holds, which is also the prefix
     * children build on.
     */
    public String getNodeEventKey() {
        return isRoot() ? "(root)" : nodeEventKey;
    }

    public DisplayFlexNode getFlexNode() {
        return mFlexNode;
    }

    public void calculateLayout(ViewPortParam vp) {
        calculateLayoutInternal(vp);
    }

    /**
     * Order matters: children must drop stale results and refresh keys before the flex pass, and
     * results can only be copied back after it.
     */
    public void calculateLayoutInternal(ViewPortParam vp) {
        onBeforeLayout(vp);
        getFlexNode().layout(vp.width, vp.height, vp.scale);
        onAfterLayout(vp);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.lorrezo.android.mist.flex.node.IContent#key()
     */
    @Override
    public final Object key() {
        // viewClass wins over nodeKey. Otherwise the key is the type key alone, or the type key
        // concatenated with nodeKey as a string, e.g. View.class with nodeKey "k1" gives "class
        // android.view.Viewk1", so keyed nodes get distinct keys.
        if (viewClass != null) {
            return viewClass;
        } else {
            return !TextUtils.isEmpty(nodeKey) ? viewTypeKey() + nodeKey : viewTypeKey();
        }
    }

    public Object viewTypeKey() {
        return View.class;
    }

    /**
     * Create view instance for this node.
     */
    protected View createView(Context context) {
        return new View(context);
    }

    /**
     * Create view for node, consider custom view class and borrow view instance from reusable pool.
     */
    public View getView(Context context, ViewGroup parent, View convertView) {
        // A reused view comes from convertView first, then from the parent container's pool; nodes
        // that are not reusable always get a fresh view.
        View view = null;
        if (isReusable()) {
            if (convertView != null) {
                view = convertView;
            } else if (parent instanceof MistContainerView) {
                // borrow from reusable pool if possible
                view = ((MistContainerView) parent).getViewReusePool().obtainView(context, this);
            }

            if (view != null) {
                // A recycled view may carry click state from its previous node. Here it is
                // cleared, with long-click kept only for EditText, before updateUserInteractions
                // re-applies this node's handlers.
                view.setClickable(false);
                view.setOnLongClickListener(null);
                view.setLongClickable(view instanceof EditText);
            }
        }

        if (view == null) {
            // create new view
            view = create(context);
        }

        // The reference is replaced on every call, so scroll events and getViewReference target
        // the most recently bound view.
        viewReference = new WeakReference<>(view);
        if (!TextUtils.isEmpty(id)) {
            mistContext.item.pushViewWithId(id, view);
        }
        // Layout params must come first: setBackground, setBorders and the touch-area code in
        // updateUserInteractions all read the width and height set here.
        applyLayoutParams(parent, view);
        setBackground(view);
        setBorders(view);
        view.setAlpha(alpha);

        if (!TextUtils.isEmpty(id)) {
            view.setTag(id);
        }
        updateUserInteractions(view, parent);

        // Elevation is only written when non-zero.
        if (elevation != 0) {
            ViewCompat.setElevation(view, elevation);
        } 
        return view;
    }

/*
     * (non-Javadoc)
     *
     * @see InstanceCreator#create(android.content.Context)
     */
    @Override
    public View create(Context context) {
        // The custom view-class is built reflectively with its (Context) constructor. On any
        // failure the error is logged and the default createView result is used instead.
        if (viewClass != null && constructor != null) {
            try {
                return constructor.newInstance(context);
            } catch (Throwable e) {
                KbdLog.e("error occur while create view from view-class:" + viewClass, e);
            }
        }
        return createView(context);
    }

    protected Object getViewContent(Context context, BaseContainer parent) {
        // Drawables come from the shared component pool when available; clearBorder drops any
        // border left by a previous owner before the new state is applied.
        NodeDrawable drawable = (NodeDrawable) ComponentPools.acquire(context, ViewComponent.get());
        if (drawable == null) {
            drawable = new NodeDrawable();
        }
        drawable.clearBorder();

        RectF bounds = readNodeBoundsF(layoutResult);
        // Border info is only set when some border width is non-zero or a radius exists; otherwise
        // the drawable stays border-free after the clear.
        if (FlexDimension.anyNotZero(getFlexNode().border) || cornerRadius != null) {
            drawable.setBorderInfo(createBorderWidth(), borderColor, borderStyle, createRadius(cornerRadius, bounds.width(), bounds.height()));
        }
        drawable.mount(backgroundColor, bounds, backgroundDrawable);
        drawable.setClip(clip);
        drawable.setClipChild(false);

        return drawable;
    }

    @Override
    public Object getContent(Context context, BaseContainer parent) {
        // Only plain DisplayNode instances, not subclasses, can be drawn as a drawable, and only
        // when RasterizeSupport allows it; everything else becomes a real view without a
        // convertView.
        if (this.getClass() == DisplayNode.class && RasterizeSupport.isBaseSupport(this)) {
            return getViewContent(context, parent);
        } else {
            return getView(context, parent, null);
        }

    }

    public void updateFlexNode() {
        // For fixed AppX nodes, positions become margins. E.g. position {null, null, 10px, null}
        // gives margin[0]=AUTO, margin[1]=ZERO, margin[2]=10px (the non-null, non-zero-type entry
        // overrides AUTO) and margin[3]=AUTO. updateNativeNode then pushes the values to the flex
        // node.
        if (getMistContext().isAppX() && getFlexNode().fixed) {
            // inline style for AppX
            getFlexNode().margin[0] = (position[2] != null) ? FlexDimension.AUTO() : FlexDimension.ZERO();
            getFlexNode().margin[1] = (position[3] != null) ? FlexDimension.AUTO() : FlexDimension.ZERO();

            getFlexNode().margin[2] = FlexDimension.AUTO();
            getFlexNode().margin[3] = FlexDimension.AUTO();

            for (int i = 0; i < 4; i++) {
                if (position[i] != null && position[i].type != 0) {
                    getFlexNode().margin[i] = position[i];
                }
            }
        }
        getFlexNode().updateNativeNode();
    }

    public View getViewReference() {
        return viewReference != null ? viewReference.get() : null;
    }

    /**
     * Every raw attribute is recorded, and the base class always reports it as handled.
     */
    public boolean filterRawProperty(String attrName, Object attrValue) {
        templateNode.put(attrName, attrValue);
        return true;
    }

    public AttributeParserProvider getStyleAttributeParserProvider() {
        return null;
    }

    public AttributeParserProvider getInlineStyleAttributeParserProvider() {
        return null;
    }

    @Override
    public AttributeParser getAttributeParser(String attrName) {
        // Subclass parsers take precedence, so a subclass can override any entry in the shared
        // table.
        AttributeParser parser = getExtendsAttributeParser(attrName);
        return parser == null ? attributeParsers.get(attrName) : parser;
    }

    protected AttributeParser getExtendsAttributeParser(String attrName) {
        return null;
    }

    /**
     * Falls back to the shared style parser unless a subclass supplies its own for "style".
     */
    public void parseNodeStyle(TemplateObject css) {
        AttributeParser styleParser = getExtendsAttributeParser("style");
        if (styleParser == null) {
            styleParser = sNodeStyleParser;
        }
        styleParser.parse("style", css, this);
    }

    public TemplateObject getTemplateNode() {
        return templateNode;
    }

    /**
     * Refresh the node event key and clear the previous layout result, recursively.
     */
    public void onBeforeLayout(ViewPortParam vp) {
        // Keys are refreshed top-down, so each child builds on its parent's fresh key.
        updateNodeEventKey();
        layoutResult = null;
        if (getSubNodes() != null && !getSubNodes().isEmpty()) {
            for (DisplayNode node : getSubNodes()) {
                node.onBeforeLayout(vp);
            }
        }
    }

    /**
     * Apply post layout hooks.
     */
    public void onAfterLayout(ViewPortParam vp) {
        // Results are copied parent-first after the single flex pass over the whole tree.
        layoutResult = getFlexNode().getLayoutResult();
        if (mSubNodes != null && !getSubNodes().isEmpty()) {
            for (DisplayNode node : getSubNodes()) {
                node.onAfterLayout(vp);
            }
        }
    }

    /**
     * Packs the rect as left, top, width, height rather than as two corners.
     */
    protected int[] createBoundsArray(Rect r) {
        return new int[]{r.left, r.top, r.width(), r.height()};
    }

    /**
     * Generate view LayoutParams for child after borrowing a view from ViewPool.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup parent, ViewGroup.LayoutParams hintLayoutParams) {
        // getDeclaredMethod only finds a method declared on the parent's exact class. When it is
        // missing or the call fails, the fallback wraps the hint params in the parent's known
        // LayoutParams type, or logs and uses WRAP_CONTENT on both axes.
        ViewGroup.LayoutParams resultLayoutParams;

        Class parentViewClass = parent.getClass();
        Method m = sMethodMapForGenerateLayoutParams.get(parentViewClass);
        try {
            if (m == null) {
                m = parentViewClass.getDeclaredMethod("generateLayoutParams", ViewGroup.LayoutParams.class);
                m.setAccessible(true); //Don't obey java rule
                sMethodMapForGenerateLayoutParams.put(parentViewClass, m);
            }
            resultLayoutParams = (ViewGroup.LayoutParams) m.invoke(parent, hintLayoutParams);
        } catch (Exception e) {
            // use superclass LayoutParams
            if (MistContainerView.class.isInstance(parent)) {
                resultLayoutParams = new MistContainerView.LayoutParams(hintLayoutParams);
            } else if (FrameLayout.class.isInstance(parent)) {
                resultLayoutParams = new FrameLayout.LayoutParams(hintLayoutParams);
            } else if (RecyclerView.class.isInstance(parent)) {
                resultLayoutParams = new RecyclerView.LayoutParams(hintLayoutParams);
            } else {
                KbdLog.e("error occur while generateLayoutParams for ViewParent:" + parent, e);
                resultLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } // end catch
        return resultLayoutParams;
    }

    /**
     * Build & Apply layout params for a nativeView.
     */
    protected void applyLayoutParams(ViewGroup container, View nativeView) {

        // A root inside a MistContainerView gets fresh params built from layoutResult. A non-root
        // gets params converted to the parent's type. A root without a container keeps its
        // existing params resized. Any other view gets new MistContainerView params.
        Rect bounds = readNodeBounds(layoutResult);
        int width = bounds.width();
        int height = bounds.height();

        ViewGroup.LayoutParams lp;
        if (container != null) {
            lp = nativeView.getLayoutParams();
            if (lp != null) {
                lp.width = width;
                lp.height = height;
            } else {
                lp = new ViewGroup.LayoutParams(width, height);
            }
            if (isRoot()) {
                if (container instanceof MistContainerView) {
                    lp = new MistContainerView.LayoutParams(layoutResult, density);
                }
            } else {
                lp = generateLayoutParams(container, lp);
            }
        } else if (isRoot() && nativeView.getLayoutParams() != null) {
            lp = nativeView.getLayoutParams();
            lp.width = width;
            lp.height = height;
        } else {
            // no parent container
            lp = new MistContainerView.LayoutParams(width, height);
        }

        // The position is stored differently per params type: MistContainerView params take the
        // full bounds, FrameLayout params take left and top as margins, and other types carry no
        // position.
        if (lp instanceof MistContainerView.LayoutParams) {
            ((MistContainerView.LayoutParams) lp).fillLayoutResult(bounds);
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).leftMargin = bounds.left;
            ((FrameLayout.LayoutParams) lp).topMargin = bounds.top;
        }

        nativeView.setLayoutParams(lp);
        layoutRect = bounds;
    }

    /**
     * Precedence: a state list, otherwise a background colour (rounded when there is a radius or
     * border), and finally backgroundDrawable overrides whatever was set before. Sizes come from
     * the layout params, so applyLayoutParams must already have run.
     */
    protected void setBackground(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (stateInfoList != null) {
            view.setBackground(BackgroundUtil.createStateListDrawable(view.getContext(), new int[]{lp.width, lp.height}, stateInfoList, createRadius(cornerRadius, lp.width, lp.height)));
        } else if (backgroundColor != null) {
            if (cornerRadius != null || FlexDimension.anyNotZero(getFlexNode().border)) {
                view.setBackground(BackgroundUtil.createRoundedDrawable(view.getContext(), new int[]{lp.width, lp.height}, backgroundColor, createRadius(cornerRadius, lp.width, lp.height)));
            } else {
                view.setBackgroundColor(backgroundColor);
            }

        }
        if (backgroundDrawable != null) {
            view.setBackground(backgroundDrawable);
        }
    }

    /**
     * Only views that implement IBorderProvider get borders; a null radius explicitly resets any
     * rounding left on a reused view.
     */
    protected void setBorders(View view) {
        if (!(view instanceof IBorderProvider)) {
            return;
        }
        IBorderProvider bProvider = (IBorderProvider) view;
        bProvider.setBorder(createBorderWidth(), borderColor, borderStyle);
        if (cornerRadius != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            bProvider.setRoundedRadius(createRadius(cornerRadius, lp.width, lp.height));
        } else {
            bProvider.setRoundedRadius(null);
        }
    }

    /**
     * Converts the four flex border widths to pixels, in the same order as the flex node's border
     * array.
     */
    protected int[] createBorderWidth() {
        return new int[]{
                getFlexNode().border[0].getValuePx(density),
                getFlexNode().border[1].getValuePx(density),
                getFlexNode().border[2].getValuePx(density),
                getFlexNode().border[3].getValuePx(density)};
    }

    /**
     * The output has one entry per input entry. Type 2 scales the value as a percent of the larger
     * side, type 1 converts it to pixels, and other types give 0. E.g. 200x100 with type 2, value
     * 50 gives 50/100*200 = 100.
     */
    protected float[] createRadius(FlexDimension[] radius, float width, float height) {
        float[] cornerRadius;
        if (radius == null) {
            cornerRadius = NULL_RADIUS;
        } else {
            float max = Math.max(width, height);
            cornerRadius = new float[radius.length];
            for (int i = 0; i < radius.length; i++) {
                FlexDimension d = radius[i];
                if (d.type == 2) {
                    cornerRadius[i] = d.value / 100f * max;
                } else if (d.type == 1) {
                    cornerRadius[i] = d.getValuePx(density);
                } else {
                    cornerRadius[i] = 0;
                }
            }
        }
        return cornerRadius;
    }

    /**
     * read node's real size & position from layoutResult.
     */
    protected Rect readNodeBounds(LayoutResult layoutResult) {
        // Left and top are truncated and right and bottom are rounded, e.g. left 10.7 and right
        // 60.4 give 10 and 60.
        RectF bounds = readNodeBoundsF(layoutResult);

        return new Rect ((int)bounds.left, (int)bounds.top, Math.round(bounds.right), Math.round(bounds.bottom));
    }

    /**
     * Coordinates are offset by the enclosing container's coordinatePoint, the grandparent for
     * component nodes, then scaled by density. A NaN size adds WRAP_CONTENT (-2) instead. E.g. a
     * root at (5,8) with size (100, NaN) at density 2 gives left 10, top 16, right 210, bottom 14,
     * so its height reads as -2.
     */
    protected RectF readNodeBoundsF(LayoutResult layoutResult) {
        RectF bounds;
        if (layoutResult == null) {
            KbdLog.w("the node has been cleared!");
            bounds = new RectF(0, 0, 0, 0);
            return bounds;
        }

        bounds = new RectF();
        if (getParentNode() instanceof DisplayContainerNode) {
            DisplayContainerNode parentNode = ((DisplayContainerNode) getParentNode());
            float x = parentNode.coordinatePoint.x + layoutResult.position[0];
            float y = parentNode.coordinatePoint.y + layoutResult.position[1];
            bounds.left = x * density;
            bounds.top = y * density;
        } else if (getParentNode() instanceof DisplayComponentNode) {
            DisplayContainerNode parentNode = ((DisplayContainerNode) getParentNode().getParentNode());
            float x = parentNode.coordinatePoint.x + layoutResult.position[0];
            float y = parentNode.coordinatePoint.y + layoutResult.position[1];
            bounds.left = x * density;
            bounds.top = y * density;
        } else {
            bounds.left = layoutResult.position[0]*density;
            bounds.top = (int)Math.ceil(layoutResult.position[1] * density);
        }

        bounds.right = bounds.left + (Float.compare(layoutResult.size[0], Float.NaN) == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT :
                Math.round(layoutResult.size[0] * density));

        bounds.bottom = bounds.top + (Float.compare(layoutResult.size[1], Float.NaN) == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 
            Math.round(layoutResult.size[1] * density));

        return bounds;
    }

    /**
     * If current node could be borrowed and recycled to/from ViewPool.
     */
    public boolean isReusable() {
        // Returning false makes getView skip convertView and the pool and always create a new
        // view.
        return true;
    }

    /**
     * Wires click, long-press, accessibility, touch-area and bind behaviour from eventObjects and
     * fields, then fires display events. It reads the view's layout params, so it runs after
     * applyLayoutParams.
     */
    protected void updateUserInteractions(View view, ViewGroup parent) {
        ViewDelegate go = ViewDelegate.from(view);

        boolean interactive = false;

        // A single listener serves all three tap spellings; each triggerTemplateEvent call below
        // does nothing for a name that was not registered.
        if (eventObjects.containsKey("on-tap") || eventObjects.containsKey("on-tap-once") || eventObjects.containsKey("onTap")) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // clear all editText focus
                    getMistContext().item.clearFocus();
                    NodeEvent.NodeEventInvocationCallback callback = new NodeEvent.NodeEventInvocationCallback() {
                        @Override
                        public void onInvoke(Object result, String eventType, Map args) {
                            if (getMistContext().env != null && getMistContext().env.templateActionListener != null) {
                                Map extras = mistContext != null && mistContext.item != null ? mistContext.item.getTemplateModel().getExtras() : null;
                                getMistContext().env.templateActionListener.onClick(go, args, extras);
                            }
                        }
                    };

                    triggerTemplateEvent(v, "on-tap-once", callback);
                    triggerTemplateEvent(v, "on-tap", callback);
                    triggerTemplateEvent(v, "onTap", callback);

                }
            });
            interactive = true;
        }

        // This runs after setOnClickListener, which makes a view clickable, so an explicit false
        // here still disables taps.
        if (userInteractionEnabled != null) {
            // never remove explicit false/true
            view.setClickable(userInteractionEnabled);
            view.setLongClickable(userInteractionEnabled);
        }

        // The listener is only installed when the plain name exists. It also fires the once
        // variant, and returning true consumes the long press.
        if (eventObjects.containsKey("on-long-pressed")) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    triggerTemplateEvent(v, "on-long-pressed-once", null);
                    triggerTemplateEvent(v, "on-long-pressed", null);
                    return true;
                }
            });
            interactive = true;
        }

        // A label makes the view interactive for touch-area purposes. The final branch resets the
        // delegate so a recycled view does not keep a previous one.
        if (!TextUtils.isEmpty(accessibilityLabel)) {
            view.setContentDescription(accessibilityLabel);
            interactive = true;
        } else if (isAccessibilityElement == Boolean.FALSE) {
            // a11y switches off
            view.setAccessibilityDelegate(MistItem.sEmptyAccessibilityDelegate);
        } else {
            view.setAccessibilityDelegate(null);
        }

        // expand touchable area
        if (interactive && enlargeSize != null && parent != null) {
            float vDensity = getMistContext().displayMetrics.density;
            final int left;
            final int top;
            ViewGroup.LayoutParams vLayoutParams = view.getLayoutParams();
            if (vLayoutParams instanceof MistContainerView.LayoutParams) {
                left = ((MistContainerView.LayoutParams) vLayoutParams).left;
                top = ((MistContainerView.LayoutParams) vLayoutParams).top;
            } else if (vLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                left = ((ViewGroup.MarginLayoutParams) vLayoutParams).leftMargin;
                top = ((ViewGroup.MarginLayoutParams) vLayoutParams).topMargin;
            } else {
                left = top = 0;
            }
            final int right = left + vLayoutParams.width;
            final int bottom = top + vLayoutParams.height;

            Rect delegateArea = new Rect(
                    left - enlargeSize[0].getValuePx(vDensity),
                    top - enlargeSize[1].getValuePx(vDensity),
                    right + enlargeSize[2].getValuePx(vDensity),
                    bottom + enlargeSize[3].getValuePx(vDensity)
            );

            parent.setTouchDelegate(new TouchDelegate(delegateArea, view));
        }

        // template onBind
        Env env = getMistContext().env;
        // The bind callback needs both listeners and at least one recorded raw attribute.
        if (!templateNode.isEmpty() && env.templateActionListener != null && env.onAttrBindListener != null) {
            Map extras = (mistContext != null && mistContext.item != null) ? mistContext.item.getTemplateModel().getExtras() : null;
            env.onAttrBindListener.onBind(env.packageName, go, templateNode, extras);
        }
        
        // Display events fire on every bind, apart from once-events the item has already recorded
        // for this node key.
        if (eventObjects.containsKey("on-display-once")) {
            triggerTemplateEvent(view, "on-display-once", null);
        }
        if (eventObjects.containsKey("on-display")) {
            triggerTemplateEvent(view, "on-display", null);
        }
    }

    /**
     * Viewport passed through calculateLayout into the flex node's layout call.
     */
    public static class ViewPortParam {
        public float width;
        public float height;
        public float scale;

        public ViewPortParam(float width, float height, float scale) {
            this.width = width;
            this.height = height;
            this.scale = scale;
        }
    }

    /**
     * Once-events are skipped when the item reports this event type as already triggered for this
     * node's key. Before the event is built, the current item expression state is copied into the
     * event's own expression context.
     */
    public void triggerTemplateEvent(View view, String eventType, NodeEvent.NodeEventInvocationCallback callback) {
        TemplateEventObject eventObject = eventObjects.get(eventType);

        if (eventObject != null && (!eventObject.once || !(getMistContext().item).checkOnceEventTriggered(eventType, getNodeEventKey()))) {
            MistContext mistContext = getMistContext();
            ExpressionContext expressionContext = eventObject.expressionContext;
            expressionContext.copyState(mistContext.item.getExpressionContext());
            NodeEvent.builder(mistContext).setExpressionContext(expressionContext)
                    .setNode(this).setView(view)
                    .setEventObject(eventObject.eventObject).setCallback(callback)
                    .create(eventType).invoke(view);
        }
    }

    /**
     * Returns true whenever both rects exist and overlap, even if none of the listed events is
     * registered.
     */
    public boolean triggerScrollAppear(Rect rect, String[] eventTypes) {
        if (rect != null && layoutRect != null && Rect.intersects(rect, layoutRect)) {
            for (String eventType : eventTypes) {
                if (eventObjects.containsKey(eventType)) {
                    triggerTemplateEvent(viewReference.get(), eventType, null);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirror of triggerScrollAppear: returns true and fires events only when both rects exist and
     * do not overlap.
     */
    public boolean triggerScrollDisappear(Rect rect, String[] eventTypes) {
        if (rect != null && layoutRect != null && !Rect.intersects(rect, layoutRect)) {
            for (String eventType : eventTypes) {
                if (eventObjects.containsKey(eventType)) {
                    triggerTemplateEvent(viewReference.get(), eventType, null);
                }
            }
            return true;
        } else {
            return false;
        }
    }
    public TemplateObject getDataset() {
        return dataset;
    }

    public TemplateObject createEventDetail(NodeEvent event) {
        return null;
    }

    /**
     * Examples: with parent key "(root)-(2)", childIndex 1 and repeatIndex 3 the key is
     * "(root)-(2)-(1[3])". A nodeKey "a" gives "(root)-(2)-(a)" regardless of the indices.
     */
    protected void updateNodeEventKey() {
        String parentEventKey;
        if (getParentNode() != null) {
            parentEventKey = getParentNode().getNodeEventKey();
        } else {
            parentEventKey = "(root)";
        }

        if (!TextUtils.isEmpty(nodeKey)) {
            nodeEventKey = parentEventKey + "-(" + nodeKey + ")";
        } else if (repeatIndex >= 0) {
            nodeEventKey = parentEventKey + "-(" + childIndex + "[" + repeatIndex + "])";
        } else {
            nodeEventKey = parentEventKey + "-(" + childIndex + ")";
        }
    }

    /**
     * String.valueOf turns a null value into the string "null", which key() and the event key then
     * use like any other key.
     */
    public static class KeyParser implements AttributeParser<DisplayNode> {

        static final String KEY = "key";

        @Override
        public void parse(String name, Object value, DisplayNode ctx) {
            ctx.nodeKey = String.valueOf(value);
        }
    }

    /**
     * Map values are merged into the existing dataset, and non-map values are ignored.
     */
    public static class DatasetParser implements AttributeParser<DisplayNode> {

        static final String KEY = "dataset";

        @Override
        public void parse(String name, Object value, DisplayNode ctx) {
            if (value instanceof Map) {
                ctx.dataset.putAll((Map) value);
            }
        }
    }

    /**
     * The three-argument parse does nothing; events are stored through the overload that takes an
     * ExpressionContext, where a "-once" suffix sets the once flag.
     */
    public static class NodeEventParser implements AttributeParser<DisplayNode> {

        static final String[] KEYS = new String[]{
                "on-create", "on-display", "on-destroy"
                , "on-tap", "onTap", "on-long-pressed"
                , "on-scroll-appear", "on-scroll-disappear"};

        @Override
        @Deprecated
        public void parse(String name, Object value, DisplayNode ctx) {

        }

        public void parse(String name, Object value, DisplayNode ctx, ExpressionContext context) {
            boolean once = name.endsWith("-once");
            ctx.eventObjects.put(name, new TemplateEventObject(ctx.getMistContext(), context, value, once));
        }
    }

    /**
     * Empty strings leave id unchanged; a null value becomes the non-empty string "null".
     */
    static class ViewIdParser implements AttributeParser<DisplayNode> {

        @Override
        public void parse(String name, Object value, DisplayNode ctx) {
            String id = String.valueOf(value);
            if (!TextUtils.isEmpty(id)) {
                ctx.id = id;
            }
        }
    }


    /**
     * The class name is loaded through the context's class loader and must be a View subclass with
     * a public (Context) constructor. On any failure it logs and leaves viewClass and constructor
     * as they were.
     */
    static class ViewClassParser implements AttributeParser<DisplayNode> {

        @Override
        public void parse(String name, Object value, DisplayNode ctx) {
            try {
                Class<? extends View> tview = ctx.getMistContext().context.getClassLoader().loadClass((String) value).asSubclass(View.class);

                Constructor<? extends View> constructor = tview.getConstructor(Context.class);
                ctx.constructor = constructor;
                ctx.viewClass = tview;
            } catch (Throwable e) {
                KbdLog.e("error occur while find class '" + value + "'", e);
            }
        }
    }

    /**
     * A Boolean value is used directly; anything else is parsed from its string form, with false
     * as the default.
     */
    static class RasterizationParser implements AttributeParser<DisplayNode> {

        @Override
        public void parse(String name, Object value, DisplayNode context) {
            if (value instanceof Boolean) {
                context.rasterize = (boolean) value;
            } else {
                context.rasterize = ValueUtils.parseBoolean(String.valueOf(value), false);
            }
        }
    }
}
