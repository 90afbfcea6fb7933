/*
 * Turns style attributes into a linear gradient for a layout node. The static parser provider
 * fills the direction, start and end points, colors and factors fields, and createShader reads
 * them later against the node's laid-out bounds. When rasterizing is not supported, getContent
 * returns a GradientView, and getView shifts the shader into the view's own coordinates. Otherwise
 * getContent returns a LinearGradientDrawable mounted at the node bounds, with the shader left in
 * those same coordinates and border info added when the node has a border or corner radius.
 */
package com.lorrezo.android.mist.flex.node.gradient;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.RasterizeSupport;
import com.lorrezo.android.mist.flex.node.container.BaseContainer;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.FlexParseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * LinearGradient node.
 */
@SuppressWarnings("unchecked")
public class LinearGradientNode extends DisplayNode {

    /**
     * viewTypeKey returns this one class object, so every gradient node reports the same view type
     * key.
     */
    private static final Class gradientViewClass = GradientView.class;

    /**
     * Index into DirectionParser.VALUES, where 0 is "to-right"; createShader only uses it when
     * either point is missing.
     */
    private int direction = 0;

    /**
     * Fractions of the node's width and height rather than pixels; both points must be set or the
     * direction is used instead.
     */
    private PointF startPoint = null;
    private PointF endPoint = null;

    /**
     * Parsed ARGB colors; with fewer than two entries createShader builds no shader at all.
     */
    private int[] colors;

    /**
     * Stop positions matched to colors; null lets LinearGradient space the colors evenly, and
     * createShader replaces this array with one resized to the color count.
     */
    private float[] factors = null;

    public LinearGradientNode(MistContext context) {
        super(context);
    }

    @Override
    public View create(Context context) {
        return new GradientView(context);
    }

    @Override
    public Object getContent(Context context, BaseContainer yogaFlexGridLayout) {
        Object result = null;
        if (!RasterizeSupport.isSupport(this)) {
            result = getView(context, yogaFlexGridLayout, null);
        } else {
            // Float bounds of the node, used both to mount the drawable and to size the corner
            // radii.
            RectF rect = readNodeBoundsF(layoutResult);
            LinearGradientDrawable gradientDrawable = new LinearGradientDrawable();

            result = gradientDrawable;

            //create gradient draw
            boolean clipChildren = false;

            gradientDrawable.mount(backgroundColor, rect, backgroundDrawable);
            gradientDrawable.setClip(clip);
            gradientDrawable.setClipChild(clipChildren);

            // The shader is not translated here, unlike in getView, so it keeps the node
            // coordinates the drawable was mounted with.
            gradientDrawable.setShader(createShader());

            gradientDrawable.clearBorder();
            // Border data is attached only when some border width is nonzero or a corner radius is
            // set; otherwise the drawable keeps the cleared border.
            if (mFlexNode != null && (FlexDimension.anyNotZero(mFlexNode.border) || cornerRadius != null)) {
                gradientDrawable.setBorderInfo(createBorderWidth(),
                    borderColor,
                    borderStyle,
                    createRadius(cornerRadius, rect.width(), rect.height()));
            }
        }
        return result;
    }

    @Override
    public View getView(Context context, ViewGroup parent, View result) {
        // The cast holds because create returns a GradientView for this node's view type.
        GradientView gradientView = (GradientView) super.getView(context, parent, result);
        Shader shader = createShader();
        if (shader != null) {
            // the view draws in its own coordinates, so move the shader back by the node offset
            Rect bounds = readNodeBounds(layoutResult);
            Matrix matrix = new Matrix();
            // For example, a node laid out at left 40 and top 20 gets a shader shifted by -40 and
            // -20, so its start lands on the view's origin.
            matrix.setTranslate(-bounds.left, -bounds.top);
            shader.setLocalMatrix(matrix);
        }
        // A null shader is passed through when there are too few colors.
        gradientView.setShader(shader);
        return gradientView;
    }

    /**
     * Returns null unless there are at least two colors; the end points are in node coordinates
     * taken from the layout result.
     */
    Shader createShader() {
        Shader shader = null;
        if (colors != null && colors.length >= 2) {

            Rect rect = readNodeBounds(layoutResult);
            float x0;
            float y0;
            float x1;
            float y1;
            // Example: start-point [0.5, 0] on bounds with left 10, top 0 and width 100 gives x0 =
            // 0.5 * 100 + 10 = 60 and y0 = 0.
            if (startPoint != null && endPoint != null) {
                x0 = startPoint.x * rect.width() + rect.left;
                y0 = startPoint.y * rect.height() + rect.top;

                x1 = endPoint.x * rect.width() + rect.left;
                y1 = endPoint.y * rect.height() + rect.top;
            } else {
                // Each case runs the gradient from (x0, y0) toward the named edge or corner; for
                // example, case 2 ("to-top") goes from the bottom edge up to the top, and unknown
                // codes behave like case 0.
                switch (direction) {
                    case 0:
                        x0 = rect.left;
                        y0 = rect.top;
                        x1 = rect.right;
                        y1 = rect.top;
                        break;
                    case 1:
                        x0 = rect.right;
                        y0 = rect.top;
                        x1 = rect.left;
                        y1 = rect.top;
                        break;
                    case 2:
                        x0 = rect.left;
                        y0 = rect.bottom;
                        x1 = rect.left;
                        y1 = rect.top;
                        break;
                    case 3:
                        x0 = rect.left;
                        y0 = rect.top;
                        x1 = rect.left;
                        y1 = rect.bottom;
                        break;
                    case 4:
                        x0 = rect.right;
                        y0 = rect.bottom;
                        x1 = rect.left;
                        y1 = rect.top;
                        break;
                    case 5:
                        x0 = rect.right;
                        y0 = rect.top;
                        x1 = rect.left;
                        y1 = rect.bottom;
                        break;
                    case 6:
                        x0 = rect.left;
                        y0 = rect.bottom;
                        x1 = rect.right;
                        y1 = rect.top;
                        break;
                    case 7:
                        x0 = rect.left;
                        y0 = rect.top;
                        x1 = rect.right;
                        y1 = rect.bottom;
                        break;
                    default:
                        x0 = rect.left;
                        y0 = rect.top;
                        x1 = rect.right;
                        y1 = rect.top;
                        break;
                }
            }

            // The color count decides the length: short factor lists are padded and long ones
            // truncated, and the result is stored back, so later calls find the lengths equal.
            if (factors != null) {
                if (factors.length < colors.length) {
                    float[] large = new float[colors.length];
                    int offset = 0;
                    for (; offset < factors.length; offset++) {
                        large[offset] = factors[offset];
                    }
                    // spread the missing positions evenly between the last given factor and 1
                    float factor = (1f - large[offset - 1]) / (colors.length - factors.length);
                    for (int i = offset; i < colors.length; i++) {
                        large[i] = large[offset - 1] + (i - offset + 1) * factor;
                    }
                    factors = large;
                } else if (factors.length > colors.length) {
                    // Extra factors beyond the color count are dropped from the end.
                    float[] small = new float[colors.length];
                    System.arraycopy(factors, 0, small, 0, small.length);
                    factors = small;
                }
            }
            // CLAMP repeats the first and last colors beyond the two end points.
            shader = new LinearGradient(x0, y0, x1, y1, colors, factors, Shader.TileMode.CLAMP);
        }
        return shader;
    }

    @Override
    public Object viewTypeKey() {
        return gradientViewClass;
    }

    /**
     * Returns null when the array has fewer than two entries; a non-number coordinate becomes 0
     * and any entries after the second are ignored.
     */
    static PointF parsePoint(TemplateObjectArray array) {
        PointF result = null;
        if (array.size() > 1) {
            float x = 0;
            Object valueAt = array.getValueAt(0);
            if (valueAt instanceof Number) {
                x = ((Number) valueAt).floatValue();
            }
            float y = 0;
            valueAt = array.getValueAt(1);
            if (valueAt instanceof Number) {
                y = ((Number) valueAt).floatValue();
            }
            result = new PointF(x, y);
        }
        return result;
    }

    //////////////////////////////////////////////////////////////
    //style

    final static AttributeParserProvider sLinearGradientStyleParserProvider = new AttributeParserProvider() {
        // Maps each style key to its parser; the parsers write straight into the node's private
        // fields.
        Map<String, AttributeParser> sAttributeParserMap = new HashMap<String, AttributeParser>() {{
            put("direction", new DirectionParser());
            put("start-point", new StartPointParser());
            put("end-point", new EndPointParser());
            put("colors", new ColorsParser());
            put("factors", new FactorsParser());
        }};

        @Override
        public final AttributeParser getAttributeParser(String key) {
            return sAttributeParserMap.get(key);
        }
    };

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return sLinearGradientStyleParserProvider;
    }

    /**
     * A value's position in VALUES is the direction code that createShader switches on.
     */
    static class DirectionParser implements AttributeParser<LinearGradientNode> {
        final String[] VALUES = {
            "to-right",
            "to-left",
            "to-top",
            "to-bottom",
            "to-top-left",
            "to-bottom-left",
            "to-top-right",
            "to-bottom-right",
        };

        /**
         * Field initializers run in textual order, so VALUES is filled before this initializer
         * block reads it.
         */
        final Map<String, Integer> map = new HashMap<String, Integer>() {{
            for (int i = 0; i < VALUES.length; i++) {
                put(VALUES[i], i);
            }
        }};

        @Override
        public void parse(String key, Object value, LinearGradientNode node) {
            // Unknown or non-string values fall back to 0, the "to-right" direction.
            node.direction = map.containsKey(value) ? map.get(value) : 0;
        }
    }

    static class StartPointParser implements AttributeParser<LinearGradientNode> {
        @Override
        public void parse(String key, Object value, LinearGradientNode node) {
            // Values that are not arrays leave the point unchanged; an array with fewer than two
            // entries sets it to null, which makes createShader fall back to the direction.
            if (value instanceof TemplateObjectArray) {
                node.startPoint = parsePoint((TemplateObjectArray) value);
            }
        }
    }

    static class EndPointParser implements AttributeParser<LinearGradientNode> {
        @Override
        public void parse(String key, Object value, LinearGradientNode node) {
            if (value instanceof TemplateObjectArray) {
                node.endPoint = parsePoint((TemplateObjectArray) value);
            }
        }
    }

    static class ColorsParser implements AttributeParser<LinearGradientNode> {
        @Override
        public void parse(String key, Object value, LinearGradientNode node) {
            if (value instanceof TemplateObjectArray) {
                TemplateObjectArray array = (TemplateObjectArray) value;
                int[] result = new int[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    // Each entry, of any type, is turned into a string before being parsed as an
                    // HTML color.
                    result[i] = FlexParseUtil.getHtmlColor(String.valueOf(array.getValueAt(i)));
                }
                node.colors = result;
            }
        }
    }

    static class FactorsParser implements AttributeParser<LinearGradientNode> {
        @Override
        public void parse(String key, Object value, LinearGradientNode node) {
            if (value instanceof TemplateObjectArray) {
                TemplateObjectArray array = (TemplateObjectArray) value;
                // Entries that are not numbers become 0.
                float[] result = new float[array.size()];
                for (int i = 0; i < array.size(); i++) {
                    Object valueAt = array.getValueAt(i);
                    result[i] = 0;
                    if (valueAt instanceof Number) {
                        result[i] = ((Number) valueAt).floatValue();
                    }
                }
                // an empty list sets no factors, so the colors are spaced evenly
                node.factors = result.length > 0 ? result : null;
            }
        }
    }

}
