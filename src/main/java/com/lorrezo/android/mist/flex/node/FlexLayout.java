package com.lorrezo.android.mist.flex.node;

import java.util.ArrayList;
import java.util.List;

/**
 * The flexbox layout in Java, for devices without the native library: it works out each node's
 * position (in its parent, past the parent's padding), size and margins, in dp, into the node's
 * LayoutResult. Lengths: dp (TYPE_DEFAULT), px (TYPE_PX, divided by the pixel ratio), percent
 * (of the parent's inner width, or height for heights); auto and undefined are worked out from
 * the content. Slots of margin, padding and border: 0 left, 1 top, 2 right, 3 bottom.
 * Supported: direction (and reverse), wrap or itemsPerLine, grow/shrink/basis, justifyContent,
 * alignItems/alignSelf/alignContent (baseline as start), spacing and lineSpacing, min/max sizes,
 * and fixed nodes (placed at their left/top margins, out of the flow).
 */
final class FlexLayout {

    /** A width and height; NaN is unknown. */
    static class FlexSize {
        float width = Float.NaN;
        float height = Float.NaN;
    }

    /** One measurement of a node: the constraints it was measured under and what it gave. */
    static class FlexMeasureCache {
        float constrainedWidth;
        float constrainedHeight;
        float width;
        float height;
    }

    private FlexLayout() {
    }

    static void layout(DisplayFlexNode root, float containerWidth, float containerHeight, float pixelRatio) {
        float[] margin = edges(root.margin, containerWidth, pixelRatio);
        float width = length(root.size[0], containerWidth, pixelRatio);
        float height = length(root.size[1], containerHeight, pixelRatio);
        if (Float.isNaN(width) && defined(containerWidth)) {
            width = containerWidth - margin[0] - margin[2];
        }
        float[] size = layoutNode(root, width, height, containerWidth, containerHeight, pixelRatio);
        place(root, margin[0], margin[1], size, margin);
    }

    private static boolean defined(float v) {
        return !Float.isNaN(v) && !Float.isInfinite(v);
    }

    /** The length in dp, or NaN when it is auto or undefined (or a percent of an unknown size). */
    static float length(FlexDimension d, float parent, float ratio) {
        if (d == null || d.isUndefined()) {
            return Float.NaN;
        }
        switch (d.type) {
            case FlexDimension.TYPE_DEFAULT:
                return d.value;
            case FlexDimension.TYPE_PX:
                return d.value / ratio;
            case FlexDimension.TYPE_PERCENT:
                return defined(parent) ? parent * d.value / 100f : Float.NaN;
            default:
                return Float.NaN;
        }
    }

    private static float[] edges(FlexDimension[] dims, float parentWidth, float ratio) {
        float[] out = new float[4];
        if (dims != null) {
            for (int i = 0; i < 4 && i < dims.length; i++) {
                float v = length(dims[i], parentWidth, ratio);
                out[i] = defined(v) ? v : 0;
            }
        }
        return out;
    }

    private static float clamp(float v, FlexDimension min, FlexDimension max, float parent, float ratio) {
        if (!defined(v)) {
            return v;
        }
        float lo = length(min, parent, ratio);
        float hi = length(max, parent, ratio);
        if (defined(hi) && v > hi) {
            v = hi;
        }
        if (defined(lo) && v < lo) {
            v = lo;
        }
        return Math.max(v, 0);
    }

    private static void place(DisplayFlexNode node, float x, float y, float[] size, float[] margin) {
        LayoutResult result = node.result;
        if (result == null) {
            result = node.result = new LayoutResult();
        }
        result.position[0] = x;
        result.position[1] = y;
        result.size[0] = size[0];
        result.size[1] = size[1];
        System.arraycopy(margin, 0, result.margin, 0, 4);
    }

    private static boolean horizontal(DisplayFlexNode node) {
        return node.direction == DisplayFlexNode.DIRECTION_HORIZONTAL
                || node.direction == DisplayFlexNode.DIRECTION_HORIZONTAL_REVERSE;
    }

    private static boolean reverse(DisplayFlexNode node) {
        return node.direction == DisplayFlexNode.DIRECTION_HORIZONTAL_REVERSE
                || node.direction == DisplayFlexNode.DIRECTION_VERTICAL_REVERSE;
    }

    /**
     * Lays out the node at the given outer size (NaN: from its content) and its children; gives
     * the node's final width and height.
     */
    private static float[] layoutNode(DisplayFlexNode node, float width, float height, float parentWidth,
                                      float parentHeight, float ratio) {
        width = clamp(width, node.minSize[0], node.maxSize[0], parentWidth, ratio);
        height = clamp(height, node.minSize[1], node.maxSize[1], parentHeight, ratio);
        float[] padding = edges(node.padding, parentWidth, ratio);
        float[] border = edges(node.border, parentWidth, ratio);
        float padLeft = padding[0] + border[0];
        float padTop = padding[1] + border[1];
        float padH = padLeft + padding[2] + border[2];
        float padV = padTop + padding[3] + border[3];
        float innerW = defined(width) ? Math.max(width - padH, 0) : Float.NaN;
        float innerH = defined(height) ? Math.max(height - padV, 0) : Float.NaN;

        int count = node.getChildCount();
        if (count == 0) {
            if (!defined(width) || !defined(height)) {
                float[] measured = node.shouldMeasure ? measure(node, innerW, innerH) : new float[]{0, 0};
                if (!defined(width)) {
                    width = clamp(measured[0] + padH, node.minSize[0], node.maxSize[0], parentWidth, ratio);
                }
                if (!defined(height)) {
                    height = clamp(measured[1] + padV, node.minSize[1], node.maxSize[1], parentHeight, ratio);
                }
            }
            return new float[]{width, height};
        }

        boolean row = horizontal(node);
        float innerMain = row ? innerW : innerH;
        float innerCross = row ? innerH : innerW;
        float spacing = length(node.spacing, innerMain, ratio);
        spacing = defined(spacing) ? spacing : 0;
        float lineSpacing = length(node.lineSpacing, innerCross, ratio);
        lineSpacing = defined(lineSpacing) ? lineSpacing : 0;

        // Items in flow, with their margins and base sizes.
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DisplayFlexNode child = node.childAt(i);
            if (child == null) {
                continue;
            }
            if (child.fixed) {
                float[] m = edges(child.margin, innerW, ratio);
                float[] s = layoutNode(child, length(child.size[0], innerW, ratio), length(child.size[1], innerH, ratio),
                        innerW, innerH, ratio);
                place(child, m[0], m[1], s, m);
                continue;
            }
            Item item = new Item(child);
            item.margin = edges(child.margin, innerW, ratio);
            float childW = length(child.size[0], innerW, ratio);
            float childH = length(child.size[1], innerH, ratio);
            float basis = length(child.flexBasis, innerMain, ratio);
            if (!defined(basis)) {
                basis = row ? childW : childH;
            }
            if (!defined(basis)) {
                float[] natural = layoutNode(child, row ? Float.NaN : childW, row ? childH : Float.NaN, innerW, innerH, ratio);
                basis = row ? natural[0] : natural[1];
            }
            item.main = clamp(basis, child.minSize[row ? 0 : 1], child.maxSize[row ? 0 : 1], innerMain, ratio);
            items.add(item);
        }

        // Lines: wrap on the inner main size, or every itemsPerLine items.
        List<List<Item>> lines = new ArrayList<>();
        List<Item> line = new ArrayList<>();
        float used = 0;
        for (Item item : items) {
            float outer = item.main + marginMain(item, row);
            boolean full = node.itemsPerLine > 0 ? line.size() >= node.itemsPerLine
                    : node.wrap != DisplayFlexNode.FLEX_NO_WRAP && defined(innerMain) && !line.isEmpty()
                    && used + spacing + outer > innerMain;
            if (full) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0;
            }
            used += (line.isEmpty() ? 0 : spacing) + outer;
            line.add(item);
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }

        // Main sizes (grow / shrink), then cross sizes.
        float contentMain = 0;
        float contentCross = 0;
        float[] lineCross = new float[lines.size()];
        for (int l = 0; l < lines.size(); l++) {
            List<Item> ln = lines.get(l);
            float sum = spacing * (ln.size() - 1);
            float grow = 0;
            float shrink = 0;
            for (Item item : ln) {
                sum += item.main + marginMain(item, row);
                grow += item.node.flexGrow;
                shrink += item.node.flexShrink * item.main;
            }
            if (defined(innerMain)) {
                float free = innerMain - sum;
                for (Item item : ln) {
                    if (free > 0 && grow > 0) {
                        item.main += free * item.node.flexGrow / grow;
                    } else if (free < 0 && shrink > 0) {
                        item.main = Math.max(0, item.main + free * item.node.flexShrink * item.main / shrink);
                    }
                    item.main = clamp(item.main, item.node.minSize[row ? 0 : 1], item.node.maxSize[row ? 0 : 1], innerMain, ratio);
                }
            }
            float lineMain = spacing * (ln.size() - 1);
            float cross = 0;
            for (Item item : ln) {
                DisplayFlexNode child = item.node;
                float given = length(child.size[row ? 1 : 0], innerCross, ratio);
                int align = child.alignSelf == DisplayFlexNode.ALIGN_INHERIT ? node.alignItems : child.alignSelf;
                item.align = align;
                if (!defined(given) && align == DisplayFlexNode.ALIGN_STRETCH && defined(innerCross) && lines.size() == 1) {
                    given = innerCross - marginCross(item, row);
                }
                float[] s = layoutNode(child, row ? item.main : given, row ? given : item.main, innerW, innerH, ratio);
                item.main = row ? s[0] : s[1];
                item.cross = row ? s[1] : s[0];
                lineMain += item.main + marginMain(item, row);
                cross = Math.max(cross, item.cross + marginCross(item, row));
            }
            lineCross[l] = cross;
            contentMain = Math.max(contentMain, lineMain);
            contentCross += cross + (l > 0 ? lineSpacing : 0);
        }

        if (row) {
            if (!defined(width)) {
                width = clamp(contentMain + padH, node.minSize[0], node.maxSize[0], parentWidth, ratio);
                innerMain = width - padH;
            }
            if (!defined(height)) {
                height = clamp(contentCross + padV, node.minSize[1], node.maxSize[1], parentHeight, ratio);
                innerCross = height - padV;
            }
        } else {
            if (!defined(height)) {
                height = clamp(contentMain + padV, node.minSize[1], node.maxSize[1], parentHeight, ratio);
                innerMain = height - padV;
            }
            if (!defined(width)) {
                width = clamp(contentCross + padH, node.minSize[0], node.maxSize[0], parentWidth, ratio);
                innerCross = width - padH;
            }
        }
        if (lines.size() == 1) {
            lineCross[0] = Math.max(lineCross[0], innerCross);
        }

        // Lines along the cross axis (alignContent), items along the main axis (justifyContent).
        float crossFree = innerCross - contentCross;
        float crossPos = 0;
        float crossGap = lineSpacing;
        if (lines.size() > 1 && crossFree > 0) {
            switch (node.alignContent) {
                case DisplayFlexNode.ALIGN_CENTER:
                    crossPos = crossFree / 2;
                    break;
                case DisplayFlexNode.ALIGN_END:
                    crossPos = crossFree;
                    break;
                case DisplayFlexNode.ALIGN_SPACE_BETWEEN:
                    crossGap += crossFree / (lines.size() - 1);
                    break;
                case DisplayFlexNode.ALIGN_SPACE_AROUND:
                    crossGap += crossFree / lines.size();
                    crossPos = crossFree / lines.size() / 2;
                    break;
                case DisplayFlexNode.ALIGN_STRETCH:
                    for (int l = 0; l < lineCross.length; l++) {
                        lineCross[l] += crossFree / lines.size();
                    }
                    break;
                default:
                    break;
            }
        }
        boolean rev = reverse(node);
        for (int l = 0; l < lines.size(); l++) {
            List<Item> ln = lines.get(l);
            float sum = spacing * (ln.size() - 1);
            for (Item item : ln) {
                sum += item.main + marginMain(item, row);
            }
            float free = innerMain - sum;
            float pos = 0;
            float gap = spacing;
            if (free > 0) {
                switch (node.justifyContent) {
                    case DisplayFlexNode.ALIGN_CENTER:
                        pos = free / 2;
                        break;
                    case DisplayFlexNode.ALIGN_END:
                        pos = free;
                        break;
                    case DisplayFlexNode.ALIGN_SPACE_BETWEEN:
                        gap += ln.size() > 1 ? free / (ln.size() - 1) : 0;
                        break;
                    case DisplayFlexNode.ALIGN_SPACE_AROUND:
                        gap += free / ln.size();
                        pos = free / ln.size() / 2;
                        break;
                    default:
                        break;
                }
            }
            for (Item item : ln) {
                float mainStart = row ? item.margin[0] : item.margin[1];
                float mainEnd = row ? item.margin[2] : item.margin[3];
                float crossStart = row ? item.margin[1] : item.margin[0];
                float at = pos + mainStart;
                if (rev) {
                    at = innerMain - pos - mainEnd - item.main;
                }
                float crossFreeInLine = lineCross[l] - item.cross - marginCross(item, row);
                float crossAt = crossPos + crossStart;
                if (item.align == DisplayFlexNode.ALIGN_CENTER) {
                    crossAt += crossFreeInLine / 2;
                } else if (item.align == DisplayFlexNode.ALIGN_END) {
                    crossAt += crossFreeInLine;
                }
                float x = (row ? at : crossAt) + padLeft;
                float y = (row ? crossAt : at) + padTop;
                place(item.node, x, y, row ? new float[]{item.main, item.cross} : new float[]{item.cross, item.main}, item.margin);
                pos += mainStart + item.main + mainEnd + gap;
            }
            crossPos += lineCross[l] + crossGap;
        }
        return new float[]{width, height};
    }

    private static float marginMain(Item item, boolean row) {
        return row ? item.margin[0] + item.margin[2] : item.margin[1] + item.margin[3];
    }

    private static float marginCross(Item item, boolean row) {
        return row ? item.margin[1] + item.margin[3] : item.margin[0] + item.margin[2];
    }

    /** The node's own content size under the constraints, kept in its measure cache. */
    private static float[] measure(DisplayFlexNode node, float width, float height) {
        if (node.measuredSizeCache == null) {
            node.measuredSizeCache = new ArrayList<>();
        }
        for (FlexMeasureCache cache : node.measuredSizeCache) {
            if (FlexDimension.FlexFloatEquals(cache.constrainedWidth, width)
                    && FlexDimension.FlexFloatEquals(cache.constrainedHeight, height)) {
                return new float[]{cache.width, cache.height};
            }
        }
        float[] measured = node.measure(width, height);
        float w = measured != null && measured.length > 0 && defined(measured[0]) ? measured[0] : 0;
        float h = measured != null && measured.length > 1 && defined(measured[1]) ? measured[1] : 0;
        FlexMeasureCache cache = new FlexMeasureCache();
        cache.constrainedWidth = width;
        cache.constrainedHeight = height;
        cache.width = w;
        cache.height = h;
        node.measuredSizeCache.add(cache);
        node.lastConstrainedSize.width = width;
        node.lastConstrainedSize.height = height;
        return new float[]{w, h};
    }

    private static final class Item {
        final DisplayFlexNode node;
        float[] margin;
        float main;
        float cross;
        int align;

        Item(DisplayFlexNode node) {
            this.node = node;
        }
    }
}
