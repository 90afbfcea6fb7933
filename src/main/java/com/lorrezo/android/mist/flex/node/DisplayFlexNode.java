/*
 * Holds the flexbox style of one layout node, such as direction, wrapping, alignment, flex factors
 * and the size, margin, padding and border dimensions, along with its list of child nodes, and
 * lays the tree out by one of two paths chosen once per process. When the static block finds an
 * armeabi-v7a ABI and loads the flexlayout library, each node owns a native handle: it is created
 * in the constructor and in clone, freed by destroy or finalize, and results come back through
 * getLayoutResult. Otherwise layout goes through the Java FlexLayout.layout, and each node keeps a
 * LayoutResult created up front. Java child edits reach the native tree only through removeChild,
 * updateChildrenNativeNode and updateNativeNode. The static fill helpers parse shorthand values of
 * one to four whitespace-separated tokens into FlexDimension arrays.
 */
package com.lorrezo.android.mist.flex.node;

import android.os.Build;

import com.lorrezo.android.mist.util.FlexParseUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.ArrayList;
import java.util.List;

public class DisplayFlexNode implements Cloneable {
    /**
     * native flexlayout库是否可用的标记
     */
    public static boolean JNI_OK = false;
    /**
     * Alignment codes shared by alignItems, alignSelf, alignContent and justifyContent;
     * ALIGN_INHERIT is the default only for alignSelf.
     */
    public static final int ALIGN_INHERIT = 0;
    public static final int ALIGN_STRETCH = 1;
    public static final int ALIGN_START = 2;
    public static final int ALIGN_CENTER = 3;
    public static final int ALIGN_END = 4;
    public static final int ALIGN_SPACE_BETWEEN = 5;
    public static final int ALIGN_SPACE_AROUND = 6;
    public static final int ALIGN_BASELINE = 7;
    /**
     * Codes for the wrap field.
     */
    public static final int FLEX_NO_WRAP = 0;
    public static final int FLEX_WRAP = 1;
    public static final int FLEX_WRAP_REVERSE = 2;
    /**
     * Codes for the direction field.
     */
    public static final int DIRECTION_HORIZONTAL = 0;
    public static final int DIRECTION_VERTICAL = 1;
    public static final int DIRECTION_HORIZONTAL_REVERSE = 2;
    public static final int DIRECTION_VERTICAL_REVERSE = 3;

    static {
        // Build.SUPPORTED_ABIS exists from API 21; older devices report at most two ABIs through
        // CPU_ABI and CPU_ABI2. Only an exact "armeabi-v7a" match turns the native path on, so a
        // device listing only other ABIs uses the Java layout.
        if (Build.VERSION.SDK_INT >= 21) {
            for (String arch : Build.SUPPORTED_ABIS) {
                // JNI_OK is reassigned on every pass, so the break is what keeps a match from
                // being overwritten by a later, non-matching ABI.
                JNI_OK = "armeabi-v7a".equals(arch);
                if (JNI_OK) {
                    break;
                }
            }
        } else {
            JNI_OK = "armeabi-v7a".equals(Build.CPU_ABI) || "armeabi-v7a".equals(Build.CPU_ABI2);
        }
        if (JNI_OK) {
            // Catching Throwable also covers UnsatisfiedLinkError; resetting JNI_OK then sends
            // every node created afterwards down the Java layout path.
            try {
                System.loadLibrary("flexlayout");
            } catch (Throwable e) {
                KbdLog.e("error occur while load flexlayout.", e);
                JNI_OK = false;
            }
        }
    }

    public boolean fixed = false;
    public int wrap = FLEX_NO_WRAP;
    public int direction = DIRECTION_HORIZONTAL;
    public int alignItems = ALIGN_STRETCH;
    public int alignSelf = ALIGN_INHERIT;
    public int alignContent = ALIGN_STRETCH;
    public int justifyContent = ALIGN_START;
    public FlexDimension flexBasis = FlexDimension.AUTO();
    public float flexGrow = 0.0F;
    public float flexShrink = 1.0F;
    /**
     * Two entries each, one per axis, for size, minSize and maxSize; minSize starts at zero and
     * maxSize starts undefined.
     */
    public FlexDimension[] size = new FlexDimension[] {FlexDimension.AUTO(), FlexDimension.AUTO()};
    public FlexDimension[] minSize = new FlexDimension[] {FlexDimension.ZERO(), FlexDimension.ZERO()};
    public FlexDimension[] maxSize = new FlexDimension[] {FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED()};
    /**
     * Six entries each, built by the init methods: indices 0 to 3 take the four sides, and 4 and 5
     * start UNDEFINED and are not written by the fill helpers.
     */
    public FlexDimension[] margin;
    public FlexDimension[] padding;
    public FlexDimension[] border;
    public FlexDimension spacing = FlexDimension.ZERO();
    public FlexDimension lineSpacing = FlexDimension.ZERO();
    public int lines = 0;
    public int itemsPerLine = 0;
    float flexBaseSize;
    float[] resolvedMargin = new float[4];
    FlexDimension calculatedFlexBasis;
    int calculatedAlignSelf = ALIGN_STRETCH;
    boolean shouldMeasure = false;
    /**
     * lastConstrainedSize, lastSize, resolvedMargin and measuredSizeCache are per-node layout
     * state, so clone gives the copy fresh instances instead of sharing them.
     */
    FlexLayout.FlexSize lastConstrainedSize;
    FlexDimension[] lastSize;
    /**
     * In native mode this stays null until getLayoutResult first reads it from the native node; in
     * Java mode the constructor creates it.
     */
    LayoutResult result;
    /**
     * Set by addChild(DisplayFlexNode) and by clone; the indexed addChild leaves it unchanged.
     */
    DisplayFlexNode parentNode;
    /**
     * 子node
     */
    private List<DisplayFlexNode> children;
    private IMeasure measureImpl;
    float ascender;
    /**
     * flex缓存信息
     * @see FlexLayout#layout(DisplayFlexNode, float, float, float)
     */
    List<FlexLayout.FlexMeasureCache> measuredSizeCache;
    /**
     * native层Node的句柄
     */
    long nativeFlexNode;

    /**
     * 构造node
     *
     * @param shouldMeasure 是否测量
     */
    public DisplayFlexNode(boolean shouldMeasure) {
        // The native handle and the Java result are exclusive: exactly one of them is created,
        // depending on JNI_OK at construction time.
        this.lastConstrainedSize = new FlexLayout.FlexSize();
        this.lastSize = new FlexDimension[] {FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED()};
        if (JNI_OK) {
            this.nativeFlexNode = nativeCreateFlexNode(this, shouldMeasure);
        } else {
            this.result = new LayoutResult();
        }

        // Kept so that clone can create its native node with the same measure flag.
        this.shouldMeasure = shouldMeasure;
        this.initMargin();
        this.initPadding();
        this.initBorder();
    }

    static void fillMultiValue(Object paramValue, FlexDimension[] dimensions, boolean overwrite) {
        fillMultiValue(paramValue, dimensions, overwrite, false);
    }

    /**
     * 填充多值，可为1到4个以空白分隔的值
     *
     * @param paramValue 传进来的参数
     * @param dimensions 需要填充的dimension的array
     * @param overwrite  是否可以覆盖
     * @param suffix     传给parseDimension的标志
     */
    static void fillMultiValue(Object paramValue, FlexDimension[] dimensions, boolean overwrite, boolean suffix) {
        // The Number branch and the one-token branch write entries 0 to 3 only. Without overwrite
        // they replace only entries that are still zero, so per-side values set earlier survive a
        // later shorthand.
        int i;
        FlexDimension dimension;
        if (paramValue instanceof Number) {
            for (i = 0; i < 4; ++i) {
                boolean shouldReplace = dimensions[i].isZero();
                if (overwrite || shouldReplace) {
                    // A plain number is stored as type 1 with its float value on all four entries.
                    dimensions[i].type = 1;
                    dimensions[i].value = ((Number) paramValue).floatValue();
                }
            }
        } else if (paramValue instanceof String) {
            String[] paramValueElements = ((String) paramValue).split("\\s+");
            int paramValueElementsLength = paramValueElements.length;
            boolean shouldReplace;
            int j;
            // One token: the whole string is parsed once and that dimension is copied into entries
            // 0 to 3.
            if (paramValueElementsLength == 1) {
                dimension = FlexParseUtil.parseDimension((String) paramValue, null, suffix);
                for (j = 0; j < 4; ++j) {
                    shouldReplace = dimensions[j].isZero();
                    if (overwrite || shouldReplace) {
                        dimensions[j].type = dimension.type;
                        dimensions[j].value = dimension.value;
                    }
                }
            } else if (paramValueElementsLength == 2) {
                // Two tokens "a b": the second token goes to entries 0 and 2 and the first to
                // entries 1 and 3, so "4 8" gives 8, 4, 8, 4. The zero test is on entry j only,
                // yet it controls both j and j+2.
                FlexDimension[] dimensionsParam = new FlexDimension[] {FlexParseUtil.parseDimension(paramValueElements[1], null, suffix), FlexParseUtil.parseDimension(paramValueElements[0], null, suffix)};

                for (j = 0; j < 2; ++j) {
                    shouldReplace = dimensions[j].isZero();
                    if (overwrite || shouldReplace) {
                        dimensions[j].type = dimensionsParam[j].type;
                        dimensions[j].value = dimensionsParam[j].value;
                        dimensions[j + 2].type = dimensionsParam[j].type;
                        dimensions[j + 2].value = dimensionsParam[j].value;
                    }
                }
            } else if (paramValueElementsLength == 3) {
                // Three tokens "a b c" give entries 0 = b, 1 = a, 2 = b, 3 = c, with 0, 1 and 3
                // always written. Entry 2 is written only when overwrite is set or entry 3 is
                // zero, and that test runs before entry 3 is replaced.
                dimensions[0] = FlexParseUtil.parseDimension(paramValueElements[1], dimensions[0], suffix);
                dimensions[1] = FlexParseUtil.parseDimension(paramValueElements[0], dimensions[1], suffix);
                if (overwrite || dimensions[3].isZero()) {
                    dimensions[2] = FlexParseUtil.parseDimension(paramValueElements[1], dimensions[2], suffix);
                }

                dimensions[3] = FlexParseUtil.parseDimension(paramValueElements[2], dimensions[3], suffix);
            } else if (paramValueElementsLength == 4) {
                // Four tokens "a b c d" give entries 0 = d, 1 = a, 2 = b, 3 = c, written whatever
                // overwrite says. Five or more tokens change nothing.
                dimensions[0] = FlexParseUtil.parseDimension(paramValueElements[3], dimensions[0], suffix);
                dimensions[1] = FlexParseUtil.parseDimension(paramValueElements[0], dimensions[1], suffix);
                dimensions[2] = FlexParseUtil.parseDimension(paramValueElements[1], dimensions[2], suffix);
                dimensions[3] = FlexParseUtil.parseDimension(paramValueElements[2], dimensions[3], suffix);
            }
        }

    }

    /**
     * 对expression中的value进行分割，结果填入指定的index
     *
     * @param paramValue  输入的值
     * @param dimensions  填充的位置
     * @param orientation 方向选择，0或1
     */
    static void fillSingleDirectionValue(Object paramValue, FlexDimension[] dimensions, int orientation) {
        // Orientation 0 writes entries 0 and 2, orientation 1 writes entries 1 and 3; any other
        // value returns without a change.
        int offset;
        if (orientation == 0) {
            offset = 0;
        } else {
            if (orientation != 1) {
                return;
            }
            offset = 1;
        }

        if (paramValue instanceof Number) {
            for (int i = 0; i < 2; ++i) {
                dimensions[i * 2 + offset].type = 1;
                dimensions[i * 2 + offset].value = ((Number) paramValue).floatValue();
            }
        } else if (paramValue instanceof String) {
            // Only the first token is used, so "5 9" with orientation 1 sets entries 1 and 3 to 5.
            // This path calls parseDimension without the suffix flag and always overwrites.
            String[] paramValueElements = ((String) paramValue).split("\\s+");

            if (paramValueElements.length > 0) {
                FlexDimension value = FlexParseUtil.parseDimension(paramValueElements[0], null);
                for (int i = 0; i < 2; ++i) {
                    dimensions[i * 2 + offset].type = value.type;
                    dimensions[i * 2 + offset].value = value.value;
                }
            }
        }

    }

    /**
     * An index below zero or at or past the end appends the child. This overload neither sets
     * parentNode nor touches the native tree; updateChildrenNativeNode has to sync it.
     */
    public void addChild(int index, DisplayFlexNode node) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        if (index >= 0 && index < this.children.size()) {
            this.children.add(index, node);
        } else {
            this.children.add(node);
        }

    }

    public void addChild(DisplayFlexNode child) {
        child.parentNode = this;
        this.addChild(-1, child);
    }

    /**
     * Returns 0 when no IMeasure is set.
     */
    public float baseline(float flexWidth, float flexHeight) {
        return this.measureImpl != null ? this.measureImpl.onBaseline(flexWidth, flexHeight) : 0.0F;
    }

    public DisplayFlexNode childAt(int index) {
        // Returns null for an index past the end or when there are no children; a negative index
        // is not checked here.
        return this.children != null && this.children.size() > index ? this.children.get(index) : null;
    }

    @Override
    public DisplayFlexNode clone() {
        DisplayFlexNode cloneObject;
        try {
            cloneObject = (DisplayFlexNode) super.clone();
            if (JNI_OK) {
                // Gives the copy its own native handle so that destroy or finalize on one node
                // cannot free a handle the other still uses. The copy's native children are linked
                // only once updateChildrenNativeNode runs on it.
                cloneObject.nativeFlexNode = nativeCreateFlexNode(cloneObject, this.shouldMeasure);
            }

            // Dimension objects are copied so that edits to the clone do not reach the original.
            // measureImpl stays shared; layout state and caches start fresh.
            cloneObject.result = JNI_OK ? null : new LayoutResult();
            cloneObject.measuredSizeCache = null;
            cloneObject.lastConstrainedSize = new FlexLayout.FlexSize();
            cloneObject.lastSize = new FlexDimension[] {FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED()};
            cloneObject.resolvedMargin = new float[4];
            cloneObject.flexBasis = this.flexBasis.clone();
            cloneObject.size = FlexDimension.cloneArray(this.size);
            cloneObject.minSize = FlexDimension.cloneArray(this.minSize);
            cloneObject.maxSize = FlexDimension.cloneArray(this.maxSize);
            cloneObject.margin = FlexDimension.cloneArray(this.margin);
            cloneObject.padding = FlexDimension.cloneArray(this.padding);
            cloneObject.border = FlexDimension.cloneArray(this.border);
            cloneObject.spacing = this.spacing.clone();
            cloneObject.lines = this.lines;
            cloneObject.itemsPerLine = this.itemsPerLine;
            cloneObject.lineSpacing = this.lineSpacing.clone();
            // Children are cloned deeply and reparented to the copy. The copy itself keeps this
            // node's parentNode from the shallow super.clone.
            if (this.children != null) {
                cloneObject.children = new ArrayList<>();
                for (DisplayFlexNode child : this.children) {
                    DisplayFlexNode cloneChild = child.clone();
                    cloneChild.parentNode = cloneObject;
                    cloneObject.addChild(cloneChild);
                }
            }
        } catch (CloneNotSupportedException e) {
            KbdLog.e("error occur while clone DisplayFlexNode.", e);
            // On failure the caller gets a fresh default node without measuring rather than an
            // exception.
            cloneObject = new DisplayFlexNode(false);
        }

        return cloneObject;
    }

    /**
     * Copies style only; children, measureImpl, the native handle and layout state are left alone.
     * flexBasis is shared by reference, unlike the cloned arrays and spacings, and nothing is
     * pushed to native here.
     */
    public void copy(DisplayFlexNode src) {
        this.fixed = src.fixed;
        this.wrap = src.wrap;
        this.direction = src.direction;
        this.alignItems = src.alignItems;
        this.alignSelf = src.alignSelf;
        this.alignContent = src.alignContent;
        this.justifyContent = src.justifyContent;
        this.flexBasis = src.flexBasis;
        this.flexGrow = src.flexGrow;
        this.flexShrink = src.flexShrink;
        this.size = FlexDimension.cloneArray(src.size);
        this.minSize = FlexDimension.cloneArray(src.minSize);
        this.maxSize = FlexDimension.cloneArray(src.maxSize);
        this.margin = FlexDimension.cloneArray(src.margin);
        this.padding = FlexDimension.cloneArray(src.padding);
        this.border = FlexDimension.cloneArray(src.border);
        this.lines = src.lines;
        this.itemsPerLine = src.itemsPerLine;

        // If src.spacing or src.lineSpacing is null, the exception is logged and the fields copied
        // above stay in place.
        try {
            this.spacing = src.spacing.clone();
            this.lineSpacing = src.lineSpacing.clone();
        } catch (Exception e) {
            KbdLog.e("error occur while copy FlexNode", e);
        }

    }

    /**
     * Under the same lock as finalize, the handle is zeroed after freeing, so whichever of destroy
     * or finalize runs first frees it and the other sees 0.
     */
    public void destroy() {
        this.measureImpl = null;
        synchronized (this) {
            if (this.nativeFlexNode != 0L) {
                if (JNI_OK) {
                    nativeFreeFlexNode(this.nativeFlexNode);
                }

                this.nativeFlexNode = 0L;
            }

        }
    }

    void fillMultiValue(Object param, FlexDimension[] dims) {
        fillMultiValue(param, dims, true);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.measureImpl = null;

            // The handle is read and cleared under the lock but freed outside it, which keeps the
            // native call out of the synchronized block.
            long nativeFlexNode;
            synchronized (this) {
                nativeFlexNode = this.nativeFlexNode;
                if (this.nativeFlexNode != 0L) {
                    this.nativeFlexNode = 0L;
                }
            }
            if (nativeFlexNode != 0L) {
                nativeFreeFlexNode(nativeFlexNode);
            }

        } finally {
            super.finalize();
        }
    }

    public int getChildCount() {
        return this.children == null ? 0 : this.children.size();
    }

    /**
     * In native mode the floats are fetched once and wrapped; later calls return that cached
     * object for as long as result stays non-null. In Java mode the object made in the constructor
     * is returned.
     */
    public LayoutResult getLayoutResult() {
        if (JNI_OK) {
            if (this.result == null) {
                float[] result = nativeGetLayoutResult(this.nativeFlexNode);
                this.result = new LayoutResult(result);
            }

            return this.result;
        }
        return this.result;
    }

    public void initBorder() {
        // Six entries: four zero sides, then two undefined slots that the fill helpers leave
        // untouched.
        this.border = new FlexDimension[] {FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED(),};
    }

    public void initMargin() {
        this.margin = new FlexDimension[] {FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED(),};
    }

    public void initPadding() {
        this.padding = new FlexDimension[] {FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.ZERO(), FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED(),};
    }

    /**
     * containerWidth, containerHeight and pixelRatio are passed unchanged to whichever engine
     * JNI_OK selects.
     */
    public void layout(float containerWidth, float containerHeight, float pixelRatio) {
        if (JNI_OK) {
            nativeLayoutFlexNode(this.nativeFlexNode, containerWidth, containerHeight, pixelRatio);
        } else {
            FlexLayout.layout(this, containerWidth, containerHeight, pixelRatio);
        }

    }

    public float[] measure(float flexWidth, float nodeWidth) {
        // With no IMeasure set, the given sizes come back unchanged as a two-element array.
        return this.measureImpl != null ? this.measureImpl.onMeasure(flexWidth, nodeWidth) : new float[] {flexWidth, nodeWidth};
    }

    /**
     * Returns 0 when the index has no child, so a missing child maps to an empty handle.
     */
    public long nativeChildAt(int index) {
        DisplayFlexNode node = this.childAt(index);
        return node != null ? node.nativeFlexNode : 0L;
    }

    public void removeChild(int index) {
        // Removing by the same index on both sides keeps the Java list and the native child list
        // aligned, which holds as long as native children were set in list order.
        if (this.children != null && index >= 0 && index <= this.children.size() - 1) {
            this.children.remove(index);
            if (JNI_OK) {
                nativeRemoveChildByIndex(this.nativeFlexNode, index);
            }
        }

    }

    public void setAlignContent(int alignContent) {
        this.alignContent = alignContent;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
    }

    public void setAlignSelf(int alignSelf) {
        this.alignSelf = alignSelf;
    }

    /**
     * Copies type and value into the existing four side objects, so the passed dimension is not
     * kept and entries 4 and 5 are untouched.
     */
    public void setBorder(FlexDimension value) {
        for (int i = 0; i < 4; ++i) {
            this.border[i].type = value.type;
            this.border[i].value = value.value;
        }

    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public void setFlexBasis(FlexDimension flexBasis) {
        this.flexBasis = flexBasis;
    }

    public void setFlexGrow(float flexGrow) {
        this.flexGrow = flexGrow;
    }

    public void setFlexShrink(float flexShrink) {
        this.flexShrink = flexShrink;
    }

    public void setItemsPerLine(int itemsPerLine) {
        this.itemsPerLine = itemsPerLine;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
    }

    public void setLineSpacing(FlexDimension lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    /**
     * The array is stored by reference, so later changes to the caller's array reach this node;
     * setMaxSize, setMinSize, setPadding and setSize behave the same way.
     */
    public void setMargin(FlexDimension[] margin) {
        this.margin = margin;
    }

    public void setMaxSize(FlexDimension[] maxSize) {
        this.maxSize = maxSize;
    }

    public void setMeasureImpl(IMeasure measureImpl) {
        this.measureImpl = measureImpl;
    }

    public void setMinSize(FlexDimension[] minSize) {
        this.minSize = minSize;
    }

    public void setPadding(FlexDimension[] padding) {
        this.padding = padding;
    }

    public void setSize(FlexDimension[] size) {
        this.size = size;
    }

    public void setSpacing(FlexDimension spacing) {
        this.spacing = spacing;
    }

    public void setWrap(int wrap) {
        this.wrap = wrap;
    }

    /**
     * Replaces the native child list with the current Java children's handles in list order; with
     * no children it does nothing.
     */
    public void updateChildrenNativeNode() {
        if (JNI_OK && this.children != null && this.children.size() > 0) {
            long[] nativeChildren = new long[this.children.size()];

            for (int i = 0; i < this.children.size(); ++i) {
                nativeChildren[i] = this.children.get(i).nativeFlexNode;
            }

            nativeSetupFlexNodeChildren(this.nativeFlexNode, nativeChildren);
        }

    }

    /**
     * Hands the node to the FlexNodeOperator singleton; on the Java path there is nothing to sync.
     */
    public void updateNativeNode() {
        if (JNI_OK) {
            FlexNodeOperator.getInstance().post(this);
        }
    }

    /**
     * Each nodePtr argument is a handle returned by nativeCreateFlexNode and stored in
     * nativeFlexNode.
     */
    public static native long nativeCreateFlexNode(DisplayFlexNode node, boolean shouldMeasure);

    public static native void nativeFreeFlexNode(long nodePtr);

    public static native void nativeSetupFlexNodeOpt(long nodePtr, int[] intOptions, float[] floatOptions);

    public static native void nativeSetupFlexNodeChildren(long nodePtr, long[] childPtrs);

    public static native void nativeAddChild(long nodePtr, long childPtr, int index);

    public static native void nativeRemoveChild(long nodePtr, long childPtr);

    public static native void nativeRemoveChildByIndex(long nodePtr, int index);

    public static native void nativeLayoutFlexNode(long nodePtr, float containerWidth, float containerHeight, float pixelRatio);

    public static native float[] nativeGetLayoutResult(long nodePtr);

    /**
     * Set through setMeasureImpl; measure and baseline delegate to it, and destroy and finalize
     * drop the reference.
     */
    public interface IMeasure {
        float[] onMeasure(float flexWidth, float nodeWidth);

        float onBaseline(float flexWidth, float nodeWidth);
    }
}
